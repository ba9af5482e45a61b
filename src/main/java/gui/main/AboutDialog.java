/*
 * Modal dialog owned by the main frame that stacks text labels and two clickable LinkLabel entries
 * vertically, with an Ok button in a panel at the bottom. MainGUI creates it once and shows it
 * from the About menu item.
 */
package gui.main;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class AboutDialog extends JDialog {
	public AboutDialog(JFrame owner) {

		super(owner, "About QMonitor", true /* modal */);
		Box box = Box.createVerticalBox();

		// Glue above and below the labels centers them vertically within the fixed 250 by 170
		// size.
		box.add(Box.createGlue());
		JLabel label = new JLabel("Author: Alex Weber, Sam Fischer");
		box.add(label);
		label = new JLabel("Date: July-2010");
		box.add(label);
		label = new JLabel("Version: 0.4");
		box.add(label);
		box.add(new LinkLabel("http://www.author-site.example", "http://www.author-site.example"));
		box.add(new LinkLabel("author@mail.example", "mailto:author@mail.example"));
		box.add(Box.createGlue());
		getContentPane().add(box, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		JButton push = new JButton("Ok");
		buttonPanel.add(push);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		push.addActionListener(new AboutOkListener(this	));
		setSize(250, 170);

	}
}
