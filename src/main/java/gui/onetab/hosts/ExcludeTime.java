/*
 * Describes a window of weekdays and times of day, used to test whether a given Calendar moment
 * falls inside it. Days are stored as Calendar DAY_OF_WEEK codes with 0 meaning any day, and times
 * as HHmm integers. dayCodeOf and dayNameOf convert between day codes and the names used in the
 * XML. isActiveOn checks the day range and then the time range; both are inclusive and both may
 * wrap past their end.
 */
package gui.onetab.hosts;

import java.util.Calendar;

public final class ExcludeTime implements Comparable
{
  private static org.apache.log4j.Logger LOG = config.AppConfig.logger;
  
  // The date and time options
  private int startDay = 0;
  /**
   * 0 means no end-day limit; the Calendar codes run from SUNDAY 1 to SATURDAY 7.
   */
  private int endDay = 0;
  /**
   * Stored as HHmm in an integer, for example 1405 for 14:05.
   */
  private int startTime = 0;
  private int endTime = 0;
  /**
   * Renders the hour and minute of a Date as four digits for formatTime.
   */
  private static java.text.SimpleDateFormat timeFormat =
                         new java.text.SimpleDateFormat("HHmm");

  /**
   * Indexed like the day codes, so index 0 is ALL and index 1 is SUNDAY, matching Calendar.SUNDAY.
   */
  public final static String [] DAY_NAMES = new String[]
                                            {
                                              "ALL",
                                              "SUNDAY",
                                              "MONDAY",
                                              "TUESDAY",
                                              "WEDNESDAY",
                                              "THURSDAY",
                                              "FRIDAY",
                                              "SATURDAY"
                                            };

    public static int dayCodeOf(String dayName)
    {                                         
      int index = 0;
      // Names must already be upper case; the store's readDayAttribute takes care of that.
      if(dayName != null && !"ALL".equals(dayName))
      {
        if("SUNDAY".equals(dayName))            { index = Calendar.SUNDAY; }
        else if("MONDAY".equals(dayName))       { index = Calendar.MONDAY; }
        else if("TUESDAY".equals(dayName))      { index = Calendar.TUESDAY; } 
        else if("WEDNESDAY".equals(dayName))    { index = Calendar.WEDNESDAY; }
        else if("THURSDAY".equals(dayName))     { index = Calendar.THURSDAY; }
        else if("FRIDAY".equals(dayName))       { index = Calendar.FRIDAY; }
        else if("SATURDAY".equals(dayName))     { index = Calendar.SATURDAY; }
        else
        {
          // An unknown name is logged and falls back to 0, meaning any day.
          LOG.error(dayName+" does not match any defined day. Using 'ALL'");
        }
        return index;
      }
      else
      {
        return 0;
      } 
    }

    public static String dayNameOf(int dayCode)
    {
      String dayName = "ALL";
      switch(dayCode)
      {
        case Calendar.SUNDAY: dayName = "SUNDAY"; break;
        case Calendar.MONDAY: dayName = "MONDAY"; break;
        case Calendar.TUESDAY: dayName = "TUESDAY"; break;
        case Calendar.WEDNESDAY: dayName = "WEDNESDAY"; break;
        case Calendar.THURSDAY: dayName = "THURSDAY"; break;
        case Calendar.FRIDAY: dayName = "FRIDAY"; break;
        case Calendar.SATURDAY: dayName = "SATURDAY"; break;
        // Codes outside 1 to 7, including 0, give ALL.
        default: dayName = "ALL"; break;
      }
      return dayName;
    }
  
    // For the Start Day
    public final int getStartDay()
    {
      return startDay;
    }
    
    public final void setStartDay(int aDay)
    {
      startDay = aDay;
    }  
  
    public final void setStartDayName(String aName)
    {
      startDay = dayCodeOf(aName);
    }
    
    // For the Start Time
    public final int getStartTime()
    {
      return startTime;
    }

    public final void setStartTime(int aTime)
    {
      startTime = aTime;
    }
    
    // For the End Day
    public final int getEndDay()
    {
      return endDay;
    }
    
    public final void setEndDay(int aDay)
    {
      endDay = aDay;
    }  
    
    public final void setEndDayName(String aName)
    {
      endDay = dayCodeOf(aName);
    }
    
    // For the End Time
    public final int getEndTime()
    {
      return endTime;
    }

    public final void setEndTime(int aTime)
    {
      endTime = aTime;
    }

  private static int formatTime(java.util.Date aTime)
  {
    int time = 0;
    try
    {
      // For example, 09:05 formats to "0905" and parses to 905, the same scale as startTime and
      // endTime.
      time = Integer.parseInt(timeFormat.format(aTime));
    }
    catch(Exception e)
    {
      // On failure the time counts as 0, which is midnight.
      LOG.error("getTimeAsStr->"+timeFormat.format(aTime)+" "+e);
    }
    return time;
  }

  public final boolean isActiveOn(java.util.Calendar aCalendar)
  {
    // A null calendar is never active.
    if(aCalendar == null) { return false; }
    boolean active = false;
    int tmpDay = aCalendar.get(Calendar.DAY_OF_WEEK);
    boolean dayActive = true;
    
    // Where day constraints have been defined; a range whose end is before its start wraps around
    if(endDay != 0 && startDay != 0)
    {
      // The day range applies only when both ends are set; with either end at 0, every day passes.
      // In the wrap case, FRIDAY 6 to MONDAY 2 makes SUNDAY 1 active, because 1 is not between 2
      // and 6, while WEDNESDAY 4 is inactive.
      dayActive = (endDay >= startDay)
          ? (tmpDay >= startDay && tmpDay <= endDay)
          : !(tmpDay < startDay && tmpDay > endDay);
    }
    
    if(dayActive)
    {
      int tmpTime = formatTime(aCalendar.getTime());
      // The time is always checked, with inclusive ends. For example, 2200 to 0600 covers 2330 and
      // 0500 but not 1200, while the default of 0 to 0 matches only the minute 00:00.
      boolean timeActive = (endTime >= startTime)
          ? (tmpTime >= startTime && tmpTime <= endTime)
          : !(tmpTime < startTime && tmpTime > endTime);
      active = timeActive;
    }
    return active;
  }
  
  public final int compareTo(Object o)
  {
    ExcludeTime exclude = (ExcludeTime)o;
    // Only identical windows compare equal. Otherwise the first field that differs decides: 1 if
    // it is larger here, -1 if smaller.
    if(startDay == exclude.startDay && endDay == exclude.endDay
        && startTime == exclude.startTime && endTime == exclude.endTime) { return 0; }
    if(startDay != exclude.startDay) { return startDay > exclude.startDay ? 1 : -1; }
    if(endDay != exclude.endDay) { return endDay > exclude.endDay ? 1 : -1; }
    if(startTime != exclude.startTime) { return startTime > exclude.startTime ? 1 : -1; }
    // Reached only when endTime differs, so -1 here means it is smaller.
    if(endTime > exclude.endTime) { return 1; }
    return -1;
  }
}
