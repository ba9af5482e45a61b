package app.monitor;

import app.server.ServerParameter;
import time.ConnectTask;

/**
 * Provides methods for checking availability of a Host. <br>
 */
public final class ServerAvailabilityCheck extends ServerMonitor {

 
	private String command = "1+1"; // The small command string supported

	/**
	 * Constructor.
	 * 
	 * @param parameter
	 */
	public ServerAvailabilityCheck(ServerParameter parameter) {
		super(parameter);
		this.monitorName = "ServerAvailabilityCheck";
		parameter.setDescription(this.monitorName);
		this.checkType = 1;
		if (parameter == null) {
			return;
		}
		// A null or blank command keeps the "1+1" default.
		String tmp = parameter.getCheckCommand();
		if (tmp == null || "".equals(tmp.trim()))
			return;
		command = tmp;
	}

	/**
	 * <b>Explanation:</b><br>
	 * Connects in a separate thread, waits up to the read timeout, then <br>
	 * sends the check command in a loop. <br>
     *
	 * <b>Error Handling:</b><br>
	 * Exceptions are forwarded to our super class handleFailure method.
	 */
	public final void run() {
		try {
			logger.info(monitorName + ": Establishing connection to: "
					+ parameter);
			int SLEEP = 1000;
			int timeOutinMillis = parameter.getReadTimeout();

			ConnectTask connector = new ConnectTask(parameter);
			Thread t = new Thread(connector);
			t.start();

			// Counts sleeps, not clock time, in whole seconds: a 2500 ms timeout waits 3000 ms,
			// and the default 60000 allows up to 60 polls.
			int millis = 0;
			// status 0: still connecting
			while (connector.getStatus() == 0
					&& millis < timeOutinMillis) {
				Thread.sleep(SLEEP);
				millis = millis + SLEEP;
			}

			switch (connector.getStatus()) {
			case -1: // failed
				throw new Exception(connector.getMessage());
			case 0: // still connecting
				String msg = "Timeout (" + (millis / 1000) + " seconds) "
						+ "occured while trying to connect to " + parameter;
				throw new Exception(msg);
			case 1: // connected
				this.connection = connector.getConnection();
				break;
			}
			// A read on this socket blocks at most the read timeout before throwing.
			connection.s.setSoTimeout(timeOutinMillis);
			monitorAvailability(parameter.getCheckInterval());
		} catch (Exception e) {
			String msg = monitorName + " - " + e.getMessage();
			handleFailure(msg); 
		}
	}

	/**
	 * Sends the check command while monitoring runs, pausing between checks.
	 * 
	 * @param sleep pause between checks in milliseconds
	 */
	private void monitorAvailability(int sleep) throws Exception {
		logger.info("Start " + this.monitorName + " Monitoring "+ parameter);
		while (this.running) {
			// Any exception from k ends the loop and goes to handleFailure through run.
			connection.k(this.command);
			// Queue a restart if a retry is configured.
			queueRestart(); 
			Thread.sleep(sleep);
		}
	}
}
