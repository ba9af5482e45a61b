/*
 * Runnable that appends one formatted log message to TextAreaAppender's current text area.
 */
package gui.main;

final class AppendTextTask implements Runnable {
	private final String message;
	AppendTextTask(TextAreaAppender textAppender, String message) {
		this.message = message;
	}
	@Override
	public final void run() {
		TextAreaAppender.textArea.append(this.message);
	}
}
