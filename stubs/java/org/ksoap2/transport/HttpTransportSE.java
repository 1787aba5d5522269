// Stand-in for ksoap2 (org.ksoap2.transport.HttpTransportSE): a small working SOAP 1.1 client, only the members this project calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Posts an envelope to a URL through HttpURLConnection and reads the reply into the envelope: the
 * reply body's first element becomes envelope.bodyIn, a SoapObject (see {@link #toValue}). Parsing
 * uses the JDK's DOM parser, so it runs on a plain JVM and under Robolectric alike.
 */
public class HttpTransportSE {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private static final int TIMEOUT = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the request and fills envelope.bodyIn. Throws SoapFault (an IOException) when the reply is
     * a SOAP Fault, and IOException for a failed connection, an HTTP error without a Fault or a reply
     * that is not a SOAP envelope.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelopeXml(envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
        conn.setRequestProperty("Content-Length", String.valueOf(request.length));
        conn.setFixedLengthStreamingMode(request.length);
        try {
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            Element body = null;
            try {
                body = parseBody(reply);
            } catch (IOException e) {
                if (status < 400) {
                    throw e;
                }
            }
            Element first = body == null ? null : firstChildElement(body);
            // A Fault is thrown from call at once here, whereas ksoap2's call only stores it in
            // bodyIn and leaves the throw to getResponse.
            if (first != null && "Fault".equals(first.getLocalName())) {
                SoapFault fault = new SoapFault(childText(first, "faultcode"),
                        childText(first, "faultstring"), childText(first, "faultactor"));
                envelope.bodyIn = fault;
                throw fault;
            }
            if (status >= 400) {
                // ksoap2 throws HttpResponseException here, which carries the status code; this
                // stub throws a plain IOException with the status only in its message.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.bodyIn = first == null ? null : toSoapObject(first);
        } finally {
            conn.disconnect();
        }
    }

    // ----- request -----

    /** The method element carries its namespace as the default one, as .NET services expect. */
    private static String envelopeXml(SoapEnvelope envelope) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
          .append("<v:Envelope xmlns:i=\"").append(XSI)
          .append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(SoapEnvelope.ENV)
          .append("\"><v:Header /><v:Body>");
        if (envelope.bodyOut instanceof SoapObject) {
            SoapObject method = (SoapObject) envelope.bodyOut;
            sb.append('<').append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
            for (int i = 0; i < method.getPropertyCount(); i++) {
                String name = method.getPropertyName(i);
                // No i:type attribute is written, as though implicitTypes were set; ksoap2 by
                // default types each property it writes.
                sb.append('<').append(name).append('>').append(escape(method.getProperty(i).toString())).append("</").append(name).append('>');
            }
            sb.append("</").append(method.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ----- reply -----

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The SOAP Body element of the reply. */
    private static Element parseBody(byte[] reply) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler()); // fatal errors throw, nothing printed
            doc = b.parse(new ByteArrayInputStream(reply));
        } catch (Exception e) {
            // Replies that do not parse surface as IOException here, where ksoap2 lets an
            // XmlPullParserException through.
            throw new IOException("reply is not XML: " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        if (root == null || !"Envelope".equals(root.getLocalName())) {
            throw new IOException("reply is not a SOAP envelope");
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        throw new IOException("reply has no SOAP Body");
    }

    private static Element firstChildElement(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }

    /** An element as a SoapObject: each child element is one property, in document order. */
    private static SoapObject toSoapObject(Element e) {
        SoapObject object = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), toValue((Element) n));
            }
        }
        return object;
    }

    /** null for xsi:nil="true"; a SoapObject for an element with child elements; else its text. */
    private static Object toValue(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        // Leaf text comes back as a String here, where ksoap2 gives a SoapPrimitive.
        return firstChildElement(e) != null ? toSoapObject(e) : e.getTextContent();
    }
}
