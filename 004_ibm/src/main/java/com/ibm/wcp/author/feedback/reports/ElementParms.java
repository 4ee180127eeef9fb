/*
 * Mutable holder for the settings of one element's report request: a start and end date, the
 * option lists offered for row count and sort column, the choices made from them, table and chart
 * switches, chart type, action name and form logic. Every field starts as null and is changed only
 * through its setter, which stores the given reference as is, with no check or copy. Values are
 * kept as Strings, so nothing here ties a chosen row count or sort column to an entry in the
 * matching option array. toString is the only method that reads several fields at once.
 */
package com.ibm.wcp.author.feedback.reports;

import java.util.Date;

/**
 * This object will maintain the settings used in the request of the report for an element.
 *
 */
public class ElementParms {

	/**
	 * Holds the start date for the report.
	 */
	protected Date p_startDate = null;

	/**
	 * Holds the end date for the report.
	 */
	protected Date p_endDate = null;

	/**
	 * Holds an array of the possible number of rows that can be selected for the report.
	 */
	protected ElementSelectForm[] p_rowsModel = null;

	/**
	 * Holds an array of ALL possible columns to have a report run on.
	 */
	protected ElementSelectForm[] p_orderByModel = null;

	/**
	 * Holds the number of rows requested for this report.
	 */
	protected String p_rows = null;
	
	/**
	 * Holds the column to order the report by.
	 */
	protected String p_orderBy = null;

	/**
	 * Holds the setting to turn the table of the report on or off. 
	 */
	protected String p_tableOnOff = null;
	
	/**
	 * Holds the setting to turn the chart for the report on or off.
	 */
	protected String p_chartOnOff = null;
	
	/**
	 * Holds the type of chart for the report.
	 */
	protected String p_chartType = null;

	/**
	 * Holds the action name.
	 */
	protected String p_actionName = null;
	
	/**
	 * Holds the form logic setting for this report.
	 */
	protected String p_formLogic = null;

	/**
	 * Method getStartDate.
	 * @return Date
	 */
	public Date getStartDate() {
		// Returns the stored Date itself, so a caller that changes it through setTime also changes
		// this object's start date.
		return p_startDate;
	}

	/**
	 * Method setStartDate.
	 * @param startDate
	 */
	public void setStartDate(Date startDate) {
		p_startDate = startDate;
	}

	/**
	 * Method getEndDate.
	 * @return Date
	 */
	public Date getEndDate() {
		return p_endDate;
	}

	/**
	 * Method setEndDate.
	 * @param endDate
	 */
	public void setEndDate(Date endDate) {
		// No check is made that the end date falls after the start date, and either date may stay
		// null.
		p_endDate = endDate;
	}

	/**
	 * Method getRowsModel.
	 * @return ElementSelectForm[]
	 */
	public ElementSelectForm[] getRowsModel() {
		return p_rowsModel;
	}

	/**
	 * Method setRowsModel.
	 * @param rows
	 */
	public void setRowsModel(ElementSelectForm[] rows) {
		// The array is kept by reference, so later changes the caller makes to its slots show up
		// here.
		p_rowsModel = rows;
	}

	/**
	 * Method getRows.
	 * @return String
	 */
	public String getRows() {
		return p_rows;
	}

	/**
	 * Method setRows.
	 * @param value
	 */
	public void setRows(String value) {
		// Stored as text and never parsed here, so a non-numeric value is accepted unchanged.
		p_rows = value;
	}

	/**
	 * Method getOrderByModel.
	 * @return ElementSelectForm[]
	 */
	public ElementSelectForm[] getOrderByModel() {
		return p_orderByModel;
	}

	/**
	 * Method setOrderByModel.
	 * @param orderBy
	 */
	public void setOrderByModel(ElementSelectForm[] orderBy) {
		p_orderByModel = orderBy;
	}

	/**
	 * Method getOrderBy.
	 * @return String
	 */
	public String getOrderBy() {
		return p_orderBy;
	}

	/**
	 * Method setOrderBy.
	 * @param value
	 */
	public void setOrderBy(String value) {
		// Not checked against the values in the order-by option array.
		p_orderBy = value;
	}

	/**
	 * Method getTableOnOff.
	 * @return String
	 */
	public String getTableOnOff() {
		return p_tableOnOff;
	}

	/**
	 * Method setTableOnOff.
	 * @param value
	 */
	public void setTableOnOff(String value) {
		// ReportConstants defines PARMS_ON and PARMS_OFF, but this setter accepts any String,
		// including null.
		p_tableOnOff = value;
	}

	/**
	 * Method getChartOnOff.
	 * @return String
	 */
	public String getChartOnOff() {
		return p_chartOnOff;
	}

	/**
	 * Method setChartOnOff.
	 * @param value
	 */
	public void setChartOnOff(String value) {
		p_chartOnOff = value;
	}

	/**
	 * Method getChartType.
	 * @return String
	 */
	public String getChartType() {
		return p_chartType;
	}

	/**
	 * Method setChartType.
	 * @param value
	 */
	public void setChartType(String value) {
		// Any String is accepted; the chart names in ReportConstants are not enforced here.
		p_chartType = value;
	}

	/**
	 * Method getActionName.
	 * @return String
	 */
	public String getActionName() {
		return p_actionName;
	}

	/**
	 * Method setActionName.
	 * @param value
	 */
	public void setActionName(String value) {
		p_actionName = value;
	}

	/**
	 * Method getFormLogic.
	 * @return String
	 */
	public String getFormLogic() {
		return p_formLogic;
	}

	/**
	 * Method setFormLogic.
	 * @param value
	 */
	public void setFormLogic(String value) {
		p_formLogic = value;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Arrays are appended through StringBuffer.append(Object), which prints the array's type
		// and hash code rather than its elements, and null fields print as "null". The output ends
		// with "; " and lists FormLogic before ActionName.
		return new String(
			new StringBuffer()
				.append("Start Date: ").append(p_startDate).append(";  ")
				.append("End Date: ").append(p_endDate).append("; ")
				.append("RowsModel: ").append(p_rowsModel).append("; ")
				.append("Rows: ").append(p_rows).append("; ")
				.append("OrderByModel: ").append(p_orderByModel).append("; ")
				.append("OrderBy: ").append(p_orderBy).append("; ")
				.append("TableOnOff: ").append(p_tableOnOff).append("; ")
				.append("ChartOnOff: ").append(p_chartOnOff).append("; ")
				.append("ChartType: ").append(p_chartType).append("; ")
				.append("FormLogic: ").append(p_formLogic).append("; ")
				.append("ActionName: ").append(p_actionName).append("; ")
				.toString()
			);
	}

}
