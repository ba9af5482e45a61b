/*
 * log4j appender that formats each event with its configured layout and appends the text to a
 * Swing text area.
 */
package gui.main;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;

public class TextAreaAppender extends WriterAppender {
	/**
	 * Static so AppendTextTask can reach it; MainGUI's constructor replaces this placeholder with
	 * its output area.
	 */
	static JTextArea textArea = new JTextArea();

	public static void setTextArea(JTextArea jTextArea) {
		TextAreaAppender.textArea = jTextArea;
	}

	public void append(LoggingEvent event) {
		final String message = this.layout.format(event);
		// invokeLater moves the change onto the event thread, so logging from any thread can
		// update the text area.
		SwingUtilities.invokeLater(new AppendTextTask(this, message));
	}
}
