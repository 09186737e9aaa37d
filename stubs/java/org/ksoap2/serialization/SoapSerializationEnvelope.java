/*
 * Stand-in (stubs/) for the ksoap2 client library: the envelope the app fills and reads. After a call,
 * getResponse() gives the text of the operation's result element.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() {
        return bodyIn;
    }
}
