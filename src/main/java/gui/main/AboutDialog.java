package gui.main;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog with fixed text, a website link and a mail link. AboutOkListener handles the OK
 * button.
 */
public final class AboutDialog extends JDialog {
	public AboutDialog(JFrame owner) {

		// Modal, so setVisible(true) in MainGUI blocks until the dialog is closed.
		super(owner, "About QMonitor", true /* modal */);
		Box Box1 = Box.createVerticalBox();

		Box1.add(Box.createGlue());
		JLabel label = new JLabel("Author: Alex Weber, Sam Fischer");
		Box1.add(label);
		label = new JLabel("Date: July-2010");
		Box1.add(label);
		label = new JLabel("Version: 0.4");
		Box1.add(label);
		Box1.add(new LinkLabel("http://www.author-site.example", "http://www.author-site.example"));
		Box1.add(new LinkLabel("author@mail.example", "mailto:author@mail.example"));
		Box1.add(Box.createGlue());
		getContentPane().add(Box1, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		JButton push = new JButton("Ok");
		buttonPanel.add(push);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		push.addActionListener(new AboutOkListener(this	));
		// Fixed size of 250x170 pixels. The dialog is not packed to fit its content.
		setSize(250, 170);

	}
}
