/*
 * Decides whether a server is inside one of its configured exclude time ranges right now, treating
 * a missing parameter, action or range list as not excluded; ServerMonitor.handleFailure uses it
 * to suppress failure events and to poll until the range ends.
 */
package app.exec;

import app.server.ServerParameter;
import config.AppConfig;
import gui.onetab.hosts.ExcludeTime;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class ExcludeRangeChecker {
    private static Logger logger = AppConfig.logger;

    public static boolean isInExcludeRange(ServerParameter serverParameter) {
        if (serverParameter == null) {
            logger.warn("isInExcludeRange: serverParameter is null. Doing nothing.");
            return false;
        }
        if (serverParameter.action == null) {
            logger.warn("isInExcludeRange: serverParameter.action is null. Doing nothing.");
            return false;
        }
        Vector ranges = serverParameter.action.getExcludeTimes();
        if (ranges == null) {
            logger.warn("isInExcludeRange: serverParameter.actions.getExcludeRanges() is null. Doing nothing.");
            return false;
        }
        Iterator iter = ranges.iterator();
        while (iter.hasNext()) {
            ExcludeTime er = (ExcludeTime) iter.next();
            // Each range is tested against a fresh Calendar for the current time, and the first
            // active one ends the search.
            if (er.isActiveOn(Calendar.getInstance())) {
                return true;
            }
        }
        return false;
    }
}
