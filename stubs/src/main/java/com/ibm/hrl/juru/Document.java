/*
 * Stand-in for the full-text search engine's documents (com.ibm.hrl.juru): a named document with
 * text content, text fields (indexed with the content) and stored properties (handed back with
 * each hit; searchable ones are indexed too).
 */
package com.ibm.hrl.juru;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Document implements java.io.Serializable {

    private final String name;
    private String contents = "";
    private final Map fields = new LinkedHashMap();
    private final Map properties = new LinkedHashMap();

    public Document(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getContents() {
        return contents;
    }

    protected void setContents(String contents) {
        this.contents = contents != null ? contents : "";
    }

    public void addField(String name, String value, boolean indexed) {
        fields.put(name, indexed ? value : null);
    }

    public void addProperty(String name, StringDocumentProperty property) {
        properties.put(name, property);
    }

    /** All the text a search looks at: content, indexed fields and searchable properties. */
    public String getSearchableText() {
        StringBuffer text = new StringBuffer(contents);
        for (java.util.Iterator i = fields.values().iterator(); i.hasNext();) {
            Object value = i.next();
            if (value != null) {
                text.append(' ').append(value);
            }
        }
        for (java.util.Iterator i = properties.values().iterator(); i.hasNext();) {
            StringDocumentProperty p = (StringDocumentProperty) i.next();
            if (p.isSearchable()) {
                text.append(' ').append(p.getValue());
            }
        }
        return text.toString();
    }

    /** The stored properties: name to value. */
    public Hashtable getPropertyValues() {
        Hashtable values = new Hashtable();
        for (java.util.Iterator i = properties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            values.put(e.getKey(), ((StringDocumentProperty) e.getValue()).getValue());
        }
        return values;
    }
}
