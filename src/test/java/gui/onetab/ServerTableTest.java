/*
 * Starts the window after appending a host "other" with a single server on port 5301 to the copied
 * connection file. In name order, the tests cover the table's popup menu, the actions editor's
 * edits reaching the row's HostActions, Save Host read back through a fresh ConfigStore, and
 * Remove Host. The tests share state: job7's checks on the standin server's saved actions rely on
 * job6's edits still being held after localhost is selected again.
 */
package gui.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import gui.onetab.actions.ActionEditor;
import gui.onetab.actions.EntryListTable;
import gui.onetab.actions.EntryTable;
import gui.onetab.actions.ExcludeTimeTable;
import gui.onetab.hosts.ConfigStore;
import gui.onetab.hosts.DefaultRow;
import gui.onetab.hosts.EmailNotice;
import gui.onetab.hosts.ExcludeTime;
import gui.onetab.hosts.Host;
import gui.onetab.hosts.HostActions;
import gui.onetab.hosts.Server;
import support.App;

/** Jobs 5 to 8: the table's popup menu, the actions editor, Save Host and Remove Host. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTableTest {
	private static MonitorPanel panel;

	@BeforeClass
	public static void start() throws Exception {
		App.copyConfig();
		App.writeConnectionFile(App.readConnectionFile().replace("</Hosts>",
				"<Host name=\"other\" color=\"blue\"><Server name=\"o\" port=\"5301\"/></Host></Hosts>"));
		JFrame frame = App.startWindow();
		panel = App.find(frame.getContentPane(), MonitorPanel.class, null);
	}

	/** Selects the host, which reloads its rows from the store, and returns its table. */
	private static ServerTable select(String host) throws Exception {
		App.edt(() -> App.find(panel, JComboBox.class, "hostComboBox").setSelectedItem(host));
		return panel.getServerTable();
	}

	/**
	 * Clicks every item whose text matches; an unknown text does nothing.
	 */
	private static void click(JPopupMenu menu, String text) {
		for (Component c : menu.getComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				((JMenuItem) c).doClick();
	}

	private static void button(String name) throws Exception {
		App.edt(() -> App.find(panel, JButton.class, name).doClick());
	}

	@Test
	public void job5_popupMenuChecksAddsAndRemovesRowsButTheLastRowStays() throws Exception {
		ServerTable table = select("localhost");
		App.edt(() -> {
			click(table.createPopupMenu(0), "uncheck all");
			assertFalse(table.model.getRowObject(0).enabled || table.model.getRowObject(1).enabled);
			click(table.createPopupMenu(0), "check all");
			assertTrue(table.model.getRowObject(0).enabled && table.model.getRowObject(1).enabled);
			// Localhost's two rows grow to three. Three removals then go 3, 2, 1, 1, because the
			// last row is never removed.
			click(table.createPopupMenu(0), "add one row");
			assertEquals(3, table.getRowCount());
			for (int i = 0; i < 3; i++)
				click(table.createPopupMenu(0), "remove one row");
			assertEquals(1, table.getRowCount());
		});
	}

	@Test
	public void job6_actionsButtonOpensTheEditorWhoseEditsChangeTheServersActions() throws Exception {
		ServerTable table = select("localhost");
		HostActions actions = table.model.getRowObject(0).getOptions();
		App.edt(() -> {
			// Column 10 holds the actions button. The click lands 5 pixels inside that cell's
			// rectangle and is dispatched as MOUSE_CLICKED straight to the table.
			Rectangle cell = table.getCellRect(0, 10, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 5, cell.y + 5, 1, false));
		});
		ActionEditor editor = App.showing(ActionEditor.class);
		Container pane = editor.getContentPane();
		App.edt(() -> {
			EntryListTable mails = App.find(pane, EntryListTable.class, null);
			click(mails.createPopupMenu(0), "add one row");
			// The new email is row 1: column 1 holds the address and column 0 a combo choosing
			// when the mail is sent.
			mails.getModel().setValueAt("new@localhost", 1, 1);
			mails.editCellAt(1, 0);
			((JComboBox) mails.getEditorComponent()).setSelectedItem("available-alarm");

			// The retry settings sit in the content pane's second child. Column 1 is the retry
			// count, which is stored as the string "5".
			JTable retry = App.find((Container) pane.getComponent(1), JTable.class, null);
			retry.editCellAt(0, 1);
			((JTextField) retry.getEditorComponent()).setText("5");
			retry.getCellEditor().stopCellEditing();

			EntryTable commands = App.find(pane, EntryTable.class, null);
			click(commands.createPopupMenu(0), "add one row");
			commands.getModel().setValueAt("true", 1, 1);

			// the server has no exclude time yet: a right click on the empty table opens its menu
			ExcludeTimeTable times = App.find(pane, ExcludeTimeTable.class, null);
			// A right-button press marked as popup trigger. The popup it opens is then the first
			// element of MenuSelectionManager's selected path.
			times.dispatchEvent(new MouseEvent(times, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
			click((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], "add one row");
			// "MONDAY" is stored as start day 2, Calendar.MONDAY, and "0930" as start time 930.
			times.getModel().setValueAt("MONDAY", 0, 0);
			times.getModel().setValueAt("0930", 0, 2);
		});
		EmailNotice mail = (EmailNotice) actions.getEmails().get(1);
		assertEquals("new@localhost", mail.getEmail());
		assertEquals(3, mail.getValue());
		assertEquals("5", actions.getRetry().getRetryTimes());
		assertEquals("true", ((DefaultRow) actions.getSysCommands().get(1)).getCmd());
		ExcludeTime time = (ExcludeTime) actions.getExcludeTimes().get(0);
		assertEquals(2, time.getStartDay());
		assertEquals(930, time.getStartTime());
		// Disposed so the editor window is not left open for the later tests.
		App.edt(() -> editor.dispose());
	}

	@Test
	public void job7_saveHostWritesRowsWithAPortAndTheirActionsButNotAHostWithoutOne() throws Exception {
		ServerTable table = select("localhost");
		App.edt(() -> {
			App.find(panel, JComboBox.class, "colorComboBox").setSelectedItem("red");
			table.setValueAt("second", 1, 1);
			table.setValueAt(5002, 1, 2);
			table.setValueAt("admin", 1, 6);
			table.model.getRowObject(1).getOptions().addEmail(new EmailNotice("second@localhost"));
			// The added row has no port, so it is not written: the host ends with two servers,
			// standin and second.
			click(table.createPopupMenu(0), "add one row");
		});
		button("saveHost");
		// Walks this process's open file descriptors under /proc/self/fd, a Linux path; none may
		// still point at cfg/connection.xml after saving. Links whose target no longer exists are
		// skipped.
		for (Path fd : Files.newDirectoryStream(Paths.get("/proc/self/fd")))
			assertFalse(fd.toFile().exists() && Files.readSymbolicLink(fd).endsWith("cfg/connection.xml"));
		// A new store reads the file, so the checks see what was written, not what the panel
		// holds.
		ConfigStore store = new ConfigStore();
		store.load();
		Host host = (Host) store.getHosts().get("localhost");
		assertEquals("red", host.getColor());
		assertEquals(2, host.getServers().size());
		Server second = (Server) host.getServers().get("second");
		// The port comes back as the string "5002".
		assertEquals("5002", second.getPort());
		assertTrue(second.getUsers().containsKey("admin"));
		assertEquals("second@localhost", ((EmailNotice) second.getActions().getEmails().get(0)).getEmail());
		HostActions edited = ((Server) host.getServers().get("standin")).getActions();
		assertEquals("5", edited.getRetry().getRetryTimes());
		assertEquals("new@localhost", ((EmailNotice) edited.getEmails().get(1)).getEmail());
		assertEquals(930, ((ExcludeTime) edited.getExcludeTimes().get(0)).getStartTime());

		App.edt(() -> {
			App.find(panel, JComboBox.class, "hostComboBox").setSelectedItem("portless");
			// Every row's port is set to 0, so no row has a port, and the save must not add a
			// "portless" host to the file.
			for (int row = 0; row < table.getRowCount(); row++)
				table.setValueAt(0, row, 2);
		});
		button("saveHost");
		assertFalse(App.readConnectionFile().contains("portless"));
	}

	@Test
	public void job8_removeHostRemovesItFromBoxAndFileButTheLastHostStays() throws Exception {
		select("other");
		// Removing "other" leaves localhost alone. The second removal is refused, so the last host
		// stays in both the box and the file.
		button("removeHost");
		JComboBox hosts = App.find(panel, JComboBox.class, "hostComboBox");
		assertEquals(1, hosts.getItemCount());
		assertEquals("localhost", hosts.getItemAt(0));
		assertFalse(App.readConnectionFile().contains("\"other\""));
		button("removeHost");
		assertEquals(1, hosts.getItemCount());
		assertTrue(App.readConnectionFile().contains("\"localhost\""));
	}
}
