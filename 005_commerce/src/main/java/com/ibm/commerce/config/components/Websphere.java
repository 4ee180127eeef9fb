/*
 * Configures an application server for one instance as a sequence of section imports run on a
 * worker thread. The Apply action validates the form, calls changeNode, clears the section name
 * and calls start, whose thread runs preConfigureComponent. That method sets the section name to
 * VH, and in wizard mode also DB, Main and EJB, calling ConfigureComponent for each and stopping
 * at the first error. ConfigureComponent hands the work to the server object when the local host
 * name differs from strHost; otherwise it builds a platform-specific WAS object by reflection once
 * and later only changes its section name. Form fields and properties are matched by 1-based
 * position in ht_GenGUIComps.
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.client.ClientUpdate;
import com.ibm.commerce.config.server.CMGuiComponent;
import com.ibm.commerce.config.server.CMTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Configures WebSphere Application Server for an instance: imports the virtual host,
 * datasource, application server and EJB sections, and starts the application server.
 */

public class Websphere extends CMTopLevelComponent implements Runnable {

	private final int NUM_EJB_IMPORTS = 9;

	/**
	 * Section for the next ConfigureComponent call: null, VH, DB, Main, EJB or Start. Null makes
	 * ConfigureComponent run the whole sequence through preConfigureComponent instead of one
	 * section.
	 */
	private String WASSectionName = null;
	/**
	 * Progress window, made only outside command-line mode; it is disposed and set back to null
	 * whenever a run ends or fails, so the next run builds a fresh one.
	 */
	private transient CMProgressBar proBar = null;
	/**
	 * Number of finished import steps; reset to 0 whenever proBar is discarded.
	 */
	private int nProgressIndex;
	/**
	 * Built on the first local ConfigureComponent call and kept, so later sections reuse the same
	 * object with a new section name.
	 */
	private WAS was = null;
	private transient Thread thread_Websphere = null;

	public Websphere() {
		super();
		// Both property sets must be WASProperties because later methods cast originalProperties
		// and newProperties to that type.
		originalProperties = new WASProperties();
		newProperties = new WASProperties();
	}

	/**
	 * Does the work for the current WASSectionName. A null name runs preConfigureComponent, which
	 * sets each section name in turn and calls back here; any other name configures that one
	 * section, remotely or locally. Problems come back as messages in the returned dialog.
	 */
	public CMDialog ConfigureComponent() {
		writeLog(super.componentName + " : ConfigureComponent()", 8);
		CMDialog errMsgs = new CMDialog(CMUtil.getTopLevelFrame(super.CompTabPane), "", super.bCmdLine, super.cmLoader);
		if (WASSectionName == null)
			return preConfigureComponent();
		// a remote host is configured through the server object
		try {
			// Differing host names send the call to the server object, whose dialog is returned as
			// is. An unknown host or remote failure only prints a trace and falls through to local
			// configuration; any other exception returns the empty dialog.
			if (!(InetAddress.getLocalHost()).getHostName().equals(super.strHost)) {
				errMsgs = super.cmLoader.getServerObj().configureComponent(this);
				return errMsgs;
			}
		} catch (java.net.UnknownHostException e) {
			e.printStackTrace();
		} catch (java.rmi.RemoteException e) {
			e.printStackTrace();
		} catch (java.lang.Exception e) {
			return errMsgs;
		}
		if (CMUtil.isOS400()) {
			// On OS/400 the Main section first writes the instance's wscprc file and calls the
			// system API with the upper-cased instance name; a failed call is only logged and
			// configuration goes on.
			if (WASSectionName.equals("Main")) {
				ModifyWSCPRC();
				writeLog(super.componentName + " : Calling QSYCHFUI", 8);
				if (SysOS400CHFUI.RunApi(super.instanceName.toUpperCase()))
					writeLog(super.componentName + " : Call to QSYCHFUI completed successfully.", 8);
				else
					writeLog(super.componentName + " : Call to QSYCHFUI failed.", 8);
			}
		}
		if (was == null) {
			try {
				// The class name is built from the OS name, so an OS name N selects SysNWAS; that
				// class needs a public constructor taking section name, instance tree, loader and
				// error dialog, in that order.
				Class construct = Class.forName("com.ibm.commerce.config.components.Sys" + CMUtil.getOSName() + "WAS");
				Class[] parmTypes = new Class[]{String.class, CMTreeNode.class, CMRMIConnection.class, CMDialog.class};
				Constructor constructor = construct.getConstructor(parmTypes);
				Object[] parms = new Object[]{WASSectionName, super.instanceTree, super.cmLoader, errMsgs};
				was = (WAS) constructor.newInstance(parms);
				// The field is already set when this check runs, so after an inactive-server error
				// the next call reuses the object through the else branch without checking again.
				if (!was.isActive()) {
					errMsgs.addMessage(ConfigManagerString.get("WAS_err_notStarted"), 0);
					return errMsgs;
				} else
					writeLog(ConfigManagerString.get("WAS_msg_StartImportEJB", super.clientLocale) + getInstancePath() + "logs" + CMUtil.getFileSeparator() + "WASConfig.log", 2);
			} catch (java.lang.Exception e) {
				errMsgs.addMessage(super.componentName + "Exception : " + e.getMessage(), 0);
				e.printStackTrace();
				return errMsgs;
			}
		} else {
			was.setSectionName(WASSectionName);
		}
		errMsgs = was.configureComponent();
		// After the EJB section the static alias list on WAS is cleared, so the next run begins
		// with an empty list.
		if (WASSectionName.equals("EJB"))
			WAS.vVHAliases.clear();
		return errMsgs;
	}

