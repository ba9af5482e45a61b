package app.monitor;

import app.exec.CommandExecutor;
import app.exec.ExcludeRangeChecker;
import app.server.ServerEvent;
import app.server.ServerParameter;
import config.AppConfig;
import gui.onetab.hosts.Retry;
import main.MessageProcessor;

import com.kx.c;

import java.io.IOException;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

public abstract class ServerMonitor implements Runnable {
	public static Logger logger = AppConfig.logger;
	protected ServerParameter parameter = null;
	protected volatile boolean running = true;
	protected c connection = null;
	protected SocketChannel channel = null;
	protected String monitorName = "ServerMonitor";
	protected int checkType = 0;
	/**
	 * Set once a restart event is queued; from then on queueRestart does nothing for this
	 * instance.
	 */
	private boolean notified = false;

	/** Subclasses implement this method to perform checks. */
	public abstract void run();

	/**
	 * Convenience constructor.
	 * @param parameter
	 */ 
	public ServerMonitor(ServerParameter parameter) {
		this.parameter = parameter;
	}

	/**
	 * <b>Process:</b><br>
	 * Checks the retry section of our host actions config, checks if <br>
	 * ServerMonitor should restart our request, and sends an event to the queue. <br>
     *
	 * <b>Error Handling:</b><br> 
	 * Exceptions are logged.
	 */
	public final void queueRestart() {
		// At most one restart event per instance; an interrupted put leaves notified false, so the
		// next call tries again.
		if (this.notified)
			return;
		if (this.parameter == null)
			return;
		if (parameter.action == null)
			return;
		Retry retry = parameter.action.getRetry();
		if (retry == null) // No retry section configured
			return;
		// Looked up by monitorName, so each subclass has its own retry count.
		int retries = retry.getRetryCount(this.monitorName);
		if (retries > 0) { // If this instance runs as a retry
			ServerEvent notification = new ServerEvent(5);
			notification.setParameter(this.parameter); 

			MessageProcessor queue = parameter.getQueue();
			if (queue == null) // No queue set
				return;
			try {  
				queue.put(notification); 
				this.notified = true;
			} catch (InterruptedException e) {
				logger.error(e); 
			}
		}
	}

	/*
     * Close the connection and the channel.
     */
	private void closeResources() { 
		try {
			if (connection != null) {
				connection.close();
			}
			if (channel != null) {
				channel.close();
			}
		} catch (IOException e) {
			logger.error(e);
			e.printStackTrace();
		}
	}

	/**
	 * <b>Explanation:</b><br>
	 * Stops monitoring of this instance and closes its connection. <br>
	 */
	public final synchronized void stopMonitoring() {
		logger.info("Stopping " + monitorName + " Monitoring "+ parameter);
		this.running = false;
		closeResources();
	}

	/**
	 * <b>Explanation:</b><br>
	 * Inside an exclude time range the failure is ignored and monitoring <br>
	 * restarts when the range is over. Otherwise collects parameter and <br>
	 * exception data, creates an event and sends it to the MessageProcessor.<br>
     *
	 * <b>Error Handling:</b><br>
	 * Warnings and Exceptions are logged.
	 */
	protected final void handleFailure(String optExceptionMessage) {   
		// Inside an exclude range nothing is queued; the thread polls once a second, then calls
		// run again on the same stack, so each such failure adds call depth.
		if (ExcludeRangeChecker.isInExcludeRange(parameter)) {
			logger.warn("isInExcludeRange: Ignoring "+parameter.getHost()+ " "
					+parameter.getName()+" "+parameter.getPort()+" "+monitorName+ 
					" "+optExceptionMessage); 
			logger.warn(parameter.getHost()+ " "
					+parameter.getName()+" "+parameter.getPort()+" "+monitorName+ 
					" : "+"Stop monitoring until exclude-time is over.");
			closeResources();
			// wait until the exclude range is over ...
			while (ExcludeRangeChecker.isInExcludeRange(parameter) && this.running) {
				// Interrupts are swallowed; only stopMonitoring or the end of the range leaves
				// this loop.
				try { Thread.sleep(1000); } catch (Exception x4) {}
			}
			if (running) {
				// ... and restart monitoring
				run();
			}
			return;
		} else { // No exclude time range is set. Continue normal operations.
			// These fields travel with the event through the shared parameter, so they are set
			// before the put.
			parameter.setErrorMessage(optExceptionMessage);
			parameter.setErrorPriority(this.checkType);
			parameter.setDescription(this.monitorName);
			ServerEvent notification = new ServerEvent(4);
			notification.setParameter(parameter);

			MessageProcessor queue = parameter.getQueue();
			// Without a queue the failure is dropped, but the resources are still closed.
			if (queue != null) {
				try {  
					queue.put(notification);
				} catch (Exception e) {
					CommandExecutor.logException(e);
				}
			}
		}
		// Closes the connection and channel but leaves running set.
		closeResources();
	}
}
