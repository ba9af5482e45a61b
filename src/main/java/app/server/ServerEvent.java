package app.server;

public class ServerEvent {
	/**
	 * <b>Explanation:</b><br>
	 * ServerMonitors put a ServerEvent into the MessageProcessor queue. <br>
	 * <b>Parameter List:</b>
	 * <ul>
	 * <li>code(4) - a ServerMonitor check has failed</li>
	 * <li>code(5) - a ServerMonitor instance should be restarted</li>
	 * </ul> 
	 */ 

    /**
     * Notification event type. See the codes listed above.
     */
    private int code;

    /**
     * Holds the ServerParameter data of the monitor that sent the event.
     */
    private ServerParameter parameter;

    /**
     * The parameter stays null until setParameter is called; ServerMonitor sets it before every
     * put.
     */
    public ServerEvent(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public final ServerParameter getParameter() {
        return parameter;
    }

    public final void setParameter(ServerParameter parameter) {
        this.parameter = parameter;
    }

    /**
     * Leaves the code at 0, which is neither of the listed codes.
     */
    public ServerEvent() {
    }
}
