/*
 * Acts as the event queue for all checks and, once run on its own thread, takes ServerEvents in
 * arrival order: code 0 stops checks, and any other code goes to its private ServerCheckExecutor.
 */
package main;

import app.exec.CommandExecutor;
import app.server.ServerEvent;
import app.server.ServerParameter;
import config.AppConfig;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Queue of ServerEvents; run() takes the events and hands them to the ServerCheckExecutor.
 */
public final class MessageProcessor 
extends LinkedBlockingQueue 
implements Runnable{

	private ServerCheckExecutor executor = new ServerCheckExecutor();
	private boolean running = false;
	private static Logger logger = AppConfig.logger;
	
	private synchronized void processMessage(ServerEvent message){
		ServerParameter serverParameter = message.getParameter();
		// A code-0 event with no parameter stops every check and clears running, which ends the
		// loop after this event.
		if (null==serverParameter) {
			executor.stopAll();
			running=false;
			return;
		}
		executor.stopChecks(serverParameter);
	}
	
	private synchronized void processMessages(){
		if (running) {
			logger.warn("MessageProcessor already running.");
			return;
		}	
		running = true;
        ServerEvent message;
        while (running) {
	    	try {
	    		message = (ServerEvent)take();
	        	switch (message.getCode()) {
	            	case 0: // stop checks
	            		processMessage(message);
	            		break;
	            	default:
	            		executor.handleMessage(message);
	            		break;
	        	}
			} catch (InterruptedException ie) {
				// An interrupted take is only logged; the loop keeps waiting for the next event.
				CommandExecutor.logException(ie);
			}
        }
	}
	
	public final void run() {
		processMessages();
	}
	
	
	
}
