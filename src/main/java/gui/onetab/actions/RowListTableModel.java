/*
 * Shows each EmailNotice of the Vector as a row of its alert condition name and its address, and
 * writes edits back. The condition is stored as a code and shown as a name.
 */
package gui.onetab.actions;

import java.util.Vector;

import gui.onetab.hosts.AlertCondition;
import gui.onetab.hosts.EmailNotice;

/**
 * Table model of a server's mail recipients (EmailNotice): when, email.
 */
public final class RowListTableModel extends VectorTableModel
{
	/**
	 * Constructor.
	 */
	public RowListTableModel(Vector rows)
	{
		super(rows, new String[] {"when", "email"});
	}

	final Object getCell(final Object row, final int colIndex)
	{
		final EmailNotice notice = (EmailNotice)row;
		if (colIndex == 0)
		{
			// The stored code is turned into the name that the "when" column shows and edits.
			return AlertCondition.nameOf(notice.getValue());
		}
		return notice.getEmail();
	}

	final void setCell(final Object row, final int colIndex, final Object value)
	{
		final EmailNotice notice = (EmailNotice)row;
		if (colIndex == 0)
		{
			// The chosen name is turned back into its code before it is stored.
			notice.setValue(AlertCondition.codeOf((String)value));
		}
		else
		{
			notice.setEmail((String)value);
		}
	}
}
