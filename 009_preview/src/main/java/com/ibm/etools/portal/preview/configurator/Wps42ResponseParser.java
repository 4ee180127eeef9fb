package com.ibm.etools.portal.preview.configurator;

import com.ibm.etools.portal.preview.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 *
 * Debugger XML returns from WebSphere Portal Server, ResponseParser
 *
 */

public class Wps42ResponseParser extends WpsResponseParser {

	/**
	 * Create ResponseParser
	 * 
	 * @param gIdPrefix
	 *            global Id of original PFWPL
	 */
	public Wps42ResponseParser(String gIdPrefix) {
		super(gIdPrefix);
	}

	public Wps42ResponseParser() {
		// With a null prefix no url can match, so parse returns an empty list whenever packages
		// exist.
		super(null);
	}

	/**
	 * parse result xml response data
	 * 
	 * @param response
	 *            InputStream input XML data
	 * @return List of global Ids to delete, or null if no package is found
	 */
	public List parse(InputStream response) throws Exception {

		DOMParser parser = null;
		try {
			parser = new DOMParser();
			// External DTDs and entities are switched off so parsing reads only the response
			// stream itself.
			parser.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			parser.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			parser.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			parser.parse(new InputSource(response));
		} catch (Exception e) {
			throw e;
		}
		Document doc = parser.getDocument();
		int pageCnt = 0;

		Element requestElement = doc.getDocumentElement();
		NodeList packages = requestElement
				.getElementsByTagName("package");

		pageCnt = (packages != null) ? packages.getLength() : 0;

		// No package elements gives null, not an empty list; callers must handle both.
		if (pageCnt == 0) {
			return null;
		}

		List gids = new ArrayList();

		for (int i = 0; i < pageCnt; i++) {
			Element element = (Element) packages.item(i);

			NodeList locations = element
					.getElementsByTagName("url");

			int locCnt = (locations != null) ? locations.getLength() : 0;
			// A package without a url is skipped; later packages are still checked.
			if (locCnt == 0) {
				continue;
			}
			try {
				Element element1 = (Element) locations.item(0);
				// Only the first url's first child text is compared; a url with no child throws
				// NullPointerException here, not DOMException.
				Node url = element1.getFirstChild();
				String	urlval = url.getNodeValue();
				// A substring match anywhere in the url counts, so the prefix may appear mid-URL.
				if ((urlval!=null)&& (globalIdPrefix!=null) && urlval.indexOf(globalIdPrefix) >=0 ){
					String globalId = element.getAttribute("globalid");
					gids.add(globalId);
					Logger.println(Logger.INFO, this, "parse()",
							"Wps42ResponseParser delete uid="+ globalId);
				}
			} catch (DOMException e) {
				// A DOM error on one package is printed and that package skipped; the rest are
				// still checked.
				System.out.println("exception : Wps42ResponseParser.parse()");
				e.printStackTrace();
			}
		}
		return gids;
	}
}
