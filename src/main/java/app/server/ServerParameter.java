/*
 * Holds one monitored server's connection settings and the error state a failing monitor fills in
 * before queueing a code-4 ServerEvent. Monitors read host, port, timeouts and checkCommand;
 * handleFailure writes errorMessage, errorPriority and description, and the event carries this
 * same object to the MessageProcessor.
 */
package app.server;

import gui.onetab.MonitorPanel;
import gui.onetab.hosts.HostActions;
import main.MessageProcessor;

public final class ServerParameter {

    private String name;
    private String host = "";
    private int port;
    private String user = "";
    private String password = "";
    /**
     * ServerAvailabilityCheck sends this unless it is null or blank, in which case it keeps its
     * own default.
     */
    private String checkCommand = "1+1";
    private int checkInterval = 10000;
    /**
     * Milliseconds, used both as the connect wait, polled in 1000 ms steps so 60000 allows up to
     * 60 polls, and as the socket read timeout.
     */
    private int readTimeout = 60000;
    private MonitorPanel statusSink = null;
    private MessageProcessor queue = null;
    private String errorMessage = "";
    /**
     * Set to the failing monitor's checkType: 1 for ServerAvailabilityCheck, 2 for
     * ServerAliveCheck.
     */
    private int errorPriority = 0;

    /**
     * Read by ExcludeRangeChecker and queueRestart; null means no exclude ranges and no retry.
     */
    public HostActions action = null;

    /**
     * Each monitor writes its name here in its constructor and again on failure, so a shared
     * instance shows the last writer.
     */
    private String monitorDescription = "";

    public final String getDescription() {
        return monitorDescription;
    }

    public final void setDescription(String description) {
        this.monitorDescription = description;
    }

    /**
     * Name and port are set only here; there are no setters for them.
     */
    public ServerParameter(String name, int port) {
        this.name = name;
        this.port = port;
    }

    public final String getHost() {
        return host;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final int getPort() {
        return port;
    }

    public final String getUser() {
        return user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final int getCheckInterval() {
        return checkInterval;
    }

    public final void setCheckInterval(int checkInterval) {
        this.checkInterval = checkInterval;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final String getName() {
        return name;
    }

    @Override
	public final String toString() {
        // Includes name, host, port and user but not the password.
        String desc = "Server: " + name;
        desc = desc + "-Host: " + host;
        desc = desc + "-Port: " + port;
        desc = desc + "-User: " + user;
        return desc;
    }

    public final MonitorPanel getStatusSink() {
        return statusSink;
    }

    public final void setStatusSink(MonitorPanel statusSink) {
        this.statusSink = statusSink;
    }

    public final MessageProcessor getQueue() {
        return queue;
    }

    public final void setQueue(MessageProcessor queue) {
        this.queue = queue;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final int getErrorPriority() {
        return errorPriority;
    }

    public final void setErrorPriority(int errorPriority) {
        this.errorPriority = errorPriority;
    }

    public final String getCheckCommand() {
        return checkCommand;
    }

    public final void setCheckCommand(String checkCommand) {
        this.checkCommand = checkCommand;
    }
}
