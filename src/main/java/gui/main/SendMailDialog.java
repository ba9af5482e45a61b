/*
 * Modal dialog with one recipient text field and a send button. The field is package-visible so
 * SendMailAction can read it when the button is pressed.
 */
package gui.main;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SendMailDialog extends JDialog {
	JTextField recipientField = new JTextField();

	public SendMailDialog(JFrame owner) {

		super(owner, "SendMail QMonitor", true /* modal */);
		Box box1 = Box.createHorizontalBox();

		JLabel label = new JLabel("Recepient:");
		box1.add(label);
		box1.add(recipientField);
		getContentPane().add(box1, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		JButton push = new JButton("Send Test Email");
		buttonPanel.add(push);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		push.addActionListener(new SendMailAction(this));
		// The fixed 500 by 85 size fits one input row above the button panel.
		this.setSize(500, 85);
	}
}
