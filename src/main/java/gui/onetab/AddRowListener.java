/*
 * Popup-menu action that appends a disabled row for an empty-named Server to the table's model,
 * reports the new row count to the main window and repaints.
 */
package gui.onetab;

import gui.main.MainGUI;
import gui.onetab.hosts.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddRowListener implements ActionListener
{
	private ServerTable table;

	AddRowListener(final ServerTable table)
	{
		this.table = table;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		table.model.rows.addElement(new ServerRow(false, new Server("")));
		MainGUI.setRowCount(table.model.getRowCount());
		table.model.fireTableDataChanged();
	}
}
