/*
 * Popup-menu action that marks every table row disabled through ServerTable.setAllEnabled(false),
 * which also repaints.
 */
package gui.onetab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UncheckAllListener implements ActionListener
{
	private ServerTable table;

	UncheckAllListener(final ServerTable table)
	{
		this.table = table;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		table.setAllEnabled(false);
	}
}
