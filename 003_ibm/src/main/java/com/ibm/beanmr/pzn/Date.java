/*
 * A plain holder of seven independent values, each kept in a package-visible field with a matching
 * getter and setter; no method touches another field, and every value stays null until its setter
 * is called.
 */
package com.ibm.beanmr.pzn;

public class Date {
	 private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	Timestamp timestamp;
	/**
	 * This field has the class's own type, so one instance can point at another; nothing here
	 * creates or checks that link.
	 */
	Date date;
	Time time;
	Month month;
	Day day;
	Year year;
	Weekday weekday;

public Timestamp getTimestamp(){
	return timestamp;
}

public Date getDate(){
	return date;
}

public Time getTime(){
	return time;
}

public Day getDay(){
	return day;
}

public Month getMonth(){
	return month;
}

public Weekday getWeekday(){
	return weekday;
}

public Year getYear(){
	return year;
}

public void setTimestamp(Timestamp aTimestamp){
	timestamp=aTimestamp;	
}

public void setDate(Date aDate){
	date=aDate;	
}

public void setTime(Time aTime){
	time=aTime;	
}

public void setDay(Day aDay){
	day=aDay;	
}

public void setMonth(Month aMonth){
	month=aMonth;	
}

public void setWeekday(Weekday aWeekday){
	weekday=aWeekday;	
}

public void setYear(Year aYear){
	year=aYear;	
}


}
