/*
 * Shows each DefaultRow of the Vector as a row of its alert condition name, command and
 * parameters, and writes edits back. The condition is kept as a code and converted to and from its
 * name.
 */
package gui.onetab.actions;

import java.util.Vector;

import gui.onetab.hosts.AlertCondition;
import gui.onetab.hosts.DefaultRow;

/**
 * Table model of a server's system commands (DefaultRow): when, command, parameters.
 */
public final class RowTableModel extends VectorTableModel
{
	/**
	 * Constructor.
	 */
	public RowTableModel(Vector rows)
	{
		super(rows, new String[] {"when", "command", "parameters"});
	}

	final Object getCell(final Object row, final int colIndex)
	{
		final DefaultRow cmd = (DefaultRow)row;
		switch (colIndex)
		{
			case 0:
				return AlertCondition.nameOf(cmd.getValue());
			case 1:
				return cmd.getCmd();
			// Column 2, or any higher index, is the parameters.
			default:
				return cmd.getParams();
		}
	}

	final void setCell(final Object row, final int colIndex, final Object value)
	{
		final DefaultRow cmd = (DefaultRow)row;
		switch (colIndex)
		{
			case 0:
				// The name picked in the "when" column is stored as its code.
				cmd.setValue(AlertCondition.codeOf((String)value));
				break;
			case 1:
				cmd.setCmd((String)value);
				break;
			// Any column past 1 writes the parameters.
			default:
				cmd.setParams((String)value);
				break;
		}
	}
}
