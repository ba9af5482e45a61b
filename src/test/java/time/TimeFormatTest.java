/*
 * Checks that minute and second counts print as zero-padded clock text, and that UNSET prints as
 * nothing.
 */
package time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatTest {
	@Test
	public void hourMinuteAndDurationPrintPaddedOrNothingWhenUnset() {
		assertEquals("01:02", new HourMinute(62).toString());
		// 1505 minutes is 25 hours and 5 minutes, so hours don't wrap at 24.
		assertEquals("25:05", new HourMinute(1505).toString());
		assertEquals("01:02:05", new Duration(3725).toString());
		assertEquals("", new HourMinute(TimeFormat.UNSET).toString());
		assertEquals("", new Duration(TimeFormat.UNSET).toString());
	}
}
