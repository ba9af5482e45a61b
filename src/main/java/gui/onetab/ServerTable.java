package gui.onetab;

import gui.main.MainGUI;

import java.awt.Color;
import java.awt.Component;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import config.AppConfig;

import org.apache.log4j.Logger;

/**
 * for each QueueServer/user a row of JTable is created
 */

public final class ServerTable extends JTable
{
	/**
	 * RemoveRowListener also uses this logger.
	 */
	static Logger log = AppConfig.logger;
	protected HostTableModel model;
	private JScrollPane jScrollPane = new JScrollPane();

	private static final Color stripeColor 	= new Color(242, 242, 242);

	public ServerTable(final TreeMap servers)
	{
		super();

		this.model = new HostTableModel(servers);
		this.setModel(model);
		this.setAutoCreateRowSorter(true);
		this.setCellSelectionEnabled(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fitColumnWidths();

		// The table is shown inside this scroll pane; callers add getScrollPane(), not the table
		// itself.
		jScrollPane.getViewport().add(this);

		// decorator

		this.getColumnModel().getColumn(9).setCellRenderer(new RedCellRenderer());
		// Columns 7, 9 and 10 are fixed indices into the model's column layout, and
		// prepareRenderer also relies on column 10.
		this.getColumnModel().getColumn(7).setCellRenderer(new MaskedCellRenderer());

		final TableCellRenderer btnRenderer = getDefaultRenderer(JButton.class);
		this.getColumnModel().getColumn(10).setCellRenderer(new ButtonCellRenderer(btnRenderer));
		// The button column is skipped by fitColumnWidths, so its width is widened here, once.
		this.getColumnModel().getColumn(10).setPreferredWidth(getColumnModel().getColumn(10).getPreferredWidth() +5 );
		
		// register your listener
		this.addMouseListener( new HostTableMouseListener(this));

		// The main window's row counter is updated here and again by every path that adds or
		// removes rows.
		MainGUI.setRowCount(model.getRowCount());
	}

	public final void refresh()
	{
		model.fireTableDataChanged();
		fitColumnWidths();
	}

	/**
	 * Returns the larger of the width passed in and the rendered width of this cell.
	 */
	private int measureCellWidth(int colWidth, final int col, final int row)
	{
		final	TableCellRenderer r = this.getCellRenderer(row, col);
		final	Component tableCell = r.getTableCellRendererComponent( this,this.getValueAt(row, col), false, false, row, col );
		colWidth = Math.max(colWidth, tableCell.getPreferredSize().width);
		return colWidth;
	}

	/*
	 * Adjust this.jScrollPane (JTable) columns to their preferred width to avoid truncation
	 * Every 'datachanged' we force recalc/optimize of all column widths
	 * This cares performance penalties for tables with huge number of cells
	 */
	private void fitColumnWidths()
	{
		final int rowCount = this.getRowCount();
		// With no rows there is nothing to measure, and the probe of the last row below would use
		// index -1.
		if ( rowCount == 0 )
			return;

		// This cast assumes the table still uses the default column model.
		final DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();

		int col = 0;
		final int colCount = getColumnCount(); 
		// go through each column
		for ( col=0; col < colCount; col++ )
		{
			final TableColumn tableColumn = colModel.getColumn(col);
			TableCellRenderer r = tableColumn.getHeaderRenderer();
			if ( r == null )
			{
				r = this.getTableHeader().getDefaultRenderer();
			}

			final Object colHeaderValue = tableColumn.getHeaderValue();
			// The "Actions" button column keeps the width set in the constructor.
			if ( colHeaderValue.equals("Actions") )
				continue;
			Component tableCell = r.getTableCellRendererComponent( this, colHeaderValue,false, false, 0, 0 );
			int colWidth = tableCell.getPreferredSize().width;
			// get widest value in column
			// probe entire column => too costly
			boolean abort = false;
			int	row = 0;
			int	loop = 0;
			while ((row < rowCount) && !abort)
			{
				// probe value by value
				colWidth = measureCellWidth(colWidth, col, row);
				// stepping strategy controlling stop condition
				loop++;
				abort = (loop > 10);
				// The probe rows jump toward the end of the column. With 100 rows they are 0, 53,
				// 79, 92 and 99, and then the loop stops at 102. At most 11 rows are probed.
				row	= (row+rowCount)/2 +3;
			}
			// The last row is always measured, because the stepping may jump past it.
			colWidth = measureCellWidth(colWidth, col, rowCount-1);
			// one more to separate header from data
			colWidth +=20;
			tableColumn.setPreferredWidth( colWidth );
		}
	}
	/**
	 * override superclass for rendering - to show striped table
	 */
	@Override
	public final Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column)
	{
		final Component prep = super.prepareRenderer(renderer, row, column);
		// The button cell keeps its own look and is not striped.
		if (column == 10)
			return prep;
		// Both branches set the background, because renderer components are reused and would
		// otherwise keep the colour of a previous cell.
		if (row % 2 == 0)
			prep.setBackground(stripeColor );
		else
			prep.setBackground(this.getBackground());

		// The selection colour is applied after the stripe so that it wins.
		if(this.isCellSelected(row,column))
		{
			prep.setBackground(Color.yellow);
		}
		return prep;
	}

	public final JScrollPane getScrollPane()
	{
		return this.jScrollPane;
	}

	public final JPopupMenu createPopupMenu(final int rowIndex)
	{
		// Create a new JPopupMenu
		final JPopupMenu popup = new JPopupMenu();

		JMenuItem checkAllMenu = new JMenuItem();
		checkAllMenu.setText("check all");
		checkAllMenu.addActionListener(new CheckAllListener(this));
		popup.add(checkAllMenu);

		// UNCHECK ALL
		JMenuItem uncheckAllMenu = new JMenuItem();
		uncheckAllMenu.setText("uncheck all");
		uncheckAllMenu.addActionListener(new UncheckAllListener(this));
		popup.add(uncheckAllMenu);

		popup.addSeparator();

		// ADD ONE ROW
		JMenuItem addRowMenu = new JMenuItem();
		addRowMenu.setText("add one row");
		addRowMenu.addActionListener(new AddRowListener(this));
		popup.add(addRowMenu);

		// REMOVE ONE ROW
		JMenuItem removeRowMenu = new JMenuItem();
		removeRowMenu.setText("remove one row");
		removeRowMenu.addActionListener(new RemoveRowListener(this, rowIndex));
		popup.add(removeRowMenu);

		return popup;
	}

	/**
	 * (un)check all rows of the table
	 */
	final void setAllEnabled(final boolean enabled)
	{
		final int rowCount = this.getRowCount();
		// Every row is changed, so it does not matter that view and model order differ under
		// sorting.
		for (int i = 0; i < rowCount; i++)
			model.getRowObject(i).enabled = enabled;
		model.fireTableDataChanged();
	}
}
