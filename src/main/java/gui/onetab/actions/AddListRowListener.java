package gui.onetab.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import gui.onetab.hosts.EmailNotice;

/**
 * Listener that adds a mail recipient row to an EntryListTable.
 */
final class AddListRowListener implements ActionListener
{
	private EntryListTable table;

	/**
	 * Constructor.
	 */
	AddListRowListener(final EntryListTable table)
	{
		this.table = table;
	}

	public final void actionPerformed(final ActionEvent evt)
	{
		this.table.addRow(new EmailNotice(""));
	}
}
