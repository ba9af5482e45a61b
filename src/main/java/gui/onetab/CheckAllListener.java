/*
 * Popup-menu action that marks every table row enabled through ServerTable.setAllEnabled(true),
 * which also repaints.
 */
package gui.onetab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckAllListener implements ActionListener
{
	private ServerTable table;

	CheckAllListener(final ServerTable table)
	{
		this.table = table;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		table.setAllEnabled(true);
	}
}
