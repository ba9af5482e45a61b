package gui.onetab.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * table & listener.
 * <br>检测是否是右键
 */
public final class TablePopupListener extends MouseAdapter
{
	/**
	 * 微型Table的封装.
	 * <br>只有table.createPopupMenu是变化的.
	 * <br>可通过输入(row)来创建各种不同的popupMenu
	 */
	private BaseTable table;

	/**
	 * Constructor.
	 */
	public TablePopupListener(final BaseTable table)
	{
		this.table = table;
	}

	/**
	 * 检测是否是右键
	 * <br>若是右键则显示table.createPopupMenu(row)
	 */
	private void showPopup(MouseEvent e)
	{
		// isPopupTrigger is true on press on some platforms and on release on others, so both
		// handlers call this method.
		if (e.isPopupTrigger() && this.table.isEnabled())
		{
			java.awt.Point p = new java.awt.Point(e.getX(), e.getY());
			
			// 第column列
			int column = this.table.columnAtPoint(p);
			
			// 第row行
			int row = this.table.rowAtPoint(p);
			
			int intModelColIndex = this.table.getColumn(this.table.getColumnName(column)).getModelIndex();
			
			// row合法
			// An empty table still gets its menu, so its first row can be added.
			if ((row >= 0 && row < this.table.getRowCount()) || this.table.getRowCount() == 0)
			{
			}
			else
			{
				return;
			}
			
			// The view row is passed as is; converting it is up to the table's listeners.
			final javax.swing.JPopupMenu menu = table.createPopupMenu(row);
			
			// A null or empty menu is never shown.
			if (menu != null && menu.getComponentCount() > 0)
			{
				menu.show(this.table, p.x, p.y);
			}
		}
	}
	
	public final void mousePressed(MouseEvent e)
	{
		this.showPopup(e);
	}
	
	public final void mouseReleased(MouseEvent e)
	{
		this.showPopup(e);
	}

}
