package gui.onetab.actions;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import gui.onetab.hosts.ExcludeTime;

/**
 * Table of a server's exclude times; its popup menu adds and removes rows.
 */
public final class ExcludeTimeTable extends BaseTable
{
	/**
	 * Constructor.
	 */
	public ExcludeTimeTable(Vector rows)
	{
		super();
		this.setModel(new ExcludeTimeTableModel(rows));
		this.setAutoCreateRowSorter(true);
		this.setCellSelectionEnabled(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.initColumnWidths();
		this.scrollPane.getViewport().add(this);

		// Both day columns pick a name of ExcludeTime.DAY_NAMES.
		final DefaultCellEditor dayEditor = new DefaultCellEditor(new JComboBox(ExcludeTime.DAY_NAMES));
		this.getColumnModel().getColumn(0).setCellEditor(dayEditor);
		this.getColumnModel().getColumn(1).setCellEditor(dayEditor);

		this.addMouseListener(new TablePopupListener(this));
	}

	/**
	 * Popup menu with the items to add and remove a row.
	 */
	public final JPopupMenu createPopupMenu(final int rowIndex)
	{
		return createRowMenu(new AddExcludeTimeListener(this), new RemoveListRowListener(this, rowIndex));
	}
}
