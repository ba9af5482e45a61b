/*
 * Starts the window once for the class, after appending a host "testhost" with servers a and b to
 * the copied connection file. The frame and its monitor panel are shared by the tests, which run
 * in name order. Later jobs build on earlier ones: job3 colours the host that job2 selected, and
 * job4 edits the first row of that host's table.
 */
package gui.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import config.AppConfig;
import gui.main.StatusBar;
import support.App;

/** Jobs 1 to 4: the window starts on the connection file's first host, picks hosts and colours, edits the table. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HostPanelTest {
	private static JFrame frame;
	private static MonitorPanel panel;

	@BeforeClass
	public static void start() throws Exception {
		App.copyConfig();
		App.writeConnectionFile(App.readConnectionFile().replace("</Hosts>",
				"<Host name=\"testhost\" color=\"blue\"><Server name=\"a\" port=\"5201\" timeout=\"10\" checkInterval=\"10\"/><Server name=\"b\" port=\"5202\" timeout=\"10\" checkInterval=\"10\"/></Host></Hosts>"));
		frame = App.startWindow();
		panel = App.find(frame.getContentPane(), MonitorPanel.class, null);
	}

	/**
	 * Joins the text of each status bar label, each followed by '|', so labels "x" and "y" give
	 * "x|y|". A child that is not a JLabel throws ClassCastException. The result also serves as
	 * the assertion message.
	 */
	private static String status() {
		StringBuilder texts = new StringBuilder();
		for (Component c : App.find(frame.getContentPane(), StatusBar.class, null).getComponents())
			texts.append(((JLabel) c).getText()).append('|');
		return texts.toString();
	}

	@Test
	public void job1_startShowsTheFirstHostsServersInOneTabWithLogAndRowCount() throws Exception {
		assertEquals(1, App.find(frame.getContentPane(), JTabbedPane.class, null).getTabCount());
		assertEquals(2, App.find(panel, JComboBox.class, "hostComboBox").getItemCount());
		ServerTable table = panel.getServerTable();
		// The table holds one row more than the host has servers: testhost's two servers show as
		// three rows in job2.
		assertEquals(2, table.getRowCount());
		// Column 1 holds the server name, column 2 the port as an Integer and column 6 the user.
		assertEquals("standin", table.getValueAt(0, 1));
		assertEquals(5001, table.getValueAt(0, 2));
		assertEquals("monitor", table.getValueAt(0, 6));
		assertTrue(status(), status().contains("rowcount: 2"));
		AppConfig.logger.info("a line for the output area");
		JTextArea output = App.find(frame.getContentPane(), JTextArea.class, null);
		// The log line reaches the text area asynchronously, so it is polled for up to five
		// seconds.
		assertTrue(App.waitFor(() -> output.getText().contains("INFO  a line for the output area"), 5000));
		// scrolling the log leaves the caret where it is
		JScrollBar bar = ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, output)).getVerticalScrollBar();
		// A hundred lines make the text taller than the view, so scrolling to the maximum really
		// moves it. Each step runs in its own EDT call, so it comes after the events the previous
		// step queued.
		App.edt(() -> output.append(String.join("", Collections.nCopies(100, "line\n"))));
		App.edt(() -> output.setCaretPosition(5));
		App.edt(() -> bar.setValue(bar.getMaximum()));
		// An empty EDT call lets the events queued by the scroll run before the caret is read.
		App.edt(() -> { });
		assertEquals(5, output.getCaretPosition());
	}

	@Test
	public void job2_pickingAHostShowsItsColourServersTitleAndStatus() throws Exception {
		App.edt(() -> App.find(panel, JComboBox.class, "hostComboBox").setSelectedItem("testhost"));
		assertEquals("blue", App.find(panel, JComboBox.class, "colorComboBox").getSelectedItem());
		assertEquals(3, panel.getServerTable().getRowCount());
		assertEquals("a", panel.getServerTable().getValueAt(0, 1));
		// The first tab's title follows the selected host.
		assertEquals("testhost", App.find(frame.getContentPane(), JTabbedPane.class, null).getTitleAt(0));
		assertTrue(status(), status().contains("testhost") && status().contains("rowcount: 3"));
	}

	@Test
	public void job3_pickingAColourPaintsTheHostPanel() throws Exception {
		App.edt(() -> App.find(panel, JComboBox.class, "colorComboBox").setSelectedItem("red"));
		assertEquals(Color.red, App.find(panel, HostPanel.class, null).getBackground());
	}

	@Test
	public void job4_editedCellsReachTheRowWithTheirTypesAndThePasswordIsMasked() throws Exception {
		ServerTable table = panel.getServerTable();
		String[] typed = { "db1", "5003", "20", "30", "2+2", "admin", "topsecret" };
		App.edt(() -> {
			// stopCellEditing commits the editor's text through the table. If it returned false,
			// the cell would keep its old value and the row checks below would fail.
			for (int column = 1; column <= 7; column++) {
				table.editCellAt(0, column);
				((JTextField) table.getEditorComponent()).setText(typed[column - 1]);
				table.getCellEditor().stopCellEditing();
			}
			// Column 0 is Boolean, so its editor is not a text field and the value is set
			// directly.
			table.setValueAt(Boolean.FALSE, 0, 0);
		});
		ServerRow row = table.model.getRowObject(0);
		assertEquals(Boolean.class, table.getColumnClass(0));
		assertEquals(Boolean.FALSE, row.enabled);
		assertEquals("db1", row.name);
		// Numeric columns reach the row as Integers: the typed "5003" becomes 5003.
		assertEquals(Integer.valueOf(5003), row.port);
		assertEquals(Integer.valueOf(20), row.timeout);
		assertEquals(Integer.valueOf(30), row.checkInterval);
		assertEquals("2+2", row.checkCmd);
		assertEquals("admin", row.user);
		assertEquals("topsecret", row.password);
		// The mask has ten asterisks while "topsecret" has nine letters, so the rendered text does
		// not follow the password's length.
		assertEquals("**********", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 7), 0, 7)).getText());
	}
}
