package gui.onetab;

import gui.main.MainGUI;
import gui.onetab.hosts.ConfigStore;
import gui.onetab.hosts.Host;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.table.TableModel;

import config.AppConfig;

import main.MessageProcessor;
import main.QMonitor;

import org.apache.log4j.Logger;

import app.server.ServerEvent;
import app.server.ServerParameter;

/**
 * This tab displays one JTable for one Host of queuing servers. If you enter a server-entry in the Table and click on the button
 * <i>start monitoring</i>, each enabled server is queued for checking.
 */

public final class MonitorPanel extends JPanel implements ActionListener
{
	// public Host-Panel (top of this panel)
	private HostPanel hostPanel = new HostPanel(this);

	private JSplitPane splitPane;
	private MainGUI  	mainGui;
	private ServerTable serverTable;
	private JButton		btnStartMonitoring 	= new JButton("start monitoring");
	private JButton 	btnStopMonitoring 	= new JButton("stop monitoring");
	private MessageProcessor  monitorRunner = new MessageProcessor();

	private static Logger  log 	= AppConfig.logger;

	public MonitorPanel(final MainGUI mainGui)
	{
		super(new BorderLayout());
		this.mainGui = mainGui;

		btnStartMonitoring.setName("startMonitoring");
		btnStartMonitoring.addActionListener(this);
		btnStopMonitoring.setName("stopMonitoring");
		btnStopMonitoring.setEnabled(false);
		btnStopMonitoring.addActionListener(this);
		loadHost();
		// An unknown host or a missing store leaves no table: the panel starts with an empty one.
		if (serverTable == null)
			serverTable = new ServerTable(new TreeMap());
		layoutPanel();
	}
	/**
	 * host changed in hostPanel.
	 */
	final public void loadHost()
	{
		// This can run before the hostPanel field is assigned, because HostPanel's constructor
		// fires combo-box events that call back here.
		if (hostPanel == null )
			return;
		final String hostName = hostPanel.getHost();
		final ConfigStore hostStore = hostPanel.getHostStore();
		if (hostStore == null )
			return;
		final TreeMap hosts = hostStore.getHosts();
		Host host;
		// An unknown host leaves the current table and layout unchanged.
		if ( (host=(Host)hosts.get(hostName)) == null)
			return;
		serverTable = new ServerTable(host.getServers());
		layoutPanel();
	}

	public final void setTabTitle(final String title)
	{
		if ( mainGui != null )
			mainGui.setTabTitle(title);
	}

	final public void updateStatus(final String msg)
	{
		if ( mainGui != null )
			MainGUI.setStatus(msg);
	}

	final public void refreshHosts()
	{
		if (serverTable != null && serverTable.model != null )
			MainGUI.setRowCount(serverTable.model.getRowCount());

		hostPanel.applyHost();
	}

	private void layoutPanel()
	{
		// The panel is rebuilt from scratch each time, because loadHost replaces serverTable.
		this.removeAll();
		this.add(hostPanel, BorderLayout.NORTH);

		final JPanel pnlLowerSplit = new JPanel();
		pnlLowerSplit.add(btnStartMonitoring);
		pnlLowerSplit.add(btnStopMonitoring);
		splitPane = new DeferredSplitPane(JSplitPane.VERTICAL_SPLIT, serverTable.getScrollPane(), pnlLowerSplit);

		// This proportion takes effect on the first paint, through DeferredSplitPane.
		splitPane.setDividerLocation(0.95);
		splitPane.setOneTouchExpandable(false);
		splitPane.setEnabled(true);
		this.add(splitPane, BorderLayout.CENTER);
	}

	public final  String getSelectedHost()
	{
		return hostPanel.getHost();
	}

	public final  void setSelectedHost(final String hostName)
	{
		hostPanel.setHost(hostName);
	}

