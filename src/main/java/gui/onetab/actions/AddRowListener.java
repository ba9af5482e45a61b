/*
 * Appends a blank DefaultRow to an EntryTable's model when the popup's add item fires.
 */
package gui.onetab.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import gui.onetab.hosts.DefaultRow;

/**
 * 监听器：往表格添加新行
 */
final class AddRowListener implements ActionListener
{
	private EntryTable table;

	/**
	 * Constructor.
	 */
	AddRowListener(final EntryTable table)
	{
		this.table = table;
	}

	/**
	 * 实现监听类的抽象方法
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		this.table.model.rows.addElement(new DefaultRow());
		
		// Without this notification, the view and its row sorter would not see the new row.
		this.table.model.fireTableDataChanged();
	}
}
