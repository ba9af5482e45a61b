package main;

import gui.main.MainGUI;
import gui.onetab.HostTableModel;
import gui.onetab.ServerRow;
import gui.onetab.ServerTable;
import gui.onetab.hosts.ConfigStore;
import gui.onetab.hosts.Host;

import app.exec.CommandExecutor;
import app.server.ServerEvent;
import app.server.ServerParameter;
import config.AppConfig;

import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Main class for qmonitor: contains main() entry point.
 * Loads the configured servers of a host, queues alive- and availability checks
 * for each enabled server and listens for stop, resume and terminate requests.
 * 
 * @see MessageProcessor
 * @see RequestListener
 */
public class QMonitor {
// Attributes
	private static Logger logger = AppConfig.logger;
	/** queue processing the ServerEvents of all monitored servers */
    private MessageProcessor messageProcessor;
    /** loads the monitor configuration */
    private ConfigStore configStore = new ConfigStore();
    /** console output */
    private static PrintStream out = System.out;
    private ServerTable table;
    private String host;
    private int requestPort;

    
// Methods	
    /**
     * Put an alive check event for the passed ServerParameter on its queue
     * 
     * @param serverParameter server to check, nothing is done if null
     * @throws InterruptedException exception being thrown when queue is interrupted
     */
	public static void queueAliveCheck(ServerParameter serverParameter) 
    throws InterruptedException{
		if (null==serverParameter) return;
		// event code 2: start alive check
		ServerEvent serverEvent = new ServerEvent(2);
        serverEvent.setParameter(serverParameter);
        serverParameter.getQueue().put(serverEvent);
    }
	
	/**
	 * Put an availability check event for the passed ServerParameter on its queue
	 *  
	 * @param serverParameter server to check, nothing is done if null
	 * @throws InterruptedException exception being thrown when queue is interrupted
	 */
	public static void queueAvailabilityCheck(ServerParameter serverParameter) 
	throws InterruptedException{
		if (null==serverParameter) return;
		// event code 3: start availability check
        ServerEvent serverEvent = new ServerEvent(3);
        serverEvent.setParameter(serverParameter);
        serverParameter.getQueue().put(serverEvent);
	}
	
	/**
	 * Build ServerParameter Object for the server in the given table row.
	 * Its queue is set to module-level MessageProcessor queue which
	 * processes all ServerEvents and starts/stops threads for all ServerParameter objects being generated here.
	 * 
	 * @param i table row
	 * @return the ServerParameter, or null if the row is not enabled
	 */
	private ServerParameter buildServerParameter(int i){
		ServerParameter serverParameter = null;
		HostTableModel tableModel = (HostTableModel)table.getModel();
		ServerRow row = tableModel.getRowObject(i);
		if (row.enabled) {
			serverParameter = new ServerParameter(row.name, row.port);
	        serverParameter.setQueue(messageProcessor);
	        serverParameter.setHost(host);
	        serverParameter.setUser(row.user);
	        serverParameter.setPassword(row.password);
	        serverParameter.setReadTimeout(row.timeout * 1000);
	        serverParameter.setCheckInterval(row.checkInterval * 1000);
	        serverParameter.setCheckCommand(row.checkCmd);
	        serverParameter.action = row.getOptions();
	        // clear error message from previous check
	        row.errorMessage = "";
	        row.errorPriority = 0;
		}
		return serverParameter;
	}
	
	/**
	 * Creates a ServerParameter instance for each server in the table,
	 * queues alive- and availability checks for it and starts the MessageProcessor
	 * unless it runs already.
	 */
	private void startMonitoring(){
		logger.info("###################START MONITORING " + host + " ###############################");
        // while monitoring runs, the running MessageProcessor takes the checks: no second thread
        boolean running = this.messageProcessor!=null;
        if (this.messageProcessor==null) this.messageProcessor = new MessageProcessor();
        TableModel tableModel = table.getModel();
        int rowCount = tableModel.getRowCount();
		ServerParameter serverParameter;
        for (int i=0; i<rowCount; i++) {
        	try {
				serverParameter = buildServerParameter(i);
				QMonitor.queueAliveCheck(serverParameter);
				serverParameter = buildServerParameter(i);
				QMonitor.queueAvailabilityCheck(serverParameter);
			} catch (InterruptedException ie) {
				logger.error(ie);
			}
        }
		if (!running) new Thread(messageProcessor).start();
	}
	
