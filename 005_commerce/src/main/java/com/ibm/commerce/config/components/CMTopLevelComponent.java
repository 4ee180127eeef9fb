package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.server.CMGuiComponent;
import com.ibm.commerce.config.server.CMTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The base of the configuration tool's components: one section of an instance's
 * configuration (such as the application server), shown as a tab of fields in the Configuration
 * Manager or run from the command line. A component edits the attributes of its element of the
 * instance tree: the fields show newProperties, changeNode() writes them to the tree, and the
 * component's ConfigureComponent() applies them.
 */
public abstract class CMTopLevelComponent
	implements ActionListener, Serializable
{
	protected String componentName;
	protected String instanceName;
	protected CMTreeNode instanceTree;
	/** The host the instance is configured on. */
	protected String strHost;
	/** The connection to the configuration server of that host. */
	protected CMRMIConnection cmLoader;
	protected boolean bCmdLine = false;
	protected boolean bWizard = false;
	/** When set, the next checkProperties() only validates and shows no dialog. */
	protected boolean checkForErrors = false;
	protected Locale clientLocale = Locale.getDefault();
	protected transient JTabbedPane CompTabPane;
	protected transient JPanel generalPanel;
	/** The fields of the panel (CMGuiComponent) by field number, from 1. */
	protected Hashtable ht_GenGUIComps = new Hashtable();
	protected CMProperties originalProperties;
	protected CMProperties newProperties;
	private boolean bInit = false;

	/**
	 * Reads the fields of the panel into newProperties.
	 */
	public abstract void GetCurrentProperties();

	/**
	 * Checks the values of the fields; returns false, and shows why, if any is wrong.
	 */
	public abstract boolean checkProperties();

	/**
	 * Writes newProperties to the attributes of the component's element of the instance tree.
	 */
	public abstract CMTreeNode setAttributes(CMTreeNode root);

	/**
	 * Reads and checks the fields of the wizard page.
	 */
	public boolean checkWizardProperties()
	{
		GetCurrentProperties();
		return checkProperties();
	}

	/**
	 * Writes the new values to the instance tree; they are then the component's original values.
	 */
	public void changeNode()
	{
		setAttributes(instanceTree.findSubTree(getTagName()));
		originalProperties.setProperties((Hashtable) newProperties.getProperties().clone());
	}

	/**
	 * Returns the tag of the component's element of the instance tree: its class name.
	 */
	protected String getTagName()
	{
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Returns the configuration directory of the instance, ending with a file separator.
	 */
	public String getInstancePath()
	{
		String path = instanceTree.findSubTree("Instance").getAttrValue("ConfigFilePath");
		return path.endsWith(CMUtil.getFileSeparator()) ? path : path + CMUtil.getFileSeparator();
	}

	/**
	 * Returns whether the fields have been filled once.
	 */
	public boolean getInit()
	{
		return bInit;
	}

	/**
	 * Marks the fields as filled.
	 */
	public void setFields()
	{
		bInit = true;
	}

	/**
	 * Builds the fields of the panel, one per value of newProperties: a numeric field for an
	 * Integer, a text field for a String, a check box for a Boolean, each with the label
	 * "&lt;tag&gt;_label_&lt;number&gt;" of the configuration tool's texts.
	 */
	public void getUILayout()
	{
		Hashtable values = newProperties.getProperties();
		for (int i = 1; values.containsKey(new Integer(i)); i++)
		{
			Object value = values.get(new Integer(i));
			JComponent field;
			if (value instanceof Integer)
				field = new CMNumericTextField();
			else if (value instanceof Boolean)
				field = new CMCheckBox();
			else
				field = new CMTextField();
			JLabel label = new JLabel(ConfigManagerString.get(getTagName() + "_label_" + i, clientLocale));
			ht_GenGUIComps.put(new Integer(i), new CMGuiComponent(label, field));
		}
	}

	/**
	 * Undoes the changes of the fields ("reset").
	 */
	public void actionPerformed(ActionEvent e)
	{
		if ("reset".equals(e.getActionCommand()))
		{
			newProperties.setProperties((Hashtable) originalProperties.getProperties().clone());
			setFields();
		}
	}

	/**
	 * Writes a message to the configuration tool's log (standard output): type 1 error, 2
	 * event, 4 information, 8 debug (written only when the system property
	 * com.ibm.commerce.config.debug is true).
	 */
	public void writeLog(String message, int type)
	{
		if (type == 8 && !Boolean.getBoolean("com.ibm.commerce.config.debug"))
			return;
		String typeKey = type == 2 ? "sys_type_Event" : type == 4 ? "sys_type_Info" : type == 8 ? "sys_type_Debug" : "sys_type_Error";
		System.out.println("[" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date()) + "] "
			+ ConfigManagerString.get(typeKey) + " " + message);
	}
}
