/*
 * Groups Server objects under a host name and a colour, keeping the servers in a TreeMap keyed by
 * server name.
 */
package gui.onetab.hosts;

public final class Host implements Cloneable, Comparable
{
  private java.util.TreeMap servers = new java.util.TreeMap();
  private String name;
  private String color;
  
  public Host(String theName)
  {
    // Name and colour start out empty, so neither is ever null.
    name = "";
    color = "";
    if(theName != null)
    {
      name = theName;
    }
  }  
  public final String getColor()
  {
    return color;
  }
  public final void setColor(String theColor)
  {
    // Null leaves the colour unchanged; any other value is stored trimmed.
    if(theColor != null)
    {
      color = theColor.trim();
    }
  }
  public final void addServer(Server s)
  {
    // A server whose name is already present replaces the earlier entry.
    servers.put(s.getName(),s);
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final java.util.TreeMap getServers()
  {
    return servers;
  }
  
  public final int compareTo(Object o)
  {
    Host h = (Host)o;
    // Hosts are ordered by name.
    return name.compareTo(h.name);
  }
}
