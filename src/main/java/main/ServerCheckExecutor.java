/*
 * Keeps the running alive and availability checks and acts on the events the MessageProcessor
 * hands over: codes 2 and 3 start one check per server key, 4 handles a failure by mailing,
 * running system commands and scheduling a RetryTask, and 5 mails an all-clear and resets the
 * retry count. Both maps are keyed by ServerParameter.toString(), so a second start for the same
 * key is refused until a stop or failure removes it. Mails, commands and retries each run on a new
 * thread, so the queue thread doesn't wait for them.
 */
package main;

import app.exec.ProcessRunner;
import app.monitor.ServerAliveCheck;
import app.monitor.ServerAvailabilityCheck;
import app.server.ServerEvent;
import app.server.ServerParameter;
import config.AppConfig;
import gui.onetab.MonitorPanel;
import gui.onetab.hosts.EmailNotice;
import gui.onetab.hosts.DefaultRow;
import mail.MailSender;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

/**
 * Starts and stops the alive- and availability checks, sends alert and all-clear
 * mails and runs the configured system commands.
 */
public final class ServerCheckExecutor 
implements java.util.concurrent.Executor{
	
	private static Logger logger = AppConfig.logger;
	
	/**
	 * Thread groups for the two check kinds; stopAll interrupts each group after stopping its
	 * checks.
	 */
	private ThreadGroup aliveGroup = new ThreadGroup("ServerAlive");
    private ThreadGroup availableGroup = new ThreadGroup("ServerAvailable");
    /**
     * Running checks keyed by ServerParameter.toString(); the maps are raw, so values are cast on
     * lookup.
     */
    private HashMap aliveChecks = new HashMap();
    private HashMap availableChecks = new HashMap();
    
    /**
     * Stops every check, empties both maps and interrupts the groups, so any later code 2 or 3
     * event starts fresh checks.
     */
    public final void stopAll(){
    	// stop ServerAliveChecks
        Collection c = aliveChecks.values();
 		for (Iterator iter = c.iterator(); iter.hasNext();) {
 			((ServerAliveCheck)iter.next()).stopMonitoring();
 		} 
 		aliveChecks.clear();
        aliveGroup.interrupt();
        
        // stop ServerAvailabilityChecks
        c = availableChecks.values();
 		for (Iterator iter = c.iterator(); iter.hasNext();) {
 			((ServerAvailabilityCheck)iter.next()).stopMonitoring();
 		} 
 		availableChecks.clear();
        availableGroup.interrupt();
    }
    
    /**
     * Stops one server's checks in both maps; a key missing from either map is only logged, and
     * the availability check is handled even when no alive check exists.
     */
    public final void stopChecks(ServerParameter serverParameter){
    	ServerAvailabilityCheck serverAvailabilityCheck;
    	serverAvailabilityCheck = (ServerAvailabilityCheck)
		availableChecks.get(serverParameter.toString());
 		if (null==serverAvailabilityCheck) {
 			logger.warn("ServerAvailableCheck "+serverParameter.toString()+" not found. Nothing to do.");
 		} else {
 			serverAvailabilityCheck.stopMonitoring();
 			availableChecks.remove(serverParameter.toString());
        }
 		ServerAliveCheck serverAliveCheck;
 		serverAliveCheck = (ServerAliveCheck)
 		aliveChecks.get(serverParameter.toString());
 		if (null==serverAliveCheck) {
 			logger.warn("ServerAliveCheck "+serverParameter.toString()+" not found. Nothing to do.");
 	        return;
 		}
 		serverAliveCheck.stopMonitoring();
 		aliveChecks.remove(serverParameter.toString());
 	}

    /**
     * Check, if type stored in action entry matches the check of the passed ServerParameter
     * @param serverParameter
     * @param checkType  0: all checks, 2: alive check, 3: availability check
     * @return true if the entry applies to the check
     */
    private static boolean matchesCheckType(ServerParameter serverParameter, int checkType){
    	boolean matches=false;
    	// Example: value 2 matches only a parameter whose description is ServerAliveCheck; 0
    	// matches every check, and any other value matches none.
    	switch (checkType){
    	case 0:
    		matches = true;
    		break;
    	case 2:
    		if ("ServerAliveCheck".equals(serverParameter.getDescription()))
    			matches = true;
    		break;
    	case 3:
    		if ("ServerAvailabilityCheck".equals(serverParameter.getDescription()))
    			matches = true;	
    		break;
    	}
    	return matches;
    }
    
    /**
     * Each guard below logs and returns, so a failure without actions or commands runs nothing.
     */
    private void execSysCmds(ServerParameter serverParameter){
    	if (null==serverParameter) {
    		logger.warn("execSysCmd: serverParameter is null. Doing nothing.");
    		return;
    	}
		if (null==serverParameter.action){
    		logger.warn("execSysCmd: serverParameter.action is null. Doing nothing.");
    		return;
    	}
    	Vector v;
    	if (null==(v=serverParameter.action.getSysCommands())) {
    		logger.warn("execSysCmd: serverParameter.actions.getSysCommands() is null. Doing nothing.");
    	    return;
    	}
		boolean matches;
		String command;
    	Iterator iter = v.iterator();
    	while (iter.hasNext()){
    		DefaultRow sysCmd = (DefaultRow)iter.next();
    	    matches=matchesCheckType(serverParameter, sysCmd.getValue());
    		if (matches) {
    			command = sysCmd.getParams();
    			// replace parameters
    			command = command.replaceAll("--ErrorMessage--", Matcher.quoteReplacement(serverParameter.getErrorMessage()));
    			command = command.replaceAll("--HostName--",   Matcher.quoteReplacement(serverParameter.getHost()));
    			command = command.replaceAll("--ServerName--", Matcher.quoteReplacement(serverParameter.getName()));
    			command = command.replaceAll("--ServerPort--", Integer.toString(serverParameter.getPort()));
    			// The command line is the entry's command, a space and the substituted parameters,
    			// started on its own thread by execute.
    			execute(new ProcessRunner(sysCmd.getCmd()+" "+command));
    		}
    	}
    }
    
    /**
     * Starts each runnable on a new thread and returns at once, so callers never wait for it.
     */
    public final void execute(Runnable serverChecker){
	    new Thread(serverChecker).start();
    }
    
    /**
     * Dispatches on event code; codes other than 2 to 5 fall through the switch and do nothing.
     */
    public final void handleMessage(ServerEvent m) {
    	    ServerParameter serverParameter;
    	    ServerAliveCheck serverAliveCheck;
    	    ServerAvailabilityCheck serverAvailabilityCheck;
    	    switch (m.getCode()) {
            case 2: // start alive check
            	serverParameter = m.getParameter();
        		serverAliveCheck = (ServerAliveCheck)
        		aliveChecks.get(serverParameter.toString());
            	// A check already running under this key is left alone and the event is dropped.
            	if (null!=serverAliveCheck) {
            		logger.warn("ServerAliveCheck "+serverParameter.toString()+" is already being monitored.");
            		return;
            	}
            	serverAliveCheck = new ServerAliveCheck(serverParameter);
        		aliveChecks.put(serverParameter.toString(), 
            						serverAliveCheck);
        		execute(new Thread(aliveGroup, serverAliveCheck));
        		return;
            case 3: // start availability check
    			serverParameter = m.getParameter();
        		serverAvailabilityCheck = (ServerAvailabilityCheck)
        		availableChecks.get(serverParameter.toString());
            	if (null!=serverAvailabilityCheck) {
            		logger.warn("ServerAvailableCheck "+serverParameter.toString()+" is already being monitored.");
            		return;
            	}
            	serverAvailabilityCheck = new ServerAvailabilityCheck(serverParameter);
        		availableChecks.put(serverParameter.toString(), 
            						serverAvailabilityCheck);
        		execute(new Thread(availableGroup, serverAvailabilityCheck));
        		return;
            case 4: // send error mail
            	serverParameter = m.getParameter();
    			// Failure events without a parameter are ignored.
    			if (null==serverParameter) break;
    			if (null==serverParameter) {
    				logger.warn("sendErrorMail: serverParameter is null. Doing nothing.");
    			} else if (null==serverParameter.action) {
    				logger.warn("sendErrorMail: "+serverParameter.getHost()+"->"+serverParameter.getName()+"serverParameter.actions is null. Doing nothing.");
    			} else {
	    			MailSender ms = new MailSender();
					// Subject example: host, name, port and description joined by spaces, ending
					// in alert, plus -stopped monitoring at the limit.
					String subject = serverParameter.getHost()+" "+
									 serverParameter.getName()+" "+
									 serverParameter.getPort()+" "+
									 serverParameter.getDescription()+" alert";
					boolean sendMail=false;
					// add recipients of all entries matching the check type
					Iterator iter = serverParameter.action.getEmails().iterator();
					while (iter.hasNext()) {
						EmailNotice mailRow = (EmailNotice)iter.next();
						if (matchesCheckType(serverParameter, mailRow.getValue())){
		    				ms.addRecipient(mailRow.getEmail());
		    			}
					}
					// The body starts with the parameter's text, then the error message, then the
					// retry status.
					String body = serverParameter.toString()+"\r\n\r\n";
					body+="ErrorMessage: ";
					body+=serverParameter.getErrorMessage();
					// Retry?
					try {
						// Only the first and last alerts are mailed: with retry times 3, a count
						// of 0 or 3 sends, while 1 and 2 are suppressed; the count is read before
						// RetryTask raises it.
						int retryCount = serverParameter.action.getRetry().getRetryCount(serverParameter.getDescription());
						if (0==retryCount) sendMail=true; 
						int maxRetries = Integer.parseInt(serverParameter.action.getRetry().getRetryTimes());
						if (retryCount==maxRetries) sendMail=true;
						int sleep = Integer.parseInt(serverParameter.action.getRetry().getInterval());
						body += "\r\n\r\n";
						body += "Retry "+retryCount+" out of "+maxRetries;
						if (retryCount<maxRetries) {
							body+="\r\n\r\nNext retry in "+sleep+" Seconds. (Email will be sent only if retry successful).";
						} else {
							// At the limit RetryTask queues nothing more, so the check stays
							// stopped until resumed.
							body += "\r\n\r\nStopped monitoring this Server. (Server check can be started again via manual resume)";
							subject += "-stopped monitoring";
						}
					} catch (Exception e) {
						// Any failure reading the retry settings, such as an unparseable number,
						// falls back to sending the mail.
						logger.warn("sendErrorMail-> Retry: "+e);
						sendMail=true;
					}
					
					ms.setSubject(subject);
					ms.setText(body);
					// send mail in its own thread
					if(sendMail) {
						logger.info("sendErrorMail: sending Email with subject: "+subject);
						execute(ms);
					} else {
						logger.warn("sendErrorMail: supressing Email with subject: "+subject+" (only first and last alert will be sent)");
					}
    			}
				// execute system commands configured for this check
    			execSysCmds(serverParameter);
    			// remove the failed check from its map so the retry can start it again;
    			// the retry runs in its own thread
    			String checkLabel = serverParameter.getDescription();
    			// The description picks which map holds the failed check; any other description
    			// leaves both maps unchanged.
    			if ("ServerAvailabilityCheck".equals(checkLabel))
    				availableChecks.remove(serverParameter.toString());
    			else if ("ServerAliveCheck".equals(checkLabel))
    				aliveChecks.remove(serverParameter.toString());
    			// Sleeping here would hold up every other event in the queue for the retry
    			// interval.
    			RetryTask retryTask = new RetryTask(serverParameter);
    			new Thread(retryTask).start();
    			MonitorPanel statusSink;
		        // The status sink, when set, is handed the parameter with its error message.
		        if ((statusSink=serverParameter.getStatusSink())!=null)
		        	statusSink.applyResult(serverParameter);
		        break;
            case 5: // send all-clear mail
            	serverParameter = m.getParameter();
    			if (null==serverParameter) break;
    			if (null==serverParameter) {
    				logger.warn("sendErrorMail: serverParameter is null. Doing nothing.");
    			} else if (null==serverParameter.action) {
    				logger.warn("sendErrorMail: "+serverParameter.getHost()+"->"+serverParameter.getName()+"serverParameter.actions is null. Doing nothing.");
    			} else {
	    			// Unlike alerts, an all-clear is mailed whenever actions are set, with no
	    			// first-or-last filtering.
	    			MailSender ms = new MailSender();
					String subject = serverParameter.getHost()+" "+
							  serverParameter.getName()+" "+
							  serverParameter.getPort()+" "+
							  serverParameter.getDescription()+" all-clear";
					ms.setSubject(subject);
					// add recipients of all entries matching the check type
					Iterator iter = serverParameter.action.getEmails().iterator();
					while (iter.hasNext()) {
						EmailNotice mailRow = (EmailNotice)iter.next();
						if (matchesCheckType(serverParameter, mailRow.getValue())){
		    				ms.addRecipient(mailRow.getEmail());
		    			}
					}
					String body = serverParameter.toString()+"\r\n\r\n";
					body+="all-clear: problem solved.";
					// Retry?
					try {
						// The retry line is informational; a failure to read it just leaves it out
						// of the body.
						int retryCount = serverParameter.action.getRetry().getRetryCount(serverParameter.getDescription());
						int maxRetries = Integer.parseInt(serverParameter.action.getRetry().getRetryTimes());
						body += "\r\n\r\n";
						body += "Retry "+retryCount+" out of "+maxRetries;
					} catch (Exception e) {
						logger.warn("allClear-> Retry: "+e);
					}
					ms.setText(body);
					execute(ms);
    			}
				// Resetting the count means the next failure is treated as a first alert and
				// mailed again.
				try {
					// reset retry count
    				serverParameter.action.getRetry().resetRetry(serverParameter.getDescription());
				}
				catch (Exception e) {
					logger.warn("allClear-> Retry: "+e);
				}
				serverParameter.setErrorMessage("");
				// The cleared error message and priority -1 are what the status sink receives.
				serverParameter.setErrorPriority(-1);
				if ((statusSink=serverParameter.getStatusSink())!=null)
		        statusSink.applyResult(serverParameter);
    			break;
    	}
    }
}
