/*
 * Top bar of a monitor tab: save and remove buttons, an editable host box and a color box in one
 * grid row. Hosts and colors come from a ConfigStore loaded in the constructor. Every button or
 * box event first runs applyHost, which shows the selected host in the status bar and tab title,
 * then dispatches on the component's name. Picking a host selects its stored color and has the
 * MonitorPanel rebuild its server table, while saving copies that table's rows back into the
 * store.
 */
package gui.onetab;

import gui.onetab.hosts.ConfigStore;
import gui.onetab.hosts.Host;
import gui.onetab.hosts.Server;
import gui.onetab.hosts.UserCredential;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import config.AppConfig;

import org.apache.log4j.Logger;

/**
 * Creates panel, which holds the host:COMBOBOX.
 */
public final class HostPanel extends JPanel implements ActionListener
{
	private static Logger log 	= AppConfig.logger;

	private JLabel hostLabel 	= new JLabel("Host:");
	private JComboBox hostBox;
	/**
	 * Host map filled once by load() in the constructor; lookups, saves and removals in this panel
	 * all go through it.
	 */
	private ConfigStore hostStore = new ConfigStore();

	private MonitorPanel monitor;

	private JButton removeButton 	= new JButton("Remove Host");
	private JButton saveButton 		= new JButton("Save Host");
	private Vector  colors = new Vector();

	private JLabel colorLabel = new JLabel("Color:");
	private JComboBox colorBox;

	/**
	 * Everything sits in grid row 0, so only the column varies; equal weightx of 0.5 shares extra
	 * width evenly, with a 2-pixel gap on the right.
	 */
	private static GridBagConstraints gridConstraints(final int positionX)
	{
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = positionX;
		constraints.gridy = 0;
		constraints.insets = new Insets(0,0,0,2);
		constraints.weightx = 0.5;
		constraints.fill = GridBagConstraints.BOTH;
		return constraints;
	}

	/**
	 * Replaces JPanel.setEnabled without calling super, so only these four controls change;
	 * MonitorPanel turns them off while monitoring runs so the host can't change mid-check.
	 */
	public final void setEnabled(final boolean enable)
	{
		hostBox.setEnabled(enable);
		removeButton.setEnabled(enable);
		saveButton.setEnabled(enable);
		colorBox.setEnabled(enable);
	}

	public HostPanel(final MonitorPanel monitor)
	{
		super(new GridBagLayout());
		this.monitor = monitor;

		// actionPerformed dispatches on these names, so renaming a control here silences its
		// handler.
		saveButton.setName("saveHost");
		this.add(saveButton, gridConstraints(0));
		saveButton.addActionListener(this);

		removeButton.setName("removeHost");
		this.add(removeButton, gridConstraints(1));
		removeButton.addActionListener(this);

		this.add(hostLabel, gridConstraints(2));
		// The box starts with only "localhost"; reloadHosts replaces it when the store holds at
		// least one host.
		final Vector v = new Vector();
		v.add("localhost");
		hostBox = new JComboBox(v);
		hostBox.setName("hostComboBox");
		hostBox.setEditable(true);
		hostBox.addActionListener(this);
		this.add(hostBox, gridConstraints(3));
		
		// The empty first entry lets a host be saved with no color; getColor maps it to null.
		colors.add("");
		colors.add("beige");
		colors.add("blue");
		colors.add("cyan");
		colors.add("gray");
		colors.add("green");
		colors.add("magenta");
		colors.add("orange");
		colors.add("pink");
		colors.add("red");
		colors.add("white");
		colors.add("yellow");
		colorBox = new JComboBox(colors);
		colorBox.setName("colorComboBox");
		colorBox.addActionListener(this);
		this.add(colorLabel, gridConstraints(4));
		this.add(colorBox, gridConstraints(5));
		
		// The store must be loaded before reloadHosts reads it.
		hostStore.load();
		reloadHosts();
	}
	/**
	 * Returns the selected or typed host name trimmed, or null when nothing is selected.
	 */
	public final String getHost()
	{
		String hostName = (String) hostBox.getSelectedItem();
		if ( hostName != null)
			hostName = hostName.trim();
		return hostName;
	}

	/**
	 * A null name is ignored; otherwise the box selects the trimmed name, then its stored color is
	 * applied and the MonitorPanel rebuilds the table for it.
	 */
	public final void setHost(final String hostName)
	{
		if (hostName != null )
		{
			hostBox.setSelectedItem(hostName.trim());
			selectColor(hostName);
			monitor.loadHost();
		}
	}
	/**
	 * An unknown name only logs a warning and leaves the color box unchanged.
	 */
	private void selectColor(final String hostName)
	{
		if ( hostName == null )
			return;
		final Host host   		= (Host) hostStore.getHosts().get(hostName);
		if (host == null)
		{
			log.warn(hostName+" not in "+AppConfig.connectionFile);
			return;
		}
		colorBox.setSelectedItem(host.getColor());
	}
	/**
	 * With no stored hosts the box keeps its default entry; otherwise it is refilled in the map's
	 * order.
	 */
	private void reloadHosts()
	{
		final Collection hosts 	= hostStore.getHosts().values();
		if (hosts == null )
			return;
		if ( hosts.size() == 0 )
			return;
		hostBox.removeAllItems();
		Host thisHost;
		for (final Iterator ii=hosts.iterator(); ii.hasNext(); )
		{
			thisHost = (Host) ii.next();
			hostBox.addItem(thisHost.getName());
		}
		// Adding to an emptied box selects the first item, so this applies the first host's color.
		selectColor((String) hostBox.getSelectedItem());	
	}

