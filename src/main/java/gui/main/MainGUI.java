/*
 * Central application object that owns the shared frame and status bar as static fields, plus the
 * tab pane and log output area, and handles every menu command by its item text. The constructor
 * loads the configuration and redirects the log appender's text area; MainRunner then builds the
 * window around it on the event thread.
 */
package gui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import app.exec.CommandExecutor;
import config.AppConfig;
import gui.onetab.MonitorPanel;

public class MainGUI implements ActionListener {
	static JFrame frame = new JFrame(
			"QMonitor - Authors: Alex Weber, Sam Fischer");
	/**
	 * Instance fields are initialized before the constructor body runs, so these dialogs and the
	 * tab pane exist before the configuration is loaded.
	 */
	private AboutDialog aboutDialog = new AboutDialog(frame);
	MainTabbedPane tabs = new MainTabbedPane(this);
	static StatusBar statusBar = new StatusBar();
	JTextArea outputArea = new JTextArea();
	private static Logger logger = AppConfig.logger;
	/**
	 * MailSender reads mail settings from this, so a MainGUI must be created before any mail is
	 * sent.
	 */
	public static AppConfig config;

	private SendMailDialog sendMailDialog = new SendMailDialog(frame);

	public MainGUI() {
		// Read the configuration file, which sets configuration properties
		// and log4j propeties
		String configFileName = "cfg/QMonitor.cfg";
		config = new AppConfig(configFileName);
		statusBar.setRowCount(0);
		TextAreaAppender.setTextArea(outputArea);
	}

	/**
	 * A mnemonic of -1 means no accelerator; otherwise the same key is bound with Alt, so VK_E
	 * also gives Alt+E.
	 */
	final void addMenuItem(JMenu menu, String label, int mnemonic,
			String description) {
		JMenuItem menuItem = new JMenuItem(label, mnemonic);
		if (mnemonic != -1) {
			menuItem.setAccelerator(KeyStroke.getKeyStroke(mnemonic,
					ActionEvent.ALT_MASK));
		}
		menuItem.getAccessibleContext().setAccessibleDescription(description);
		menuItem.addActionListener(this);
		menu.add(menuItem);
	}

	public final void setTabTitle(String title) {
		tabs.setTitleAt(tabs.getSelectedIndex(), title);
	}

	public static void setStatus(String text) {
		statusBar.setStatusText(text);
	}

	public static void setRowCount(int rowCount) {
		statusBar.setRowCount(rowCount);
	}

	public final void addTab() {
		MonitorPanel monitorPanel = new MonitorPanel(this);
		// The new tab copies the host selected in the current tab, if there is one.
		MonitorPanel selectedMonitorPanel = (MonitorPanel) tabs
				.getSelectedComponent();
		if (selectedMonitorPanel != null)
			monitorPanel.setSelectedHost(selectedMonitorPanel.getSelectedHost());
		tabs.addTab("default", monitorPanel);
		tabs.setSelectedComponent(monitorPanel);
	}

	public final void removeTab() {
		if (tabs.getTabCount() > 1) {
			MonitorPanel panel = (MonitorPanel) tabs.getComponentAt(tabs
					.getSelectedIndex());
			// Monitoring is stopped before the panel is removed, and the last tab is never
			// removed.
			panel.stopMonitoring();
			tabs.remove(tabs.getSelectedIndex());
		} else {
			logger.info("Can not remove the last exisiting tab.");
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		JMenuItem source = (JMenuItem) (ae.getSource());
		String s = source.getText();
		// Commands are matched on exact item text, so these strings must equal the labels passed
		// to addMenuItem in MainRunner.
		if (s.equals("EXIT")) {
			System.exit(0);
		} else if (s.equals("Send Test Email")) {

			sendMailDialog.setVisible(true);
		} else if (s.equals("About")) {
			aboutDialog.setVisible(true);
		} else if (s.equals("NEW_TAB")) {
			addTab();
		} else if (s.equals("REMOVE_TAB")) {
			removeTab();
		} else if (s.equals("User Guide")) {
			CommandExecutor.executeFileCommand(AppConfig.helpFile);
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new MainRunner());
	}
}
