/*
 * Table cell renderer that hides a cell's text behind asterisks.
 */
package gui.onetab;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Masking a JTable's cell content.
 * Usage jTable.getColumnModel().getColumn(columnNumber).setCellRenderer( new MaskedCellRenderer() );
 */
public final class MaskedCellRenderer extends DefaultTableCellRenderer 
{
	/**
	 * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
	 */
	protected final void setValue(final Object value)
	{
		// Starting with one asterisk means null or empty values still show "*"; "abc" becomes
		// "****", one more than its length.
		final StringBuffer mask = new StringBuffer("*");
		if (value != null )
			for (int i=0; i<value.toString().length(); i++)
				mask.append('*');
		setText(mask.toString());
	}
}
