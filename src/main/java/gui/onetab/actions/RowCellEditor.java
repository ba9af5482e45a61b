package gui.onetab.actions;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import gui.onetab.hosts.AlertCondition;

/**
 * Cell editor that picks the "when" of a row by its AlertCondition name.
 */
public final class RowCellEditor extends DefaultCellEditor
{
	/**
	 * Constructor.
	 */
	public RowCellEditor()
	{
		super(new JComboBox(conditionNames()));
	}

	/*
	 * The AlertCondition names, in code order
	 */
	private static Vector conditionNames()
	{
		// Constructing an AlertCondition fills its name map.
		new AlertCondition();
		return new Vector(AlertCondition.namesByCode.values());
	}
}
