/*
 * Window adapter attached to the main frame; its windowOpened override takes no action.
 */
package gui.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowHandler extends WindowAdapter {
	WindowHandler(MainGUI gui) {
	}

	@Override
	public final void windowOpened(WindowEvent e) {
	}
}
