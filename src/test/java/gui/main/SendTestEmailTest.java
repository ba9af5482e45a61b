/*
 * Opens the send-mail dialog from the first item of the window's first menu, fills in a recipient
 * and presses the dialog's first button. A GreenMail SMTP server then shows that one message with
 * subject "test" arrived, and that an empty recipient only closes the dialog.
 */
package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import support.App;

/** File > Send Test Email mails "test" through the configured SMTP server. */
public class SendTestEmailTest {
	private static SendMailDialog send(JFrame frame, String recipient) throws Exception {
		JMenuItem item = (JMenuItem) frame.getJMenuBar().getMenu(0).getMenuComponent(0);
		// The click is queued with invokeLater rather than App.edt, so this thread does not wait
		// for the click to be handled and can poll for the dialog.
		SwingUtilities.invokeLater(item::doClick);
		SendMailDialog dialog = App.showing(SendMailDialog.class);
		App.edt(() -> {
			dialog.recipientField.setText(recipient);
			App.find(dialog.getContentPane(), JButton.class, null).doClick();
		});
		return dialog;
	}

	@Test
	public void mailsTestToTheRecipientAndAnEmptyRecipientOnlyClosesTheDialog() throws Exception {
		App.copyConfig();
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
		mail.start();
		try {
			JFrame frame = App.startWindow();
			assertFalse(send(frame, "ops@localhost").isShowing());
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			MimeMessage sent = mail.getReceivedMessages()[0];
			assertEquals("test", sent.getSubject());
			assertEquals("ops@localhost", sent.getAllRecipients()[0].toString());
			assertFalse(send(frame, "").isShowing());
			// The count stays at one, so waiting for a second message must time out after two
			// seconds.
			assertFalse(mail.waitForIncomingEmail(2000, 2));
		} finally {
			// Stopped in finally so the SMTP port is released even when an assertion fails.
			mail.stop();
		}
	}
}
