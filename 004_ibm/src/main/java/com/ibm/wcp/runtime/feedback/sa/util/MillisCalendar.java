/*
 * Extends GregorianCalendar with named getters and setters for single fields, grouped setters that
 * write several fields at once, and helpers that force the time or fields to be recomputed. The
 * static toGMT methods turn a calendar into a new one that shows the same instant in GMT. The
 * Calendar form copies the date and time fields into a MillisCalendar in the source's zone, and
 * the MillisCalendar form then reads that instant and reloads it in GMT.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MillisCalendar extends GregorianCalendar
{
   //
   // Constructors
   //
    public MillisCalendar() {
    }

    /**
     * Starts at the current time in the default zone, like any GregorianCalendar, and then moves
     * to the given instant.
     */
    public MillisCalendar(long millis)
    {
        super.setTimeInMillis(millis);
    }

    public final long getTimeInMillis()
    {
        return super.getTimeInMillis();
    }

    public final void setTimeInMillis(long millis)
    {
        super.setTimeInMillis(millis);
    }

    /**
     * computeTime turns the set fields into an instant, then complete fills any fields left unset;
     * the calendar is lenient by default, so setHour(25) rolls over to 01:00 the next day.
     */
    public final void recalcTime()
    {
        computeTime();
        complete();
    }

    public final void recalcFields()
    {
        computeFields();
    }

    public final int getYear()
    {
        return get(Calendar.YEAR);
    }

    public final int getMonth()
    {
        return get(Calendar.MONTH);
    }

    public final int getDayOfMonth()
    {
        return get(Calendar.DAY_OF_MONTH);
    }

    public final int getDayOfWeek()
    {
        return get(Calendar.DAY_OF_WEEK);
    }

    public final int getHour()
    {
        return get(Calendar.HOUR_OF_DAY);
    }

    public final int getMinute()
    {
        return get(Calendar.MINUTE);
    }

    public final int getSecond()
    {
        return get(Calendar.SECOND);
    }

    public final int getMilliSecond()
    {
        return get(Calendar.MILLISECOND);
    }

    public final void setHour(int hour)
    {
        set(Calendar.HOUR_OF_DAY, hour);
    }

    public final void setMinute(int minute)
    {
        set(Calendar.MINUTE, minute);
    }

    public final void setSecond(int second)
    {
        set(Calendar.SECOND, second);
    }

    public final void setMilliSecond(int millisecond)
    {
        set(Calendar.MILLISECOND, millisecond);
    }

    /**
     * Milliseconds are not touched, so they keep any earlier value.
     */
    public final void setHMS(int hour, int min, int sec)
    {
        set(Calendar.HOUR_OF_DAY, hour);
        set(Calendar.MINUTE, min);
        set(Calendar.SECOND, sec);
    }

    /**
     * Year and month are left as they are; under leniency, a day past the month's end rolls over
     * into the next month.
     */
    public final void setDHMS(int dayOfMonth, int hour, int min, int sec)
    {
        set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setHMS(hour, min, sec);
    }

    public final void setMD(int month, int dayOfMonth)
    {
        set(Calendar.MONTH, month);
        set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    public final void setYMD(int year, int month, int dayOfMonth)
    {
        set(Calendar.YEAR, year);
        setMD(month, dayOfMonth);
    }

    /** Determines if current date is last day of month. */
    public final boolean isLastDayOfMonth()
    {
      int month = getMonth();
      int day = getDayOfMonth();
      // Relies on isLeapYear: in 2001 February 28 is the last day, while in 2000 it is February
      // 29.
      return month == JANUARY    && day == 31 ||
             month == FEBRUARY   && day == 28 && !isLeapYear(getYear()) ||
             month == FEBRUARY   && day == 29 && isLeapYear(getYear()) ||
             month == MARCH      && day == 31 ||
             month == APRIL      && day == 30 ||
             month == MAY        && day == 31 ||
             month == JUNE       && day == 30 ||
             month == JULY       && day == 31 ||
             month == AUGUST     && day == 31 ||
             month == SEPTEMBER  && day == 30 ||
             month == OCTOBER    && day == 31 ||
             month == NOVEMBER   && day == 30 ||
             month == DECEMBER   && day == 31;
    }

    /**
     * The DateFormat applies its own time zone, not this calendar's, when it formats the instant.
     */
    public final String getDate(DateFormat df)
    {
        return df.format(getTime());
    }

   private static final TimeZone TZ_GMT = TimeZone.getTimeZone(
                     "GMT");

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM \n" +
      "(c) Copyright IBM Corp. 2000, 2001     All Rights Reserved. \n" +
      "US Government Users Restricted Rights - Use, duplication or \n"+
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n";

   public static Calendar toGMT(Calendar aCalendar)
   {
      // nowM starts at the current time and every field down to milliseconds is overwritten, so
      // nothing of the moment it was built remains.
      MillisCalendar nowM = new MillisCalendar();
      
      // The zone is set first so that the copied fields are read as wall time in the source's
      // zone.
      nowM.setTimeZone(aCalendar.getTimeZone());

      nowM.setYMD(aCalendar.get(Calendar.YEAR), 
                  aCalendar.get(Calendar.MONTH),
                  aCalendar.get(Calendar.DATE));

      nowM.setHMS(aCalendar.get(Calendar.HOUR_OF_DAY),
                  aCalendar.get(Calendar.MINUTE),
                  aCalendar.get(Calendar.SECOND));
      nowM.setMilliSecond(aCalendar.get(Calendar.MILLISECOND));

      return toGMT(nowM);
   }

   public static Calendar toGMT(MillisCalendar aMillisCalendar)
   {
      // getTimeInMillis folds any pending set calls into the instant, so the fields the caller set
      // are what gets converted.
      long millis = aMillisCalendar.getTimeInMillis();

      MillisCalendar gmtM = new MillisCalendar();

      gmtM.setTimeZone(TZ_GMT);
      gmtM.setTimeInMillis(millis); 
      
      // Fields are filled in GMT from the instant; for example, 2001-03-01 07:02:01 in JST becomes
      // 2001-02-28 22:02:01.
      gmtM.computeFields();

      return gmtM;
   }

   public static void main(String[] args)
   {
      MillisCalendar now = new MillisCalendar();
      now.setTimeZone(TimeZone.getTimeZone("JST"));
      // Month 2 is March, because Calendar months start at 0.
      now.set(now.YEAR, 2001);
      now.set(now.MONTH, 2);
      now.set(now.DATE, 1);
      now.set(now.HOUR_OF_DAY, 7);
      now.set(now.MINUTE, 2);
      now.set(now.SECOND, 1);
      now.set(now.MILLISECOND, 10);
      Calendar gmtM = toGMT(now); // Test conversion
     
      System.out.println("now locale = " + now.getTimeZone() +
                  " \nyear = " + now.get(now.YEAR) +
                  " \nmonth = " + now.get(now.MONTH) +
                  " \nday = " + now.get(now.DATE) +
                  " \nhour = " + now.get(now.HOUR_OF_DAY) +
                  " \nminute = " + now.get(now.MINUTE) +
                  " \nsecond = " + now.get(now.SECOND) );

      System.out.println("gmt locale = " + gmtM.getTimeZone() +
                  " \nyear = " + gmtM.get(gmtM.YEAR) +
                  " \nmonth = " + gmtM.get(gmtM.MONTH) +
                  " \nday = " + gmtM.get(gmtM.DATE) +
                  " \nhour = " + gmtM.get(gmtM.HOUR_OF_DAY) +
                  " \nminute = " + gmtM.get(gmtM.MINUTE) +
                  " \nsecond = " + gmtM.get(gmtM.SECOND) );
   }
}
