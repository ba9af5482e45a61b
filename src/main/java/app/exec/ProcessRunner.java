package app.exec;

import config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Lines accumulate in the vectors, so running one instance twice appends to the earlier output.
 */
public final class ProcessRunner implements Runnable {

    private Vector outputLines = new Vector();
	private Vector errorLines = new Vector();
	private String command;

	/**
	 * The logger from the AppConfig.
	 */
	private static Logger logger = AppConfig.logger;

	/**
	 * Constructor receives the command.
	 * 
	 * @param cmd
	 */
	public ProcessRunner(String cmd) {
		command = cmd;
	}

	/**
	 * <b>Explanation:</b><br>
	 * Executes a system command. <br> 
	 *
     * <b>Error Handling:</b><br>
	 * Errors and Exceptions are logged.
     */
	public final void run() {
		logger.info("SystemCommandExecutor: Running " + command);
		BufferedReader stdInput = null;
		BufferedReader stdError = null;

		try {
			Process process = Runtime.getRuntime().exec(command);
			/** Get console output. */
			stdInput = new BufferedReader(new InputStreamReader(process
					.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(process
					.getErrorStream()));
			final BufferedReader errors = stdError;
			// Standard error is read on its own thread while standard output is read here, so
			// neither pipe can fill up and block the command.
			Thread errorReader = new Thread() {
				public void run() {
					try {
						String s;
						while ((s = errors.readLine()) != null) {
							errorLines.add(s);
						}
					} catch (IOException e) {
						logger.error("Error: " + e + " while executing " + command);
					}
				}
			};
			errorReader.start();
			String s;
			while ((s = stdInput.readLine()) != null) {
				outputLines.add(s);
			}
			errorReader.join();

			process.waitFor();
			process.exitValue();

		} catch (Exception e) {
			logger.error("Error: " + e + " while executing " + command);
        } finally {
		    try {
		        if (stdInput!=null) {
                    stdInput.close();
		        }
		        if (stdError!=null) {
		            stdError.close();
		        }
		    } catch (Exception e) {
		    }
		}
	}
}
