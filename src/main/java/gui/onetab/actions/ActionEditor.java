/*
 * Builds a window of four titled sections stacked one per row, which the constructor leaves empty.
 * Each setter then fills one section with a scrollable table built from the data it is given: mail
 * recipients, retry settings, system commands or exclude times. A caller creates the editor and
 * then calls the setters. A section with no setter call stays an empty titled box.
 */
package gui.onetab.actions;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import gui.onetab.ServerTable;
import gui.onetab.hosts.Retry;

/**
 * Window that edits one server's actions in place: mail recipients, retry, system commands and
 * exclude times.
 */
public final class ActionEditor extends JFrame
{
	private JPanel emailPanel = section("mail recipients");
	private JPanel retryPanel = section("retry");
	private JPanel sysCommandPanel = section("system commands");
	private JPanel excludeTimePanel = section("exclude times");

	/**
	 * Constructor.
	 */
	public ActionEditor(final String serverName, final ServerTable table)
	{
		super("actions of " + serverName);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Four rows of one column, one row per section. The add calls below fix their order from
		// top to bottom.
		this.getContentPane().setLayout(new GridLayout(4, 1));
		this.getContentPane().add(this.emailPanel);
		this.getContentPane().add(this.retryPanel);
		this.getContentPane().add(this.sysCommandPanel);
		this.getContentPane().add(this.excludeTimePanel);
		this.setSize(640, 640);
		// Centres the window over the server table it was opened from.
		this.setLocationRelativeTo(table);
	}

	/*
	 * An empty section with a titled border
	 */
	private static JPanel section(final String title)
	{
		// In a BorderLayout, a component added with no constraint goes to the centre. The table's
		// scroll pane therefore fills the whole section below the title.
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		return panel;
	}

	public final void setEmails(final Vector emails)
	{
		// Each setter adds a new table on every call, so each is meant to be called once per
		// section.
		this.emailPanel.add(new EntryListTable(emails).scrollPane);
	}

	public final void setRetry(final Retry retry)
	{
		this.retryPanel.add(new JScrollPane(new JTable(new RetryTableModel(retry))));
	}

	public final void setSysCommands(final Vector sysCommands)
	{
		this.sysCommandPanel.add(new EntryTable(sysCommands).scrollPane);
	}

	public final void setExcludeTimes(final Vector excludeTimes)
	{
		this.excludeTimePanel.add(new ExcludeTimeTable(excludeTimes).scrollPane);
	}
}
