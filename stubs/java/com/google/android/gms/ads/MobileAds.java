/*
 * Stand-in (stubs/) for the ad service: no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
