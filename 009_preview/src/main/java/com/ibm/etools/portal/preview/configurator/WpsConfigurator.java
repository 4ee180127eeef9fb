/*
 * Pushes portlet preview configuration to a portal server through XML access requests and reads it
 * back. setConfiguration builds a setup document that points the server at a WAR served from this
 * machine. getConfiguration runs a full export and parses the response into a list, and
 * resetConfiguration sends a reset document built from such a list. Each call makes a fresh
 * WpsXmlAccess from the stored credentials and base URL, and takes its version-specific document
 * from WpsXmlAccessDocumentFactory. When that factory has no version set, its documents are null
 * and the calls return false or null.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.etools.portal.preview.Logger;
import com.ibm.etools.portal.preview.PortletPreviewConstants;
import com.ibm.etools.portal.preview.PortletPreviewException;
import com.ibm.etools.portal.preview.PortletPreviewPlugin;
import com.ibm.etools.websphere.tools.internal.util.MessageHandler;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsConfigurationXmlCommon;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsXmlAccess;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.help.internal.appserver.AppserverPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public class WpsConfigurator {

	protected String baseUrl = "";
	protected String adminId = "";
	protected String adminPassword = "";
	/**
	 * Serves as the debugger id in setup and reset documents, as the first part of the exported
	 * WAR file name and as the response parser's globalIdPrefix; empty with the four-argument
	 * constructor.
	 */
	protected String previewerId = "";
	protected String previewerPassword = "";
	protected IProject project = null;
	/**
	 * Stored by setPortalVersion; the document classes are chosen by WpsXmlAccessDocumentFactory's
	 * static version, not by this field.
	 */
	protected int version = PortletPreviewConstants.WPS_PREF_VERSION_50;


	/**
	 * baseUrl must be non-null, since adjustBaseUrl calls startsWith on it.
	 */
	public WpsConfigurator(String baseUrl, String adminId, String adminPassword, IProject project) {
		this.baseUrl = adjustBaseUrl(baseUrl);
		this.adminId = adminId;
		this.adminPassword = adminPassword;
		this.previewerId = "";
		this.previewerPassword = "";
		this.project = project;		
	}
	
	public WpsConfigurator(String baseUrl, String adminId, String adminPassword, String previewerId, String previewerPassword, IProject project) {
		this.baseUrl = adjustBaseUrl(baseUrl);
		this.adminId = adminId;
		this.adminPassword = adminPassword;
		this.previewerId = previewerId;
		this.previewerPassword = previewerPassword;
		this.project = project;
	}


	
	public void setPortalVersion(int version) {
		this.version = version;
	}
	
	


	/**
	 * Returns false when the factory has no setup document for its current version, and true when
	 * updatePackage yields nothing or the request completes. It throws PortletPreviewException
	 * when the local address or the help server port cannot be read, or when the request fails.
	 * placeName and ordinal must be non-null, and an empty string keeps the document's default.
	 */
	public boolean setConfiguration(String placeName, String ordinal) throws PortletPreviewException {
		WpsXmlAccess xmlAccess = new WpsXmlAccess();
		if (xmlAccess != null) {
			xmlAccess.setAdminId(adminId);
			xmlAccess.setAdminPassword(adminPassword);
			xmlAccess.setBaseUrl(baseUrl);
		}
		
		WpsXmlAccessDocumentFactory factory = WpsXmlAccessDocumentFactory.newInstance();
		if (factory == null) return false;
		
		WpsSetupXml document = factory.createSetupXml();
		if (document != null) {
			document.setAdminId(adminId);
			((WpsConfigurationXmlCommon) document).setDebuggerId(previewerId);
			document.setProject(project);
			document.setGlobalIdPrefix("");
			if (placeName.length() > 0) document.setPlaceName(placeName);
			if (ordinal.length() > 0) document.setOrdinal(ordinal);
		}


		if (xmlAccess != null && document != null) {
			String ipAddr = null;
			try {
				// The numeric address of this host, not its name, is placed in the WAR URL sent to
				// the server.
				ipAddr = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e1) {
				throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConfigure"), e1.toString());
			}

			String port = null;
			try {
				// The port of the local help application server is the one placed in the WAR URL.
				port = "" + AppserverPlugin.getDefault().getAppServer().getPort();
			} catch (CoreException e) {
				e.printStackTrace();
				throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConfigure"), e.toString());
			}

			
			
			
			String name = null;
			try {
				// If the description cannot be read, name stays null and the failure is only
				// printed.
				if (project != null) {
					IProjectDescription description = project.getDescription();
					name = description.getName();
				}
			} catch (CoreException e) {
				System.out.println("exception : WpsConfigurator.setConfiguration");
			}

			String url = "http://" + ipAddr + ":" + port + "/" + "Export" + "/" + previewerId +"." + name + ".war";	
			document.setUrlTextNode(url);

			// updatePackage serializes the document with the URL set just above, so setUrlTextNode
			// must come first; a null stream means there is nothing to send and counts as success.
			ByteArrayOutputStream out = document.updatePackage();
			if (out == null) return true;
			
			String result = null;
			try {
				// Any failure during the send is rethrown as a cannot-connect error whose detail
				// names the server and administrator id, not the cause.
				result = xmlAccess.sendRequest(out);	
				out.close();
			} catch (Exception ex) {

				String info = "server=" +  baseUrl + "\nadministrator Id=" + adminId;
				if (Logger.isLog()) {
					Logger.println(Logger.ERROR, this, "setConfiguration()", "Cannot connect to the server : " + info);
				}
				throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConnect"), info);
			}

			if (result != null) {
				System.out.println("setConfiguration wps returned : " + result);

				if (Logger.isLog()) {
					// When logging is enabled, a response containing fail, Exception or error
					// (case-sensitive) becomes a cannot-configure error carrying the full response
					// text.
					if (result.indexOf("fail") >= 0 || result.indexOf("Exception") >= 0 || result.indexOf("error") >= 0) {
						Logger.println(Logger.ERROR, this, "setConfiguration()", "Cannot configure the server : " + result);
						throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConfigure"), result);
					} else {
						Logger.println(Logger.INFO, this, "setConfiguration()", "result : " + result);
					}
				}

			}
		} else {
			return false;
		}

		return true;
	}




	/**
	 * Returns the list that the version's response parser builds from a full export. It returns
	 * null when the factory has no export document, when create yields nothing, or when an
	 * unexpected exception occurs. It also returns null when the server gives no stream, since
	 * portletList then stays unset. Unknown host, missing URL and refused connection are each
	 * rethrown as cannot-connect errors.
	 */
	public List getConfiguration() throws PortletPreviewException {
		WpsXmlAccess xmlAccess = new WpsXmlAccess();
		if (xmlAccess != null) {
			xmlAccess.setAdminId(adminId);
			xmlAccess.setAdminPassword(adminPassword);
			xmlAccess.setBaseUrl(baseUrl);
		}
		
		WpsXmlAccessDocumentFactory factory = WpsXmlAccessDocumentFactory.newInstance();
		if (factory == null) return null;
		WpsFullExportXml document = factory.createFullExportXml();

		if (xmlAccess == null || document == null) return null;
		
		ByteArrayOutputStream out = document.create();
		if (out == null) return null;

		
		InputStream inStream = null;
		List portletList = null;
		String info = "server=" +  baseUrl + "\nadminid=" + adminId;
		try {
			inStream = xmlAccess.getResponse(out);
			if (inStream != null) {
				// A new parser is made per call, with the previewer id as its globalIdPrefix.
				WpsResponseParser parser = factory.createResponseParser(previewerId);
				portletList = parser.parse(inStream);
				inStream.close();
			}
			out.close();
		} catch (UnknownHostException e) {
			if (Logger.isLog()) {
				Logger.println(Logger.ERROR, this, "getConfiguration()", "Cannot access to the server : " + baseUrl);
			}
			throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConnect"), info);

		} catch (FileNotFoundException e) {
			if (Logger.isLog()) {
				Logger.println(Logger.ERROR, this, "getConfiguration()", "url not found : " + baseUrl);
			}
			throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConnect"), baseUrl + "/config");

		} catch (ConnectException e2) {
			if (Logger.isLog()) {
				Logger.println(Logger.ERROR, this, "getConfiguration()", "connection time out : " + baseUrl);
			}
			throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConnect"), baseUrl + "/config");
		} catch (Exception e3) {
			System.out.println("exception : WpsConfigurator.getConfiguration()");
			e3.printStackTrace();
			return null;
		} finally {
			// Runs on every exit so the response stream is closed; errors from close are ignored.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e4) {
				}
			}
		}
			
		
		return portletList;
		
		
	}
	


	/**
	 * Swallows every exception and then returns false.
	 */
	public boolean resetConfiguration(List portletList) {
		boolean result = true;
		try {
			result = resetConfiguration(portletList, null);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * portletList is handed to the factory as the reset document's global id list. A null or empty
	 * placeName keeps the document's PortletPreview default. Unlike setConfiguration, this returns
	 * false when updatePackage yields nothing.
	 */
	public boolean resetConfiguration(List portletList, String placeName) throws PortletPreviewException {
		WpsXmlAccess xmlAccess = new WpsXmlAccess();
		if (xmlAccess != null) {
			xmlAccess.setAdminId(adminId);
			xmlAccess.setAdminPassword(adminPassword);
			xmlAccess.setBaseUrl(baseUrl);
		}
		
		WpsXmlAccessDocumentFactory factory = WpsXmlAccessDocumentFactory.newInstance();
		if (factory == null) return false;
		WpsResetXml document = factory.createResetXml(portletList);

		if (document != null) {
			document.setAdminId(adminId);
			((WpsConfigurationXmlCommon) document).setDebuggerId(previewerId);
			if (placeName != null && placeName.length() > 0) document.setPlaceName(placeName);
		}

		if (xmlAccess != null && document != null) {
			ByteArrayOutputStream out = document.updatePackage();
			if (out == null) return false;

			String result = null;
			try {
				result = xmlAccess.sendRequest(out);
				out.close();
			} catch (Exception ex) {

				String info = "server=" +  baseUrl + "\nadministrator Id=" + adminId;
				if (Logger.isLog()) {
					Logger.println(Logger.ERROR, this, "resetConfiguration()", "Cannot connect to the server : " + info);
				}
				throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConnect"), info);
			}

			if (result != null) {
				System.out.println("resetConfiguration wps returned : " + result);

				if (Logger.isLog()) {
					// Only fail is checked here, and only when logging is enabled.
					if (result.indexOf("fail") >= 0) {
						Logger.println(Logger.ERROR, this, "resetConfiguration()", "Cannot reset configuration of the server : " + result);
						throw new PortletPreviewException(PortletPreviewPlugin.getResourceStr("Error_CannotConfigure"), result);
					} else {
						Logger.println(Logger.INFO, this, "resetConfiguration()", "result : " + result);
					}
				}
			}
		} else {
			return false;
		}

		return true;
	}



	
	
	
	

	/**
	 * Prints the title and message, then opens a modal error box over MessageHandler's parent
	 * shell. With no parent shell it returns after printing. The button result is not acted on.
	 */
	public void showErrDlg(String title, String msg) {
		int style = SWT.OK | SWT.ICON_ERROR | SWT.PRIMARY_MODAL;

		System.out.println("message=" + title + "---" + msg);
		if (MessageHandler.getParent() == null) {
			System.out.println("shell is null");
			return;
		}
		MessageBox messageBox = new MessageBox(MessageHandler.getParent(), style);
		messageBox.setText(title);
		messageBox.setMessage(msg);

		int rc = messageBox.open();
		switch (rc) {
			case SWT.OK :
				break;
		}
	}
	
	
	
	private IProject getProject() {
		return project;
	}


	private String adjustBaseUrl(String baseUrl) {
		if (baseUrl.startsWith("http://") || baseUrl.startsWith("https://")) {
			return baseUrl;
		} else {
			return "http://" + baseUrl;
		}
	}

}
