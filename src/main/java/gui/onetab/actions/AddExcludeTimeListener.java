package gui.onetab.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import gui.onetab.hosts.ExcludeTime;

/**
 * Listener that adds an exclude time row to an ExcludeTimeTable.
 */
final class AddExcludeTimeListener implements ActionListener
{
	private ExcludeTimeTable table;

	/**
	 * Constructor.
	 */
	AddExcludeTimeListener(final ExcludeTimeTable table)
	{
		this.table = table;
	}

	public final void actionPerformed(final ActionEvent evt)
	{
		this.table.addRow(new ExcludeTime());
	}
}
