package gui.onetab.hosts;

import java.util.HashMap;

/**
 * Retry settings of one server, kept as strings as the connection file holds them, and the current
 * retry count of each of its checks, keyed by the check's label.
 */
public final class Retry
{
  private String retryTimes = "0";
  private String interval = "0";
  private HashMap retryCounts = new HashMap();

  public final String getRetryTimes()
  {
    return retryTimes;
  }

  public final void setRetryTimes(String retryTimes)
  {
    this.retryTimes = retryTimes;
  }

  public final String getInterval()
  {
    return interval;
  }

  public final void setInterval(String interval)
  {
    this.interval = interval;
  }

  public final synchronized int getRetryCount(String label)
  {
    Integer count = (Integer)retryCounts.get(label);
    return count == null ? 0 : count.intValue();
  }

  public final synchronized void setRetryCount(String label, int count)
  {
    retryCounts.put(label, Integer.valueOf(count));
  }

  public final synchronized void resetRetry(String label)
  {
    retryCounts.remove(label);
  }
}
