/*
 * Deletes the clicked row from an EntryTable's model, unless it is the last row left.
 */
package gui.onetab.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 监听器：从表格删除行
 */
final class RemoveRowListener implements ActionListener
{
	private EntryTable table;
	private final int rowIndex;

	/**
	 * Constructor.
	 */
	RemoveRowListener(final EntryTable table, final int rowIndex)
	{
		this.table = table;
		this.rowIndex = rowIndex;
	}

	/**
	 * 实现监听类的抽象方法
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		if (this.table.getRowCount() <= 1)
		{
			EntryTable.logger.error("Removing last remaining row is not allowed.");
			return;
		}
		
		// rowIndex is the view index captured when the menu opened; the sorter maps it to the
		// model position, which differs once the view is sorted.
		this.table.model.rows.removeElementAt(this.table.getRowSorter().convertRowIndexToModel(this.rowIndex));
		this.table.model.fireTableDataChanged();
	}
}
