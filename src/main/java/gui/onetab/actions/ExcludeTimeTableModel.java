/*
 * Shows each ExcludeTime of the Vector as one row of four text cells and writes edited cells back
 * into that ExcludeTime. Days are shown by name and times as padded digits. A time that does not
 * parse as a number is logged and leaves the object unchanged.
 */
package gui.onetab.actions;

import java.util.Vector;

import gui.onetab.hosts.ConfigStore;
import gui.onetab.hosts.ExcludeTime;

/**
 * Table model of a server's exclude times: start and end day by name, start and end time as HHmm.
 */
public final class ExcludeTimeTableModel extends VectorTableModel
{
	/**
	 * Constructor.
	 */
	public ExcludeTimeTableModel(Vector rows)
	{
		// The header order must match the column indexes of the switches below: 0 and 1 are days,
		// 2 and 3 are times.
		super(rows, new String[] {"startDay", "endDay", "startTime", "endTime"});
	}

	final Object getCell(final Object row, final int colIndex)
	{
		final ExcludeTime time = (ExcludeTime)row;
		switch (colIndex)
		{
			case 0:
				return ExcludeTime.dayNameOf(time.getStartDay());
			case 1:
				return ExcludeTime.dayNameOf(time.getEndDay());
			case 2:
				return ConfigStore.zeroPad(time.getStartTime());
			// Column 3, and any index above it, reads the end time.
			default:
				return ConfigStore.zeroPad(time.getEndTime());
		}
	}

	final void setCell(final Object row, final int colIndex, final Object value)
	{
		final ExcludeTime time = (ExcludeTime)row;
		// An edited time "0930" parses to 930. "9:30" throws NumberFormatException, which is
		// caught below.
		try
		{
			switch (colIndex)
			{
				case 0:
					time.setStartDayName((String)value);
					break;
				case 1:
					time.setEndDayName((String)value);
					break;
				case 2:
					time.setStartTime(Integer.parseInt((String)value));
					break;
				// Column 3 and any higher index write the end time.
				default:
					time.setEndTime(Integer.parseInt((String)value));
					break;
			}
		}
		catch (NumberFormatException e)
		{
			// The time stays as it was.
			logger.error(value + " is not a valid time (HHmm).");
		}
	}
}
