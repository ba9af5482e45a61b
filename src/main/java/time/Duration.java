package time;

/**
 * 时长.
 */
public final class Duration
{
	public int seconds;
	
	/**
	 * Constructor.
	 */
	public Duration(int seconds)
	{
		this.seconds = seconds;
	}
	
	/**
	 * 时:分:秒
	 */
	public final String toString()
	{
		if (this.seconds == TimeFormat.UNSET)
		{
			return "";
		}
		else
		{
			// For example, 3725 gives HourMinute(62), shown as hours 1 and minutes 2, then
			// seconds 5.
			HourMinute duration = new HourMinute(this.seconds / 60);
			
			return duration.toString() + ":" + TimeFormat.pad(this.seconds % 60);
		}
	}
}