	private void setPortMonitoring(int port, boolean stopIt){
		if (this.messageProcessor==null) {
			// after STOP: the port's checks need a running MessageProcessor again
			this.messageProcessor = new MessageProcessor();
			new Thread(messageProcessor).start();
		}
		TableModel tableModel = table.getModel();
        int rowCount = tableModel.getRowCount();
		ServerParameter serverParameter;
		int processed = 0;

        for (int i=0; i<rowCount; i++) {
        	HostTableModel model = (HostTableModel)table.getModel();
        	if (port==model.getRowObject(i).port) {
	        	try {
					if (stopIt) {
						// stop all threads monitoring specified port (event code 0); a disabled
						// row has no checks, and an event without parameter would stop all
						ServerEvent serverEvent = new ServerEvent(0);
				        serverEvent.setParameter(buildServerParameter(i));
						if (null!=serverEvent.getParameter()) messageProcessor.put(serverEvent);
					} else {
						serverParameter = buildServerParameter(i);
						QMonitor.queueAliveCheck(serverParameter);
						serverParameter = buildServerParameter(i);
						QMonitor.queueAvailabilityCheck(serverParameter);
					}
					processed++;
				} catch (InterruptedException ie) {
					logger.error(ie);
				}
        	}
        }
        if (processed==0)
        	logger.warn("No Server with port "+port+" found. Nothing to do.");
        
	}
	
	private static int parsePort(String s){
		StringTokenizer inTok = new StringTokenizer(s, "_");
		if (inTok.countTokens()<2) return 0;
		inTok.nextToken(); // skip prefix
		int port = 0;
		try {
			port = Integer.parseInt(inTok.nextToken());
		} catch (Exception ex) {
			logger.error(ex);
		}
		return port;
	}
	
	/**
	 * listen for stop, terminate and resume requests coming in on <request-port> socket
	 * 
	 */
	private void listenForRequests() throws IOException{
	    // start listening for stop/resume requests
	    String request;
	    RequestListener requestListener = new RequestListener(requestPort);
	    // read request, stop, resume or terminate Monitor instance
	   	do {
	   		request = requestListener.readRequest();
	   		if (null==request) continue;
	   		if (request.equals("TERMINATE")) {
	   			logger.info("Received " + request + " Request. Terminating Monitor...");
	   			logger.removeAllAppenders();
	   			System.exit(0);
			} else if (request.equals("STOP")) {
				logger.info("###################STOP MONITORING " + host + " ###############################");
				if (this.messageProcessor!=null) {
					// stop ServerChecker threads (event code 0 without parameter)
					ServerEvent serverEvent = new ServerEvent(0);
					try {
						this.messageProcessor.put(serverEvent);
					} catch (InterruptedException e) {
						logger.error(e);
					}
					this.messageProcessor = null;
				}
			} else if (request.equals("RESUME")) {
				startMonitoring();
			} else if (request.contains("STOP_")) {
				setPortMonitoring(parsePort(request),true);
			} else if (request.contains("RESUME_")) {
				setPortMonitoring(parsePort(request),false);
			}
			request = null;
		} while (true);
	}
	
	/**
	 * Loads the configuration of the given host, starts monitoring all its
	 * enabled servers and listens for requests on the given port.
	 * 
	 * Usage: java main.QMonitor <host> <request-port>
	 * 
	 * @param args host and request port
	 */
	public static void main(String[] args){
		if (args.length!=2) {
			out.println("Usage: java -cp ... main.QMonitor <host> <request-port>");
			out.println("Example: java -cp ... main.QMonitor monitorhost.example 23456");
			System.exit(1);
		}
		try {
			new MainGUI();
			QMonitor qMonitor = new QMonitor();
			qMonitor.host = args[0];
			qMonitor.requestPort = Integer.parseInt(args[1]);
		    qMonitor.configStore.load();
			Host host = (Host)qMonitor.configStore.getHosts().get(qMonitor.host);
		    if (null==host) {
		    	out.println(qMonitor.host + " not found in "+AppConfig.connectionFile);
				System.exit(1);
				return;
		    }
			qMonitor.table = new ServerTable(host.getServers());
			// start monitoring
			qMonitor.startMonitoring();
			// listen for stop/resume/terminate requests
			qMonitor.listenForRequests();
		} catch (Exception e) {
			CommandExecutor.logException(e);
			System.exit(1);
			return;
		}
	}
}