	/**
	 * stop monitoring procedure for all Servers in the table
	 */
	public final void stopMonitoring()
	{
		log.info("###################STOP MONITORING "+hostPanel.getHost()+" ###############################");
		// The enabled state of the stop button tracks whether monitoring is running, so a second
		// call does nothing.
		if (!btnStopMonitoring.isEnabled())
		{
			log.debug("stopMonitoring exit without any action, because !stopMonitoring.isEnabled()");
			return;
		}
		final ServerEvent stopEvent = new ServerEvent(0);
		try
		{
			// The event goes into the same queue that the runner thread reads.
			monitorRunner.put(stopEvent);
		}
		catch (InterruptedException ie)
		{
			log.error(ie);
		}

		// The buttons change state even if queuing the event was interrupted.
		btnStopMonitoring.setEnabled(false);
		btnStartMonitoring.setEnabled(true);
		hostPanel.setEnabled(true);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		if ( ! (e.getSource() instanceof JButton) )
			return;
		final JButton btn = (JButton) e.getSource();
		final String btnName = btn.getName();
		if ( btnName.equals("startMonitoring") )
		{
			log.info( "###################START MONITORING "+hostPanel.getHost()+" ###############################");
			final TableModel tableModel = serverTable.getModel();
			final int		rowCount = tableModel.getRowCount();
			ServerParameter param;
			for (int i = 0; i < rowCount; i++)
			{
				try
				{
					// buildServerParameter is called once for each check, so each queued check gets its own
					// parameter object. Disabled rows yield null.
					param = buildServerParameter(i);
					QMonitor.queueAliveCheck(param);
					QMonitor.queueAvailabilityCheck(buildServerParameter(i));
				}
				catch (InterruptedException ie)
				{
					log.error(ie);
				}

			}
			serverTable.refresh();
			// A new runner thread is started on each start. The start button stays disabled until
			// stop, so only one start can run at a time.
			final Thread runner = new Thread(monitorRunner);
			runner.start();
			btnStopMonitoring.setEnabled(true);
			btnStartMonitoring.setEnabled(false);
			hostPanel.setEnabled(false);
		}
		else if ( btnName.equals("stopMonitoring") )
			stopMonitoring();
	}

	final public  ServerTable getServerTable()
	{
		return serverTable;
	}

	private ServerParameter buildServerParameter(final int row)
	{
		ServerParameter param = null;

		final HostTableModel tableModel = (HostTableModel) serverTable.getModel();
		final ServerRow serverRow = tableModel.getRowObject(row);
		if (serverRow.enabled.booleanValue() == true )
		{
			param = new ServerParameter(serverRow.name, serverRow.port);
			param.setStatusSink(this);
			param.setHost(hostPanel.getHost());
			param.setQueue(monitorRunner);

			param.setUser(serverRow.user);
			param.setPassword(serverRow.password);
			// Row values are in seconds and the parameters are in milliseconds: 10 becomes 10000.
			param.setReadTimeout( serverRow.timeout.intValue() *1000 );
			param.setCheckInterval( serverRow.checkInterval.intValue() * 1000 );
			param.setCheckCommand(serverRow.checkCmd);
			param.action = serverRow.getOptions();
			// clear last message if any
			serverRow.errorMessage = "";
			serverRow.errorPriority = 0;
		}
		return param;
	}

	// change GUI
	public final void applyResult(final ServerParameter serverParameter)
	{
		if ( serverParameter == null)
			return;
		final int 		paramPort 		= serverParameter.getPort();
		final int 		paramPriority 		= serverParameter.getErrorPriority();
		final String 	paramUser		= serverParameter.getUser();
			
		final HostTableModel tableModel = (HostTableModel) serverTable.getModel();
		final int		rowCount = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			final ServerRow serverRow = tableModel.getRowObject(i);
			// Rows are matched by server name and port, and by user only when a user is given. A
			// value lower than the stored one is ignored: with 3 stored, an incoming 2 changes
			// nothing. -1 always overwrites and is stored as 0.
			if ( serverParameter.getName().equals(serverRow.name) && serverRow.port.intValue() == paramPort &&
					((paramUser == null ) || paramUser.equals(serverRow.user)) &&
					((serverRow.errorPriority.intValue() <= paramPriority) || (paramPriority==-1)) )
			{
				serverRow.errorMessage = serverParameter.getErrorMessage();
				serverRow.errorPriority = Math.max(paramPriority, 0);
			}
		}
		serverTable.refresh();
	}
}
