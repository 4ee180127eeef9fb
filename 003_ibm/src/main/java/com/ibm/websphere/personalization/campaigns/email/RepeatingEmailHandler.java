package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.ui.util.SelectBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This is a helper class that builds the select widget models (time units, days of week,
 * days of month) used for repeating email promotions.
 * <p>
 */
public class RepeatingEmailHandler {
	/**
	 * These ids double as indexes into pznTimeUnits and must stay contiguous from 0.
	 */
	public static final int DAILY = 0;
	public static final int WEEKLY = 1;
	public static final int MONTHLY = 2;
	public static final int QUARTERLY = 3;
	public static final int YEARLY = 4;
	
	/**
	 * Day ids index the translated days-of-week list and EmailPromotion.daysOfWeek in the same
	 * order.
	 */
	public static final int SUNDAY = 0;
	public static final int MONDAY = 1;
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;

	public static final String[] pznTimeUnits = {"Daily", "Weekly", "Monthly", "Quarterly", "Yearly"};

	private Map timeUnitsMap; //Time units mapping in terms of Personalization & translated terms
	private String[] translatedTimeUnits;
	private String[] translatedDaysOfWeek;
	private String[] translatedDaysOfMonth;
	private SelectBean[] timeUnits;
	private SelectBean[] daysOfWeek;
	private SelectBean[] daysOfMonth;
	
	/** Factory method **/
	public static RepeatingEmailHandler getInstance(UIUtility uiUtility,Locale locale) {
		return new RepeatingEmailHandler(uiUtility,locale);
	}

	/** Returns the time unit in Personalization terms, such as 'Weekly', 'Monthly', or "" for an unknown id **/
	public String getTimeUnit(int id){
		// Ids outside DAILY..YEARLY yield the empty string instead of an index failure.
		return ((id<0) || (id > YEARLY))? "" : pznTimeUnits[id];
	}

	/** Returns a SelectBean array with the time units **/
	public SelectBean[] getTimeUnits(){
		return timeUnits;
	}

	/** Returns a SelectBean array with the days of week **/
	public SelectBean[] getDaysOfWeek(){
		return daysOfWeek;
	}

	/** Returns a SelectBean array with the days of month **/
	public SelectBean[] getDaysOfMonth(){
		return daysOfMonth;
	}
	
	/** Constructor 'wrapped' by the getInstance(UIUtility, Locale) method **/
	private RepeatingEmailHandler(UIUtility uiUtility, Locale locale){
		// createTimeUnitsSelectWidgetModel must run before the map loop, since it fills
		// translatedTimeUnits.
		timeUnits = createTimeUnitsSelectWidgetModel(uiUtility);
		daysOfWeek	= createDaysOfWeekSelectWidgetModel(uiUtility, locale);
		daysOfMonth = createDaysOfMonthSelectWidgetModel(uiUtility);
		//Initialize the map that holds the translated time units
		timeUnitsMap = new HashMap();
		for (int i = 0; i < pznTimeUnits.length; i++) {
			// Assumes the translated list has at least as many entries as pznTimeUnits; fewer
			// throws ArrayIndexOutOfBoundsException.
			timeUnitsMap.put(pznTimeUnits[i],translatedTimeUnits[i]);
		}
	}

	/** Creates a SelectBean array with all the time units **/
	private SelectBean[] createTimeUnitsSelectWidgetModel(UIUtility uiu){
		String temp = uiu.getString("timeUnits");
		StringTokenizer st = new StringTokenizer(temp,",");
		SelectBean[] sbArray = new SelectBean[st.countTokens()];
		// One translated label per comma-separated token; more tokens than pznTimeUnits entries
		// fails on the value lookup.
		translatedTimeUnits = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			translatedTimeUnits[i] = st.nextToken();
			sbArray[i] = new SelectBean();
			sbArray[i].setId(i);
			sbArray[i].setName(translatedTimeUnits[i]); 
			sbArray[i].setValue(pznTimeUnits[i]);
			i++;
		}
		return sbArray;
	}
	
	/** Creates a SelectBean array with days of the week, starting at the locale's first day of week **/
	private SelectBean[] createDaysOfWeekSelectWidgetModel(UIUtility uiu,Locale locale){
		String temp = uiu.getString("daysOfWeek");
		StringTokenizer st = new StringTokenizer(temp,",");
		SelectBean[] sbArray = new SelectBean[st.countTokens()];
		SelectBean[] weekdays = new SelectBean[st.countTokens()];
		translatedDaysOfWeek = new String[st.countTokens()];
		int i = 0; int firstDayOfWeek = 0;
		// Reads the locale's first day of week (1 = Sunday) and shifts it to this class's 0-based
		// day ids.
		firstDayOfWeek = Calendar.getInstance(locale).getFirstDayOfWeek() - 1;
		while (st.hasMoreTokens()) {
			translatedDaysOfWeek[i] = st.nextToken();
			sbArray[i] = new SelectBean();
			sbArray[i].setId(i);
			sbArray[i].setName(translatedDaysOfWeek[i]); 
			sbArray[i].setValue(EmailPromotion.daysOfWeek[i]);
			i++;
		}
		if (firstDayOfWeek != 0) {
			int k = 0;
			// Rotates the list to start at the locale's first day; with firstDayOfWeek 1 the order
			// becomes Monday..Saturday, Sunday, while each bean keeps its original id and value.
			for (int j = firstDayOfWeek; j < sbArray.length; j++) {
				weekdays[k] = sbArray[j];
				k++;
			}
			for (int j = 0; j < firstDayOfWeek; j++) {
				weekdays[k] = sbArray[j];
				k++;
			}
		} else {
			weekdays = sbArray;
		}
		return weekdays;
	}
	
	/** Creates a SelectBean array with days of the month **/
	private SelectBean[] createDaysOfMonthSelectWidgetModel(UIUtility uiu){
		String temp = uiu.getString("daysOfMonth");
		StringTokenizer st = new StringTokenizer(temp,",");
		SelectBean[] sbArray = new SelectBean[st.countTokens()];
		translatedDaysOfMonth = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			translatedDaysOfMonth[i] = st.nextToken();
			sbArray[i] = new SelectBean();
			sbArray[i].setId(i);
			sbArray[i].setName(translatedDaysOfMonth[i]); 
			// The translated list must not be longer than EmailPromotion.daysOfMonth, or this
			// index fails.
			sbArray[i].setValue(EmailPromotion.daysOfMonth[i]);
			i++;
		}
		return sbArray;
	}

}
