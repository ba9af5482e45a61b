/*
 * Presents a Retry config as an editable two-row, two-column table: row 0 holds retryTimes and row
 * 1 holds interval, each beside its integer value. The constructor builds the rows once through
 * addRow, which parses the config's strings. Edits to column 1 go through setValueAt, which
 * updates the row vector and, when a config is present, the config too. Unparsable or missing
 * values show as -1.
 */
package gui.onetab.actions;

import java.util.Vector;

import javax.swing.event.TableColumnModelListener;

import gui.onetab.NamedString;
import gui.onetab.hosts.Retry;

/**
 * 表格：超时重拨
 * <br>Retry.
 */
public final class RetryTableModel extends BaseTableModel implements TableColumnModelListener
{
	/*
	 * Retry config
	 */
	private Retry config;
	
	/*
	 * Table header
	 */
	// Column header names
	private static NamedString[] COLUMNS = new NamedString[] {
		new NamedString("parameter"),
		new NamedString("value")};

	// Table rows
	private Vector rows = new Vector();

	/*
	 * Add one row: property name and its integer value
	 */
	private void addRow(String property, String value)
	{
		Vector row = new Vector();
		
		// 第0列
		row.add(property);
		
		// 第1列
		try
		{
			// With no config the value is null, and parseInt then throws NumberFormatException, so
			// the row gets -1.
			int intValue = Integer.parseInt(value);
            row.add(intValue);
		}
		catch (NumberFormatException e)
		{
			// set default value -1
			row.add(Integer.valueOf(-1));
			logger.error(value + " is not a valid integer.");
			logger.error(e);
		}
		catch (Exception e)
		{
			row.add(Integer.valueOf(-1));
			logger.error(e);
		}
		
		this.rows.add(row);
	}

	/*
	 * Model construction
	 */
	public RetryTableModel(Retry config)
	{
		// 1. Table Header
		this.columnCount = COLUMNS.length;

		// 2. Table body
		if (config == null)
		{
			logger.warn("retry is null");
		}
		this.config = config;

		// Row order matters: setValueAt treats row 0 as retryTimes and any other row as interval.
		addRow("retryTimes", config == null ? null : config.getRetryTimes());
		addRow("interval",   config == null ? null : config.getInterval());
	}
	
	/**
	 * rows个数
	 */
	public final int getRowCount()
	{
		if (this.rows == null)
		{
			return 0;
		}
		else
		{
			return this.rows.size();
		}
	}
	
	/**
	 * columns[colIndex]
	 */
	public final String getColumnName(int colIndex)
	{
		return COLUMNS[colIndex].value;
	}

	/**
	 * 只有col=1可编辑
	 */
	public final boolean isCellEditable(int rowIndex, int colIndex)
	{ 
		if (colIndex == 1)
		{
			return true;		
		}
		else
		{
			return false;
		}
	}

	/**
	 * 父类的抽象方法
	 */
	public final Object getValueAt(int rowIndex, int colIndex)
	{
		// Out-of-range rows render as an empty string instead of throwing.
		if (rowIndex >= 0 && rowIndex < getRowCount())
		{
		}
		else
		{
			return "";
		}
		
		Vector row = (Vector)this.rows.elementAt(rowIndex);
		
		if (row != null)
		{
		}
		else
		{
			return "";
		}
		
		return row.elementAt(colIndex);
	}

	/**
	 * 父类的方法
	 */
	public final void setValueAt(Object value, int rowIndex, int colIndex)
	{
		switch (colIndex)
		{
			case 1:
			{
				// 表格的显示数据由this.rows决定
				
				Vector row = (Vector)this.rows.elementAt(rowIndex);
				
				if (row != null)
				{
					// The cast expects the editor to hand back an Integer, matching the Integer
					// values stored by addRow.
					row.setElementAt((Integer)value, colIndex);
					
					if (this.config != null)
					{
						if (rowIndex == 0)
						{
							// The config holds these settings as strings, so the edited Integer is
							// converted back with toString.
							this.config.setRetryTimes(value.toString());
						}
						else
						{
							this.config.setInterval(value.toString());
						}
					}
				}
				
				break;
			}
		}
		
		this.fireTableCellUpdated(rowIndex, colIndex);
	}

}
