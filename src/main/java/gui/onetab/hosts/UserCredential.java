/*
 * Holds a user name and a password, neither ever null; credentials are ordered and keyed by name.
 */
package gui.onetab.hosts;

public final class UserCredential implements Cloneable, Comparable
{
  private String name = "";
  private String password = "";
  
  public UserCredential(String theName)
  {
    if(theName != null) { name = theName; }
  }
  public final String toString()
  {
    // Joins the name and the password with a colon, so a user with an empty password gives
    // "name:".
    return name+":"+password;
  }
  public final String getName()
  {
    return name;
  }
  public final String getPassword()
  {
    return password;
  }
  public final void setPassword(String thePassword)
  {
    // Null keeps the current password.
    if(thePassword != null) { password = thePassword; }
  }
  
  public final int compareTo(Object o)
  {
    UserCredential creds = (UserCredential)o;
    return name.compareTo(creds.name);
  }
}
