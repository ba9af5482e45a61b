/*
 * Holds a server's action settings: email notices, system commands, exclude times and a retry
 * setting. The add methods drop nulls and entries already present. The getters return the live
 * vectors, which ConfigStore and the action editor read directly.
 */
package gui.onetab.hosts;

import java.util.Vector;

public final class HostActions implements Cloneable
{
  private Vector emails;
  private Vector sysCommands;
  private Vector excludeTimes;
  private Retry retry;
  
  public HostActions()
  {
    // Init the retry to default
    retry = new Retry();
    emails = new Vector();
    sysCommands = new Vector();
    excludeTimes = new Vector();
  }
  
  public final void addSysCommand(DefaultRow aCmd)
  {
    // contains relies on equals, so whether a command counts as a duplicate depends on the
    // element's equals method.
    if(aCmd == null) { return; }
    if(sysCommands.contains(aCmd))
    {
      return;
    }
    sysCommands.add(aCmd);
  }
  
  public final void addExcludeTime(ExcludeTime excludeTime)
  {
    if(excludeTime == null) { return; }
    // ExcludeTime defines no equals, so only the same instance counts as already present; two
    // separate windows with equal fields are both kept.
    if(excludeTimes.contains(excludeTime)) { return; }

    excludeTimes.add(excludeTime);
  }
  
  public final void addEmail(EmailNotice anEmail)
  {
    if(anEmail == null) { return; }
    if(emails.contains(anEmail))
    {
      return;
    }
    emails.add(anEmail);
  }
  
  public final Vector getEmails()
  {
    return emails;
  }
  
  public final Retry getRetry()
  {
    return retry;
  }
  
  public final void setRetry(Retry retry)
  {
    // Stores the argument as given, null included.
    this.retry = retry;
  }
  
  public final Vector getSysCommands()
  {
    return sysCommands;
  }
  
  public final Vector getExcludeTimes()
  {
    return excludeTimes;
  }
}
