/*
 * Stand-in for the application server's command cache (com.ibm.websphere.command): a command whose
 * results are kept in an in-memory cache of this JVM. The cache id of a command is built, as the
 * server does, from the cache-id components of its <cache-entry> (class "command") in the
 * cachespec.xml files found on the class path: the values of the methods named there, joined by
 * ":". A command class without an entry is not cached. The same cache is seen through
 * com.ibm.websphere.cache.DynamicCacheAccessor: its entry ids are the cache ids, and an entry's
 * template is the command's class name.
 */
package com.ibm.websphere.command;

import com.ibm.websphere.cache.Cache;
import com.ibm.websphere.cache.CacheEntry;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class CacheableCommandImpl implements TargetableCommand, java.io.Serializable {

    /** Command class name to the list of its cache-id method names. */
    private static Map specs;
    /** Command class name + "|" + cache id to the cached command. */
    private static final Map CACHE = new LinkedHashMap();

    private static final Cache COMMAND_CACHE = new Cache() {

        public Enumeration getAllIds() {
            List ids = new ArrayList();
            synchronized (CACHE) {
                for (java.util.Iterator i = CACHE.keySet().iterator(); i.hasNext();) {
                    String key = (String) i.next();
                    String id = key.substring(key.indexOf('|') + 1);
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
            return Collections.enumeration(ids);
        }

        public CacheEntry getEntry(final String id) {
            final List templates = new ArrayList();
            synchronized (CACHE) {
                for (java.util.Iterator i = CACHE.keySet().iterator(); i.hasNext();) {
                    String key = (String) i.next();
                    if (key.substring(key.indexOf('|') + 1).equals(id)) {
                        templates.add(key.substring(0, key.indexOf('|')));
                    }
                }
            }
            if (templates.isEmpty()) {
                return null;
            }
            return new CacheEntry() {
                public String getId() {
                    return id;
                }

                public Enumeration getTemplates() {
                    return Collections.enumeration(templates);
                }
            };
        }

        public void clear() {
            synchronized (CACHE) {
                CACHE.clear();
            }
        }
    };

    /** The cache the commands use, as the dynamic cache shows it. */
    public static Cache getCommandCache() {
        return COMMAND_CACHE;
    }

    /**
     * Runs the command: if the cache holds a command of this class with the same cache id, its
     * results are copied into this one; otherwise performExecute() runs and this command is cached.
     */
    public void execute() throws Exception {
        if (!isReadyToCallExecute()) {
            throw new IllegalStateException(getClass().getName() + " is not ready to execute");
        }
        String key = cacheKey();
        TargetableCommand cached = null;
        if (key != null) {
            synchronized (CACHE) {
                cached = (TargetableCommand) CACHE.get(key);
            }
        }
        if (cached != null) {
            setOutputProperties(cached);
            return;
        }
        performExecute();
        if (key != null) {
            synchronized (CACHE) {
                CACHE.put(key, this);
            }
        }
    }

    /** Puts this command into the cache under its cache id, replacing the one there. */
    public void updateCache() throws Exception {
        String key = cacheKey();
        if (key == null) {
            throw new IllegalStateException("no cache id for " + getClass().getName());
        }
        synchronized (CACHE) {
            CACHE.put(key, this);
        }
    }

    private String cacheKey() throws Exception {
        List methods = (List) getSpecs().get(getClass().getName());
        if (methods == null) {
            return null;
        }
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < methods.size(); i++) {
            Method m = getClass().getMethod((String) methods.get(i), new Class[0]);
            Object value = m.invoke(this, new Object[0]);
            if (value == null) {
                return null;
            }
            if (i > 0) {
                id.append(':');
            }
            id.append(value);
        }
        return getClass().getName() + "|" + id;
    }

    private static synchronized Map getSpecs() throws Exception {
        if (specs == null) {
            Map read = new HashMap();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = CacheableCommandImpl.class.getClassLoader();
            }
            for (Enumeration e = loader.getResources("cachespec.xml"); e.hasMoreElements();) {
                readSpec((URL) e.nextElement(), read);
            }
            specs = read;
        }
        return specs;
    }

    private static void readSpec(URL url, Map read) throws Exception {
        InputStream in = url.openStream();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList entries = doc.getElementsByTagName("cache-entry");
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                if (!"command".equals(text(entry, "class"))) {
                    continue;
                }
                List methods = new ArrayList();
                NodeList components = entry.getElementsByTagName("component");
                for (int j = 0; j < components.getLength(); j++) {
                    Element component = (Element) components.item(j);
                    if ("method".equals(component.getAttribute("type"))) {
                        methods.add(component.getAttribute("id"));
                    }
                }
                read.put(text(entry, "name"), methods);
            }
        } finally {
            in.close();
        }
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : null;
    }
}
