/*
 * Stand-in for the device-profile (UCP) runtime: a workspace read from a configuration file of the
 * form <ucp-config><profile id="" description=""><property name="" value=""/></profile></ucp-config>.
 */
package com.ibm.pvctools.ucp;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Workspace {

	private final Map descriptions = new LinkedHashMap();
	private final Map profiles = new LinkedHashMap();

	public Workspace(URL config) throws Exception {
		InputStream in = config.openStream();
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
		NodeList list = root.getElementsByTagName("profile");
		for (int i = 0; i < list.getLength(); i++) {
			Element p = (Element) list.item(i);
			Properties props = new Properties();
			NodeList items = p.getElementsByTagName("property");
			for (int j = 0; j < items.getLength(); j++) {
				Element item = (Element) items.item(j);
				props.setProperty(item.getAttribute("name"), item.getAttribute("value"));
			}
			descriptions.put(p.getAttribute("id"), p.getAttribute("description"));
			profiles.put(p.getAttribute("id"), new Profile(props));
		}
	}

	public IProvider getProvider() {
		return new IProvider() {
			public Set getProfileKeys() {
				return profiles.keySet();
			}

			public String getProfileDescription(String key) {
				return (String) descriptions.get(key);
			}

			public Profile getProfile(String key) {
				return (Profile) profiles.get(key);
			}
		};
	}
}
