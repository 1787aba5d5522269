// Stand-in for ksoap2 (org.ksoap2.SoapEnvelope): only the members this project calls.
package org.ksoap2;

/** A SOAP envelope: what goes out in the body, and what came back. */
public class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;
    /** Namespace of the SOAP 1.1 envelope. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The version asked for at construction. */
    public int version;
    /** The object written into the request body. */
    public Object bodyOut;
    /** The body's first element of the reply, filled in by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
