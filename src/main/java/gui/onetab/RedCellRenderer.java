package gui.onetab;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Color red text for JTable cell renderer.
 *
 */
public final class RedCellRenderer extends DefaultTableCellRenderer
{
	public RedCellRenderer()
	{
		super();
		// DefaultTableCellRenderer keeps this colour for unselected cells; selected cells use the
		// table's selection colour.
		this.setForeground(Color.RED);
	}
}
