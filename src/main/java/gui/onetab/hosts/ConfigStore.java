/*
 * Reads and writes the host configuration as XML through the XmlDocument base class. load parses
 * the connection file and builds Host objects into a map keyed by host name; each Host holds
 * Server objects with their users and actions. saveHost and removeHost edit the Host elements of
 * the base class's document and write it back with save. buildActionsElement and readExcludeTimes
 * are the write and read sides of the same Actions layout.
 */
package gui.onetab.hosts;

import java.io.IOException;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.JDOMException;

import xml.XmlDocument;

public final class ConfigStore extends XmlDocument
{
  /**
   * Shared application logger, used for load and parse failures.
   */
  private static org.apache.log4j.Logger LOG = config.AppConfig.logger;
  
  /**
   * Maps host name to Host; filled by load and handed out live by getHosts.
   */
  private java.util.TreeMap hosts;
  
  public ConfigStore()
  {
    hosts = new java.util.TreeMap();
  }
  
  public final java.util.TreeMap getHosts()
  {
    return hosts;
  }

  private Element findHostElement(Element toSearch, String hostName)
  {
    // A null name never matches.
    if(hostName == null) { return null; }
    
    // Only direct Host children of the given element are searched, and the first one whose name
    // attribute matches wins.
    java.util.List theHosts = toSearch.getChildren("Host");
    java.util.Iterator iterate = theHosts.iterator();
    Element found = null;
    while(iterate.hasNext())
    {
      found = (Element)iterate.next();
      String currName = getNamespacedAttribute(found,"name");
      if(currName != null && hostName.equals(currName))
      {
        return found;
      }
    }
    return null;
  }

  public final void removeHost(Host toRemove)
  {
    Element root = document.getRootElement();
    Element found = null;
    // When no Host element has the name, nothing changes and nothing is saved.
    if((found = findHostElement(root,toRemove.getName())) != null)
    {
      root.removeContent(found);
      save();
    }
  }

  public static String zeroPad(int toPad)
  {
    // Pads to four digits to match the HHmm times that ExcludeTime compares; for example, 5
    // becomes "0005", 930 becomes "0930", and 1230 stays as it is.
    String padded = Integer.toString(toPad);
    if(toPad < 10)          { padded = "000"+padded; }
    else if(toPad < 100)    { padded = "00"+padded; }
    else if(toPad < 1000)   { padded = "0"+padded; }
    return padded;
  }
  
  private Element buildActionsElement(Server toSave)
  {
    // Children are written in the order Retry, SendEmail entries, SysCmd entries, ExcludeTime
    // entries; load looks them up by name, so it does not depend on this order.
    Element actions = new Element("Actions");
    HostActions hostActions = toSave.getActions();
    Retry theRetry = hostActions.getRetry();
    String retryTimes = theRetry.getRetryTimes();
    String interval = theRetry.getInterval();
    Element retry = new Element("Retry");
    // Retry values are stored exactly as the strings the Retry object returns.
    retry.setAttribute("retryTimes",retryTimes);
    retry.setAttribute("interval",interval);
    actions.addContent(retry);
    
     // Iterate over email
    java.util.Vector theEmails = hostActions.getEmails();
    Iterator emails = theEmails.iterator();
    while(emails.hasNext())
    {
      Element email = new Element("SendEmail");
      EmailNotice aRow = (EmailNotice)emails.next();
      email.setAttribute("email",aRow.getEmail());
      // The condition code is saved as its name, for example 2 as alive-alarm, and load turns it
      // back into the code with codeOf.
      email.setAttribute("when",AlertCondition.nameOf(aRow.getValue()));
      actions.addContent(email);
    }
    
    // Iterate over syscmds
    java.util.Vector sysCmds = hostActions.getSysCommands();
    Iterator iterate = sysCmds.iterator();
    while(iterate.hasNext())
    {
      Element cmd = null;
      DefaultRow aRow = (DefaultRow)iterate.next();
      if(aRow == null)          { cmd = null; }
      else
      {
        cmd = new Element("SysCmd");
        // Uses the same name-for-code mapping as the emails, so the saved when attribute
        // round-trips through AlertCondition.
        cmd.setAttribute("when",AlertCondition.nameOf(aRow.getValue()));
        cmd.setAttribute("cmd",aRow.getCmd()); 
        cmd.setAttribute("params",aRow.getParams());  
      }
      actions.addContent(cmd);
    }
    
    // Iterate over exclude times    
    java.util.Vector excludeTimes = hostActions.getExcludeTimes();
    iterate = excludeTimes.iterator();
    while(iterate.hasNext())
    {
      Element exclude = null;
      ExcludeTime aTime = (ExcludeTime)iterate.next();
      if(aTime == null)         { exclude = null; }
      else
      {
        exclude = new Element("ExcludeTime");
        // Days are written as names, with 0 as ALL, and times as four-digit strings, for example
        // 800 as "0800"; readExcludeTimes parses them back.
        exclude.setAttribute("startDay",ExcludeTime.dayNameOf(aTime.getStartDay()));
        exclude.setAttribute("endDay",ExcludeTime.dayNameOf(aTime.getEndDay()));
        exclude.setAttribute("startTime",zeroPad(aTime.getStartTime()));
        exclude.setAttribute("endTime",zeroPad(aTime.getEndTime()));
      }
      actions.addContent(exclude);
    }
    
    return actions;
  }
  
