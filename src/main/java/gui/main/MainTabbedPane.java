package gui.main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import gui.onetab.MonitorPanel;

/**
 * The main window's tab pane, one MonitorPanel per tab; choosing a tab shows its row count, status
 * and title.
 */
final class MainTabbedPane extends DraggableTabbedPane implements ChangeListener {
	/**
	 * The gui argument is not kept: the panels reach the window through their own MainGUI.
	 */
	MainTabbedPane(MainGUI gui) {
		addChangeListener(this);
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		((MonitorPanel) getSelectedComponent()).refreshHosts();
	}
}
