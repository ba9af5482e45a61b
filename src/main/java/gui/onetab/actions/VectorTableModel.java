package gui.onetab.actions;

import java.util.Vector;

/**
 * Table model over a Vector of row objects, which it edits in place.
 */
public abstract class VectorTableModel extends BaseTableModel
{
	/*
	 * Table rows: the Vector given to the constructor
	 */
	protected Vector rows;

	// Column header names
	private String[] columns;

	/**
	 * Constructor.
	 */
	VectorTableModel(final Vector rows, final String[] columns)
	{
		this.rows = rows;
		this.columns = columns;
		this.columnCount = columns.length;
	}

	public final int getRowCount()
	{
		return this.rows.size();
	}

	public final String getColumnName(final int colIndex)
	{
		return this.columns[colIndex];
	}

	public final boolean isCellEditable(final int rowIndex, final int colIndex)
	{
		return true;
	}

	/**
	 * A row outside the range shows as an empty string.
	 */
	public final Object getValueAt(final int rowIndex, final int colIndex)
	{
		if (rowIndex < 0 || rowIndex >= this.getRowCount())
		{
			return "";
		}
		return this.getCell(this.rows.elementAt(rowIndex), colIndex);
	}

	public final void setValueAt(final Object value, final int rowIndex, final int colIndex)
	{
		this.setCell(this.rows.elementAt(rowIndex), colIndex, value);
		this.fireTableCellUpdated(rowIndex, colIndex);
	}

	/**
	 * The value of the row object's column.
	 */
	abstract Object getCell(Object row, int colIndex);

	/**
	 * Writes the value into the row object's column.
	 */
	abstract void setCell(Object row, int colIndex, Object value);
}