	/**
	 * Runs at the start of every action event in this panel, before the source is examined.
	 */
	final public void applyHost()
	{
		final String newHost = (String) hostBox.getSelectedItem();

		monitor.updateStatus(newHost);
		monitor.setTabTitle(newHost);
	}

	/**
	 * An existing host's server list is cleared and refilled; a new name gets a fresh Host put
	 * into the map before any row is checked.
	 */
	private void saveHost()
	{
		// 1. get or create host from hostStore
		final String host = this.getHost();
		Host nextHost = (Host) hostStore.getHosts().get(host);
		if (nextHost != null )
		{
			nextHost.getServers().clear();
		}
		else
		{
			nextHost = new Host(host);
			hostStore.getHosts().put(host, nextHost);
		}
		// get color from comboBox
		String nextColor = (String) colorBox.getSelectedItem();
		// A null selection is stored as an empty color rather than null.
		if (nextColor != null )
			nextColor = nextColor.trim();
		else
			nextColor = "";
		
		// 2. set color from comboBox
		nextHost.setColor(nextColor);
		
		
		// 3. replace all new servers
		final ServerTable serverTable = monitor.getServerTable();
		// Reads the model's row vector directly, so rows are saved in model order, not the sorted
		// view order.
		final Vector vRows = serverTable.model.rows;
		for (final Iterator rowIt=vRows.iterator(); rowIt.hasNext(); )
		{
			final ServerRow serverRow = (ServerRow) rowIt.next();
			final Server server = new Server(serverRow.name);
			// empty host-entry, do not save
			if (serverRow.port == null || serverRow.port.intValue() == 0)
				continue;
			nextHost.addServer(server);
			server.setPort(serverRow.port.toString());
			server.setTimeout(serverRow.timeout.toString());
			server.setCheckInterval(serverRow.checkInterval.toString());
			server.setCheckCmd(serverRow.checkCmd);
			// Each server gets exactly one credential, built from the row's user and password.
			final UserCredential uc = new UserCredential(serverRow.user);
			uc.setPassword(serverRow.password);
			server.addUser(uc);
			server.setActions(serverRow.getOptions());
		}
		// When every row was skipped nothing is written, but the map change stays: a new host
		// remains added and an existing host's servers remain cleared.
		if ( nextHost.getServers().size() > 0 )
			hostStore.saveHost(nextHost);
		else	
			log.warn("ignoring save since "+host+" contains no valid servers");
	}

	/* main listener for all buttons(save/delete) and combobox hosts and colors
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		applyHost();
		final Object source = e.getSource();
		// Combo boxes and buttons are told apart by the names set in the constructor; an unnamed
		// source is ignored.
		if ( source instanceof JComboBox)
		{
			final JComboBox comboBox = (JComboBox) source;
			final String   boxName = comboBox.getName();
			if (boxName == null)
				return;
			if (boxName.equals("hostComboBox"))
			{
				// on change of host select its color and reload its servers
				selectColor((String) comboBox.getSelectedItem());
				monitor.loadHost();
				return;
			}
			// change color
			if (boxName.equals("colorComboBox"))
			{
				final String actColor = (String) comboBox.getSelectedItem();
				// Only the panel background changes here; the empty entry gives null, so the panel
				// takes its parent's background, and the color reaches the store only through
				// saveHost.
				setBackground(getColor(actColor));
			}
			return;
		}
		if ( ! (source instanceof JButton) )
			return;
		final JButton btn = (JButton) source;
		final String btnName = btn.getName();
		if ( btnName == null )
			return;
		if ( btnName.equals("saveHost"))
		{
			saveHost();
			return;
		}
		if ( btnName.equals("removeHost"))
		{
			final String host = this.getHost();
			// At least one host must remain in the box; with a single entry the removal is refused
			// with a warning.
			if (hostBox.getItemCount() < 2)
			{
				log.warn("removing last remaining host ("+host+") is not allowed");
				return;
			}
			
			if (host != null)
			{
				// The name leaves the box first; the store entry is removed only when the map
				// holds that trimmed name.
				hostBox.removeItem(host);
				final Host hs = (Host) hostStore.getHosts().get(host);
				if ( hs != null )
					hostStore.removeHost(hs);
				hostBox.setSelectedIndex(0);
			}
		}
	}
		
	/**
	 * Matches the color-box names ignoring case; gray, green, blue and beige use custom RGB
	 * values, and any other name, the empty entry included, yields null.
	 */
	private Color getColor(final String actColor)
	{
		Color c = null;
		if (actColor==null)
			return null;
		
		final String lActColor = actColor.toLowerCase();
		if ( lActColor.equals("white"))
			c = Color.white;
		else if (lActColor.equals("gray") )
			c = new Color(172, 168, 168);
		else if (lActColor.equals("red") )
			c = Color.red;
		else if (lActColor.equals("pink") )
			c = Color.pink;
		else if (lActColor.equals("orange") )
			c = Color.orange;				
		else if (lActColor.equals("yellow") )
			c = Color.yellow;
		else if (lActColor.equals("green") )
			c = new Color(0, 204, 153);
		else if (lActColor.equals("magenta") )
			c = Color.magenta;
		else if (lActColor.equals("cyan") )
			c = Color.cyan;
		else if (lActColor.equals("blue") )
			c = new Color(204, 204, 255);
		else if (lActColor.equals("beige") )
			c=  new Color(204, 187, 133);
		return c;
	}
		
	/**
	 * MonitorPanel.loadHost reads servers from this same store, so saves and removals made here
	 * show up on its next load.
	 */
	final public ConfigStore getHostStore()
	{
		return hostStore;
	}
}
