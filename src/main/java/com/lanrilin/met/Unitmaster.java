/*
 * Holds one unit's code, display name and conversion rate.
 */
package com.lanrilin.met;

public class Unitmaster {
    public String unitcode;
    public String unitname;
    public double conversionrate;
}
