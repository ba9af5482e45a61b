/*
 * Renders a cell whose value is itself a Component by returning that component as it is; every
 * other value is drawn by the renderer passed to the constructor.
 */
package gui.onetab;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class ButtonCellRenderer implements TableCellRenderer
{
	private TableCellRenderer defaultRenderer;
	
	public ButtonCellRenderer(final TableCellRenderer defaultRenderer)
	{
		this.defaultRenderer = defaultRenderer;		
	}
	
	@Override
	public final Component getTableCellRendererComponent(
			final JTable table,
			final Object value,
			final boolean isSelected,
			final boolean hasFocus,
			final int row,
			final int column)
	{
		if(value instanceof Component)		
			return (Component) value;
		else 
			return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	} 
}
