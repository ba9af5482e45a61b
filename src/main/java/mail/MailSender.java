/*
 * Builds and sends one plain-text email through the JavaMail transport set up from the
 * application's properties. Callers set the subject, text and recipients, then call send directly
 * or run it as a Runnable. Each send opens and closes its own connection. Failures are logged
 * rather than thrown, so the caller gets no sign that the mail was not sent.
 */
package mail;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

import app.exec.CommandExecutor;
import config.AppConfig;
import gui.main.MainGUI;

public final class MailSender implements Runnable {
	private Session session;
	private Transport transport;
	private final static Logger logger = AppConfig.logger;
	private String subject = "";
	private String text = "";
	private Vector recipients = new Vector();

	public MailSender() {
		try {
			// If getting the session or transport fails, transport stays null and send only logs a
			// warning.
			session = Session.getDefaultInstance(MainGUI.config, null);
			transport = session.getTransport();
		} catch (Exception ex) {
			CommandExecutor.logException(ex);
		}
	}

	public final void send() {
		if (transport == null) {
			logger.warn("MailSender: transport is null, not sending any Email.");
			return;
		}
		if (recipients.size() <= 0) {
			logger.warn("Email with Subject: '" + subject
					+ "' not sent. Since no recepients defined.");
			return;
		}
		try {
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress("QMonitor" + "@"
					+ InetAddress.getLocalHost().getCanonicalHostName()));
			msg.setSubject(subject);
			msg.setText(text);
			String rec;
			for (Iterator iterator = recipients.iterator(); iterator.hasNext();) {
				// Entries are trimmed and blank ones skipped, so an entry of only spaces passes
				// the size check above but adds no recipient.
				rec = ((String) iterator.next()).trim();
				if (rec.length() > 0) {
					msg.addRecipient(Message.RecipientType.TO,
							new InternetAddress(rec));
				}
			}
			// If every entry was blank, nothing is sent and a warning is logged instead.
			if (msg.getAllRecipients() != null
					&& msg.getAllRecipients().length > 0) {
				transport.connect();
				try {
					transport.sendMessage(msg,
							msg.getRecipients(Message.RecipientType.TO));
				} finally {
					// close runs in finally so a failed send still releases the connection.
					transport.close();
				}
			} else {
				logger.warn("Subject: '" + subject + "' Text: '" + text
						+ "' not sent. Since no valid recepients defined.");
			}
		} catch (Exception ex) {
			logger.error("Could not send email.");
			CommandExecutor.logException(ex);
		}
	}

	@Override
	public final void run() {
		send();
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void addRecipient(String recipient) {
		recipients.add(recipient);
	}
}
