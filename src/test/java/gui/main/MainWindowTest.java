/*
 * Drives the real main window through its menu items on the Swing event thread. The tests check
 * that the program exits with status 0, that tabs open, refresh, drag and close, that an empty
 * connection file still gives one row, and that the help items run the configured commands. All
 * tests share one window and its MainTabbedPane, started once from a fresh copy of the
 * configuration. A test that changes the configuration or the tab count restores it.
 */
package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.App.edt;
import static support.App.find;
import static support.App.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import config.AppConfig;
import gui.onetab.MonitorPanel;
import support.App;

public class MainWindowTest {
	private static JFrame window;
	private static MainTabbedPane tabs;

	@BeforeClass
	public static void start() throws Exception {
		// The configuration is copied before the window starts, because the window reads it at
		// start.
		App.copyConfig();
		window = App.startWindow();
		tabs = find(window, MainTabbedPane.class, null);
	}

	private static void click(String text) throws Exception {
		// The click runs on the event thread, and this call returns once it has finished.
		edt(() -> item(text).doClick());
	}

	private static JMenuItem item(String text) {
		return App.menuItem(window, text);
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		AtomicInteger status = new AtomicInteger(-1);
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission lets the rest of the program run normally under this
			// manager.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status.set(code);
				throw new SecurityException("exit " + code);
			}
		});
		try {
			click("EXIT");
		} catch (Exception expected) {
		} finally {
			// Removed in finally, so the later tests run without the manager.
			System.setSecurityManager(null);
		}
		assertEquals(0, status.get());
	}

	@Test
	public void tabsOpenSwitchAndClose() throws Exception {
		int count = tabs.getTabCount();
		String host = ((MonitorPanel) tabs.getComponentAt(0)).getSelectedHost();
		// The new tab is appended at index count, selected, and shows the same host as tab 0.
		click("NEW_TAB");
		assertEquals(count + 1, tabs.getTabCount());
		assertEquals(count, tabs.getSelectedIndex());
		assertEquals(host, ((MonitorPanel) tabs.getSelectedComponent()).getSelectedHost());
		// Puts stale values in tab 0's title, the status text and the row count. It then selects
		// tab 0, which is a change from index count. That change fires
		// MainTabbedPane.stateChanged, which refreshes all three.
		edt(() -> {
			tabs.setTitleAt(0, "old");
			MainGUI.setStatus("old");
			MainGUI.setRowCount(99);
			tabs.setSelectedIndex(0);
		});
		assertEquals(host, tabs.getTitleAt(0));
		String bar = "";
		for (Component c : MainGUI.statusBar.getComponents())
			bar += ((JLabel) c).getText() + "|";
		int rows = ((MonitorPanel) tabs.getComponentAt(0)).getServerTable().getRowCount();
		// The status bar has three labels: the host, the row count and an empty third one. Each is
		// followed by "|".
		assertEquals(host + "|rowcount: " + rows + "||", bar);
		// count+1 clicks on count+1 tabs, for example 2 clicks on 2 tabs. One tab is left, so
		// removing the last tab is refused.
		for (int i = 0; i <= count; i++)
			click("REMOVE_TAB");
		assertEquals(1, tabs.getTabCount());
	}

	@Test
	public void newTabOnAConnectionFileWithoutHostsShowsAnEmptyRow() throws Exception {
		// A connection file with no hosts. The new tab must still show one empty row.
		App.writeConnectionFile("<Hosts/>");
		try {
			click("NEW_TAB");
			assertEquals(1, ((MonitorPanel) tabs.getSelectedComponent()).getServerTable().getRowCount());
			click("REMOVE_TAB");
		} finally {
			// Restores the configuration even when an assertion fails, since the other tests share
			// it.
			App.copyConfig();
		}
	}

	@Test
	public void draggingATabMovesIt() throws Exception {
		// Dragging needs at least two tabs.
		if (tabs.getTabCount() < 2)
			click("NEW_TAB");
		Component first = tabs.getComponentAt(0);
		Point origin = tabs.getLocationOnScreen();
		Rectangle from = tabs.getBoundsAt(0), past = tabs.getBoundsAt(1);
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		int y = origin.y + from.y + from.height / 2;
		// The drag starts in the middle of tab 0 and ends at 3/4 of tab 1, on its second half.
		// dropIndexAt gives 2 there, and moveTab(0, 2) removes tab 0 and inserts it at 2 - 1 = 1.
		int x = origin.x + from.x + from.width / 2, end = origin.x + past.x + past.width * 3 / 4;
		robot.mouseMove(x, y);
		robot.waitForIdle();
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Steps of 4 pixels give the drag gesture recognizer a stream of motion events to detect
		// the drag.
		for (; x < end; x += 4)
			robot.mouseMove(x, y);
		robot.mouseMove(end, y);
		robot.waitForIdle();
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// read on the event thread, which moves the tab
		boolean[] moved = new boolean[1];
		// waitFor polls the check until it is true or 5000 ms pass. The drop is handled on the
		// event thread after the release.
		assertTrue(waitFor(() -> {
			try {
				edt(() -> moved[0] = tabs.indexOfComponent(first) == 1 && tabs.getSelectedComponent() == first);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return moved[0];
		}, 5000));
	}

	@Test
	public void helpRunsTheConfiguredCommands() throws Exception {
		File opened = new File("opened");
		if (opened.exists())
			Files.walk(opened.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
		// mkdir -p stands in for the viewers: each opened file or link leaves a directory under
		// "opened" that the test can look for.
		AppConfig.pdfCommand = "mkdir -p opened/<FILENAME>";
		AppConfig.linkCommand = "mkdir -p opened/<LINK>";
		click("User Guide");
		assertTrue(waitFor(() -> Files.isDirectory(Paths.get("opened", AppConfig.helpFile)), 5000));

		// invokeLater rather than edt, so the test thread does not wait for the click to return
		// and can go on to look for the dialog.
		SwingUtilities.invokeLater(() -> item("About").doClick());
		AboutDialog dialog = App.showing(AboutDialog.class);
		edt(() -> {
			// Sends a click event to every LinkLabel in the dialog's first panel.
			for (Component c : ((Container) dialog.getContentPane().getComponent(0)).getComponents())
				if (c instanceof LinkLabel)
					c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		// mkdir -p treats "//" as one separator, so each link leaves a path with a single slash.
		assertTrue(waitFor(() -> Files.isDirectory(Paths.get("opened/http:/www.author-site.example"))
				&& Files.isDirectory(Paths.get("opened/mailto:author@mail.example")), 5000));
		// The dialog's only button is Ok. Its AboutOkListener hides the dialog.
		edt(() -> find(dialog.getContentPane(), JButton.class, null).doClick());
		assertFalse(dialog.isShowing());
	}
}
