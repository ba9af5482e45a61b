package gui.onetab;

import gui.onetab.hosts.Server;
import gui.onetab.hosts.HostActions;
import gui.onetab.hosts.UserCredential;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;

import config.AppConfig;

import org.apache.log4j.Logger;

/**
 * Configuration of one Queuing server.
 *
 */
public final class ServerRow
{
	// holds the configuration of one queuing server
	public Boolean enabled						= true;

	/**
	 * The defaults below stay in place when the server's values cannot be converted.
	 */
	public String name 							= "";
	public Integer port 						= 0;
	public Integer timeout						= 10;
	public Integer checkInterval 				= 10;
	public String checkCmd						= "1+1";
	public String user							= "";
	public String password						= "";

	// holds last result state
	public Integer errorPriority				= 0;
	public String errorMessage					= "";
	public JButton btnActions					= new JButton("actions");
	
	private static Logger  log 	= AppConfig.logger;
	private Server configServer;
	
	public ServerRow(final Boolean enabled, final Server nextServer)
	{
		configServer = nextServer;
		this.enabled = enabled;
		name = nextServer.getName();
		btnActions.setName("actionsBtn");
		// The assignments run in order, so a bad value keeps the default for that field and for
		// every field after it. For example, a bad port leaves the timeout at 10 and the check
		// command at "1+1".
		try
		{
			port 			= Integer.valueOf(nextServer.getPort());
			checkInterval	= Integer.valueOf(nextServer.getCheckInterval());
			timeout	 		= Integer.valueOf(nextServer.getTimeout());
			checkCmd 		= nextServer.getCheckCmd();
		}
		catch (NumberFormatException nfe)
		{
			log.error(name+": server/port, checkInterval or timeout is not a valid integer.");
			log.error(nfe);
		}
		// get first user credential
		final Collection<UserCredential> collUser = nextServer.getUsers().values();
		if (collUser == null )
			return;
		// Only the first user in the collection's iteration order is kept; any further credentials
		// are dropped here.
		for (final Iterator<UserCredential> userIter = collUser.iterator(); userIter.hasNext();)
		{
			final UserCredential uc = userIter.next();
			this.user 		= uc.getName();
			this.password 	= uc.getPassword();
			break;
		}
	}

	/**
	 * Returns null when the row has no backing server.
	 */
	public final HostActions getOptions()
	{
		if (configServer == null)
			return null;
		return configServer.getActions();
	}
}
