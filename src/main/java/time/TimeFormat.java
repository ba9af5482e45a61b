package time;

/**
 * Shared by HourMinute and Duration.
 */
public final class TimeFormat
{
	/**
	 * The value of a time that is not set; it prints as an empty string.
	 */
	public static final int UNSET = -1;

	/**
	 * Two digits at least, e.g. 5 gives "05".
	 */
	public static String pad(int value)
	{
		return (value < 10 ? "0" : "") + value;
	}
}
