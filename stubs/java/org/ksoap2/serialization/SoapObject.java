// Stand-in for ksoap2 (org.ksoap2.serialization.SoapObject): only the members this project calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML element with a namespace and a name and an ordered list of named properties. A property's
 * value is a nested SoapObject, a String (the text of a leaf element) or null (an xsi:nil element).
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Appends a property; properties keep the order they were added in. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    /** The value at position index; throws IndexOutOfBoundsException outside 0..count-1. */
    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property called name; throws RuntimeException when there is none. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(i);
    }

    /** The name of the property at position index. */
    public String getPropertyName(int index) {
        return names.get(index);
    }
}
