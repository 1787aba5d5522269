// Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope): only the members this project calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** An envelope whose body is a SoapObject. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by the caller for .NET services: the only form this stand-in writes. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The first property of the reply's body element (for a .NET service the ...Result element), or
     * null when there was no reply or the element is empty. Throws the Fault if the reply was one.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // With several properties only the first comes back here; ksoap2 returns them all in a
        // Vector.
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }
}
