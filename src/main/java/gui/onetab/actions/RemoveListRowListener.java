package gui.onetab.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that removes a row from a table of the actions editor; the last row stays.
 */
final class RemoveListRowListener implements ActionListener
{
	private BaseTable table;
	private final int rowIndex;

	/**
	 * Constructor.
	 */
	RemoveListRowListener(final EntryListTable table, final int rowIndex)
	{
		this.table = table;
		this.rowIndex = rowIndex;
	}

	/**
	 * Constructor for the exclude-time table.
	 */
	RemoveListRowListener(final ExcludeTimeTable table, final int rowIndex)
	{
		this.table = table;
		this.rowIndex = rowIndex;
	}

	public final void actionPerformed(final ActionEvent evt)
	{
		this.table.removeRow(this.rowIndex);
	}
}
