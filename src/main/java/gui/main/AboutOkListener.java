package gui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The About dialog's Ok button: closes the dialog.
 */
final class AboutOkListener implements ActionListener {
	private AboutDialog dialog;

	AboutOkListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
