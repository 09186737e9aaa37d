/*
 * Stand-in (stubs/) for the ksoap2 client library: a SOAP operation with its parameters, written as the
 * element that goes into the envelope's body.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    /** The operation element, each parameter a child in the operation's namespace (the .NET style). */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
        for (PropertyInfo p : properties) {
            if (p.value == null) {
                xml.append("<n0:").append(p.name).append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" i:nil=\"true\"/>");
            } else {
                xml.append("<n0:").append(p.name).append('>').append(escape(p.value.toString())).append("</n0:").append(p.name).append('>');
            }
        }
        return xml.append("</n0:").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
