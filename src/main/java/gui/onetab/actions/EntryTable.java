package gui.onetab.actions;

import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * 表格：右键菜单可增删行
 */
public final class EntryTable extends BaseTable
{
	/**
	 * Consructor.
	 */
	public EntryTable(Vector rows)
	{
		super();

		// 1. Table Header
		this.model = new RowTableModel(rows);
		// The model is set before the row sorter is turned on, so the sorter is built over this
		// model.
		this.setModel(this.model);

		// 2. Row sorter
		this.setAutoCreateRowSorter(true);

		this.setCellSelectionEnabled(true);
		
		// 3. Auto-size column width
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.initColumnWidths();

		// 4. Table body
		this.scrollPane.getViewport().add(this);

		// 5. Editor
		this.getColumnModel().getColumn(0).setCellEditor(new RowCellEditor());

		// 6. Popup Menu
		this.addMouseListener(new TablePopupListener(this));
	}

	/*
	 * Table model
	 */
	protected RowTableModel model;

	/**
	 * Popup menu with the items to add and remove a row.
	 */
	@Override
	public final JPopupMenu createPopupMenu(final int rowIndex)
	{
		JPopupMenu popup = new JPopupMenu();
		popup.addSeparator();
		{
			final JMenuItem menuItemAdd = new JMenuItem();
			menuItemAdd.setText("add one row");
			menuItemAdd.addActionListener(new AddRowListener(this));
			popup.add(menuItemAdd);
		}
		{
			final JMenuItem menuItemRemove = new JMenuItem();
			menuItemRemove.setText("remove one row");
			// rowIndex is the view row under the pointer when the menu opened. With sorting on, it
			// can differ from the model row.
			menuItemRemove.addActionListener(new RemoveRowListener(this, rowIndex));
			popup.add(menuItemRemove);
		}
		return popup;
	}

}
