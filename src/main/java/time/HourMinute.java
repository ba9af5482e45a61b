/*
 * Formats a minute count as hours and minutes, each padded by TimeFormat.pad; 125 splits into 2
 * and 5, and UNSET yields an empty string.
 */
package time;

/**
 * 几时几分.
 */
public final class HourMinute
{
	/**
	 * 分钟数
	 */
	public int minutes;
	
	/**
	 * Constructor.
	 */
	public HourMinute(int minutes)
	{
		this.minutes = minutes;
	}
	
	/**
	 * 时:分
	 */
	public final String toString()
	{
		if (this.minutes == TimeFormat.UNSET)
		{
			return "";
		}
		else
		{
			return TimeFormat.pad(this.minutes / 60) + ":" + TimeFormat.pad(this.minutes % 60);
		}
	}
}
