/*
 * Writes the whole picker in one pass of doStartTag: the month and day selects and the year box,
 * then optionally the browser calendar, then the hour, minute and period selects. Month and period
 * names come from DateFormatSymbols for the request locale, or the default locale when the request
 * has none. Every select is built through select and option, so each control carries the same
 * event attribute. The start values are set as tag attributes before doStartTag runs, and release
 * puts them back to their defaults so the tag can be used again.
 */
package com.ibm.jsw.taglib;

import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.servlet.jsp.JspTagException;

/**
 * A date and time picker. Its parts are submitted under its id followed by "_month" (0 for
 * January, as java.util.Calendar counts), "_day", "_year", "_hour" (1 to 12), "_minute" and
 * "_period" (0 before noon, 1 after). The calendar is a browser date field that fills in the
 * day, month and year.
 */
public class FormDatePickerTag extends FormWidgetTag {

	private int initValueDay = 1;
	private int initValueMonth;
	private int initValueYear = 1970;
	private int initValueHour;
	private int initValueMinute;
	private boolean showDate = true;
	private boolean showTime = true;
	private boolean showCalendar;
	private String dateLabel;
	private String timeLabel;

	public void setInitValueDay(int initValueDay) {
		this.initValueDay = initValueDay;
	}

	/** The month the picker starts at, 0 for January. */
	public void setInitValueMonth(int initValueMonth) {
		this.initValueMonth = initValueMonth;
	}

	public void setInitValueYear(int initValueYear) {
		this.initValueYear = initValueYear;
	}

	/** The hour the picker starts at, 0 to 23. */
	public void setInitValueHour(int initValueHour) {
		this.initValueHour = initValueHour;
	}

	public void setInitValueMinute(int initValueMinute) {
		this.initValueMinute = initValueMinute;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public void setShowCalendar(boolean showCalendar) {
		this.showCalendar = showCalendar;
	}

	public void setDateLabel(String dateLabel) {
		this.dateLabel = dateLabel;
	}

	public void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}

	public int doStartTag() throws JspTagException {
		Locale locale = pageContext.getRequest().getLocale();
		DateFormatSymbols symbols = new DateFormatSymbols((locale == null) ? Locale.getDefault() : locale);
		String id = getId();
		// startField and endField both take the id of the first select written: the month when the
		// date shows, otherwise the hour.
		startField(id + (showDate ? "_month" : "_hour"));
		if (showDate) {
			write("<span class=\"jswDate\">");
			if (dateLabel != null) {
				write("<label for=\"" + escape(id + "_month") + "\">" + dateLabel + "</label> ");
			}
			String[] months = symbols.getMonths();
			write(select(id + "_month"));
			// The option values run from 0 to 11, matching the 0-based initValueMonth and the
			// submitted "_month" part.
			for (int i = 0; i < 12; i++) {
				write(option(String.valueOf(i), months[i], i == initValueMonth));
			}
			write("</select>" + select(id + "_day"));
			for (int i = 1; i <= 31; i++) {
				write(option(String.valueOf(i), String.valueOf(i), i == initValueDay));
			}
			write("</select><input type=\"text\"" + attribute("id", id + "_year") + attribute("name", id + "_year")
				+ attribute("value", String.valueOf(initValueYear)) + " size=\"4\" maxlength=\"4\"" + eventAttribute() + ">");
			if (showCalendar) {
				// The calendar's value is split on "-" into year, month and day; a month part of
				// "03" selects month option 2. parseInt with radix 10 drops a leading zero from
				// the month and day parts, so the strings match the option values.
				String set = "var d=this.value.split('-');if(d.length==3){"
					+ "document.getElementById('" + id + "_year').value=d[0];"
					+ "document.getElementById('" + id + "_month').value=String(parseInt(d[1],10)-1);"
					+ "document.getElementById('" + id + "_day').value=String(parseInt(d[2],10));}";
				// The month is stored 0-based, so 1 is added for the calendar's value; pad turns
				// month 0 into "01" and day 5 into "05".
				write("<input type=\"date\"" + attribute("id", id + "_calendar")
					+ attribute("value", pad(initValueYear, 4) + "-" + pad(initValueMonth + 1, 2) + "-" + pad(initValueDay, 2))
					+ attribute("onchange", set) + ">");
			}
			write("</span>");
		}
		if (showTime) {
			write("<span class=\"jswTime\">");
			if (timeLabel != null) {
				write("<label for=\"" + escape(id + "_hour") + "\">" + timeLabel + "</label> ");
			}
			// Converts the 0 to 23 hour into the 12-hour select: 0 gives 12, 12 gives 12, and 13
			// gives 1.
			int hour = initValueHour % 12 == 0 ? 12 : initValueHour % 12;
			write(select(id + "_hour"));
			for (int i = 1; i <= 12; i++) {
				write(option(String.valueOf(i), String.valueOf(i), i == hour));
			}
			write("</select>:" + select(id + "_minute"));
			for (int i = 0; i < 60; i++) {
				write(option(String.valueOf(i), pad(i, 2), i == initValueMinute));
			}
			String[] periods = symbols.getAmPmStrings();
			// Hours 12 to 23 pick the second period string; 13 picks it, while 0 and 11 pick the
			// first.
			boolean afternoon = (initValueHour % 24) >= 12;
			write("</select>" + select(id + "_period") + option("0", periods[0], !afternoon) + option("1", periods[1], afternoon)
				+ "</select></span>");
		}
		endField(id + (showDate ? "_month" : "_hour"));
		return SKIP_BODY;
	}

	private String select(String name) {
		return "<select" + attribute("id", name) + attribute("name", name) + eventAttribute() + ">";
	}

	private static String option(String value, String text, boolean selected) {
		return "<option" + attribute("value", value) + (selected ? " selected" : "") + ">" + escape(text) + "</option>";
	}

	/**
	 * Prepends zeros until the text is the given length; a longer number comes back unchanged.
	 */
	private static String pad(int number, int digits) {
		String text = String.valueOf(number);
		while (text.length() < digits) {
			text = "0" + text;
		}
		return text;
	}

	/**
	 * These are the same defaults the field initializers give.
	 */
	public void release() {
		super.release();
		initValueDay = 1;
		initValueMonth = 0;
		initValueYear = 1970;
		initValueHour = 0;
		initValueMinute = 0;
		showDate = true;
		showTime = true;
		showCalendar = false;
		dateLabel = null;
		timeLabel = null;
	}
}
