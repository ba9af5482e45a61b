/*
 * Popup-menu action that removes the row it was created for, but refuses when only one row
 * remains.
 */
package gui.onetab;

import gui.main.MainGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveRowListener implements ActionListener
{
	private ServerTable table;
	private final int	row;

	RemoveRowListener(final ServerTable table, final int theRow)
	{
		this.table 	= table;
		this.row 	= theRow;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		if ( table.getRowCount() <=1 )
		{
			ServerTable.log.error("Removing last remaining row is not allowed.");
			return;
		}
		// The stored index is a view index, so the sorter maps it to the model index before
		// removal.
		table.model.rows.removeElementAt(table.getRowSorter().convertRowIndexToModel(row));
		MainGUI.setRowCount(table.model.getRowCount());
		table.model.fireTableDataChanged();
			
	}
}
