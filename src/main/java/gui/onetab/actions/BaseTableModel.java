package gui.onetab.actions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import config.AppConfig;

/**
 * Base of the action tables' models: the column count and the column model events.
 */
public abstract class BaseTableModel extends AbstractTableModel implements TableColumnModelListener
{
	protected static Logger logger = AppConfig.logger;

	/*
	 * Number of columns, set by the subclass
	 */
	protected int columnCount;

	public final int getColumnCount()
	{
		return this.columnCount;
	}

	/**
	 * The class of the column's value in row 0, so an Integer column is edited as an Integer.
	 */
	public final Class getColumnClass(final int colIndex)
	{
		return this.getValueAt(0, colIndex).getClass();
	}

	public final void columnAdded(final TableColumnModelEvent e)
	{
		this.columnCount++;
	}

	public final void columnRemoved(final TableColumnModelEvent e)
	{
		this.columnCount--;
	}

	public final void columnMarginChanged(final ChangeEvent e)
	{
	}

	public final void columnMoved(final TableColumnModelEvent e)
	{
	}

	public final void columnSelectionChanged(final ListSelectionEvent e)
	{
	}
}
