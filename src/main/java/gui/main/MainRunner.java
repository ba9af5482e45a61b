/*
 * Builds and shows the main window on the event dispatch thread. It creates the MainGUI, which
 * loads the configuration, then adds File, Tabs and Help menus whose labels drive
 * MainGUI.actionPerformed. It also adds one initial monitor tab and places the tab pane above the
 * log output area in a split pane, with the status bar below.
 */
package gui.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import gui.onetab.DeferredSplitPane;
import gui.onetab.MonitorPanel;

final class MainRunner implements Runnable {
	@Override
	public final void run() {
		MainGUI simpleGUI = new MainGUI();
		MainGUI.frame
				.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JFrame frame = MainGUI.frame;
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		menu.getAccessibleContext().setAccessibleDescription("File");
		simpleGUI.addMenuItem(menu, "Send Test Email", KeyEvent.VK_E,
				"send test email");
		simpleGUI.addMenuItem(menu, "EXIT", -1, "exit");
		menuBar.add(menu);
		menu = new JMenu("Tabs");
		menu.setMnemonic(KeyEvent.VK_T);
		menu.getAccessibleContext().setAccessibleDescription("Tabs");
		simpleGUI.addMenuItem(menu, "NEW_TAB", KeyEvent.VK_N, "NEW_TAB");
		simpleGUI.addMenuItem(menu, "REMOVE_TAB", KeyEvent.VK_R,
				"REMOVE_TAB");
		menuBar.add(menu);
		// Horizontal glue pushes the Help menu to the right edge of the menu bar.
		menuBar.add(Box.createHorizontalGlue());
		menu = new JMenu("Help");
		menu.setMnemonic(KeyEvent.VK_H);
		menu.getAccessibleContext().setAccessibleDescription("Help");
		simpleGUI.addMenuItem(menu, "User Guide", -1, "User Guide");
		simpleGUI.addMenuItem(menu, "About", -1, "About");
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);

		MonitorPanel mp = new MonitorPanel(simpleGUI);
		simpleGUI.tabs.addTab("default", mp);
		JScrollPane scrollPane = new JScrollPane(simpleGUI.outputArea);
		scrollPane.setAutoscrolls(true);

		// Each scroll bar change makes ScrollSyncListener reset the text area selection to an
		// empty one at the caret.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(
				new ScrollSyncListener(simpleGUI));
		DeferredSplitPane deferredSplitPane = new DeferredSplitPane(
				JSplitPane.VERTICAL_SPLIT, simpleGUI.tabs, scrollPane);
		// A proportional location of 0.8 gives the tabs about 80 percent of the height and the log
		// area the rest.
		deferredSplitPane.setDividerLocation(0.8);
		Container contentPane = MainGUI.frame.getContentPane();
		contentPane.add(deferredSplitPane, BorderLayout.CENTER);
		contentPane.add(MainGUI.statusBar, BorderLayout.SOUTH);
		MainGUI.frame.addWindowListener(new WindowHandler(simpleGUI));

		// The window takes 95 percent of the screen width and 85 percent of its height, for
		// example 1824 by 918 on a 1920 by 1080 screen.
		Dimension dimension = MainGUI.frame.getToolkit().getScreenSize();
		MainGUI.frame.setSize((int) (dimension.width * 0.95),
				(int) (dimension.height * 0.85));
		MainGUI.frame.setVisible(true);
	}
}
