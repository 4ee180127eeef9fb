package com.ibm.pvctools.wpsdebug.common.configurator;

import com.ibm.pvctools.wpsdebug.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Sends an XML Access request to the portal: an HTTP POST of the request document to the
 * configuration servlet <code>&lt;baseUrl&gt;/config</code>, as the administrator (basic
 * authentication).
 */
public class WpsXmlAccess {

	private String adminId;
	private String adminPassword;
	private String baseUrl;

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Sends the request and returns the portal's reply as text (UTF-8).
	 */
	public String sendRequest(ByteArrayOutputStream request) throws IOException {
		InputStream in = getResponse(request);
		try {
			return new String(in.readAllBytes(), "UTF-8"); //$NON-NLS-1$
		} finally {
			in.close();
		}
	}

	/**
	 * Sends the request and returns the stream of the portal's reply. An unknown host, an unknown
	 * URL (FileNotFoundException) or a refused connection are thrown as they are.
	 */
	public InputStream getResponse(ByteArrayOutputStream request) throws IOException {
		String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl; //$NON-NLS-1$
		URL url = new URL(base + "/config"); //$NON-NLS-1$
		if (Logger.isLog())
			Logger.println(Logger.INFO, WpsXmlAccess.class, "getResponse()", "POST " + url); //$NON-NLS-1$ //$NON-NLS-2$
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("POST"); //$NON-NLS-1$
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		if (adminId != null) {
			String auth = adminId + ":" + (adminPassword == null ? "" : adminPassword); //$NON-NLS-1$ //$NON-NLS-2$
			con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes("UTF-8"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		OutputStream out = con.getOutputStream();
		try {
			request.writeTo(out);
		} finally {
			out.close();
		}
		return con.getInputStream();
	}
}
