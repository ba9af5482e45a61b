package gui.onetab.actions;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

import config.AppConfig;

/**
 * Base of the action tables: a JTable in its own scroll pane, with a popup menu per row.
 */
public abstract class BaseTable extends JTable
{
	protected static Logger logger = AppConfig.logger;

	/*
	 * The table sits in this scroll pane's viewport.
	 */
	protected JScrollPane scrollPane = new JScrollPane();

	/**
	 * Constructor.
	 */
	public BaseTable()
	{
		super();
		// The table fills the viewport, so a right click on an empty table reaches it.
		this.setFillsViewportHeight(true);
	}

	/**
	 * Sets each column wide enough for its widest value, at least 120 pixels.
	 */
	protected final void initColumnWidths()
	{
		for (int col = 0; col < this.getColumnCount(); col++)
		{
			int width = 120;
			for (int row = 0; row < this.getRowCount(); row++)
			{
				final Component cell = this.prepareRenderer(this.getCellRenderer(row, col), row, col);
				width = Math.max(width, cell.getPreferredSize().width + 20);
			}
			this.getColumnModel().getColumn(col).setPreferredWidth(width);
		}
	}

	/**
	 * Popup menu for the view row rowIndex.
	 */
	public abstract JPopupMenu createPopupMenu(int rowIndex);

	/**
	 * Popup menu with the items to add and remove a row.
	 */
	static JPopupMenu createRowMenu(final ActionListener add, final ActionListener remove)
	{
		final JPopupMenu popup = new JPopupMenu();
		popup.addSeparator();
		popup.add(new JMenuItem("add one row")).addActionListener(add);
		popup.add(new JMenuItem("remove one row")).addActionListener(remove);
		return popup;
	}

	/**
	 * Appends the row to the rows of the table's model.
	 */
	final void addRow(final Object row)
	{
		final VectorTableModel model = (VectorTableModel)this.getModel();
		model.rows.addElement(row);
		model.fireTableDataChanged();
	}

	/**
	 * Removes the view row rowIndex from the rows of the table's model; the last row stays.
	 */
	final void removeRow(final int rowIndex)
	{
		if (this.getRowCount() <= 1)
		{
			logger.error("Removing last remaining row is not allowed.");
			return;
		}
		final VectorTableModel model = (VectorTableModel)this.getModel();
		model.rows.removeElementAt(this.getRowSorter().convertRowIndexToModel(rowIndex));
		model.fireTableDataChanged();
	}
}
