/*
 * Holds the element names, attribute names and literal values used when reading template XML.
 * Readers such as GeneratorOperations and PortletProjectGenerator take names like "variable",
 * "classpath", "file", "operation" and "zip-file" from here rather than spelling them out.
 */
package com.ibm.etools.portal.feature.template;

public class ID {
	public static final String BUNDLE = "bundle";
	public static final String LABEL = "label";
	public static final String DESCRIPTION = "description";
	public static final String GENERATOR = "generator";
	public static final String REPLACE = "replace";
	public static final String FROM = "from";
	public static final String TO = "to";
	/**
	 * CONDITION is the attribute GeneratorOperations reads for an operation's condition, which
	 * PortletProjectGenerator evaluates before using that operation.
	 */
	public static final String CONDITION = "condition";
	public static final String INPUT = "input";
	public static final String ID = "id";
	public static final String REF = "ref";
	public static final String IMPORT = "import";
	public static final String EXPORT = "export";
	public static final String PAGE = "page";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String CLASS = "class";
	public static final String TYPE = "type";
	public static final String RESET = "reset";
	public static final String DEFAULT = "default";
	public static final String ENABLE = "enable";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String STATIC = "static";
	public static final String INDENT = "indent";
	public static final String MESSAGE = "message";
	public static final String TEXT = "text";
	public static final String[] MESSAGE_TYPE = { "none", "information", "warning", "error" }; 
	/**
	 * VARIABLE, PLUGIN_ID, CLASSPATH and FILE are the tags and attribute GeneratorOperations reads
	 * from each operation element.
	 */
	public static final String VARIABLE = "variable";
	public static final String PLUGIN_ID = "pluginid";
	public static final String CLASSPATH = "classpath";
	public static final String FILE = "file";
	public static final String PORTLET_TEMPLATE = "portlet-template";
	/**
	 * PortletProjectGenerator reads ZIP_FILE as an attribute of its element and OPERATION as the
	 * tag of its child operation elements.
	 */
	public static final String ZIP_FILE = "zip-file";
	public static final String OPERATION = "operation";
	public static final String HELP_ID = "help-id";
	public static final String VALID = "valid";
	public static final String PORTLET_TYPE = "portlet-type";
}
