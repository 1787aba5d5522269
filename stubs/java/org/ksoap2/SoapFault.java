// Stand-in for ksoap2 (org.ksoap2.SoapFault): a SOAP Fault reply, thrown by the transport.
package org.ksoap2;

import java.io.IOException;

/** The Fault a server answered with; an IOException, so a caller catching IOException or Exception sees it. */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    public SoapFault(String faultcode, String faultstring, String faultactor) {
        // ksoap2's getMessage returns only faultstring; here faultcode is prefixed.
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.faultactor = faultactor;
    }
}