  public final void saveHost(Host toSave)
  {
    Element el = document.getRootElement();
    Element host = new Element("Host");
    // The name also serves as the description attribute, and it is the key used below to find a
    // previous version.
    host.setAttribute("name",toSave.getName());
    host.setAttribute("description",toSave.getName());
    host.setAttribute("color",toSave.getColor());
    
    java.util.TreeMap servers = toSave.getServers();
    Iterator serverIterator = servers.values().iterator();
    // One Server element per server, in the TreeMap's ascending name order.
    while(serverIterator.hasNext())
    {
      Element server = new Element("Server");
      Server s = (Server)serverIterator.next();
      server.setAttribute("name",s.getName());
      server.setAttribute("port",s.getPort());
      server.setAttribute("timeout",s.getTimeout());
      server.setAttribute("checkInterval",s.getCheckInterval());
      server.setAttribute("checkCmd",s.getCheckCmd());
      
      Element user = new Element("User");
      // The none defaults stand when the server has no users.
      user.setAttribute("name","none");
      user.setAttribute("password","none");
      
      // Only the first user is written
      java.util.TreeMap users = s.getUsers();
      java.util.Iterator uIterator = users.values().iterator();
      // Users are keyed by name, so the one written is the user with the lowest name.
      if(uIterator.hasNext())
      {
        UserCredential creds = (UserCredential)uIterator.next();
        user.setAttribute("name",creds.getName());
        user.setAttribute("password",creds.getPassword());
      }
      server.addContent(user);
      
      Element actions = buildActionsElement(s);
      
      // Add the elements to the server and add the result
      server.addContent(actions);
      host.addContent(server);
    }

    /**
    Search for the host to see if an old version exists - delete before rebuild if found
    */
    Element found = null;
    // The replacement Host element is appended at the end of the root, so a re-saved host moves
    // after all the others.
    if((found = findHostElement(el,toSave.getName())) != null)
    {
      el.removeContent(found);
    }

    // Add the new element
    el.addContent(host);
    // Every saveHost writes the whole document back.
    save();
  }
  