	/**
	 * Reads each form field into a Hashtable keyed by its 1-based position and passes it to
	 * newProperties; components of other types leave their key absent.
	 */
	public void GetCurrentProperties() {

		writeLog(super.componentName + " : GetCurrentProperties()", 8);
		JComponent curSwingComp;
		Hashtable ht_panelProp = new Hashtable();

		for (int i = 0; i < super.ht_GenGUIComps.size(); i++) {
			curSwingComp = ((CMGuiComponent) super.ht_GenGUIComps.get(new Integer(i + 1))).getSwingComponent();
			if (curSwingComp instanceof CMNumericTextField) {
				String s = ((CMNumericTextField) curSwingComp).getText();
				// new Integer(s) throws NumberFormatException on empty or non-numeric text such as
				// "80a", and nothing here catches it.
				ht_panelProp.put(new Integer(i + 1), new Integer(s));
			} else if (curSwingComp instanceof CMTextField) { //text field
				String s = ((CMTextField) curSwingComp).getText();
				ht_panelProp.put(new Integer(i + 1), s);
			} else if (curSwingComp instanceof CMCheckBox) {// checkbox
				boolean b = ((CMCheckBox) curSwingComp).isSelected();
				ht_panelProp.put(new Integer(i + 1), new Boolean(b));
			}
		}
		super.newProperties.setProperties(ht_panelProp);
	}

