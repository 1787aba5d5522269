// Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope): only the members this project calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** An envelope whose body is a SoapObject. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * true: the method element carries its namespace as the default namespace, so its properties are
     * qualified by it too (what .NET services expect); false: only the method element is qualified.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first property of the reply's body element (for a .NET service the ...Result element), or
     * null when there was no reply or the element is empty. Throws the Fault if the reply was one.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }
}
