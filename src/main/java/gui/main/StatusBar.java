/*
 * Status bar panel with a right-aligned status message on the east side and a left-aligned row
 * count on the west.
 */
package gui.main;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class StatusBar extends JPanel {
	private JLabel rowCountLabel = new JLabel();
	/**
	 * Fills the space between the other two labels; no method here sets its text.
	 */
	private JLabel centerLabel = new JLabel();
	private JLabel statusLabel = new JLabel();

	public StatusBar() {
		super(new BorderLayout());

		statusLabel.setHorizontalAlignment(JLabel.RIGHT);
		rowCountLabel.setHorizontalAlignment(JLabel.LEFT);

		this.add(statusLabel, BorderLayout.EAST);
		this.add(rowCountLabel, BorderLayout.WEST);
		this.add(centerLabel, BorderLayout.CENTER);

	}

	public final void setStatusText(String status) {
		statusLabel.setText(status);
	}

	public final void setRowCount(int rowCount) {
		// Shows, for example, "rowcount: 0" after MainGUI's constructor runs.
		rowCountLabel.setText("rowcount: " + rowCount);
	}
}
