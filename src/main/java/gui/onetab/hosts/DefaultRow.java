package gui.onetab.hosts;

/**
 * One system command of a server: when it runs (the AlertCondition's value), the command and its
 * parameters.
 */
public final class DefaultRow extends AlertCondition
{
  private String cmd = "";
  private String params = "";

  public final String getCmd()
  {
    return cmd;
  }

  public final void setCmd(String cmd)
  {
    if(cmd != null) { this.cmd = cmd; }
  }

  public final String getParams()
  {
    return params;
  }

  public final void setParams(String params)
  {
    if(params != null) { this.params = params; }
  }
}
