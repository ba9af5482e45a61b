/*
 * Mouse listener that passes its stored URL to CommandExecutor.executeLinkCommand on every click
 * and prints any exception to standard error instead of letting it reach the event thread.
 */
package gui.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.exec.CommandExecutor;

final class LinkClickListener extends MouseAdapter {
	private final String url;

	LinkClickListener(LinkLabel link, String u) {
		super();
		url = u;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		try {
			CommandExecutor
					.executeLinkCommand(url);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}
}
