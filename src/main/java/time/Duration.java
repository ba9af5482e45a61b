package time;

/**
 * 时长.
 */
public final class Duration
{
	public int minutes;
	
	/**
	 * Constructor.
	 */
	public Duration(int minutes)
	{
		this.minutes = minutes;
	}
	
	/**
	 * 时:分:秒
	 */
	public final String toString()
	{
		if (this.minutes == TimeFormat.UNSET)
		{
			return "";
		}
		else
		{
			// The field is split as seconds. For example, 3725 gives HourMinute(62), shown as
			// hours 1 and minutes 2, then seconds 5.
			HourMinute duration = new HourMinute(this.minutes / 60);
			
			return duration.toString() + ":" + TimeFormat.pad(this.minutes % 60);
		}
	}
}
