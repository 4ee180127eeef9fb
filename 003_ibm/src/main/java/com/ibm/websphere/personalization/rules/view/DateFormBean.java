/*
 * Renders a locale-aware HTML form of SELECT pickers for a date, time, timestamp or single date
 * part, and turns the submitted picker texts back into a java.util.Date. setPropertyTypeJava
 * chooses the shownFields layout, and setLocale fills df and dfs with the locale's names. getForm
 * seeds calendar from the value, then walks a pattern string and emits one picker per run of
 * pattern letters. The pickers submit their displayed text, which processForm,
 * processForm(HttpServletRequest) and processParameters match back against the same dfs names,
 * falling back to fixed defaults where a part is missing or unreadable. For the no-argument
 * processForm, submitInput must run first to fill the req fields.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class DateFormBean extends AbstractFormBean {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n"
													+ "\n" + "5724-B88\n" + "\n"
													+ "\u00a9 Copyright Example Corp.  2001, 2002";
	/**
	 * Each single part is one bit, and the combined values are sums of them: TIMESTAMP 126 is
	 * 64+32+16+8+4+2, DATE 112 is month+day+year, TIME 14 is hour+minutes+seconds, and TIME_SHORT
	 * 12 is hour+minutes.
	 */
	protected static final int
													MONTH
																	= 64,
													DAY
																	= 32,
													YEAR
																	= 16,
													HOUR
																	= 8,
													MINUTES
																	= 4,
													SECONDS
																	= 2,
													TIMESTAMP
																	= 126,
													TIME
																	= 14,
													TIME_SHORT
																	= 12,
													WEEKDAY
																	= 1,
													DATE
																	= 112;

	/**
	 * Holds one of the constants above. isShown compares it by exact equality, so it selects a
	 * whole layout rather than toggling single bits. It stays the date layout until
	 * setPropertyTypeJava picks another.
	 */
	protected int shownFields = DATE;

	protected String dateString;
	/**
	 * Rebuilt from the form's value on each getForm call. Every picker reads its selected entry
	 * from it, so a picker only works after getForm has set it.
	 */
	protected GregorianCalendar calendar;
	/**
	 * Month and AM/PM names for the locale, filled by setLocale. The pickers show these names and
	 * the process methods match submitted text against them, so both sides must use the same
	 * locale.
	 */
	protected DateFormatSymbols dfs;

	/**
	 * Static and not final, so a change affects every instance. getYearPicker lists from the
	 * current year minus this value up to the current year plus YEARS_INTO_FUTURE, upper bound
	 * excluded.
	 */
	public static int
													YEARS_INTO_PAST
																					= 150;
	public static int
													YEARS_INTO_FUTURE
																					= 150;

	/**
	 * When true, getForm wraps the pickers in its own form element and adds the hidden field named
	 * by the base parameter name.
	 */
	protected boolean includeFormHeader = true;
	/**
	 * Filled by setLocale. The process methods switch its pattern to the weekday pattern before
	 * parsing, and it keeps that pattern afterwards until setLocale replaces it.
	 */
	protected SimpleDateFormat df;

	/**
	 * Raw request texts copied by submitInput and read by the no-argument processForm. Each is
	 * null when its parameter was absent.
	 */
	protected  String reqValue = null;
	protected String reqYear = null;
	protected String reqMonth = null;
	protected String reqDay = null;
	protected String reqHours = null;
	protected String reqMinutes = null;
	protected String reqSeconds = null;
	protected String reqWeekday = null;
	protected String reqAMPM = null;

	/*	********************************************************************************************
		This will display the AM/PM picker appropriate for the current locale
		*******************************************************************************************
	*/
	protected String getAMPicker() {
		// Calendar.AM_PM is 0 or 1, which matches the index into getAmPmStrings, so exactly one of
		// the two options is marked selected. Options carry no VALUE, so the browser submits the
		// displayed AM/PM text, and the process methods compare it with the same strings.
		StringBuffer picker = new StringBuffer();

		int AMPM = calendar.get(Calendar.AM_PM);

		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "AMPM\">");
		String selected = "";

		for (int i = 0; i< 2; i++) {
			if (i == AMPM) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			picker.append("  <OPTION" + selected + ">" + dfs.getAmPmStrings()[i]);
			picker.append("\r\n");
		}
		picker.append("</SELECT>");
		return picker.toString();
	}
	/*	**********************************************************************************************
		This will generate the date picker for the current locale
		**********************************************************************************************
	*/
	protected String getDatePicker() {
		// Uses a fixed month/day/year order separated by slashes, framed by the header and footer
		// table tags. Unlike getForm, it does not follow the locale's pattern.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.getHeader());
		buffer.append(this.getMonthPicker() + "/" +
																	this.getDayPicker() + "/" +
																	this.getYearPicker());
		buffer.append(this.getFooter());
		return buffer.toString();
	}
	/*	********************************************************************************************
		This will display the day picker appropriate for the current locale
		********************************************************************************************
	*/
	protected String getDayPicker() {
		StringBuffer picker = new StringBuffer();
		// The range comes from the calendar's own month, so February of a leap year gives 1 to 29
		// and April gives 1 to 30. Options are not zero padded, and the day script counts on the
		// first option being day 1.
		int day = calendar.get(Calendar.DATE);
		int minimum = calendar.getActualMinimum(Calendar.DATE);
		int maximum = calendar.getActualMaximum(Calendar.DATE);
		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Day\">");
		String selected = "";

		for (int i = minimum; i < maximum + 1; i++){
			if (i == day) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			picker.append("  <OPTION" + selected + ">" + String.valueOf(i));
			picker.append("\r\n");

		}
		picker.append("</SELECT>");
		return picker.toString();
	}
	public String getDisplayItem(Object value) {
		return null;
	}
	/*	********************************************************************************************
		* This will generate the table closing tags.
		*
		* @return String value to write to page
		*********************************************************************************************/
	protected String getFooter() {

		String s = "</td></tr></table>";
		return s;
	}

	/**
	 * Emits two browser functions. getFormFieldValue finds the first form on the page that has the
	 * named field. For the base parameter name it returns that input's value; for any other name
	 * it returns the text of the selected option, which is the text the pickers display. It
	 * returns undefined when no form has the field.
	 */
	public String getFormScripts() {
		StringBuffer buff = new StringBuffer();
		buff.append("<SCRIPT>" + "\r\n");
		buff.append("  function getSelectedOptionFieldValue(selectFieldName, selectionForm)" + "\r\n");
		buff.append("  {" + "\r\n");
		buff.append("    if (selectionForm.elements[selectFieldName] != null) {" + "\r\n");
		buff.append("        var selectField = selectionForm.elements[selectFieldName];" + "\r\n");
		buff.append("        return selectField.options[selectField.selectedIndex].text;" + "\r\n");
		buff.append("    }" + "\r\n");
		buff.append("    return null;" + "\r\n");
		buff.append("  }" + "\r\n" + "\r\n");
		buff.append("  function getFormFieldValue(fieldName)" + "\r\n");
		buff.append("  {" + "\r\n");
		buff.append("    myForm = null;" + "\r\n");
		buff.append("    for (f = 0; f < document.forms.length; f++)" + "\r\n");
		buff.append("    {" + "\r\n");
		buff.append("      if (document.forms[f].elements[fieldName] != null) {" + "\r\n");
		buff.append("        myForm = document.forms[f];" + "\r\n");
		buff.append("        break;" + "\r\n");
		buff.append("      }" + "\r\n");
		buff.append("    }" + "\r\n");
		buff.append("    if (myForm != null)" + "\r\n");
		buff.append("    {" + "\r\n");
		buff.append("      if (fieldName == '" + this.getRequestParameterName() + "') {" + "\r\n");
		buff.append("        return myForm." + this.getRequestParameterName() + ".value;" + "\r\n");
		buff.append("      } else {" + "\r\n");
		buff.append("        return getSelectedOptionFieldValue(fieldName, myForm);" + "\r\n");
		buff.append("      }" + "\r\n");
		buff.append("    }" + "\r\n");
		buff.append("  }" + "\r\n");
		buff.append("</SCRIPT>" + "\r\n");
		return buff.toString();
	}

	/**
	 * Assembles the whole form in this order: both script blocks, the optional form wrapper, the
	 * pickers for shownFields, then the hidden field and closing tag.
	 */
	public String getForm(Object value) {
		Date date;

		try {
			// A value that is not a Date makes the cast throw, and the form then shows the current
			// time. A null value is handled the same way just below.
			date = (Date) value;
		} catch (ClassCastException cce) {

			date = new Date();
		}

		if (date == null) {
			date = new Date();
		}

		// Built in the form's locale, so that locale decides the first day of the week used by the
		// weekday picker.
		this.calendar = new GregorianCalendar(this.getLocale());
		this.calendar.setTime(date);

		StringBuffer form = new StringBuffer();

		// The scripts come before the pickers because the month and year selects call
		// monthSelected and yearSelected on change.
		form.append(this.getFormScripts());
		form.append(this.getAdjustDayScripts());

		if (includeFormHeader) {
			form.append("<form  action=\"javascript:saveValue()\" STYLE=\"margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\">");
		}

		try {
			// isShown tests exact equality, so at most one branch runs, and a mask that matches
			// none of these emits no picker at all. The pattern strings come from util under fixed
			// keys and are expanded by getPicker(String).
			if (this.isShown(TIMESTAMP)) {
																	//display both time and date option
				form.append("<TABLE WIDTH=\"100%\">");
				form.append("<TR><TD>");
				// Timestamp layout is a two-row table: the label and date picker in the first row,
				// the label and time picker in the second.
				form.append(util.getString("TYPE_DATE"));
				form.append("&nbsp;&nbsp;");
				form.append(getPicker(util.getString("DATE_PATTERN")));
				form.append("</TD></TR>");
				form.append("<TR><TD>");
				form.append(util.getString("TYPE_TIME"));
				form.append("&nbsp;&nbsp;");
				form.append(getPicker(util.getString("TIME_PATTERN")));
				form.append("</TD></TR>");
				form.append("</TABLE>");

			} else if (this.isShown(DATE)) {

				// For the date layout alone, the pattern string decides the order of the day,
				// month and year pickers.
				form.append(getPicker(util.getString("DATE_PATTERN")));

			} else if (this.isShown(TIME)) {

				form.append(getPicker(util.getString("TIME_PATTERN")));

			} else if (this.isShown(TIME_SHORT)) {

				form.append(getPicker(util.getString("TIME_SHORT_PATTERN")));

			} else if (this.isShown(MONTH)) {

				form.append(this.getPicker(util.getString("MONTH_PATTERN")));

			} else if (this.isShown(DAY)) {

				form.append(this.getPicker(util.getString("DAY_PATTERN")));

			} else if (this.isShown(YEAR)) {

				form.append(this.getPicker(util.getString("YEAR_PATTERN")));

			} else if (this.isShown(WEEKDAY)) {

				form.append(this.getPicker(util.getString("WEEKDAY_PATTERN")));
			}

		} catch (ParseException pe) {

			// A ParseException is only printed. Whatever was appended before it stays in the
			// returned form, which still gets its closing tags below.
			pe.printStackTrace();
		}

		if (includeFormHeader) {

			// The hidden field carries the base parameter name with the fixed value "date".
			// getFormFieldValue reads this input's value rather than an option's text.
			form.append("<input type=\"hidden\" name=\"" +
																	this.getRequestParameterName() + "\" value=\"date\">");

			form.append("</form>");
		}
		return form.toString();
	}
	public String[] getRequestParameterNames() {

		// The base name is followed by the eight suffixes the pickers use as SELECT names, nine
		// names in all, in the same order submitInput reads them.
		String parameterNames[] =
		{
			this.getRequestParameterName(),
			this.getRequestParameterName() + "Year",
			this.getRequestParameterName() + "Month",
			this.getRequestParameterName() + "Day",
			this.getRequestParameterName() + "Hours",
			this.getRequestParameterName() + "Minutes",
			this.getRequestParameterName() + "Seconds",
			this.getRequestParameterName() + "Weekday",
			this.getRequestParameterName() + "AMPM"
		};
		return parameterNames;
	}
	/*	********************************************************************************************
		This will create the javascript functions appropriate for the day select box
		********************************************************************************************/
	protected String getAdjustDayScripts() {

		// Generates resetDays, which runs when the month or year selection changes. It finds the
		// first form with a Day select and rebuilds that select to match the chosen month's
		// length.
		StringBuffer buff = new StringBuffer();
		// correct date to be sure day limit is not exceeded by adjusting date
		buff.append("<SCRIPT>" + "\r\n");
		// yearSelected and monthSelected both just call resetDays; the year only matters for
		// February.
		buff.append("  function yearSelected()" + "\r\n");
		buff.append("  {" + "\r\n");
		buff.append("     resetDays();" + "\r\n");
		buff.append("  }" + "\r\n");
		buff.append("  function monthSelected()" + "\r\n");
		buff.append("  {" + "\r\n");
		buff.append("     resetDays();" + "\r\n");
		buff.append("  }" + "\r\n");
		buff.append("  function resetDays()" + "\r\n");
		buff.append("  {" + "\r\n");
		buff.append("    myForm = null;" + "\r\n");
		buff.append("    for (f = 0; f < document.forms.length; f++)" + "\r\n");
		buff.append("    {" + "\r\n");
		buff.append("      if (document.forms[f]." + this.getRequestParameterName() + "Day" + " != null) {" + "\r\n");
		buff.append("        myForm = document.forms[f];" + "\r\n");
		buff.append("        break;" + "\r\n");
		buff.append("      }" + "\r\n");
		buff.append("    }" + "\r\n");
		buff.append("    if (myForm != null)" + "\r\n");
		buff.append("    {" + "\r\n");
		buff.append("      if (myForm." + this.getRequestParameterName() + "Day" + " != null)" + "\r\n");
		buff.append("      {" + "\r\n");
		// Day and month are read by position, so day 1 and the first month name both sit at index
		// 0, which is how getDayPicker and getMonthPicker order them.
		buff.append("        currentDay = myForm." + this.getRequestParameterName() + "Day" + ".selectedIndex + 1;" + "\r\n");
		buff.append("        days = 31;" + "\r\n");
		buff.append("        if (myForm." + this.getRequestParameterName() + "Month" + " != null)" + "\r\n");
		buff.append("        {" + "\r\n");
		buff.append("          month = myForm." + this.getRequestParameterName() + "Month" + ".selectedIndex + 1;" + "\r\n");
		// February gets 28 days, or 29 when the year option's text parses to a leap year:
		// divisible by 4 and not by 100 unless by 400. So 2000 gives 29 and 1900 gives 28. April,
		// June, September and November get 30; every other month keeps 31.
		buff.append("          if (month == 2) " + "\r\n");
		buff.append("          {" + "\r\n");
		buff.append("            days = 28;");
		buff.append("            if (myForm." + this.getRequestParameterName() + "Year" + " != null)" + "\r\n");
		buff.append("            {" + "\r\n");
		buff.append("              year = parseInt(myForm." + this.getRequestParameterName() + "Year" + ".options[myForm." + this.getRequestParameterName() + "Year" + ".selectedIndex].text);" + "\r\n");
		buff.append("              if ((year%4 == 0) && ((year%100 != 0) || (year%400 == 0)))" + "\r\n");
		buff.append("              {" + "\r\n");
		buff.append("                days = 29;" + "\r\n");
		buff.append("              }" + "\r\n");
		buff.append("            }" + "\r\n");
		buff.append("          }" + "\r\n");
		buff.append("          else if (month == 4 || month == 6 || month == 9 || month == 11)" + "\r\n");
		buff.append("          {" + "\r\n");
		buff.append("            days = 30;" + "\r\n");
		buff.append("          }" + "\r\n");
		buff.append("        }" + "\r\n");
		// The current day is clamped to the month's length. For example, choosing day 31 and then
		// April gives currentDay 30.
		buff.append("        if (currentDay > days)" + "\r\n");
		buff.append("        {" + "\r\n");
		buff.append("          currentDay = days;" + "\r\n");
		buff.append("        }" + "\r\n");
		// Walks down from the larger of the new month length and the old option count, so it can
		// remove options past the month's end by setting them to null and also add missing ones.
		// Going from February (28 options) to March (31 days) recreates indexes 0 to 30, and the
		// clamped day is selected again.
		buff.append("        maxDays = Math.max(days,myForm." + this.getRequestParameterName() + "Day" + ".length);" + "\r\n");
		buff.append("        for (i = (maxDays - 1); i >= 0; i--) {" + "\r\n");
		buff.append("          if ((i+1) > days){" + "\r\n");
		buff.append("            myForm." + this.getRequestParameterName() + "Day" + ".options[i] = null;" + "\r\n");
		buff.append("          }else {" + "\r\n");
		// Rebuilt options carry only their day number as text, unpadded like those from
		// getDayPicker.
		buff.append("            myForm." + this.getRequestParameterName() + "Day" + ".options[i] = new Option((i + 1).toString());" + "\r\n");
		buff.append("          }" + "\r\n");
		buff.append("          if ((i+1) == currentDay)" + "\r\n");
		buff.append("            myForm." + this.getRequestParameterName() + "Day" + ".options[i].selected = true;" + "\r\n");
		buff.append("        }" + "\r\n");
		buff.append("      }" + "\r\n");
		buff.append("    }" + "\r\n");
		buff.append("  }" + "\r\n");
		buff.append("</SCRIPT>" + "\r\n");
		return buff.toString();
	}
	/*	********************************************************************************************
		* This will generate the table headers.
		*
		* @return String value to write to page
		*********************************************************************************************/
	protected String getHeader() {
		StringBuffer buffer = new StringBuffer();
		// Opens a table, row and cell. getFooter closes the same three, and the shown callers use
		// the two as a pair around picker text.
		buffer.append("<table><tr><td>");
		return buffer.toString();
	}
	/*	********************************************************************************************
		This will create the html needed to display the hour picker
		********************************************************************************************/
	protected String getHourPicker(boolean twentyfourtime, int min, int max) {
		StringBuffer picker = new StringBuffer();
		String selected = "";
		String zeroPad = "";
		// The 12-hour case reads Calendar.HOUR (0 to 11) and the 24-hour case reads HOUR_OF_DAY (0
		// to 23); min and max give the listed range.
		int hourType = Calendar.HOUR;
		if (twentyfourtime == true) {
			hourType = Calendar.HOUR_OF_DAY ;
		}
		int hours = calendar.get(hourType);
		// ranges starting at 1 show the zero hour as their top value (12 or 24)
		if (hours < min) {
			// With h (1 to 12), HOUR at noon is 0 and becomes 0+12-1+1 = 12. With k (1 to 24),
			// HOUR_OF_DAY at midnight is 0 and becomes 24. For the ranges starting at 0 this never
			// fires.
			hours += max - min + 1;
		}
		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Hours\">");

		for (int i = min; i < max + 1; i++) {
			if (i == hours) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			// Values below 10 get a leading zero, so 7 is shown as 07. Integer.valueOf in the
			// process methods reads 07 back as 7.
			if (i < 10) {
				zeroPad = "0";
			} else {
				zeroPad = "";
			}
			picker.append("  " +
																	"<OPTION" + selected + ">" +
																	zeroPad +
																	String.valueOf(i));
			picker.append("\r\n");
		}
		picker.append("</SELECT>");
		return picker.toString();
	}
	/*	********************************************************************************************
		This will create the html needed to display the Minute picker
		********************************************************************************************/
	protected String getMinutePicker() {
		StringBuffer picker = new StringBuffer();
		String selected = "";
		String zeroPad = "";

		int minutes = calendar.get(Calendar.MINUTE);
		// getMaximum is the calendar's fixed upper bound for minutes, 59, so the list runs 00 to
		// 59.
		int maximum = calendar.getMaximum(Calendar.MINUTE);

		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Minutes\">");

		for (int i = 0; i <= maximum; i++) {

			if (i == minutes) {
				selected = " SELECTED";
			} else {
				selected = "";
			}

			if (i < 10) {

				zeroPad = "0";
			} else {

				zeroPad = "";
			}
			picker.append("  " +
																	"<OPTION" + selected + ">" +
																	zeroPad +
																	String.valueOf(i));
			picker.append("\r\n");
		}

		picker.append("</SELECT>");

		return picker.toString();
	}
	/*	********************************************************************************************
				This will create the html needed to display the month picker
		********************************************************************************************/
	protected String getMonthPicker() {
		StringBuffer picker = new StringBuffer();
		int month = calendar.get(Calendar.MONTH);
		String selected = "";
		// onChange calls monthSelected from getAdjustDayScripts, so the day list follows the
		// month's length.
		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Month\" onChange=\"monthSelected();\">");

		// Only the first twelve month names are listed, and any further entry in getMonths is left
		// out. The option text is the month name, which the process methods map back to its
		// zero-based index.
		for (int i = 0; i < 12; i++) {
			if (i == month) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			picker.append("  <OPTION" + selected + ">" + dfs.getMonths()[i]);
			picker.append("\r\n");
		}
		picker.append("</SELECT>");
		return picker.toString();
	}

	/*	********************************************************************************************
		This will call the appropriate picker based on the pattern found in the date pattern for the
		current locale
		********************************************************************************************/
	protected String getPicker(char patternChar) {

		// The letter's position in this string picks the picker. A character not in the string
		// gives -1, matches no case and is returned as plain text. For example, E at position 7
		// gives the weekday picker, and K at 10 gives a 12-hour picker numbered 0 to 11.
		String PATTERN_FORMAT_CHARS = "yMdhHmsEakK";
		int position = PATTERN_FORMAT_CHARS.indexOf(patternChar);
		switch (position) {
			case 0: //year y
				return this.getYearPicker();
			case 1: //month M
				return this.getMonthPicker();
			case 2: //day d
				return this.getDayPicker();
			case 3: //12 hour h
				return this.getHourPicker(false, 1, 12);
			case 4: //24 hour H
				return this.getHourPicker(true, 0, 23);
			case 5: //minute m
				return this.getMinutePicker();
			case 6: //Second s
				return this.getSecondPicker();
			case 7: //Weekday
				return this.getWeekdayPicker();
			case 8: //AM or PM a
				return this.getAMPicker();
			case 9: //24 hour k (1-24)
				return this.getHourPicker(true, 1, 24);
			case 10: //12 hour K (0-11)
				return this.getHourPicker(false, 0, 11);
		}
		return new Character(patternChar).toString();
	}
	/*	********************************************************************************************
		This will iterate through the date pattern provided for the current locale
		********************************************************************************************/
	protected String getPicker(String pattern) throws ParseException {
		// Text between single quotes is copied as it stands. Outside quotes, a character goes to
		// getPicker(char) only when it differs from the one before, so a run such as yyyy or MMM
		// yields one picker; repeated literal characters such as two spaces also fold into one.
		// previousChar starts as a space, so a leading space is dropped. For example, dd/MM/yyyy
		// gives day picker, slash, month picker, slash, year picker.
		StringBuffer buffer = new StringBuffer();
		boolean insideQuote = false;

		char previousChar = ' ';
		for (int i = 0; i< pattern.length(); i++) {

			char current = pattern.charAt(i);

			if (insideQuote) {

				if (current == '\'') {
					insideQuote = false;

					// previousChar being a quote means the quote that opened this section came
					// just before. Two quotes in a row therefore stand for one literal quote.
					if (previousChar == '\'' ) {

						buffer.append('\'');
					}
					insideQuote = false;
				} else {

					buffer.append(current);
				}
			} else if (current == '\'') {

				insideQuote = true;
			} else {

				if (previousChar != current) {

					buffer.append(getPicker(current));
				}
			}
			previousChar = current;
		}
		return buffer.toString();
	}

	/*	********************************************************************************************
		This will create the html needed to display the seconds picker
		********************************************************************************************/

	protected String getSecondPicker() {
		StringBuffer picker = new StringBuffer();
		String selected = "";
		String zeroPad = "";

		int seconds = calendar.get(Calendar.SECOND);
		// Seconds run 00 to 59, the calendar's fixed maximum for SECOND.
		int maximum = calendar.getMaximum(Calendar.SECOND);
		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Seconds\">");

		for (int i = 0; i < maximum + 1; i++) {
			if (i == seconds) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			if (i < 10) {
				zeroPad = "0";
			} else {
				zeroPad = "";
			}

			picker.append("  "+ "<OPTION" + selected + ">" + zeroPad + String.valueOf(i));
			picker.append("\r\n");
		}
		picker.append("</SELECT>");
		return picker.toString();
	}
	/*	********************************************************************************************
		This will create the html needed to display the time picker
		********************************************************************************************/
	protected String getTimePicker() {

		StringBuffer buffer = new StringBuffer();
		buffer.append(this.getHeader());
		// Fixed 12-hour hour:minute:second layout followed by the AM/PM select, framed by header
		// and footer, without regard to the locale's time pattern.
		buffer.append(this.getHourPicker(false, 1, 12) + ":" +
																	this.getMinutePicker() + ":" +
																	this.getSecondPicker() + "&nbsp;" +
			this.getAMPicker());
		buffer.append(this.getFooter());
		return buffer.toString();
	}
	/*	********************************************************************************************
		This will create the html to display both the time picker and the date picker
		********************************************************************************************/
	protected String getTimeStampPicker() {

		// Produces the time table first, then the date table, each with its own header and footer.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.getTimePicker());
		buffer.append(this.getDatePicker());
		return buffer.toString();
	}
	/*	********************************************************************************************
		This will use the current locale to reorder the formated days of the week
		********************************************************************************************/
	protected String[] getOrderedWeekdayList() {

		Locale loc = this.getLocale();
		// getWeekdays is indexed by Calendar's day constants, so entry 0 is unused and entries 1
		// to 7 run Sunday to Saturday.
		String[] formats = ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, loc)).getDateFormatSymbols().getWeekdays();
		// The locale's first day of the week, in the same 1-based numbering (1 is Sunday).
		int firstDayOfWeek = Calendar.getInstance(loc).getFirstDayOfWeek();

		// Same length as formats so that slots 1 to 7 line up, while slot 0 stays null. With
		// Monday (2) first, slots 1 to 6 take Monday to Saturday and slot 7 takes Sunday.
		String[] weekdays = new String[formats.length];

		int j = 1;

		for (int i = firstDayOfWeek; i < formats.length; i++) {
			weekdays[j] = formats[i];
			j++;
		}
		// Wraps round to the days before the first weekday. With Sunday first, this loop does
		// nothing.
		for (int i = 1; i < firstDayOfWeek; i++) {
			weekdays[j] = formats[i];
			j++;
		}
		return weekdays;
	}

	/*	********************************************************************************************
		This will create the html needed to display the weekday picker
		********************************************************************************************/
	protected String getWeekdayPicker() {
		StringBuffer picker = new StringBuffer();

		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		String selected = "";

		String[] weekdayList = this.getOrderedWeekdayList();

		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Weekday\">");
		// The selection is compared against the calendar's DAY_OF_WEEK after mapping the slot index
		// back through the locale's first weekday, so the highlighted slot matches the rotated
		// name.
		for (int i = 1; i < 8; i++) {
			// With Monday (2) first, slot 1 maps to (1+2-2)%7+1 = 2, Monday, and slot 7 maps to
			// 7%7+1 = 1, Sunday, matching the rotated names.
			if ((i + calendar.getFirstDayOfWeek() - 2) % 7 + 1 == weekday) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			picker.append("  <OPTION" + selected + ">" + weekdayList[i]);
			picker.append("\r\n");
		}

		picker.append("</SELECT>");

		return picker.toString();
	}
	/*	********************************************************************************************
		This will create the appropriate html for the year picker.  It looks at the range defined by
		YEARS_INTO_PAST and YEARS_INTO_FUTURE to create the array of years
		********************************************************************************************/
	protected String getYearPicker() {
		StringBuffer picker = new StringBuffer();
		String selected = "";
		// The range is centred on the current year from the system clock, not on the value's year.
		int year = new GregorianCalendar().get(Calendar.YEAR);
		int initYear = calendar.get(Calendar.YEAR);
		picker.append("<SELECT NAME=\"" + this.getRequestParameterName() + "Year\" onChange=\"yearSelected();\">");

		// A value before the range gets an extra selected option ahead of the list, and a value at
		// or past the upper bound gets one after it, so the stored year stays selectable. With
		// current year Y, the list itself runs Y-150 to Y+149.
		if (initYear < (year - YEARS_INTO_PAST)) {
			picker.append("  <OPTION SELECTED>" + String.valueOf(initYear));
		}

		for (int i = (year - YEARS_INTO_PAST) ; i < (year + YEARS_INTO_FUTURE); i++){
			if (i == initYear) {
				selected = " SELECTED";
			} else {
				selected = "";
			}
			picker.append("  <OPTION" + selected + ">" + String.valueOf(i));
			picker.append("\r\n");
		}
		if (initYear >= (year + YEARS_INTO_FUTURE)) {
			picker.append("  <OPTION SELECTED>" + String.valueOf(initYear));
		}
		picker.append("</SELECT>");

		return picker.toString();
	}
	public void includeFormHeader(boolean includeFormHeader) {

		this.includeFormHeader = includeFormHeader;

	}
	protected boolean isShown(int field) {

		// XOR is zero only when both values are identical, so this is true just for the exact
		// mask. For example, isShown(DATE) is false when shownFields is TIMESTAMP, even though
		// TIMESTAMP contains the date bits.
		return ((this.shownFields ^ field ) == 0);

	}

	public void submitInput(HttpServletRequest request) {

		// Only copies the texts; processForm() converts them later, so it must run after this
		// call. getParameter returns null for an absent parameter, which processForm treats like
		// an empty one.
		this.reqValue = request.getParameter(this.getRequestParameterName());
		this.reqYear = request.getParameter(this.getRequestParameterName()+"Year");
		this.reqMonth = request.getParameter(this.getRequestParameterName()+"Month");
		this.reqDay = request.getParameter(this.getRequestParameterName()+"Day");
		this.reqHours = request.getParameter(this.getRequestParameterName()+"Hours");
		this.reqMinutes = request.getParameter(this.getRequestParameterName()+"Minutes");
		this.reqSeconds = request.getParameter(this.getRequestParameterName()+"Seconds");
		this.reqWeekday = request.getParameter(this.getRequestParameterName()+"Weekday");
		this.reqAMPM = request.getParameter(this.getRequestParameterName()+"AMPM");

	}

	public Object processForm() throws PersonalizationException {

		//convert to INT for calendar, months must be zero-indexed, find index for SimpleDateFormat
		int year = 2001;
		// Fallback values for a part that is missing, empty or unreadable are year 2001, month
		// index 9, day 15 and time 00:00:00.
		if (this.reqYear != null && reqYear.length() > 0) {
			try {
				year = Integer.valueOf(this.reqYear).intValue();
			}catch (Exception pfe) {
			}
		}

		// 9 is the zero-based Calendar index for October. It is kept when the text matches no
		// month name.
		int month = 9;
		if (this.reqMonth != null && this.reqMonth.length() > 0){
			try {
				String[] months = dfs.getMonths();
				// The submitted month is the displayed name, so it is found by exact comparison
				// with the same dfs names. A name from another locale matches nothing and leaves
				// 9.
				for (int i = 0; i < months.length; i++) {
					if (months[i].equals(this.reqMonth)) {
						month = i;
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		int day = 15;
		if (this.reqDay != null && this.reqDay.length() > 0){
			try {
				day = Integer.valueOf(this.reqDay).intValue();
			}catch (Exception pfe) {
			}
		}

		int hours = 0;
		if (this.reqHours != null && this.reqHours.length() > 0){
			try {
				hours = Integer.valueOf(this.reqHours).intValue();
				// Converts 12-hour input to 24-hour. With the first AM/PM string, 12 becomes 0;
				// with the second, any hour but 12 gets 12 added, so 03 gives 15 and 12 stays 12.
				// A failed number parse skips this step and leaves hours at 0.
				if (this.reqAMPM != null && this.reqAMPM.length() > 0){
					String[] ampm = dfs.getAmPmStrings();
					if (ampm[0].equals(this.reqAMPM) && hours == 12){
						hours = 0;
					}
					if (ampm[1].equals(this.reqAMPM) && hours != 12){
						hours += 12;
					}
				}
			}catch (Exception pfe) {
			}
		}

		int minutes = 0;
		if (this.reqMinutes != null && this.reqMinutes.length() > 0){
			try {
				minutes = Integer.valueOf(this.reqMinutes).intValue();
			}catch (Exception pfe) {
			}
		}

		int seconds = 0;
		if (this.reqSeconds != null && this.reqSeconds.length() > 0){
			try {
				seconds = Integer.valueOf(this.reqSeconds).intValue();
			}catch (Exception pfe) {
			}
		}

		Date d = null;
		// A weekday text takes priority: it is parsed alone with the weekday pattern, and every
		// other part is ignored. If that parse fails, the exception is printed and null is
		// returned.
		if (this.reqWeekday != null && this.reqWeekday.length() > 0) {

			try {
				df.applyPattern(RuleArtifact.WEEKDAY_PATTERN);
				d = df.parse(this.reqWeekday);
			}catch (ParseException pe) {

				pe.printStackTrace();
			}
		} else {
			try {

				// GregorianCalendar is lenient by default, so out-of-range values roll over
				// instead of throwing; day 31 with month index 8 gives the first of the following
				// month. The catch falls back to the current time.
				d = new GregorianCalendar(year, month, day, hours, minutes, seconds).getTime();
			} catch (Exception e) {

				d = new Date();
			}
		}
		return d;
	}

	/**
	 * Returns the given object unchanged.
	 */
	public Object processForm(Object obj) throws PersonalizationException {
		return obj;
	}

	/**
	 * Uses the same conversion, defaults and weekday priority as processForm(), but reads each
	 * part straight from the request and leaves the req fields untouched.
	 */
	public Object processForm(HttpServletRequest request) throws PersonalizationException {

		//convert to INT for calendar, months must be zero-indexed, find index for SimpleDateFormat
		int year = 2001;
		if (request.getParameter(this.getRequestParameterName()+"Year") != null && request.getParameter(this.getRequestParameterName()+"Year").length() > 0) {
			try {
				year = Integer.valueOf(request.getParameter(this.getRequestParameterName()+"Year")).intValue();
			}catch (Exception pfe) {
			}
		}

		int month = 9;
		if (request.getParameter(this.getRequestParameterName()+"Month") != null && request.getParameter(this.getRequestParameterName()+"Month").length() > 0){
			try {
				String[] months = dfs.getMonths();
				for (int i = 0; i < months.length; i++) {
					if (months[i].equals(request.getParameter(this.getRequestParameterName()+"Month"))) {
						month = i;
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		int day = 15;
		if (request.getParameter(this.getRequestParameterName()+"Day") != null && request.getParameter(this.getRequestParameterName()+"Day").length() > 0){
			try {
				day = Integer.valueOf(request.getParameter(this.getRequestParameterName()+"Day")).intValue();
			}catch (Exception pfe) {
			}
		}

		int hours = 0;
		if (request.getParameter(this.getRequestParameterName()+"Hours") != null && request.getParameter(this.getRequestParameterName()+"Hours").length() > 0){
			try {
				hours = Integer.valueOf(request.getParameter(this.getRequestParameterName()+"Hours")).intValue();
				if (request.getParameter(this.getRequestParameterName()+"AMPM") != null && request.getParameter(this.getRequestParameterName()+"AMPM").length() > 0){
					String[] ampm = dfs.getAmPmStrings();
					if (ampm[0].equals(request.getParameter(this.getRequestParameterName()+"AMPM")) && hours == 12){
						hours = 0;
					}
					if (ampm[1].equals(request.getParameter(this.getRequestParameterName()+"AMPM")) && hours != 12){
						hours += 12;
					}
				}
			}catch (Exception pfe) {
			}
		}

		int minutes = 0;
		if (request.getParameter(this.getRequestParameterName()+"Minutes") != null && request.getParameter(this.getRequestParameterName()+"Minutes").length() > 0){
			try {
				minutes = Integer.valueOf(request.getParameter(this.getRequestParameterName()+"Minutes")).intValue();
			}catch (Exception pfe) {
			}
		}

		int seconds = 0;
		if (request.getParameter(this.getRequestParameterName()+"Seconds") != null && request.getParameter(this.getRequestParameterName()+"Seconds").length() > 0){
			try {
				seconds = Integer.valueOf(request.getParameter(this.getRequestParameterName()+"Seconds")).intValue();
			}catch (Exception pfe) {
			}
		}

		Date d = null;
		if (request.getParameter(this.getRequestParameterName()+"Weekday") != null && request.getParameter(this.getRequestParameterName()+"Weekday").length() > 0) {

			try {
				df.applyPattern(RuleArtifact.WEEKDAY_PATTERN);
				d = df.parse(request.getParameter(this.getRequestParameterName()+"Weekday"));

			} catch (ParseException pe) {

				pe.printStackTrace();
			}
		} else {
			try {

				d = new GregorianCalendar(year, month, day, hours, minutes, seconds).getTime();
			} catch (Exception e) {

				d = new Date();
			}
		}
		return d;
	}

	/**
	 * Uses the same conversion, defaults and weekday priority again, looking up the parts in the
	 * table under the same parameter names. Values are cast to String, and all but the AM/PM cast
	 * sit outside the try blocks, so a value of another type throws ClassCastException out of this
	 * method.
	 */
	public Object processParameters(Hashtable Parameters) throws PersonalizationException {

		//convert to INT for calendar, months must be zero-indexed, find index for SimpleDateFormat
		int year = 2001;
		String passedYear = (String) Parameters.get(this.getRequestParameterName()+"Year");
		if (passedYear != null && passedYear.length() > 0) {
			try {

															year = Integer.valueOf(passedYear).intValue();
			}catch (Exception pfe) {
			}
		}

		int month = 9;
		String passedMonth = (String) Parameters.get(this.getRequestParameterName()+"Month");
		if (passedMonth != null && passedMonth.length() > 0){
			try {
				String[] months = dfs.getMonths();
				for (int i = 0; i < months.length; i++) {
					if (months[i].equals(passedMonth)) {
						month = i;
						break;
					}
				}
			} catch (Exception e) {
															//do nothing
			}
		}

		int day = 15;
		String passedDay = (String) Parameters.get(this.getRequestParameterName()+"Day");
		if (passedDay != null && passedDay.length() > 0){
			try {

															day = Integer.valueOf(passedDay).intValue();
			}catch (Exception pfe) {

			}
		}

		int hours = 0;
		String passedHours = (String) Parameters.get(this.getRequestParameterName()+"Hours");
		if (passedHours != null && passedHours.length() > 0){
			try {
				hours = Integer.valueOf(passedHours).intValue();
				String passedAMPM = (String) Parameters.get(this.getRequestParameterName()+"AMPM");
				if (passedAMPM != null && passedAMPM.length() > 0){
					String[] ampm = dfs.getAmPmStrings();
					if (ampm[0].equals(passedAMPM) && hours == 12){
						hours = 0;
					}
					if (ampm[1].equals(passedAMPM) && hours != 12){
						hours += 12;
					}
				}
			}catch (Exception pfe) {
			}
		}

		int minutes = 0;
		String passedMinutes = (String) Parameters.get(this.getRequestParameterName()+"Minutes");
		if (passedMinutes != null && passedMinutes.length() > 0){
			try {

															minutes = Integer.valueOf(passedMinutes).intValue();
			}catch (Exception pfe) {
			}
		}

		int seconds = 0;
		String passedSeconds = (String) Parameters.get(this.getRequestParameterName()+"Seconds");
		if (passedSeconds != null && passedSeconds.length() > 0){
			try {

															seconds = Integer.valueOf(passedSeconds).intValue();
			}catch (Exception pfe) {
			}
		}

		Date d = null;
		String passedWeekday = (String) Parameters.get(this.getRequestParameterName()+"Weekday");
		if (passedWeekday != null && passedWeekday.length() > 0) {

			try {
				df.applyPattern(RuleArtifact.WEEKDAY_PATTERN);
				d = df.parse(passedWeekday);
			}catch (ParseException pe) {

				pe.printStackTrace();
			}
		} else {
			try {

				d = new GregorianCalendar(year, month, day, hours, minutes, seconds).getTime();
			} catch (Exception e) {

				d = new Date();
			}
		}
		return d;
	}

	public void setLocale(Locale locale) {

		super.setLocale(locale);
		// Reads the locale back through getLocale, so df and dfs follow what the base class
		// stored. The cast gives df the applyPattern used by the process methods. This must run
		// before the month or AM/PM pickers or any process method, since they read dfs.
		df = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, this.getLocale());
		dfs = df.getDateFormatSymbols();
	}

	public void setPropertyTypeJava(String propertyTypeJava) {
		super.setPropertyTypeJava(propertyTypeJava);

		// Maps a Java type name to a layout. Recognised names are the java.sql Timestamp, Date and
		// Time types and java.util.Date, their counterparts in a second package, and single-part
		// Month, Day, Year and Weekday types there. An unlisted name leaves shownFields as it was,
		// and a null name throws NullPointerException at equals.
		if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp") || propertyTypeJava.equals("java.sql.Timestamp")) {

			this.shownFields = TIMESTAMP;

		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Date") || propertyTypeJava.equals("java.sql.Date") || propertyTypeJava.equals("java.util.Date")) {

			this.shownFields = DATE;

		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Time") || propertyTypeJava.equals("java.sql.Time")) {

			this.shownFields = TIME;

		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Month")) {

			this.shownFields = MONTH;

		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Day")) {

			this.shownFields = DAY;

		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Year")) {

			this.shownFields = YEAR;

		} else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday")) {

			this.shownFields = WEEKDAY;
		}
	}

}