  public final void load()
  {
    try
    {
      load(config.AppConfig.connectionFile);
      // Each matched Server element's parent is taken as its Host element.
      java.util.List serverElements = query(config.AppConfig.serverXpath);
      Iterator servers = serverElements.iterator();
      while(servers.hasNext())
      {
        Element server = (Element)servers.next();
        Element parent = server.getParentElement();
        String key = getNamespacedAttribute(parent,"name");
        // The host map is not cleared first, so loading again adds servers to the hosts already
        // present.
        Host host = (Host)this.hosts.get(key);
        if(host == null)
        {
          // A host is created and given its colour the first time one of its servers is met; later
          // servers of the same host reuse it.
          host = new Host(key);
          String color = getNamespacedAttribute(parent,"color");
          host.setColor(color);
          this.hosts.put(key,host);
        }
        // A missing port or a blank checkCmd leaves the Server default in place, because those
        // setters skip null or blank values.
        Server s = new Server(getNamespacedAttribute(server,"name"));
        s.setPort(getNamespacedAttribute(server,"port"));
        s.setTimeout(getNamespacedAttribute(server,"timeout"));
        s.setCheckInterval(getNamespacedAttribute(server,"checkInterval"));
        s.setCheckCmd(getNamespacedAttribute(server,"checkCmd"));
        // Servers are keyed by name within a host, so a repeated server name replaces the earlier
        // entry; users and actions are added afterwards to the same object.
        host.addServer(s);
        java.util.List users = server.getChildren("User");
        if(users != null)
        {
          Iterator iterate = users.iterator();
          while(iterate.hasNext())
          {
            Element user = (Element)iterate.next();
            String name = getNamespacedAttribute(user,"name");
            UserCredential creds = new UserCredential(name);
            creds.setPassword(getNamespacedAttribute(user,"password"));
          
            // Users are keyed by name too, so when names repeat the last one read is kept.
            s.addUser(creds);
          }
        }
        
        // Load the actions configuration for this server object (first Actions element only)
        java.util.List ops = server.getChildren("Actions");
        if(ops != null)
        {
          Iterator options = ops.iterator();
          // Without an Actions element the server keeps the empty HostActions its constructor
          // made.
          if(options.hasNext())
          {
            Element currentOps = (Element)options.next();
            HostActions hOps = new HostActions();
            
            // Load the email notifications
            java.util.List emails = currentOps.getChildren("SendEmail");
            if(emails != null)
            {
              Iterator sendEmails = emails.iterator();
              while(sendEmails.hasNext())
              {
                Element email = (Element)sendEmails.next();
                String addr = getNamespacedAttribute(email,"email");
                EmailNotice aRow = new EmailNotice(addr);
                // codeOf turns the name back into a code; a missing when attribute gives 0.
                int when = AlertCondition.codeOf(getNamespacedAttribute(email,"when"));
                aRow.setValue(when);
                hOps.addEmail(aRow);
              }
            }
            
            // Load the retry info
            Element retry = currentOps.getChild("Retry");
            // Without a Retry element the HostActions keeps its default Retry.
            if(retry != null)
            {
              Retry rty = new Retry();
              rty.setRetryTimes(getNamespacedAttribute(retry,"retryTimes"));
              rty.setInterval(getNamespacedAttribute(retry,"interval"));
              hOps.setRetry(rty);
            }
            
            // Load the system commands
            java.util.List sysCmds = currentOps.getChildren("SysCmd");
            if(sysCmds != null)
            {
              Iterator sysCmdIterator = sysCmds.iterator();
              while(sysCmdIterator.hasNext())
              {
                Element namedSysCmd = (Element)sysCmdIterator.next();
                DefaultRow sysRow = new DefaultRow();
                int when = AlertCondition.codeOf(getNamespacedAttribute(namedSysCmd,"when"));
                sysRow.setValue(when);
                sysRow.setCmd(getNamespacedAttribute(namedSysCmd,"cmd"));
                sysRow.setParams(getNamespacedAttribute(namedSysCmd,"params"));
                hOps.addSysCommand(sysRow);
              }
            }
            
            // Load the Exclude Times
            java.util.List times = currentOps.getChildren("ExcludeTime");
            readExcludeTimes(hOps,times);

            // The built actions replace the server's defaults only after every part has been read.
            s.setActions(hOps);            
          }          
        }          
      }
    }
    catch(JDOMException e)
    {
      // Parse and I/O failures are logged and printed, and load returns with hosts holding
      // whatever was read before the failure.
      LOG.error(e.toString());
      LOG.info("Failed to load "+config.AppConfig.connectionFile);
      e.printStackTrace();
    }
    catch(IOException e)
    {
      LOG.error(e.toString());
      LOG.info("Failed to load "+config.AppConfig.connectionFile);
      e.printStackTrace();
    }
  }
  
  private String readDayAttribute(Element src,String aDayName)
  {
    String startDay = getNamespacedAttribute(src,aDayName);
    // A missing day attribute counts as ALL.
    if(startDay == null)        { startDay = "ALL"; }
    // Trimmed and upper-cased so that a value like " monday " matches the names dayCodeOf accepts.
    return startDay.trim().toUpperCase();
  }
  
  private void readExcludeTimes(HostActions hOps,java.util.List times)
  {
    ExcludeTime exclude = null;
    if(times == null) { return; }
    Iterator theTimes = times.iterator();
    while(theTimes.hasNext())
    {
      Element allTimes = (Element)theTimes.next();
      // A new ExcludeTime is made for each element; its days are set before its times are parsed.
      exclude = new ExcludeTime();
      
      String startDay = readDayAttribute(allTimes,"startDay");      
      exclude.setStartDayName(startDay);
      String endDay = readDayAttribute(allTimes,"endDay");    
      exclude.setEndDayName(endDay);
      
      try
      {
        // Times are parsed as plain integers, for example "0930" as 930. If the start fails, both
        // times stay 0; if only the end fails, the start is kept and the end stays 0.
        exclude.setStartTime(Integer.parseInt(getNamespacedAttribute(allTimes,"startTime")));
        exclude.setEndTime(Integer.parseInt(getNamespacedAttribute(allTimes,"endTime")));
      }
      catch(Exception p)
      {
        // The failure is logged rather than thrown, and the window is still added below with
        // whichever time parsed.
        LOG.error(
                  getNamespacedAttribute(allTimes,"startTime")
                  +
                  " or "
                  +
                  getNamespacedAttribute(allTimes,"endTime")
                  +
                  " is not an integer."
                 );
      }
      // Add the named exclude time to the hostOptions
      hOps.addExcludeTime(exclude);
    }
  }
  
}
