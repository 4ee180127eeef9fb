/*
 * Builds publish response objects, either empty with a given transaction id or by reading a server
 * reply stream. Each ...FromXML method chooses its path from responseVersion. A null or blank
 * version means a legacy reply: the stream is read as raw text and mapped to errors or a
 * "send-data" entry. Any other version means the stream is SAX-parsed through a content handler
 * subclass, and the response that handler built is returned. One shared instance is reached
 * through getInstance, and the factory keeps no per-call state.
 */
package com.ibm.wcm.publish.responses;

import com.ibm.wcm.utils.XMLUtility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class PublishResponseFactory {
	
	/**
	 * Created eagerly when the class loads; the private constructor means this is the only
	 * instance.
	 */
	private static PublishResponseFactory instance = new PublishResponseFactory();
	
	private final static String V4_XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * A legacy reply counts as an error document only if it begins with exactly this text, with no
	 * leading whitespace: the XML declaration followed directly by a result element.
	 */
	private final static String V4_XML_ERROR_STRING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>";

	private PublishResponseFactory() {
	}
	
	public static PublishResponseFactory getInstance() {
		return instance;
	}
	
	public PublishResponse createResponse() {
		PublishResponse response = new PublishResponse();
		return response;
	}
	
	/**
	 * Only blank versus non-blank matters here, so "5" and "x" both take the SAX path; the value
	 * itself is never inspected further.
	 */
	public PublishResponse createResponseFromXML(InputStream is, String responseVersion) throws SAXException, IOException {
		if (responseVersion == null || responseVersion.trim().equals("")) {
			// getInstance returns this same object, so this is equivalent to calling
			// createResponse directly.
			PublishResponse response = PublishResponseFactory.getInstance().createResponse();
			convertLegacyResponse(is, response);
			return response;
		} else {
			InputSource inputSource = new InputSource(is);
			PublishResponseContentHandler handler = new PublishResponseContentHandler();
			parseInputSource(inputSource, handler);
			return handler.getPublishResponse();
		} 	
	}
	
	public PublishStartResponse createStartResponse(String transactionId) {
		PublishStartResponse response = new PublishStartResponse();
		response.setTransactionId(transactionId);
		return response;
	}

	public PublishStartResponse createStartResponseFromXML(InputStream is, String responseVersion) throws SAXException, IOException {
		if (responseVersion == null || responseVersion.trim().equals("")) {
			// The transaction id stays empty on the legacy path, because convertLegacyResponse
			// never sets one.
			PublishStartResponse startResponse = PublishResponseFactory.getInstance().createStartResponse("");
			convertLegacyResponse(is, startResponse);
			return startResponse;
		} else {
			InputSource inputSource = new InputSource(is);
			// This handler's startDocument replaces the response with a PublishStartResponse,
			// which is what lets the cast below succeed.
			PublishResponseContentHandler handler = new PublishStartResponseContentHandler();
			parseInputSource(inputSource, handler);
			return (PublishStartResponse)handler.getPublishResponse();
		}
	}
	
	/**
	 * Reads the whole stream one byte at a time and casts each byte to a char, so a multi-byte
	 * UTF-8 character becomes several chars; the ASCII markers checked below still match. The
	 * reply is then sorted into four cases: empty, send marker, error prefix, or anything else.
	 */
	private void convertLegacyResponse(InputStream is, PublishResponse response) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedInputStream bis = new BufferedInputStream(is);
		for (int character = bis.read(); character != -1; character = bis.read()) {
			sb.append((char)character);
		}
		String serverResponse = sb.toString();
		trace("convertLegacyRequestResponse","V4 Response: " + serverResponse);
		
		// empty server response
		if (serverResponse.trim().equals("")) {
			// An empty or whitespace-only reply is an error on this path, whereas
			// convertLegacyRequestResponse treats the same input as "nosend".
			response.addError("publishUnknownError");
		// Server send-data response
		} else if (serverResponse.indexOf("<publish_request>send</publish_request>") != -1) {
			// The marker may appear anywhere in the text and is tested before the error prefix, so
			// a reply containing both is treated as send-data.
			response.addResponse("send-data", "<publish_request>send</publish_request>");
		// Server version 4 error response
		} else if (serverResponse.startsWith(V4_XML_ERROR_STRING)) {
			// The returned map is read as a String under "message" and a String[] under "params".
			// A map without "message" falls through to the generic error.
			Map errorMap = XMLUtility.convertXMLError(serverResponse);
			if (errorMap.containsKey("message")) {
				if (errorMap.containsKey("params")) {
					response.addError((String)errorMap.get("message"), (String[])errorMap.get("params"));		
				} else {
					response.addError((String)errorMap.get("message"));
				}
			} else {
				response.addError("publishUnknownError");
			}
		// Server any other response	
		} else {
			// Any other non-empty reply leaves the response with no error and no entry.
			return;
		}		
	}
		
	/**
	 * Legacy variant used for request responses, so every outcome adds either a send-data entry or
	 * an error. Empty text maps to "nosend", error text maps to errors, and all other text maps to
	 * "send".
	 */
	private void convertLegacyRequestResponse(InputStream is, PublishResponse response) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedInputStream bis = new BufferedInputStream(is);
		for (int character = bis.read(); character != -1; character = bis.read()) {
			sb.append((char)character);
		}
		String serverResponse = sb.toString();
		trace("convertLegacyRequestResponse","V4 Response: " + serverResponse);
		
		// empty server response
		if (serverResponse.trim().equals("")) {
			response.addResponse("send-data", "<publish_request>nosend</publish_request>");
		// Server version 4 error response
		} else if (serverResponse.startsWith(V4_XML_ERROR_STRING)) {
			Map errorMap = XMLUtility.convertXMLError(serverResponse);
			if (errorMap.containsKey("message")) {
				if (errorMap.containsKey("params")) {
					response.addError((String)errorMap.get("message"), (String[])errorMap.get("params"));		
				} else {
					response.addError((String)errorMap.get("message"));
				}
			} else {
				response.addError("publishUnknownError");
			}
		// Server any other response
		} else {
			// Unlike convertLegacyResponse, any non-error text counts as a send instruction; for
			// example, a reply of "OK" yields send.
			response.addResponse("send-data", "<publish_request>send</publish_request>");
		}
	}
	
	public PublishCompleteResponse createCompleteResponse(String transactionId) {
		PublishCompleteResponse response = new PublishCompleteResponse();
		response.setTransactionId(transactionId);
		return response;
	}
	
	public PublishCompleteResponse createCompleteResponseFromXML(InputStream is, String responseVersion) throws SAXException, IOException {
		if (responseVersion == null || responseVersion.trim().equals("")) {
			PublishCompleteResponse completeResponse = PublishResponseFactory.getInstance().createCompleteResponse("");
			convertLegacyResponse(is, completeResponse);
			return completeResponse;
		} else {
			InputSource inputSource = new InputSource(is);
			PublishResponseContentHandler handler = new PublishCompleteResponseContentHandler();
			parseInputSource(inputSource, handler);
			// If the handler produced some other PublishResponse type, this cast throws
			// ClassCastException.
			return (PublishCompleteResponse)handler.getPublishResponse();
		}
	}
	
	public PublishRequestResponse createRequestResponse(String transactionId) {
		PublishRequestResponse response = new PublishRequestResponse();
		response.setTransactionId(transactionId);
		return response;
	}
	
	public PublishRequestResponse createRequestResponseFromXML(InputStream is, String responseVersion) throws SAXException, IOException {
		if (responseVersion == null || responseVersion.trim().equals("")) {
			PublishRequestResponse requestResponse = PublishResponseFactory.getInstance().createRequestResponse("");
			convertLegacyRequestResponse(is, requestResponse);
			return requestResponse;
		} else {
			InputSource inputSource = new InputSource(is);
			PublishResponseContentHandler handler = new PublishRequestResponseContentHandler();
			parseInputSource(inputSource, handler);
			return (PublishRequestResponse)handler.getPublishResponse();
		}
	}
	
	/**
	 * Creates a new XMLReader on every call, so nothing is shared between parses. The handler is
	 * the only consumer of parse events, and callers read its result only after parse returns.
	 */
	private void parseInputSource(InputSource inputSource, PublishResponseContentHandler handler) throws SAXException, IOException{
		XMLReader reader = XMLReaderFactory.createXMLReader();

		// never resolve external entities from the server response
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity resolves to empty input, so entity references add nothing
				// to the document and nothing outside the stream is fetched.
				return new InputSource(new StringReader(""));
			}
		});

		// set the content handler to our handler class
		reader.setContentHandler(handler);
		
		// parse the input. At this point, our handler should export
		// the appropriate PublishResponse
		reader.parse(inputSource);
	}

	/**
	 * Both trace overloads have empty bodies, but callers still build their argument strings
	 * before calling, such as the full reply concatenation in convertLegacyResponse.
	 */
	protected static void trace(String method, String data) {
	}
	protected static void trace(String method, Throwable throwable) {
	}

}
