/*
 * Runs one delayed re-check of a failed server check: it counts the attempt in the server's Retry
 * settings, sleeps, then queues the matching check again until the configured limit is reached.
 */
package main;

import app.server.ServerParameter;
import config.AppConfig;
import gui.onetab.hosts.HostActions;
import gui.onetab.hosts.Retry;

import org.apache.log4j.Logger;

public final class RetryTask implements Runnable {

	private static Logger logger = AppConfig.logger;

	private ServerParameter server=null;
	private Retry retryConfig=null;

	public RetryTask(ServerParameter serverParameter){
		server = serverParameter;
		HostActions ha;
		// Without a parameter or its actions, retryConfig stays null and run does nothing.
		if (null!=serverParameter && null!=(ha=serverParameter.action)){
			this.retryConfig = ha.getRetry();
		}
	}

	/**
	 * Waits the configured seconds, then queues the server check again
	 * as long as the maximal number of retries isn't reached.
	 */
	public final void run(){
		if (null==this.retryConfig) return; // no retry configured
		try {
			int maxRetries = Integer.parseInt(this.retryConfig.getRetryTimes());
			String checkName = this.server.getDescription();
			int retryCount = this.retryConfig.getRetryCount(checkName);
			// For retry times 3, counts 0, 1 and 2 become 1, 2 and 3 and requeue the check; a
			// count of 3 gives up.
			if (retryCount<maxRetries){
				// retryCount<MaxRetries
				retryCount++;
				this.retryConfig.setRetryCount(checkName, retryCount);
				logger.info(this.server.toString()+": "+checkName+" Retry "+retryCount+" out of "+maxRetries);
				// Take a nap before sending retry
				int sleep = Integer.parseInt(this.retryConfig.getInterval());
				// A negative interval queues the check at once without sleeping.
				if (sleep>=0){
					logger.info(this.server.toString()+": Waiting "+sleep+" seconds before retry.");
					Thread.sleep(sleep*1000);
				}
				// Other descriptions still raise the count but queue nothing.
				if ("ServerAliveCheck".equals(checkName))
					QMonitor.queueAliveCheck(this.server);
				else if ("ServerAvailabilityCheck".equals(checkName))
					QMonitor.queueAvailabilityCheck(this.server);
			} else {
				logger.info(this.server.toString()+": "+checkName+"max retry: "+maxRetries+" Already reached. Giving up...");
			}
		} catch (NumberFormatException ne) {
			// An unparseable retry times or interval ends this retry without queueing anything.
			logger.error(this.server.toString()+": "+this.retryConfig.getRetryTimes()+" or "+this.retryConfig.getInterval()+" is not a valid integer.");
			logger.error(ne);
		} catch (InterruptedException ie) {
			logger.error(this.server.toString()+" Retry "+ie);
		}
	}
}