	/**
	 * Puts a jar in front of admin.classpath in the admin server's admin.properties, at most once,
	 * then sets owner and public authority.
	 */
	private void Mod400AdminFile() {
		String strFilename;
		String strBackupFilename;
		BufferedReader readStream;
		PrintStream writeStream;
		boolean found;
		String tmp;
		int equalSign;
		int strLength;

		try {
			// The AdminServer attribute of the Websphere subtree names the directory holding the
			// file.
			final CMTreeNode root = super.instanceTree.findSubTree("Websphere");
			Hashtable attr = root.getAttrs();
			String asName = (String) (attr.get("AdminServer"));
			strFilename = "/Qibm/UserData/WebasAdv4/" + asName + "/properties/admin.properties";
			//Check to see if we have done the change already:
			readStream = new BufferedReader(new InputStreamReader(new FileInputStream(strFilename)));
			// Any line containing '#' anywhere counts as a comment. An uncommented line already
			// naming the jar means the edit was done, so the method returns without writing.
			while ((tmp = readStream.readLine()) != null) {
				if (tmp.indexOf('#') == -1 && tmp.toUpperCase().indexOf("/QIBM/PRODDATA/WEBCOMMERCE/LIB/IVJFIX.JAR") != -1)
					return;
			}
			readStream.close();

			// The original is copied to name.bak; the .bak is then read while the original is
			// overwritten, so the rewrite works from an unchanged copy.
			CMUtil.backupFile(strFilename);
			strBackupFilename = strFilename + ".bak";
			readStream = new BufferedReader(new InputStreamReader(new FileInputStream(strBackupFilename)));
			writeStream = new PrintStream(new FileOutputStream(strFilename));
			found = false;

			while ((tmp = readStream.readLine()) != null) {
				// Only the first uncommented admin.classpath line, in any case, is changed: a line
				// with the jar and a trailing ':' is written, then the old line with '=' turned
				// into '=+', e.g. admin.classpath=a.jar becomes admin.classpath=+a.jar.
				if (tmp.indexOf('#') == -1 && tmp.toUpperCase().indexOf("ADMIN.CLASSPATH") != -1 && found == false) {
					found = true;
					writeStream.println("admin.classpath=/QIBM/ProdData/WebCommerce/lib/ivjfix.jar:");
					equalSign = tmp.indexOf('=');
					strLength = tmp.length();
					writeStream.println(tmp.substring(0, equalSign) + "=+" + tmp.substring(equalSign + 1, strLength));
				} else {
					writeStream.println(tmp);
				}
			}
			// With no admin.classpath line, a plain entry for the jar alone is appended at the
			// end.
			if (!found)
				writeStream.println("admin.classpath=/QIBM/ProdData/WebCommerce/lib/ivjfix.jar");
			readStream.close();
			writeStream.close();

			//Change the ownership to QSYS and authorization to *RX
			CMUtil.changeOwner(strFilename, "QSYS");
			CMUtil.changeFileAuth(strFilename, "*PUBLIC", "*RX", "*SAME");

		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a cache.lib line to bootstrap.properties at most once, using the same check, backup and
	 * rewrite steps as Mod400AdminFile.
	 */
	private void Mod400BootStrapFile() {
		String strFilename;
		String strBackupFilename;
		BufferedReader readStream;
		PrintStream writeStream;
		boolean found;
		String tmp;
		try {
			final CMTreeNode root = super.instanceTree.findSubTree("Websphere");
			Hashtable attr = root.getAttrs();
			String asName = (String) (attr.get("AdminServer"));

			strFilename = "/Qibm/UserData/WebasAdv4/" + asName + "/properties/bootstrap.properties";
			//Check to see if we have done the change already:
			readStream = new BufferedReader(new InputStreamReader(new FileInputStream(strFilename)));
			while ((tmp = readStream.readLine()) != null) {
				if (tmp.indexOf('#') == -1 && tmp.toUpperCase().indexOf("CACHE.LIB=/QSYS.LIB/QWEBCOMM.LIB/QYWCCACHE.SRVPGM") != -1)
					return;
			}
			readStream.close();
			CMUtil.backupFile(strFilename);
			strBackupFilename = strFilename + ".bak";
			readStream = new BufferedReader(new InputStreamReader(new FileInputStream(strBackupFilename)));
			writeStream = new PrintStream(new FileOutputStream(strFilename));
			found = false;

			// Every line is copied unchanged; the cache.lib line is written right after each
			// uncommented line that sets ose.commonserv.lib to the given library.
			while ((tmp = readStream.readLine()) != null) {
				writeStream.println(tmp);
				if (tmp.indexOf('#') == -1 && tmp.toUpperCase().indexOf("OSE.COMMONSERV.LIB=/QSYS.LIB/QEJB.LIB") != -1) {
					writeStream.println("cache.lib=/QSYS.LIB/QWEBCOMM.LIB/QYWCCACHE.SRVPGM");
					found = true;
				}
			}
			readStream.close();

			// With no such line the entry is appended at the end instead.
			if (!found)
				writeStream.println("cache.lib=/QSYS.LIB/QWEBCOMM.LIB/QYWCCACHE.SRVPGM");
			writeStream.close();

			//Change the ownership to QSYS and authorization to *RX

			CMUtil.changeOwner(strFilename, "QSYS");
			CMUtil.changeFileAuth(strFilename, "*PUBLIC", "*RX", "*SAME");
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the instance's xml/wscprc from a template, filling in the short local host name and
	 * the port attribute of the Websphere subtree.
	 */
	private void ModifyWSCPRC() {
		String Port;
		String strHostName;
		String strWSCPRC;
		String strBackupFilename;
		BufferedReader readStream;
		PrintStream writeStream;
		int dotIndex;
		String tmp;
		File tmpfile;

		try {
			final CMTreeNode root = super.instanceTree.findSubTree("Websphere");
			Hashtable attr = root.getAttrs();
			Port = ((String) (attr.get("port")));
			strHostName = InetAddress.getLocalHost().getHostName();

			// A fully-qualified host name (e.g. myhost.example)
			// is cut down to the part before the first '.'

			dotIndex = strHostName.indexOf(".");
			if (dotIndex != -1)
				strHostName = strHostName.substring(0, dotIndex);
			strWSCPRC = getInstancePath() + "xml/wscprc";
			tmpfile = new File(strWSCPRC);

			// An existing regular file is left as it is, so a later change of the port attribute
			// does not reach it.
			if (tmpfile.exists() && tmpfile.isFile())
				return;

			// The template is copied in and backed up to .bak; the .bak is read and the copy
			// rewritten with its placeholders filled in.
			CMUtil.copyFile("/Qibm/ProdData/WebCommerce/config/wscprc", strWSCPRC);
			CMUtil.backupFile(strWSCPRC);
			strBackupFilename = strWSCPRC + ".bak";
			readStream = new BufferedReader(new InputStreamReader(new FileInputStream(strBackupFilename)));
			writeStream = new PrintStream(new FileOutputStream(strWSCPRC));

			while ((tmp = readStream.readLine()) != null) {
				// Placeholders are matched case-insensitively on uncommented lines and replace the
				// whole line, e.g. a port attribute of 9000 gives wscp.hostPort=9000.
				if (tmp.indexOf('#') == -1 && tmp.toUpperCase().indexOf("WSCP.HOSTNAME=<NODE_NAME>") != -1)
					tmp = "wscp.hostName=" + strHostName;
				if (tmp.indexOf('#') == -1 && tmp.toUpperCase().indexOf("WSCP.HOSTPORT=<PORT_NUM>") != -1)
					tmp = "wscp.hostPort=" + Port;
				writeStream.println(tmp);
			}

			readStream.close();
			writeStream.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds two one-column grids, labels and fields, filled in key order so row i of each grid
	 * belongs to component i; the panel is also kept in generalPanel.
	 */
	public JPanel SetGeneralPanel() {
		writeLog("WebSphere : SetGeneralPanel()", 8);
		CMGuiComponent curGenGUIComp;
		JComponent curSwingComp;
		JComponent curLabel;
		JPanel mainPanel = new JPanel();
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(0, 1, 10, 10));
		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(new GridLayout(0, 1, 10, 10));
		// An empty component table is first loaded by getUILayout, otherwise no rows would be
		// built.
		if (super.ht_GenGUIComps.size() == 0)
			getUILayout();
		for (int i = 0; i < super.ht_GenGUIComps.size(); i++) {
			Integer key = new Integer(i + 1);
			curGenGUIComp = (CMGuiComponent) super.ht_GenGUIComps.get(key);
			curLabel = curGenGUIComp.getLabel();
			curSwingComp = curGenGUIComp.getSwingComponent();
			// A missing label or field is replaced by an empty JLabel so both grids keep the same
			// row count and rows stay aligned; a field without a label goes into the label column.
			if (((curSwingComp != null) && (curLabel != null))) {
				labelPanel.add(curLabel);
				fieldPanel.add(curSwingComp);
			} else if ((curSwingComp != null) && (curLabel == null)) {
				labelPanel.add(curSwingComp);
				fieldPanel.add(new JLabel(""));
			} else if ((curSwingComp == null) && (curLabel != null)) {
				labelPanel.add(curLabel);
				fieldPanel.add(new JLabel(""));
			} else {
				labelPanel.add(new JLabel(""));
				fieldPanel.add(new JLabel(""));
			}
		}
		JPanel mainFormPanel = new JPanel();
		mainFormPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		mainFormPanel.setLayout(new BorderLayout(10, 10));
		// Labels take the center and fields the east side of a border layout, inside a 20-pixel
		// empty border.
		mainFormPanel.add(labelPanel, BorderLayout.CENTER);
		mainFormPanel.add(fieldPanel, BorderLayout.EAST);
		mainPanel.add(mainFormPanel);
		super.generalPanel = mainPanel;
		return mainPanel;
	}

	/**
	 * Apply starts the import only when checkWizardProperties passes; every other command goes to
	 * the parent's handler.
	 */
	public void actionPerformed(ActionEvent e) {
		writeLog(super.componentName + " : actionPerformed()", 8);
		if (e.getActionCommand().equals("apply")) {
			writeLog(super.componentName + " : APPLY button was hit.", 8);
			if (checkWizardProperties()) {
				changeNode();
				// A null section name lets preConfigureComponent show the progress window, which
				// it hides only for Start.
				setWASSectionName(null);
				this.start();
			}
		} else
			super.actionPerformed(e);
	}

	/**
	 * Fields are read by fixed keys: 1 = datasource name, at most 52 characters; 2 = port; 4 =
	 * JDBC driver path; 7 = tools port, which may not be 80. Both ports must lie between 1 and
	 * 65535. Every failure is collected before the result is returned.
	 */
	public boolean checkProperties() {
		writeLog(super.componentName + " : checkProperties()", 8);
		CMDialog errorDialog = null;
		boolean b = true;
		// In wizard mode the dialog belongs to the general panel's frame, otherwise to the tab
		// pane's frame.
		if (super.bWizard == true)
			errorDialog = new CMDialog((CMUtil.getTopLevelFrame(super.generalPanel)), "", super.bCmdLine);
		else
			errorDialog = new CMDialog((CMUtil.getTopLevelFrame(super.CompTabPane)), "", super.bCmdLine);

		String textDS = ((CMTextField) ((CMGuiComponent) super.ht_GenGUIComps.get(new Integer(1))).getSwingComponent()).getText();
		if (textDS.length() == 0) {
			errorDialog.addMessage(ConfigManagerString.get("WAS_err_DataSource"), 0);
			// b &= false just sets b to false; checking goes on so all messages appear together.
			b &= false;
		} else if (textDS.length() > 52) {
			errorDialog.addMessage(ConfigManagerString.get("WAS_err_DSNameTooLong"), 0);
			b &= false;
		}
		String textJDBC = ((CMTextField) ((CMGuiComponent) super.ht_GenGUIComps.get(new Integer(4))).getSwingComponent()).getText();
		if (textJDBC.length() == 0) {
			errorDialog.addMessage(ConfigManagerString.get("WAS_err_JDBCLocation"), 0);
			b &= false;
		} else {
			try {
				File f = new File(textJDBC);
				// For a remote host the server object checks the path, with the code 25; locally
				// the path must be an existing, readable regular file.
				if (!((InetAddress.getLocalHost()).getHostName().equals(super.strHost))) {
					if (!super.cmLoader.getServerObj().checkFileProperties(textJDBC, 25)) {
						errorDialog.addMessage(ConfigManagerString.get("WAS_err_InvalidJDBCLocation"), 0);
						b &= false;
					}
				} else if (!(f.exists() && f.canRead() && f.isFile())) {
					errorDialog.addMessage(ConfigManagerString.get("WAS_err_InvalidJDBCLocation"), 0);
					b &= false;
				}
			} catch (java.net.UnknownHostException e) {
				e.printStackTrace();
			} catch (java.rmi.RemoteException e) {
				e.printStackTrace();
			}
		}
		String textPort = ((CMNumericTextField) ((CMGuiComponent) super.ht_GenGUIComps.get(new Integer(2))).getSwingComponent()).getText();
		if (textPort.length() == 0) {
			errorDialog.addMessage(ConfigManagerString.get("WAS_err_PortNum"), 0);
			b &= false;
		} else {
			try {
				// e.g. 0 or 70000 fail the range check, and text that Integer.parseInt rejects
				// gets the same message.
				int i = Integer.parseInt(textPort);
				if (i < 1 || i > 65535) {
					errorDialog.addMessage(ConfigManagerString.get("WAS_err_PORTNUMInvalid"), 0);
					b &= false;
				}
			} catch (NumberFormatException e) {
				errorDialog.addMessage(ConfigManagerString.get("WAS_err_PORTNUMInvalid"), 0);
				b &= false;
			}
		}
		String textToolsPort = ((CMNumericTextField) ((CMGuiComponent) super.ht_GenGUIComps.get(new Integer(7))).getSwingComponent()).getText();
		if (textToolsPort.length() == 0) {
			errorDialog.addMessage(ConfigManagerString.get("WAS_err_PortNum"), 0);
			b &= false;
		} else {
			try {
				int i = Integer.parseInt(textToolsPort);
				// e.g. 80 fails here though it passes for the port field.
				if (i < 1 || i > 65535 || i == 80) {
					errorDialog.addMessage(ConfigManagerString.get("WAS_err_PORTNUMInvalid"), 0);
					b &= false;
				}
			} catch (NumberFormatException e) {
				errorDialog.addMessage(ConfigManagerString.get("WAS_err_PORTNUMInvalid"), 0);
				b &= false;
			}
		}
		if (CMUtil.isOS400()) {
			CMTreeNode oPaymentManagerTree = super.instanceTree.findSubTree("PaymentManager");
			final String useDefault = (String) (oPaymentManagerTree.getAttrs().get("UsePayment"));
			final String useRemote = (String) (oPaymentManagerTree.getAttrs().get("UseRemote"));
		}

		// A set checkForErrors hides the messages for one call and is reset; otherwise the dialog
		// shows what was collected.
		if (super.checkForErrors == true)
			super.checkForErrors = false;
		else
			errorDialog.showMessages();
		return b;
	}

	/**
	 * Runs VH, then in wizard mode DB, Main and EJB, calling ConfigureComponent for each and
	 * returning the first dialog with errors; when all succeed a success message is added.
	 */
	private CMDialog preConfigureComponent() {
		writeLog(super.componentName + " : preConfigureComponent()", 8);
		WASProperties originalProps = (WASProperties) originalProperties;
		WASProperties newProps = (WASProperties) newProperties;
		CMDialog errMsgs = new CMDialog((CMUtil.getTopLevelFrame(super.CompTabPane)), "", super.bCmdLine, super.cmLoader);
		// The timer total is 45, or 60 when the server reports Unix or OS/400 or cannot be asked;
		// every setTimer call uses it.
		int total = 45;
		try {
			if (CMUtil.isOSUnix(super.cmLoader.getServerObj().getOSName()) || super.cmLoader.getServerObj().isOS400())
				total = 60;
		} catch (java.rmi.RemoteException e) {
			total = 60;
		}
		// Outside command-line mode proBar is always present after this block, so the later calls
		// need no null check; for Start it is built but not shown.
		if (proBar == null && !super.bCmdLine) {
			proBar = new CMProgressBar();
			((Frame) proBar).setTitle(ConfigManagerString.get("WAS_ProgressBar"));
			// the progress bar is not shown when only starting the application server
			if (WASSectionName == null || (WASSectionName != null && !WASSectionName.equals("Start"))) {
				((Window) proBar).pack();
				if (!super.bCmdLine)
					((Component) proBar).setVisible(true);
				nProgressIndex = 0;
			}
		}
		setWASSectionName("VH");
		if (!super.bCmdLine) {
			// Each step sets a timer target and a start value: VH 0 toward 10, DB 10 toward 15,
			// Main 15 toward 20, EJB 20 toward 99, end at 100.
			proBar.setTimer(total, 10);
			proBar.setValue(0, ConfigManagerString.get("WAS_msg_ImportVH"));
		}
		writeLog(ConfigManagerString.get("WAS_msg_ImportVH"), 2);
		// The section name was just set, so ConfigureComponent does one section and does not come
		// back here.
		errMsgs = ConfigureComponent();
		// On error the window is closed and reset before returning, so the next run starts at 0
		// with a new window.
		if (errMsgs.getErrorMessages().size() != 0) {
			if (proBar != null)
				((Window) proBar).dispose();
			proBar = null;
			nProgressIndex = 0;
			return errMsgs;
		}
		// Outside wizard mode only VH runs before the end step.
		if (super.bWizard) {
			setWASSectionName("DB");
			nProgressIndex++;
			if (!super.bCmdLine) {
				proBar.setTimer(total, 15);
				proBar.setValue(10, ConfigManagerString.get("WAS_msg_ImportDB"));
			}
			writeLog(ConfigManagerString.get("WAS_msg_ImportDB"), 2);
			errMsgs = ConfigureComponent();
			if (errMsgs.getErrorMessages().size() != 0) {
				if (proBar != null)
					((Window) proBar).dispose();
				proBar = null;
				nProgressIndex = 0;
				return errMsgs;
			}
		}
		if (super.bWizard) {
			setWASSectionName("Main");
			nProgressIndex++;
			if (!super.bCmdLine) {
				proBar.setTimer(total, 20);
				proBar.setValue(15, ConfigManagerString.get("WAS_msg_ImportAppServer"));
			}
			writeLog(ConfigManagerString.get("WAS_msg_ImportAppServer"), 2);
			errMsgs = ConfigureComponent();
			if (errMsgs.getErrorMessages().size() != 0) {
				if (proBar != null)
					((Window) proBar).dispose();
				proBar = null;
				nProgressIndex = 0;
				return errMsgs;
			}
			// EJB follows Main within the same wizard block, and ConfigureComponent clears the
			// alias list after it.
			setWASSectionName("EJB");
			nProgressIndex++;
			if (!super.bCmdLine) {
				proBar.setTimer(total, 99);
				proBar.setValue(20, ConfigManagerString.get("WAS_msg_ImportEntServer"));
			}
			writeLog(ConfigManagerString.get("WAS_msg_ImportEntServer"), 2);
			errMsgs = ConfigureComponent();
			if (errMsgs.getErrorMessages().size() != 0) {
				if (proBar != null)
					((Window) proBar).dispose();
				proBar = null;
				nProgressIndex = 0;
				return errMsgs;
			}
		}
		nProgressIndex++;
		if (!super.bCmdLine) {
			proBar.setTimer(total, 100);
			proBar.setValue(100, ConfigManagerString.get("WAS_msg_ImportEnd"));
		}
		writeLog(ConfigManagerString.get("WAS_msg_ImportEnd"), 2);
		if (proBar != null && !super.bCmdLine) {
			((Window) proBar).dispose();
			proBar = null;
			nProgressIndex = 0;
		}
		errMsgs.addMessage(ConfigManagerString.get("WAS_succ_Config"), 1);
		return errMsgs;
	}

	/**
	 * Worker body started by start: runs the full sequence, copies its messages into a new dialog,
	 * sends the instance tree to the client only if no errors were recorded, then shows the
	 * messages.
	 */
	public void run() {
		CMDialog errMsgs = new CMDialog((CMUtil.getTopLevelFrame(super.CompTabPane)), "", super.bCmdLine);
		errMsgs.setMessages(preConfigureComponent().getMessages());
		if (errMsgs.getErrorMessages().size() == 0) {
			try {
				ClientUpdate clientUpdate = super.cmLoader.getServerObj().getClient();
				// With no client registered, no tree update is sent.
				if (clientUpdate != null) {
					clientUpdate.updateTree(super.instanceTree);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Disposes any progress window still open before the messages are shown.
		if (proBar != null) {
			((Window) proBar).dispose();
			proBar = null;
			nProgressIndex = 0;
		}
		errMsgs.showMessages();
	}

	/**
	 * Writes newProperties into the node's attribute table as strings, e.g. port 80 becomes "80"
	 * and booleans "true" or "false"; the same node is returned. The port and AdminServer keys are
	 * the ones the OS/400 file edits read.
	 */
	public CMTreeNode setAttributes(CMTreeNode root) {
		writeLog(super.componentName + " : setAttributes()", 8);
		WASProperties newProps = (WASProperties) newProperties;
		Hashtable attr = root.getAttrs();
		attr.put("DatasourceName", newProps.getWASDataSource());
		attr.put("port", Integer.toString(newProps.getPortNumber()));
		attr.put("AdminServer", newProps.getWASAdminServer());
		attr.put("JDBCDriverLocation", newProps.getWASJDBCLocation());
		attr.put("StoresWebApp", (new Boolean(newProps.getStoresWebApp())).toString());
		attr.put("ToolsWebApp", (new Boolean(newProps.getToolsWebApp())).toString());
		attr.put("ToolsPort", Integer.toString(newProps.getToolsPortNumber()));
		attr.put("WCMWebApp", (new Boolean(newProps.getWCMWebApp())).toString());
		return root;
	}

	public void setComponentName(String instName) {
		writeLog(instName + " : Setting component name to : " + instName, 8);
		super.componentName = instName;
	}

	public void setFields() {
		writeLog(super.componentName + " : setFields()", 8);
		try {
			WASProperties props = new WASProperties((WASProperties) super.newProperties);
			// Defaults are derived from the datasource type only in the wizard before init; after
			// that the stored properties are shown unchanged.
			if (super.bWizard && !getInit()) {
				String DSType = Database.getDataSourceType();
				// DB2 on OS/400 uses fixed paths. Elsewhere the driver path is the DB2 path, then
				// java on Windows or java12, then db2java.zip, e.g. DB2 path P on Windows gives P,
				// java, db2java.zip joined by the separator.
				if (DSType.equals("DB2")) {
					if (CMUtil.isOS400()) {
						props.setWASDataSource(super.instanceName + " WebSphere Commerce DB2 DataSource");
						props.setWASJDBCLocation("/Qibm/ProdData/Java400/ext/db2_classes.jar");
					} else {
						props.setWASDataSource("WebSphere Commerce DB2 DataSource " + super.instanceName);
						StringBuffer tempBuffer = new StringBuffer();
						tempBuffer.append(super.cmLoader.getServerObj().getDB2Path() + CMUtil.getFileSeparator());
						if (CMUtil.isOSWin32())
							tempBuffer.append("java");
						else
							tempBuffer.append("java12");
						tempBuffer.append(CMUtil.getFileSeparator() + "db2java.zip");
						props.setWASJDBCLocation(tempBuffer.toString());
					}
				} else if (DSType.equals("Oracle")) {
					props.setWASDataSource("WebSphere Commerce Oracle DataSource " + super.instanceName);
					props.setWASJDBCLocation(super.cmLoader.getServerObj().getOraclePath() + CMUtil.getFileSeparator() + "jdbc" + CMUtil.getFileSeparator() + "lib" + CMUtil.getFileSeparator() + "classes12.zip");
				} else {
					props.setWASDataSource("WebSphere Commerce Unknown DataSource " + super.instanceName);
					StringBuffer tempBuffer = new StringBuffer();
					tempBuffer.append(super.cmLoader.getServerObj().getDB2Path() + CMUtil.getFileSeparator());
					if (CMUtil.isOSWin32())
						tempBuffer.append("java");
					else
						tempBuffer.append("java12");
					tempBuffer.append(CMUtil.getFileSeparator() + "db2java.zip");
					props.setWASJDBCLocation(tempBuffer.toString());
				}
				// Stored as a new copy so the loop below reads the new defaults.
				super.newProperties = new WASProperties(props);
			}
		} catch (java.rmi.RemoteException e) {
			e.printStackTrace();
		}
		CMGuiComponent curGenGUIComp;
		JComponent curSwingComp;
		Hashtable ht_propFields = super.newProperties.getProperties();

		for (int i = 0; i < super.ht_GenGUIComps.size(); i++) {
			curGenGUIComp = (CMGuiComponent) super.ht_GenGUIComps.get(new Integer(i + 1));
			curGenGUIComp.getLabel();
			curSwingComp = curGenGUIComp.getSwingComponent();
			// Each field type expects a matching value type under its key: Integer, String or
			// Boolean. A missing value throws NullPointerException. Check boxes get this class as
			// a listener once, however often this method is called.
			if (curSwingComp instanceof CMNumericTextField) {
				Integer i1 = (Integer) ht_propFields.get(new Integer(i + 1));
				((CMNumericTextField) curSwingComp).setText(String.valueOf(i1.intValue()));
			} else if (curSwingComp instanceof CMTextField) { //text field
				String s = (String) ht_propFields.get(new Integer(i + 1));
				((CMTextField) curSwingComp).setText(s);
			} else if (curSwingComp instanceof CMCheckBox) { // checkbox
				Boolean b = (Boolean) ht_propFields.get(new Integer(i + 1));
				((CMCheckBox) curSwingComp).setSelected(b.booleanValue());
				((CMCheckBox) curSwingComp).removeActionListener(this);
				((CMCheckBox) curSwingComp).addActionListener(this);
			}
		}
		super.setFields();
	}

	public void setWASSectionName(String value) {
		WASSectionName = value;
	}

	public void start() {
		// Only one worker thread runs at a time. While it is still running, later calls to start
		// do nothing.
		if (thread_Websphere == null || !thread_Websphere.isAlive()) {
			thread_Websphere = new Thread(this);
			thread_Websphere.start();
		}
	}

	/**
	 * Sets the section to Start and configures it: remotely through the server object when the
	 * host differs, otherwise through ConfigureComponent, which builds the WAS object if none
	 * exists yet.
	 */
	public CMDialog startApplicationServer() {
		writeLog(super.componentName + " : startApplicationServer()", 8);
		CMDialog errMsgs = new CMDialog((CMUtil.getTopLevelFrame(super.CompTabPane)), "", super.bCmdLine, super.cmLoader);
		// a remote host is started through the server object
		try {
			if (!((InetAddress.getLocalHost()).getHostName().equals(super.strHost))) {
				writeLog(ConfigManagerString.get("WAS_msg_StartAppServer", Locale.getDefault()) + getInstancePath() + "logs" + CMUtil.getFileSeparator() + "wcs.log", 2);
				setWASSectionName("Start");
				errMsgs = super.cmLoader.getServerObj().configureComponent(this);
				return errMsgs;
			}
		} catch (java.net.UnknownHostException e) {
			e.printStackTrace();
		} catch (java.rmi.RemoteException e) {
			e.printStackTrace();
		} catch (java.lang.Exception e) {
			return errMsgs;
		}
		writeLog(ConfigManagerString.get("WAS_msg_StartAppServer") + getInstancePath() + "logs" + CMUtil.getFileSeparator() + "wcs.log", 2);
		setWASSectionName("Start");
		return ConfigureComponent();
	}
}
