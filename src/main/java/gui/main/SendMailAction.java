/*
 * Button handler for the test mail dialog that hides the dialog, then sends one message with
 * subject and body "test" to the typed recipient.
 */
package gui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mail.MailSender;

final class SendMailAction implements ActionListener {
	private SendMailDialog	dialog;

	SendMailAction(SendMailDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		String recipient = dialog.recipientField.getText();
		// An empty field sends nothing and shows no message.
		if (recipient == null || recipient.equals("")) {
			return;
		}
		MailSender mailSender = new MailSender();
		mailSender.setSubject("test");
		mailSender.setText("test");
		mailSender.addRecipient(recipient);
		mailSender.send();
	}
}
