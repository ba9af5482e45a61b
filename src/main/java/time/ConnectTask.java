package time;

import com.kx.c;

import app.server.ServerParameter;

/**
 * Opens the connection to the parameter's server on its own thread; the caller polls getStatus().
 */
public final class ConnectTask implements Runnable
{
	private ServerParameter parameter;
	private c connection = null;
	private String message = "";
	/**
	 * 0 while connecting, 1 once connected, -1 when it failed.
	 */
	private volatile int status = 0;

	public ConnectTask(ServerParameter parameter)
	{
		this.parameter = parameter;
	}

	public final void run()
	{
		try
		{
			connection = new c(parameter.getHost(), parameter.getPort(),
					parameter.getUser() + ":" + parameter.getPassword());
			status = 1;
		}
		catch (Exception e)
		{
			message = e.toString();
			status = -1;
		}
	}

	public final int getStatus()
	{
		return status;
	}

	public final String getMessage()
	{
		return message;
	}

	public final c getConnection()
	{
		return connection;
	}
}
