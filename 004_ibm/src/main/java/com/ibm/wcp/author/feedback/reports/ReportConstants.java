/*
 * Shared String constants for the report code: directory and file names for the reports tab DTD
 * and XML, element and attribute names used in that DTD, and the literal values for on/off
 * switches, chart types and sort direction.
 */
package com.ibm.wcp.author.feedback.reports;

/**
 * Holds all of the constants for the report generation code
 *
 */
public class ReportConstants {

	public static final String WEBINF_DIR = "WEB-INF";
	public static final String DTD_SUB_DIR = "dtd";
	
	public static final String REPORTS_TAB_DTD_FILENAME = "reportsTab.dtd";
	public static final String REPORTS_TAB_XML_FILENAME = "reportsTab.xml";
	
	public static final String DTDSPEC_GROUP_NAME = "group-name";
	public static final String DTDSPEC_NAME = "name";
	public static final String DTDSPEC_TRANSLATABLE = "translationKey";
	public static final String DTDSPEC_VALUE = "value";
	public static final String DTDSPEC_ELEMENT_NAME = "report-element";
	public static final String DTDSPEC_ELEMENT_ATTRIBUTE_NAME = "element-attribute";
	public static final String DTDSPEC_ATTRIBUTE = "attribute";
	public static final String DTDSPEC_ELEMENT_FORM = "elementform";
	public static final String DTDSPEC_ELEMENT_LOGIC = "elementlogic";
	public static final String DTDSPEC_TREE_NAME = "tree";
	
	/**
	 * These are plain Strings with no enum behind them. The stacked chart names contain a single
	 * space, as in "STACKED BAR", unlike the underscore style of the constant names.
	 */
	public static final String PARMS_ON = "ON";
	public static final String PARMS_OFF = "OFF";
	public static final String PARMS_CHART_PIE = "PIE";
	public static final String PARMS_CHART_STACKED_BAR = "STACKED BAR";
	public static final String PARMS_CHART_BAR = "BAR";
	public static final String PARMS_CHART_AREA = "AREA";
	public static final String PARMS_CHART_LINE = "LINE";
	public static final String PARMS_CHART_STACKED_AREA = "STACKED AREA";
	public static final String PARMS_DESCENDING = "DES";
	public static final String PARMS_ASCENDING = "ASC";
    
    public static final String RUNTIME_ENVIRONMENT = "RUNTIME-ENV";
    public static final String WCP = "WCP";
	
}
