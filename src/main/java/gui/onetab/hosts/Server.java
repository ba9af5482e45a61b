package gui.onetab.hosts;

import java.util.TreeMap;

/**
 * Compared and sorted by name only.
 */
public final class Server implements Cloneable, Comparable
{
  // Sorted by user name
  private TreeMap users = new TreeMap();
  
  private HostActions actions;
  
  private String name;
  private String port;
  private String timeout;  // Interval the server will wait for a response from the server
  private String checkInterval;  // Frequency with which the check will be run
  private String checkCmd;  // The command to perform for the check
  
  public Server(String theName)
  {
    actions = new HostActions();
    
    // Initialize the fields
    name = "";
    // These defaults remain when the XML lacks the attribute. Values are kept as strings and
    // written back unchanged.
    port = "0";
    timeout = "10";
    checkInterval = "10";
    checkCmd = "1+1";
    
    if(theName != null)    
    {
      name = theName;
    }
  }
  public final void addUser(UserCredential u)
  {
    // Keyed by user name, so a same-named user replaces the earlier one.
    users.put(u.getName(),u);
  }
  
  public final String getName()
  {
    return name;
  }
  public final String getPort()
  {
    return port;
  }
  public final void setPort(String thePort)
  {
    // A null port keeps the previous value. setTimeout and setCheckInterval store null as given.
    if(thePort != null)
    {
      port = thePort;
    }
  }
  
  public final TreeMap getUsers()
  {
    return users;
  }
  
  public final String getTimeout()
  {
    return timeout;
  }
  
  public final void setTimeout(String t)
  {
    timeout = t;
  }
  
  public final String getCheckInterval()
  {
    return checkInterval;
  }
  
  public final void setCheckInterval(String i)
  {
    checkInterval = i;
  }
  
  /**
   * Returns the HostActions object containing all of the action settings for the server.
   *
   *@return actions - HostActions object containing all of the action settings for the server
   */
  public final HostActions getActions()
  {
    return actions;
  }
  
  public final void setActions(HostActions theActions)
  {
    // Null is ignored, so getActions never returns null.
    if(theActions != null)
    {
      actions = theActions;
    }
  }
  
  public final String getCheckCmd()
  {
    return checkCmd;
  }
  
  /**
   * Sets the command that will be executed for the check; null or blank values are ignored.
   */
  public final void setCheckCmd(String cmd)
  {
    if(cmd == null) { return; }
    if("".equals(cmd.trim())) { return; }
    checkCmd = cmd;
  }
  
  public final int compareTo(Object o)
  {
    Server s = (Server)o;
    return name.compareTo(s.name);
  }
}
