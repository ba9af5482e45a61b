package gui.onetab.actions;

import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * 表格：右键菜单可增删行
 */
public final class EntryListTable extends BaseTable
{
	/**
	 * Consructor.
	 */
	public EntryListTable(Vector rows)
	{
		super();

		// 1. Table Header
		this.model = new RowListTableModel(rows);
		// The model is set before the row sorter is turned on, so the sorter wraps this model.
		this.setModel(this.model);

		// 2. Row sorter
		this.setAutoCreateRowSorter(true); // table能自动按某列排序,只要在column title上点一下就好了
		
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
	protected RowListTableModel model;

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
			menuItemAdd.addActionListener(new AddListRowListener(this));
			popup.add(menuItemAdd);
		}
		{
			final JMenuItem menuItemRemove = new JMenuItem();
			menuItemRemove.setText("remove one row");
			// rowIndex is the view row at the moment the menu opened. After sorting, it may not
			// equal the model row.
			menuItemRemove.addActionListener(new RemoveListRowListener(this, rowIndex));
			popup.add(menuItemRemove);
		}
		return popup;
	}

}
