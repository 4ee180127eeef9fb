/*
 * Applies maintenance changes to configured commerce instances from the command line. main parses
 * the options, initialize opens the log and loads the instance list, and update then visits each
 * selected instance. For each one it may rewrite the instance XML, add or delete files inside the
 * installed EAR directory, and export the application configuration. It can also edit that
 * configuration's module list and delete and redeploy the application through an OS-specific WAS
 * object. Most edits are line-by-line text rewrites that back a file up to ".bak" and stream it
 * back, matching tags by substring rather than by parsing XML. writeLog uses pwLog and
 * dateFormat_, so initLog must run before any logging; a success flag ANDed across steps decides
 * the final message without stopping later instances.
 */
package com.ibm.commerce.config.server;

import com.ibm.commerce.config.components.CMDialog;
import com.ibm.commerce.config.components.CMUtil;
import com.ibm.commerce.config.components.ConfigManagerString;
import com.ibm.commerce.config.components.JNIAccess;
import com.ibm.commerce.config.components.WAS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * One instance is built per run by main, filled from the options, then driven through initialize,
 * update and releaseLog in that order.
 */
public class CMRedeploy
  implements Serializable
{
	/**
	 * When null, update processes every row of the instance list; otherwise only rows whose first
	 * column equals this name.
	 */
	private String instanceName;
	/**
	 * Stays null unless -logFile is given, in which case initLog falls back to CMRedeploy.log in
	 * the working directory.
	 */
	private String logFilename;
	/**
	 * Read only when bImportWAS is set; update checks that the file exists before calling
	 * updateWAS.
	 */
	private String wasDeployXML;
	/**
	 * Read only when bDeleteWAS is set; its module blocks name what updateWAS removes from the
	 * exported configuration.
	 */
	private String wasDeleteXML;
	/**
	 * A non-null value makes update call updateFiles for each instance whose prerequisite check
	 * passes.
	 */
	private String fileUpdateXML;
	/**
	 * A non-null value makes update call updateInstFile; unlike the EAR steps, this is not gated
	 * by the prerequisite check.
	 */
	private String instFileUpdateXML;
	/**
	 * Applied once, after the instance loop, by updateDefaultXML.
	 */
	private String newDefaultXML;
	/**
	 * Set by initialize and used only to locate the instance list file.
	 */
	private String strInstallDir;
	/**
	 * Private and never assigned in this class, so it keeps its default false and writeLog echoes
	 * each logged message to standard output.
	 */
	private boolean bGUI;
	private boolean bImportWAS;
	private boolean bDeleteWAS;
	/**
	 * Set by -remove; makes update call removeEnhancementPack as the last step for each instance.
	 */
	private boolean bRemove;
	private ConfigInitFile initFile;
	/**
	 * Opened with autoflush by initLog and closed by releaseLog.
	 */
	private PrintWriter pwLog;
	/**
	 * Set on both paths of initLog, because writeLog formats every timestamp with it.
	 */
	private SimpleDateFormat dateFormat_;
	private boolean bDebug;
	private static final String DEFAULT_LOG = "CMRedeploy.log";
	/**
	 * Start-tag prefixes stop just before the quoted attribute, so getAttrValue can read the
	 * module name from the same line; all tags are found with indexOf on single lines.
	 */
	private static final String EJB_MODULE_START_TAG = "<ejb-module name=";
	private static final String EJB_MODULE_END_TAG = "</ejb-module>";
	private static final String WEB_MODULE_START_TAG = "<web-module name=";
	private static final String WEB_MODULE_END_TAG = "</web-module>";
	private static final String APP_SERVER_START_TAG = "<application-server-full-name>";
	private static final String APP_SERVER_END_TAG = "</application-server-full-name>";
	/**
	 * Placeholder in the export template that updateWAS replaces with a name built from the
	 * instance name.
	 */
	private static final String ENT_APP_NAME_VAR = "$Enterprise_Application_Name$";
	private static final String ENT_APP_START_TAG = "<enterprise-application";
	private static final String ENT_APP_END_TAG = "</enterprise-application>";
	private static final String EAR_FILE_NAME_START_TAG = "<ear-file-name>";
	private static final String EAR_FILE_NAME_END_TAG = "</ear-file-name>";
	/**
	 * Attribute names whose values updateDefaultXML carries from the current default.xml into the
	 * new one.
	 */
	private static final String DEFAULT_LANG = "DefaultLang";
	private static final String BOOTSTRAP_MULTI = "BootstrapMulti";
	private static final String JAR_FILE_TAG = "<jar-file>";
	private static final String WAR_FILE_TAG = "<war-file>";
	/**
	 * Manifest key after which updateFiles inserts a ManifestFile entry.
	 */
	private static final String CLASS_PATH = "Class-Path:";
	/**
	 * Cached Class objects, filled on first use by loadClass, for the reflective constructor
	 * lookup in updateWAS.
	 */
	static Class cmTreeNodeClass;
	static Class cmRedeployClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so the call can sit inside
	 * the conditional expressions in updateWAS.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

	}

	public CMRedeploy()
	{
		this.bDebug = false;
	}

	public static void displayUsage() {
		System.out.println("Usage: CMRedeploy -instanceName <instance name>");
		System.out.println("                       the instance to update; all instances if not specified");
		System.out.println("                  -importWAS <was_import_EJB.xml>");
		System.out.println("                       import EJBs/WARs to the Commerce EAR");
		System.out.println("                  -deleteWAS <was_delete_EJB.xml>");
		System.out.println("                       delete EJBs/WARs from the Commerce EAR");
		System.out.println("                  -updateFiles <was_files_update.xml>");
		System.out.println("                       update files on the Commerce EAR");
		System.out.println("                  -updateInstanceXML <inst_xml_update.xml>");
		System.out.println("                       update instance XML file");
		// Matches main, which accepts -updateDefaultXML only off OS/400.
		if (!CMUtil.isOS400()) {
			System.out.println("                  -updateDefaultXML <new_default.xml>");
			System.out.println("                       update the default XML file");
		}
		System.out.println("                  -logFile <log file name>");
		System.out.println("                       the log file to be generated");
	}

	/**
	 * Finds the first occurrence of strAttrName anywhere in the line, skips it plus two characters
	 * for =", and reads up to the next quote. For example, with <x name="ab"> and "name", the
	 * start is 3+4+2=9 and the closing quote is at 11, giving "ab". A missing attribute returns
	 * null, and a missing closing quote makes substring throw.
	 */
	public String getAttrValue(String strLine, String strAttrName) {
		int iStart = strLine.indexOf(strAttrName);
		String attrValue = null;
		if (iStart != -1) {
			iStart += strAttrName.length() + 2;
			int iEnd = strLine.indexOf("\"", iStart + 1);
			attrValue = strLine.substring(iStart, iEnd);
		}
		return attrValue;
	}

	public boolean getDeleteWAS() {
		return this.bDeleteWAS;
	}

	public String getFileUpdateXML() {
		return this.fileUpdateXML;
	}

	public boolean getImportWAS() {
		return this.bImportWAS;
	}

	public String getInstFileUpdateXML() {
		return this.instFileUpdateXML;
	}

	public String getInstanceName()
	{
		return this.instanceName;
	}

	/**
	 * Reads the InstanceName attribute of the Instance subtree; this is the name used to build EAR
	 * paths, not the instanceName option field.
	 */
	private String getInstanceName(CMTreeNode cm)
	{
		CMTreeNode search = cm.findSubTree("Instance", "Instance");
		return (String)search.getAttrs().get("InstanceName");
	}

	/**
	 * Reads ConfigFilePath from the Instance subtree and appends a separator when the last
	 * character is not one, so callers can concatenate file names directly.
	 */
	public String getInstancePath(CMTreeNode cm) {
		CMTreeNode search = cm.findSubTree("Instance", "Instance");
		String instancePath = (String)search.getAttrs().get("ConfigFilePath");
		if (instancePath.charAt(instancePath.length() - 1) != CMUtil.getFileSeparator().charAt(0)) {
			instancePath = instancePath + CMUtil.getFileSeparator();
		}
		return instancePath;
	}

	public String getLogFilename() {
		return this.logFilename;
	}

	public String getNewDefaultXML() {
		return this.newDefaultXML;
	}

	/**
	 * Returns the text between the first '>' and the next '<' after it; for example,
	 * "<jar-file>a.jar</jar-file>" gives "a.jar". A line without '>' returns null.
	 */
	public String getNodeValue(String strLine) {
		String nodeValue = null;
		int iStart = strLine.indexOf(">");
		if (iStart != -1) {
			iStart++;
			int iEnd = strLine.indexOf("<", iStart + 1);
			nodeValue = strLine.substring(iStart, iEnd);
		}
		return nodeValue;
	}

	public boolean getRemove() {
		return this.bRemove;
	}

	/**
	 * Reads the AdminServer attribute of the Websphere subtree; any exception is printed and null
	 * is returned, which OS/400 callers concatenate into their paths.
	 */
	private String getWASInstanceName(CMTreeNode cm) {
		try {
			CMTreeNode search = cm.findSubTree("Websphere");

			return (String)search.getAttrs().get("AdminServer");
		} catch (Exception e) {
			System.out.println("cannot get WAS instance name");
			e.printStackTrace();
		}return null;
	}

	public String getWasDeleteXML()
	{
		return this.wasDeleteXML;
	}

	public String getWasDeployXML() {
		return this.wasDeployXML;
	}

	/**
	 * Appends to the log file and routes System.err into the same stream, so printStackTrace
	 * output from later steps lands in the log. Returns false and logs to the console's error
	 * stream when the file cannot be opened.
	 */
	private boolean initLog()
	{
		if (this.logFilename == null) {
			this.logFilename = (System.getProperty("user.dir") + CMUtil.getFileSeparator() + "CMRedeploy.log");
		}
		// Creates the missing parent directories, since FileOutputStream does not create them.
		if (!new File(this.logFilename).exists()) {
			CMUtil.createPathToFile(this.logFilename);
		}
		try {
			FileOutputStream fos = new FileOutputStream(this.logFilename, true);
			this.pwLog = new PrintWriter(fos, true);
			System.setErr(new PrintStream(fos));
		} catch (FileNotFoundException e) {
			// The format must be set before this writeLog call, because writeLog dereferences it.
			this.dateFormat_ = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			this.pwLog = new PrintWriter(System.err, true);
			writeLog(ConfigManagerString.get("CMWASRedeploy_err_createFile", this.logFilename), 1);
			return false;
		}

		this.dateFormat_ = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

		return true;
	}

	/**
	 * Must run before update, which reads initFile; the instance list sits at
	 * instances/wcs_instances under the install directory.
	 */
	public void initialize() {
		initLog();
		writeLog(ConfigManagerString.get("CMRedeploy_initLog"), 2);
		// OS/400 keeps instance data under the user install directory rather than the product
		// install directory.
		if (CMUtil.isOS400()) {
			this.strInstallDir = JNIAccess.GetUserInstallDir();
		} else {
			this.strInstallDir = JNIAccess.GetInstallDir();
		}
		this.initFile = new ConfigInitFile(this.strInstallDir + CMUtil.getFileSeparator() + "instances" + CMUtil.getFileSeparator() + "wcs_instances");
	}

	/**
	 * Options are matched case-insensitively, except -?. Each option that takes a value consumes
	 * the next argument through ++i, so a trailing option with no value throws
	 * ArrayIndexOutOfBoundsException. Unknown arguments are skipped.
	 */
	public static void main(String[] args)
	{
		// Must come first, because displayUsage and every later OS/400 or Unix branch depend on
		// the OS name stored in CMUtil.
		CMUtil.setOSName(System.getProperty("os.name"));

		CMRedeploy cmRedeploy = new CMRedeploy();
		int iOption = 0;

		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-debug"))
				cmRedeploy.setDebug(true);
			else if ((args[i].equalsIgnoreCase("-help")) || (args[i].equalsIgnoreCase("-h")) || (args[i].equals("-?")))
			{
				displayUsage();
				System.exit(0);
			} else {
				if (args[i].equalsIgnoreCase("-instanceName")) {
					cmRedeploy.setInstanceName(args[(++i)]);
					continue;
				}
				if (args[i].equalsIgnoreCase("-logFile")) {
					cmRedeploy.setLogFilename(args[(++i)]);
					continue;
				}
				if (args[i].equalsIgnoreCase("-importWAS")) {
					cmRedeploy.setwasDeployXML(args[(++i)]);
					cmRedeploy.setImportWAS(true);
					iOption = 1;
					continue;
				}
				if (args[i].equalsIgnoreCase("-deleteWAS")) {
					cmRedeploy.setWasDeleteXML(args[(++i)]);
					cmRedeploy.setDeleteWAS(true);
					iOption = 1;
					continue;
				}
				if (args[i].equalsIgnoreCase("-updateFiles")) {
					cmRedeploy.setFileUpdateXML(args[(++i)]);
					iOption = 1;
					continue;
				}
				if (args[i].equalsIgnoreCase("-updateInstanceXML")) {
					cmRedeploy.setInstFileUpdateXML(args[(++i)]);
					iOption = 1;
					continue;
				}
				// On OS/400 this test fails without consuming the value, so the file path is then
				// read as the next argument and skipped as unknown.
				if ((args[i].equalsIgnoreCase("-updateDefaultXML")) && 
					(!CMUtil.isOS400())) {
					cmRedeploy.setNewDefaultXML(args[(++i)]);
					iOption = 1;
				}
				else if (args[i].equalsIgnoreCase("-remove")) {
					cmRedeploy.setRemove(true);
					iOption = 1;
				}
			}
		}
		// Only options that request work set iOption, so giving just -instanceName, -logFile or
		// -debug prints usage and exits.
		if (iOption == 0) {
			displayUsage();
			System.exit(0);
		}

		cmRedeploy.initialize();
		cmRedeploy.update();
		cmRedeploy.releaseLog();

		System.exit(0);
	}

	/**
	 * Maps dialog message types to writeLog types: 0 and 2 become 1 (error), 1 becomes 2 (event),
	 * and any other value stays 8 (debug), which is dropped unless -debug was given.
	 */
	private int msgTypeConverter(int mType)
	{
		writeLog("msgTypeConverter(" + mType + ")", 8);
		int sysType = 8;
		switch (mType)
		{
		case 2:
		case 0:
			sysType = 1;
			break;
		case 1:
			sysType = 2;
		case 3:
		}

		return sysType;
	}
	/**
	 * Reads version.xml inside the instance's installed EAR and passes only when the <fixpak>
	 * value is at least 2. A missing file or read error leaves the value at 0, so the check fails.
	 * A non-numeric value throws NumberFormatException, which is not caught here.
	 */
	private boolean performInstPrereqCheck(String iName, CMTreeNode configInstanceTree) {
		String webspherePath = JNIAccess.GetWebspherePath() + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + iName + ".ear" + CMUtil.getFileSeparator() + "properties" + CMUtil.getFileSeparator() + "com" + CMUtil.getFileSeparator() + "ibm" + CMUtil.getFileSeparator() + "commerce" + CMUtil.getFileSeparator() + "version.xml";
		// On OS/400 the installed application sits under the user path and the admin server name
		// from getWASInstanceName.
		if (CMUtil.isOS400()) {
			webspherePath = JNIAccess.GetWebsphereUserPath() + CMUtil.getFileSeparator() + this.getWASInstanceName(configInstanceTree) + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + iName + ".ear" + CMUtil.getFileSeparator() + "properties" + CMUtil.getFileSeparator() + "com" + CMUtil.getFileSeparator() + "ibm" + CMUtil.getFileSeparator() + "commerce" + CMUtil.getFileSeparator() + "version.xml";
		}
		int fixpakVer = 0;
		BufferedReader br = null;
		String nxtLine = null;

		try
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(webspherePath)));

			// Every line is scanned, so if several <fixpak> lines exist, the last one decides.
			while ((nxtLine = br.readLine()) != null) {
				if (nxtLine.indexOf("<fixpak>") != -1) {
					fixpakVer = new Integer(getNodeValue(nxtLine)).intValue();
				}
			}

			br.close();
		}
		catch (IOException e)
		{
		}

		if (fixpakVer >= 2) {
			return true;
		}
		return false;
	}

	public void releaseLog()
	{
		if (this.pwLog != null) {
			this.pwLog.flush();
			this.pwLog.close();
		}
	}
	/**
	 * Writes version.xml back from its .bak copy, dropping every line from <EnhancementPack>
	 * through </EnhancementPack>, inclusive. Returns true once the file is rewritten, and false
	 * if an IO error occurs.
	 */
	private boolean removeEnhancementPack(String iName) {
		String webspherePath = JNIAccess.GetWebspherePath() + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + iName + ".ear" + CMUtil.getFileSeparator() + "properties" + CMUtil.getFileSeparator() + "com" + CMUtil.getFileSeparator() + "ibm" + CMUtil.getFileSeparator() + "commerce" + CMUtil.getFileSeparator() + "version.xml";
		int fixpakVer = 0;
		boolean bDelete = false;
		BufferedReader reader = null;
		String nxtLine = null;
		PrintStream ps = null;

		try
		{
			// The original is copied to .bak first; the loop then reads the copy and overwrites
			// the original, so the unedited file survives in .bak.
			CMUtil.backupFile(webspherePath);
			String bakFile = webspherePath + ".bak";
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(bakFile)));
			ps = new PrintStream(new FileOutputStream(webspherePath));
			while ((nxtLine = reader.readLine()) != null) {
				// The flag is set before the print check and cleared after it, so both marker
				// lines are dropped; for example, A, <EnhancementPack>, B, </EnhancementPack>, C
				// is written as A, C.
				if ((!bDelete) && (nxtLine.indexOf("<EnhancementPack>") != -1))
				{
					bDelete = true;
				}
				if (!bDelete)
					ps.println(nxtLine);
				if ((bDelete) && (nxtLine.indexOf("</EnhancementPack>") != -1)) {
					bDelete = false;
				}
			}
			ps.close();
			reader.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (fixpakVer >= 2) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces every occurrence, searching again from the start after each substitution; for
	 * example, "a/b/c" with "/" to "\" gives "a\b\c". The equality test matters because with
	 * identical strings the search would always find strFrom again.
	 */
	private String replaceVar(String strIn, String strFrom, String strTo)
	{
		int len = strFrom.length();
		String strOut = strIn;

		if (strFrom.equals(strTo)) {
			return strOut;
		}
		int idxStart = strOut.indexOf(strFrom);

		while (idxStart != -1) {
			strOut = strOut.substring(0, idxStart) + strTo + strOut.substring(idxStart + len);
			idxStart = strOut.indexOf(strFrom);
		}

		return strOut;
	}

	/**
	 * On OS/400, grants authority over the path to the given group; updateFiles passes the
	 * instance name as that group.
	 */
	public void reset400EARPermission(String earPath, String software_group) {
		writeLog("reset400EARPermission() - " + earPath, 8);
		CMUtil.changeAuth(earPath, software_group, "*RWX", "*SAME", true);
	}

	/**
	 * Applies mode 755 through CMUtil.chmod after a copy into the EAR on Unix.
	 */
	public void resetEARPermission(String earPath)
	{
		writeLog("resetEARPermission() - " + earPath, 8);
		CMUtil.chmod(earPath, "755", true);
	}

	public void setDebug(boolean bDebug)
	{
		this.bDebug = bDebug;
	}

	public void setDeleteWAS(boolean bDeleteWAS) {
		this.bDeleteWAS = bDeleteWAS;
	}

	public void setFileUpdateXML(String fileUpdateXML_) {
		this.fileUpdateXML = fileUpdateXML_;
	}

	public void setImportWAS(boolean bImportWAS) {
		this.bImportWAS = bImportWAS;
	}

	public void setInstFileUpdateXML(String instFileUpdateXML_) {
		this.instFileUpdateXML = instFileUpdateXML_;
	}

	public void setInstanceName(String instanceName_)
	{
		this.instanceName = instanceName_;
	}

	public void setLogFilename(String logFilename)
	{
		this.logFilename = logFilename;
	}

	public void setNewDefaultXML(String newDefaultXML) {
		this.newDefaultXML = newDefaultXML;
	}

	public void setRemove(boolean bRemove) {
		this.bRemove = bRemove;
	}

	public void setWasDeleteXML(String wasDeleteXML_)
	{
		this.wasDeleteXML = wasDeleteXML_;
	}

	public void setwasDeployXML(String deployWASFile) {
		this.wasDeployXML = deployWASFile;
	}

	public void update()
	{
		writeLog("update()", 8);
		Vector instanceList = null;
		boolean bAllSuccessful = true;
		Vector instanceUpdateList = new Vector();

		// Each element is a String[] whose first entry is the instance name and whose second is
		// the path to its instance XML.
		instanceList = this.initFile.getInstanceList();

		if (this.instanceName != null)
		{
			boolean bFound = false;
			Enumeration e = instanceList.elements();
			while (e.hasMoreElements()) {
				String[] nextInstance = (String[])e.nextElement();
				// Every row with a matching name is queued, not just the first.
				if (this.instanceName.equals(nextInstance[0])) {
					instanceUpdateList.add(nextInstance);
					bFound = true;
				}
			}
			if (!bFound) {
				writeLog(ConfigManagerString.get("CMRedeploy_err_instNotExist"), 1);
				return;
			}
		} else {
			// A clone is taken so the loop works on its own Vector rather than the one returned by
			// initFile.
			instanceUpdateList = (Vector)instanceList.clone();
		}

		Enumeration e = instanceUpdateList.elements();
		while (e.hasMoreElements()) {
			String[] instance = (String[])e.nextElement();

			writeLog(ConfigManagerString.get("CMRedeploy_updInst") + " " + instance[0], 2);

			ConfigXMLFile instFile = null;
			CMTreeNode instTree = null;
			// If the instance XML cannot be loaded, the instance is counted as failed and none of
			// its steps run.
			try {
				instFile = new ConfigXMLFile(instance[1]);
				instTree = instFile.getTree();
			} catch (CMSysException ce) {
				ce.printStackTrace();
				writeLog(ce.getMessage(), 1);
				bAllSuccessful &= false;
				continue;
			}

			// The instance XML update runs before the prerequisite check and regardless of its
			// result.
			if (this.instFileUpdateXML != null) {
				if (!new File(this.instFileUpdateXML).exists()) {
					writeLog(ConfigManagerString.get("CMRedeploy_err_FileNotExist", this.instFileUpdateXML), 1);
					bAllSuccessful &= false;
				} else {
					bAllSuccessful &= updateInstFile(instTree);
				}
			}
			// Computed once per instance and shared by the file-update and WAS steps below.
			boolean bPrereqsMet = performInstPrereqCheck(instance[0], instTree);
			if (this.fileUpdateXML != null) {
				// A failed check skips every later step for this instance, including the -remove
				// step; this branch leaves bAllSuccessful unchanged.
				if (!bPrereqsMet) {
					writeLog(ConfigManagerString.get("CMRedeploy_err_instPrereqErr"), 1);
					continue;
				} else if (!new File(this.fileUpdateXML).exists()) {
					writeLog(ConfigManagerString.get("CMRedeploy_err_FileNotExist", this.fileUpdateXML), 1);
					bAllSuccessful &= false;
				} else {
					bAllSuccessful &= updateFiles(instTree);
				}
			}
			// Import and delete share one updateWAS call, so when both are requested, both files
			// must exist before either is applied.
			if ((this.bImportWAS) || (this.bDeleteWAS)) {
				if (!bPrereqsMet) {
					writeLog(ConfigManagerString.get("CMRedeploy_err_instPrereqErr"), 1);
					continue;
				} else if ((this.bImportWAS) && (!new File(this.wasDeployXML).exists())) {
					writeLog(ConfigManagerString.get("CMRedeploy_err_FileNotExist", this.wasDeployXML), 1);
					bAllSuccessful &= false;
				} else if ((this.bDeleteWAS) && (!new File(this.wasDeleteXML).exists())) {
					writeLog(ConfigManagerString.get("CMRedeploy_err_FileNotExist", this.wasDeleteXML), 1);
					bAllSuccessful &= false;
				} else {
					bAllSuccessful &= updateWAS(instTree);
				}
			}
			if (getRemove()) {
				bAllSuccessful &= removeEnhancementPack(instance[0]);
			}
		}
		// Runs once after all instances, even when -instanceName limited the loop to one instance.
		if (this.newDefaultXML != null) {
			if (!new File(this.newDefaultXML).exists()) {
				writeLog(ConfigManagerString.get("CMRedeploy_err_FileNotExist", this.newDefaultXML), 1);
				bAllSuccessful &= false;
			} else {
				bAllSuccessful &= updateDefaultXML();
			}
		}
		if (bAllSuccessful)
			writeLog(ConfigManagerString.get("CMRedeploy_success"), 2);
		else
			writeLog(ConfigManagerString.get("CMRedeploy_err_failure"), 1);
	}

	/**
	 * Replaces default.xml with newDefaultXML while keeping the current DefaultLang and
	 * BootstrapMulti values. It first collects those values from the old file, then copies the new
	 * file line by line, substituting them back in. Returns false on any IO error, leaving the old
	 * file in default.xml.bak.
	 */
	public boolean updateDefaultXML()
	{
		writeLog(ConfigManagerString.get("CMRedeploy_updDefaultXML"), 2);
		Vector<String[]> vOldInfo = new Vector();
		String defaultXML = JNIAccess.GetInstallDir() + CMUtil.getFileSeparator() + "instances" + CMUtil.getFileSeparator() + "default" + CMUtil.getFileSeparator() + "xml" + CMUtil.getFileSeparator() + "default.xml";
		String oldDefaultXML = defaultXML + ".bak";

		BufferedReader reader = null;
		String nxtLine = null;
		int iStart = 0;

		PrintStream ps = null;

		iStart = 0;

		try
		{
			// The backup is made before the new content overwrites default.xml.
			CMUtil.copyFile(defaultXML, oldDefaultXML);
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(defaultXML)));

			while ((nxtLine = reader.readLine()) != null) {
				// Both checks run on every line, so one line can contribute two pairs, and
				// repeated lines add repeated pairs, with the later pair applied last.
				if ((iStart = nxtLine.indexOf("DefaultLang")) != -1)
				{
					String[] oldInfo = new String[2];
					oldInfo[0] = "DefaultLang";
					oldInfo[1] = getAttrValue(nxtLine, "DefaultLang");
					vOldInfo.add(oldInfo);
				}
				if ((iStart = nxtLine.indexOf("BootstrapMulti")) != -1)
				{
					String[] oldInfo = new String[2];
					oldInfo[0] = "BootstrapMulti";
					oldInfo[1] = getAttrValue(nxtLine, "BootstrapMulti");
					vOldInfo.add(oldInfo);
				}
			}

			reader.close();
		} catch (IOException ie) {
			ie.printStackTrace();
			return false;
		}

		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.newDefaultXML)));
			ps = new PrintStream(new FileOutputStream(defaultXML));

			while ((nxtLine = reader.readLine()) != null) {
				Enumeration e1 = vOldInfo.elements();
				while (e1.hasMoreElements()) {
					String[] oldInfo = (String[])e1.nextElement();
					// Any new-file line that contains a saved name has its first quoted value
					// replaced, whichever attribute that quote belongs to.
					if ((iStart = nxtLine.indexOf(oldInfo[0])) != -1) {
						int qStart = nxtLine.indexOf("\"");
						int qEnd = nxtLine.indexOf("\"", qStart + 1);
						// Keeps everything up to and including the first quote and everything from
						// the second quote on; for example, <Lang DefaultLang="y"/> with saved
						// value x becomes <Lang DefaultLang="x"/>.
						nxtLine = nxtLine.substring(0, qStart + 1) + oldInfo[1] + nxtLine.substring(qEnd);
					}
				}
				ps.println(nxtLine);
			}
			reader.close();
			ps.close();
		} catch (IOException ie) {
			ie.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Applies each child of the EARFileUpdate element to the instance's installed EAR directory.
	 * File children copy a source, taken relative to the install directory, into a target relative
	 * to the EAR, or delete the target. ManifestFile children insert an entry after Class-Path: in
	 * the target. An IO error, an interrupt or a missing manifest returns false at once, leaving
	 * the earlier entries applied.
	 */
	public boolean updateFiles(CMTreeNode configInstanceTree)
	{
		writeLog("updateFiles()", 8);
		CompXMLFile updateXML = null;
		DefaultMutableTreeNode fileUpdateNode = null;
		try {
			updateXML = new CompXMLFile(this.fileUpdateXML);
			fileUpdateNode = updateXML.getNode("EARFileUpdate");
		} catch (CMSysException se) {
			se.printStackTrace();
			return false;
		}

		String earPath = JNIAccess.GetWebspherePath() + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + getInstanceName(configInstanceTree) + ".ear";

		if (CMUtil.isOS400()) {
			earPath = JNIAccess.GetWebsphereUserPath() + CMUtil.getFileSeparator() + getWASInstanceName(configInstanceTree) + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + getInstanceName(configInstanceTree) + ".ear";
		}

		Enumeration e = fileUpdateNode.children();
		while (e.hasMoreElements()) {
			CMTreeNode curr = (CMTreeNode)e.nextElement();

			if (curr.getTagName().trim().equalsIgnoreCase("File"))
			{
				// Names are written with '/' in the update XML and converted to the platform
				// separator here.
				String targetFile = replaceVar(curr.getAttrValue("name"), "/", CMUtil.getFileSeparator());
				String fileAction = curr.getAttrValue("action");
				String sourceFile = "";

				// Delete actions need no source, so the source attribute is read only for the
				// other actions.
				if ((!fileAction.equalsIgnoreCase("delete")) && (!fileAction.equalsIgnoreCase("force_delete")))
				{
					sourceFile = replaceVar(curr.getAttrValue("source"), "/", CMUtil.getFileSeparator());
				}
				try {
					if ((fileAction.equalsIgnoreCase("add")) || (fileAction.equalsIgnoreCase("replace")))
					{
						File f1 = new File(earPath + CMUtil.getFileSeparator() + targetFile);

						// add refuses an existing regular file but proceeds when the target is an
						// existing directory, merging into it; replace requires the target to
						// exist.
						if ((f1.exists()) && (!f1.isDirectory()) && (fileAction.equalsIgnoreCase("add"))) {
							writeLog("File already exists - " + earPath + CMUtil.getFileSeparator() + targetFile, 1);
						}
						else if ((!f1.exists()) && (fileAction.equalsIgnoreCase("replace"))) {
							writeLog("File does not exists - " + earPath + CMUtil.getFileSeparator() + targetFile, 1);
						}
						else
						{
							writeLog("Copying " + JNIAccess.GetInstallDir() + CMUtil.getFileSeparator() + sourceFile + " to " + earPath + CMUtil.getFileSeparator() + targetFile, 2);

							if (new File(JNIAccess.GetInstallDir() + CMUtil.getFileSeparator() + sourceFile).isDirectory())
							{
								if (!f1.exists()) {
									// createPathToFile builds the parent folders of the given
									// file, so the extra "temp" component makes the target
									// directory itself exist before copyFiles fills it.
									CMUtil.createPathToFile(earPath + CMUtil.getFileSeparator() + targetFile + CMUtil.getFileSeparator() + "temp");
								}
								CMUtil.copyFiles(JNIAccess.GetInstallDir() + CMUtil.getFileSeparator() + sourceFile, earPath + CMUtil.getFileSeparator() + targetFile);
							}
							else
							{
								CMUtil.copyFile(JNIAccess.GetInstallDir() + CMUtil.getFileSeparator() + sourceFile, earPath + CMUtil.getFileSeparator() + targetFile);
							}

							// On Unix the permission reset is followed by continue, so the OS/400
							// branch is reached only on other systems.
							if (CMUtil.isOSUnix()) {
								resetEARPermission(earPath + CMUtil.getFileSeparator() + targetFile); continue;
							}
							if (CMUtil.isOS400()) {
								reset400EARPermission(earPath + CMUtil.getFileSeparator() + targetFile, getInstanceName(configInstanceTree));
							}
						}
					}
					else if (fileAction.equalsIgnoreCase("delete")) {
						// delete only renames the target to .bak, so it can be restored;
						// force_delete removes it outright.
						File f1 = new File(earPath + CMUtil.getFileSeparator() + targetFile);
						File f2 = new File(earPath + CMUtil.getFileSeparator() + targetFile + ".bak");
						if (!f1.exists())
							writeLog("File does not exists - " + earPath + CMUtil.getFileSeparator() + targetFile, 1);
						else {
							writeLog("Deleting " + earPath + CMUtil.getFileSeparator() + targetFile, 2);
							f1.renameTo(f2);
						}
					}
					else if (fileAction.equalsIgnoreCase("force_delete")) {
						File f1 = new File(earPath + CMUtil.getFileSeparator() + targetFile);
						if (!f1.exists())
							writeLog("File does not exists - " + earPath + CMUtil.getFileSeparator() + targetFile, 1);
						else {
							writeLog("Deleting " + earPath + CMUtil.getFileSeparator() + targetFile, 2);
							f1.delete();
						}
					}
					else if (fileAction.equalsIgnoreCase("update")) {
					}
				}
				catch (IOException ie) {
					ie.printStackTrace();
					return false;
				} catch (InterruptedException ie) {
					ie.printStackTrace();
					return false;
				}
			}
			else if (curr.getTagName().trim().equalsIgnoreCase("ManifestFile"))
			{
				String targetFile = replaceVar(curr.getAttrValue("name"), "/", CMUtil.getFileSeparator());
				String fileAction = curr.getAttrValue("action");
				String modString = curr.getAttrValue("entry");

				BufferedReader reader = null;
				PrintStream ps = null;
				String nxtLine = null;
				int iStart = 0;

				try
				{
					// Paths are relative to the EAR directory; a missing manifest ends the whole
					// method with false.
					String fileName = earPath + CMUtil.getFileSeparator() + targetFile;

					if (!new File(fileName).exists()) {
						writeLog("File does not exists - " + fileName, 1);
						return false;
					}

					CMUtil.backupFile(fileName);
					String bakFile = fileName + ".bak";
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(bakFile)));
					ps = new PrintStream(new FileOutputStream(fileName));

					while ((nxtLine = reader.readLine()) != null) {
						// Inserts the entry right after the key; for example, "Class-Path: a.jar"
						// with entry b.jar becomes "Class-Path: b.jar a.jar". Only lines that
						// contain the key are changed, and each such line is.
						if ((iStart = nxtLine.indexOf("Class-Path:")) != -1) {
							nxtLine = nxtLine.substring(0, iStart + "Class-Path:".length()) + " " + modString + nxtLine.substring(iStart + "Class-Path:".length());
						}

						ps.println(nxtLine);
					}

					reader.close();
					ps.close();
				} catch (IOException ie) {
					ie.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Loads the InstFileUpdate node, lets CMMigration apply it to the instance tree, then writes
	 * the instance XML back; returns false only when the update file cannot be read.
	 */
	public boolean updateInstFile(CMTreeNode configInstanceTree)
	{
		writeLog("updateInstFile()", 8);
		CompXMLFile updateXML = null;
		Node instFileUpdateNode = null;
		try {
			updateXML = new CompXMLFile(this.instFileUpdateXML);
			instFileUpdateNode = updateXML.getNodeByName("InstFileUpdate");
		} catch (CMSysException se) {
			se.printStackTrace();
			return false;
		}

		CMMigration cmig = new CMMigration(this);
		cmig.performWCSMigrateTask(configInstanceTree, instFileUpdateNode);

		cmig.writeInstXML(configInstanceTree);
		return true;
	}

	public boolean updateWAS(CMTreeNode configInstanceTree)
	{
		writeLog("updateWAS()", 8);
		WAS was = null;
		try {
			// Builds the WAS class named Sys plus the OS name plus WAS, using its constructor that
			// takes (CMTreeNode, CMRedeploy), so the OS name set in main selects the
			// implementation.
			was = (WAS)Class.forName("com.ibm.commerce.config.components.Sys" + CMUtil.getOSName() + "WAS").getConstructor(new Class[] { cmTreeNodeClass != null ? cmTreeNodeClass : (cmTreeNodeClass = loadClass("com.ibm.commerce.config.server.CMTreeNode")), cmRedeployClass != null ? cmRedeployClass : (cmRedeployClass = loadClass("com.ibm.commerce.config.server.CMRedeploy")) }).newInstance(new Object[] { configInstanceTree, this });

			// Every later step talks to the running server, so an inactive one ends the method
			// before any file is touched.
			if (!was.isActive()) {
				writeLog(ConfigManagerString.get("WAS_err_notStarted"), 1);
				return false;
			}
		}
		catch (Exception e) {
			writeLog(e.getMessage(), 1);
			e.printStackTrace();
			return false;
		}

		String host = null;
		try {
			// Only the short host name is kept; for example, "name.domain" becomes "name".
			host = InetAddress.getLocalHost().getHostName();
			int iPeriod = host.indexOf(".");
			if (iPeriod != -1) {
				host = host.substring(0, iPeriod);
			}
		} catch (UnknownHostException he) {
			he.printStackTrace();
			return false;
		}

		String port = (String)configInstanceTree.findSubTree("Websphere").getAttrs().get("port");

		// The exported configuration lands in the instance's logs directory and is edited in place
		// by the steps below.
		String fullPath = getInstancePath(configInstanceTree) + "logs" + CMUtil.getFileSeparator() + getInstanceName(configInstanceTree) + "_export.xml";
		writeLog(ConfigManagerString.get("CMRedeploy_genExportFile"), 2);

		String templateXML = JNIAccess.GetInstallDir() + CMUtil.getFileSeparator() + "xml" + CMUtil.getFileSeparator() + "config" + CMUtil.getFileSeparator() + "was.export.app.xml";
		String newTemplateXML = getInstancePath(configInstanceTree) + "xml" + CMUtil.getFileSeparator() + getInstanceName(configInstanceTree) + "_export_app.xml";

		BufferedReader reader = null;
		String nxtLine = null;

		PrintStream ps = null;

		try
		{
			// The copy is overwritten at once by the stream below; the template itself is only
			// read.
			CMUtil.copyFile(templateXML, newTemplateXML);
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(templateXML)));
			ps = new PrintStream(new FileOutputStream(newTemplateXML));

			while ((nxtLine = reader.readLine()) != null) {
				int iStart = 0;
				// Only the first placeholder on a line is replaced, and the name format differs
				// between OS/400 and the other systems.
				if ((iStart = nxtLine.indexOf("$Enterprise_Application_Name$")) != -1) {
					if (CMUtil.isOS400())
						nxtLine = nxtLine.substring(0, iStart) + getInstanceName(configInstanceTree) + " - WebSphere Commerce Enterprise Application " + nxtLine.substring(iStart + "$Enterprise_Application_Name$".length());
					else {
						nxtLine = nxtLine.substring(0, iStart) + "WebSphere Commerce Enterprise Application - " + getInstanceName(configInstanceTree) + nxtLine.substring(iStart + "$Enterprise_Application_Name$".length());
					}

				}

				ps.println(nxtLine);
			}
			reader.close();
			ps.close();
		} catch (IOException ie) {
			ie.printStackTrace();
			return false;
		}

		writeLog(ConfigManagerString.get("CMRedeploy_exportConfig"), 2);

		was.exportTreeToXML(fullPath, host, port, true, newTemplateXML);

		String oldFile = fullPath + ".bak";
		// When WASProductXMLFile reports isWAS402 off OS/400, the server full name in the export
		// is rebuilt from the host and instance name.
		if ((!CMUtil.isOS400()) && 
			(new WASProductXMLFile(JNIAccess.GetWebspherePath()).isWAS402()))
		{
			try
			{
				CMUtil.copyFile(fullPath, oldFile);
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(oldFile)));
				ps = new PrintStream(new FileOutputStream(fullPath));

				int iStart = 0;
				boolean bReplace = false;
				while ((nxtLine = reader.readLine()) != null) {
					if ((iStart = nxtLine.indexOf("<application-server-full-name>")) != -1) {
						// The whole line from the tag onward is rebuilt with its closing tag, so
						// any text after the original tag on that line is dropped.
						nxtLine = nxtLine.substring(0, iStart) + "<application-server-full-name>" + "/NodeHome:" + host + "/EJBServerHome:" + "WebSphere Commerce Server - " + getInstanceName(configInstanceTree) + "/" + "</application-server-full-name>";
						bReplace = true;
					}

					if (bReplace) {
						// The line following the rewritten one is read and discarded before the
						// rewritten line is printed.
						reader.readLine();
						bReplace = false;
					}
					ps.println(nxtLine);
				}
				reader.close();
				ps.close();
			} catch (IOException ie) {
				// Unlike the other IO failures in this method, this one is only printed, and
				// processing continues with the file as it stands.
				ie.printStackTrace();
			}
		}

		Vector remEJBs = new Vector();
		Vector remWEBs = new Vector();

		// Each ejb-module start line yields its name plus the value on the next line; each
		// web-module yields its name plus values from the next two lines, so those lines must
		// follow the start tag directly.
		if (this.bDeleteWAS) {
			writeLog(ConfigManagerString.get("CMRedeploy_delFromFile"), 2);
			try {
				BufferedReader inEdit = new BufferedReader(new InputStreamReader(new FileInputStream(this.wasDeleteXML)));

				int iStart = 0;
				while ((nxtLine = inEdit.readLine()) != null) {
					if ((iStart = nxtLine.indexOf("<ejb-module name=")) != -1) {
						String[] newEJB = new String[2];
						newEJB[0] = getAttrValue(nxtLine, "name");
						nxtLine = inEdit.readLine();
						newEJB[1] = getNodeValue(nxtLine);
						remEJBs.add(newEJB);
					}
					else if ((iStart = nxtLine.indexOf("<web-module name=")) != -1) {
						String[] newWEB = new String[3];
						newWEB[0] = getAttrValue(nxtLine, "name");
						nxtLine = inEdit.readLine();
						newWEB[1] = getNodeValue(nxtLine);
						nxtLine = inEdit.readLine();
						newWEB[2] = getNodeValue(nxtLine);

						remWEBs.add(newWEB);
					}
				}
				inEdit.close();

				// The export is backed up and then refiltered: a module whose name matches an
				// entry case-insensitively is dropped from its start line through the first
				// closing ejb-module or web-module line, both inclusive.
				CMUtil.copyFile(fullPath, oldFile);
				inEdit = new BufferedReader(new InputStreamReader(new FileInputStream(oldFile)));
				ps = new PrintStream(new FileOutputStream(fullPath));

				boolean bDelete = false;
				while ((nxtLine = inEdit.readLine()) != null) {
					if (!bDelete) {
						String currModName = null;
						Vector currList = null;
						boolean bModLine = false;
						if ((iStart = nxtLine.indexOf("<ejb-module name=")) != -1) {
							currModName = getAttrValue(nxtLine, "name");
							currList = remEJBs;
							bModLine = true;
						} else if ((iStart = nxtLine.indexOf("<web-module name=")) != -1) {
							currModName = getAttrValue(nxtLine, "name");
							currList = remWEBs;
							bModLine = true;
						}
						boolean bDeleteLine = false;
						if (bModLine) {
							Enumeration e1 = currList.elements();
							while (e1.hasMoreElements()) {
								String[] mod = (String[])e1.nextElement();
								if (currModName.equalsIgnoreCase(mod[0]))
									bDeleteLine = true;
							}
						}
						if (bDeleteLine) {
							bDelete = true;
						}
						else ps.println(nxtLine);
					}
					else {
						if ((nxtLine.indexOf("</ejb-module>") != -1) || (nxtLine.indexOf("</web-module>") != -1))
						{
							bDelete = false;
						}
					}
				}
				inEdit.close();
				ps.close();
			} catch (IOException ie) {
				ie.printStackTrace();
				return false;
			}
		}
		Vector newWEBs = new Vector();
		Vector newEJBs = new Vector();
		// was.redeploy.app.xml is the configuration the Redeploy section is expected to pick up,
		// with or without imported modules.
		String redeployFile = getInstancePath(configInstanceTree) + CMUtil.getFileSeparator() + "xml" + CMUtil.getFileSeparator() + "was.redeploy.app.xml";

		if (this.bImportWAS) {
			writeLog(ConfigManagerString.get("CMRedeploy_mergeFile"), 2);
			try {
				CMUtil.copyFile(fullPath, redeployFile);

				BufferedReader redeploy = new BufferedReader(new InputStreamReader(new FileInputStream(fullPath)));
				ps = new PrintStream(new FileOutputStream(redeployFile));

				int iStart = 0;
				while ((nxtLine = redeploy.readLine()) != null) {
					if ((iStart = nxtLine.indexOf("<ear-file-name>")) != -1) {
						// The EAR file name is pointed at the installed EAR directory, using the
						// same OS/400 and non-OS/400 path rules as elsewhere.
						if (CMUtil.isOS400())
							nxtLine = nxtLine.substring(0, iStart + "<ear-file-name>".length()) + JNIAccess.GetWebsphereUserPath() + CMUtil.getFileSeparator() + getWASInstanceName(configInstanceTree) + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + getInstanceName(configInstanceTree) + ".ear" + "</ear-file-name>";
						else {
							nxtLine = nxtLine.substring(0, iStart + "<ear-file-name>".length()) + JNIAccess.GetWebspherePath() + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + getInstanceName(configInstanceTree) + ".ear" + "</ear-file-name>";
						}

					}

					// Insert the modules of the deploy file before the closing enterprise-application tag
					if ((iStart = nxtLine.indexOf("</enterprise-application>")) != -1) {
						BufferedReader inEdit = new BufferedReader(new InputStreamReader(new FileInputStream(this.wasDeployXML)));

						// true means outside the deploy file's enterprise-application block; lines
						// there are skipped, so only the modules inside the block are copied.
						boolean bCopyFile = true;
						String deployLine = null;
						while ((deployLine = inEdit.readLine()) != null) {
							String tmpLine = null;
							String tmpLine1 = null;
							String tmpLine2 = null;
							// The opening tag line of the deploy file is never copied, since the
							// export already has its own.
							if ((iStart = deployLine.indexOf("<enterprise-application")) != -1) {
								bCopyFile = false;
							} else {
								if ((!bCopyFile) && ((iStart = deployLine.indexOf("<ejb-module name=")) != -1)) {
									String[] newEJB = new String[2];
									newEJB[0] = getAttrValue(deployLine, "name");
									tmpLine = inEdit.readLine();
									newEJB[1] = getNodeValue(tmpLine);
									newEJBs.add(newEJB);
								}
								if ((!bCopyFile) && ((iStart = deployLine.indexOf("<web-module name=")) != -1)) {
									String[] newWEB = new String[3];
									newWEB[0] = getAttrValue(deployLine, "name");
									tmpLine1 = inEdit.readLine();
									tmpLine2 = inEdit.readLine();
									newWEB[1] = getNodeValue(tmpLine1);
									newWEB[2] = getNodeValue(tmpLine2);
									newWEBs.add(newWEB);
								}
								// The deploy file's closing tag ends copying and is not written,
								// so the export's own closing tag follows the inserted modules.
								if ((!bCopyFile) && ((iStart = deployLine.indexOf("</enterprise-application>")) != -1)) {
									bCopyFile = true; continue;
								}
								// Lines consumed above to read module values are written after
								// their start line, so each copied block keeps its original order.
								if (!bCopyFile) {
									ps.println(deployLine);
									if (tmpLine != null) ps.println(tmpLine);
									if (tmpLine1 != null) ps.println(tmpLine1);
									if (tmpLine2 != null) ps.println(tmpLine2); 
								}
							}
						}
						inEdit.close();
					}
					// Printed after the insertion, so the imported modules come before the
					// export's closing enterprise-application tag.
					ps.println(nxtLine);
				}
				redeploy.close();
				ps.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else {
			// Without an import, the redeploy file is a plain copy of the export, which may
			// already have had modules removed.
			try {
				CMUtil.copyFile(fullPath, redeployFile);
			} catch (IOException ie) {
				ie.printStackTrace();
				return false;
			}
		}

		String earPath = JNIAccess.GetWebspherePath() + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + getInstanceName(configInstanceTree) + ".ear";

		if (CMUtil.isOS400()) {
			earPath = JNIAccess.GetWebsphereUserPath() + CMUtil.getFileSeparator() + getWASInstanceName(configInstanceTree) + CMUtil.getFileSeparator() + "installedApps" + CMUtil.getFileSeparator() + "WC_Enterprise_App_" + getInstanceName(configInstanceTree) + ".ear";
		}

		// application.xml in the EAR is edited so its module list matches the configuration: new
		// modules are added, and then removed ones are deleted, using the jar or war values
		// collected above.
		String earAppXML = earPath + CMUtil.getFileSeparator() + "META-INF" + CMUtil.getFileSeparator() + "application.xml";
		try
		{
			ApplicationXMLFile appXML = new ApplicationXMLFile(earAppXML);

			Enumeration e = newWEBs.elements();
			while (e.hasMoreElements()) {
				String[] webInfo = (String[])e.nextElement();
				appXML.addWebModule(webInfo[1], webInfo[2]);
			}
			e = newEJBs.elements();
			while (e.hasMoreElements()) {
				String[] ejbInfo = (String[])e.nextElement();
				appXML.addEjbModule(ejbInfo[1]);
			}
			e = remWEBs.elements();
			while (e.hasMoreElements()) {
				String[] webInfo = (String[])e.nextElement();
				appXML.deleteWebModule(webInfo[1]);
			}
			e = remEJBs.elements();
			while (e.hasMoreElements()) {
				String[] ejbInfo = (String[])e.nextElement();
				appXML.deleteEjbModule(ejbInfo[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// The EAR is moved aside by renaming; if the rename leaves no backup, the directory is
		// copied instead.
		String oldEARPath = earPath + ".bak";
		writeLog("Backing up " + earPath + " to " + oldEARPath, 8);
		File f1 = new File(earPath);
		File f2 = new File(oldEARPath);
		f1.renameTo(f2);

		if (!f2.exists()) {
			CMUtil.createPathToFile(oldEARPath + CMUtil.getFileSeparator() + "dummy");
			try {
				CMUtil.OSCopyFiles(earPath, oldEARPath);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		writeLog(ConfigManagerString.get("CMRedeploy_delEAR"), 2);
		// The Delete section must run before Redeploy; if it reports errors, the method returns
		// with the EAR content still under the .bak path.
		was.setSectionName("Delete");
		CMDialog dialog = was.configureComponent();
		writeDialogMessages(dialog);
		if ((dialog != null) && (dialog.getErrorMessages().size() > 0)) {
			return false;
		}

		// Whatever now sits at the EAR path is removed, and the backup, with its edited
		// application.xml, is renamed back for the redeploy.
		writeLog("Restoring " + oldEARPath + " to " + earPath, 8);
		f1 = new File(oldEARPath);
		f2 = new File(earPath);
		if (f2.exists()) {
			CMUtil.deleteDirectory(earPath);
		}
		f1.renameTo(f2);

		writeLog(ConfigManagerString.get("CMRedeploy_redeployEAR"), 2);
		// Runs the Redeploy section; its error messages decide the result of the whole update.
		was.setSectionName("Redeploy");
		CMDialog d1 = was.configureComponent();
		writeDialogMessages(d1);
		if ((d1 != null) && (d1.getErrorMessages().size() > 0)) {
			return false;
		}

		return true;
	}

	/**
	 * Each dialog message is a String[] holding the text and its type as a decimal string; the
	 * type is mapped through msgTypeConverter, and a non-numeric type makes parseInt throw.
	 */
	private void writeDialogMessages(CMDialog dialog)
	{
		writeLog("writeDialogMessages(CMDialog)", 8);
		if (dialog == null)
			return;

		Vector newMessages = dialog.getMessages();

		for (int i = 0; i < newMessages.size(); i++) {
			String[] message = (String[])newMessages.elementAt(i);
			writeLog(message[0], msgTypeConverter(Integer.parseInt(message[1])));
		}
	}

	/**
	 * Requires a prior initLog, because pwLog and dateFormat_ must be set. Type 8
	 * (debug) is dropped unless -debug was given. Types 1, 2 and 4 get their own label, and any
	 * other value keeps the error label. Each message goes to the log file and, when bGUI is
	 * false, also to standard output.
	 */
	public void writeLog(String logMsg, int sysType)
	{
		if ((sysType == 8) && (!this.bDebug)) {
			return;
		}
		Date today = new Date();
		String date = this.dateFormat_.format(today);
		// The error label is the default, so values without their own case, such as 3 or 5, are
		// logged as errors.
		String type = ConfigManagerString.get("sys_type_Error");
		switch (sysType)
		{
		case 1:
			type = ConfigManagerString.get("sys_type_Error");
			break;
		case 2:
			type = ConfigManagerString.get("sys_type_Event");
			break;
		case 4:
			type = ConfigManagerString.get("sys_type_Info");
			break;
		// Reached only with -debug, because type 8 returns early otherwise.
		case 8:
			type = ConfigManagerString.get("sys_type_Debug");
		case 3:
		case 5:
		case 6:
		case 7:
		}

		// The writer was opened with autoflush, so each line reaches the log file immediately.
		this.pwLog.println("[" + date + "] " + type + " " + logMsg);

		if (!this.bGUI)
			System.out.println("[" + date + "] " + type + " " + logMsg);
	}
}
