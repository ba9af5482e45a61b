package gui.onetab.hosts;

/**
 * One mail recipient of a server and when it is mailed (the AlertCondition's value).
 */
public final class EmailNotice extends AlertCondition
{
  private String email = "";

  public EmailNotice(String theEmail)
  {
    setEmail(theEmail);
  }

  public final String getEmail()
  {
    return email;
  }

  public final void setEmail(String theEmail)
  {
    if(theEmail != null) { email = theEmail; }
  }
}
