/*
 * Label styled as a hyperlink: HTML underline, blue text and a hand cursor, with clicks handed to
 * LinkClickListener.
 */
package gui.main;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

public final class LinkLabel extends JLabel {

	public LinkLabel(String label, String url) {
		super("<html><u>" + label + "</u></html>");
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setForeground(Color.blue);
		addMouseListener(new LinkClickListener(this, url));
	}
}
