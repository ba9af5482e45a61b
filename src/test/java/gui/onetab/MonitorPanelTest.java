/*
 * Runs GreenMail and the server from App.standIn on port 5101, and writes a connection file with
 * two hosts that both point at that port. It then opens the window on localhost and exercises
 * monitoring in name order: alerts with retries, mails and commands; an exclude time; stopping;
 * and two tabs. Progress is read from the server's log, where open() is the number of connections
 * still held. The server process is replaced whenever a test restarts it, and @After stops
 * monitoring after each test.
 */
package gui.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;
import java.util.Arrays;
import java.util.Calendar;

import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import gui.onetab.hosts.ExcludeTime;
import support.App;

/** Jobs 9 and 10: start and stop monitoring in the window, against the stand-in and GreenMail. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorPanelTest {
	private static final int PORT = 5101;
	private static GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
	private static Process server;
	private static MonitorPanel panel;
	private static JFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		App.copyConfig();
		App.writeConnectionFile("<Hosts><Host name=\"localhost\" color=\"green\">"
				+ "<Server name=\"standin\" port=\"" + PORT + "\" timeout=\"2\" checkInterval=\"1\" checkCmd=\"2*3+1\">"
				+ "<User name=\"monitor\" password=\"secret\"/><Actions><Retry retryTimes=\"30\" interval=\"1\"/>"
				+ "<SendEmail email=\"ops@localhost\" when=\"always\"/><SendEmail email=\"alive@localhost\" when=\"alive-alarm\"/>"
				+ "<SysCmd when=\"alive-alarm\" cmd=\"mkdir\" params=\"-p cmd-out/--HostName--/--ServerName--/--ServerPort--\"/>"
				+ "</Actions></Server></Host><Host name=\"127.0.0.1\" color=\"blue\"><Server name=\"standin\" port=\"" + PORT
				+ "\" timeout=\"2\" checkInterval=\"1\" checkCmd=\"2*3+1\"><User name=\"monitor\" password=\"secret\"/></Server></Host></Hosts>");
		mail.start();
		server = App.standIn(PORT, "monitor:secret");
		frame = App.startWindow();
		panel = App.find(frame.getContentPane(), MonitorPanel.class, null);
		App.edt(() -> panel.setSelectedHost("localhost"));
	}

	@AfterClass
	public static void end() throws Exception {
		App.stop(server);
		mail.stop();
	}

	@After
	public void stopMonitoring() throws Exception {
		// Runs after every test, even one that already stopped, so no checks carry into the next
		// test.
		click("stopMonitoring");
	}

	private static boolean mails(int count, long millis) throws Exception {
		// Waits for at least the count, not exactly, so extra messages do not fail the wait.
		return App.waitFor(() -> mail.getReceivedMessages().length >= count, millis);
	}

	private static void click(String name) throws Exception {
		App.edt(() -> App.find(panel, JButton.class, name).doClick());
	}

	private static int open() {
		// Lines starting "connected" minus lines starting "disconnected". A result of 2 means both
		// checks of one row hold a connection; 4 means two tabs with one checked row each.
		return count("connected") - count("disconnected");
	}

	private static int count(String line) {
		// Splitting on a newline followed by the line text, with limit -1, yields one piece more
		// than there are matches: "x\nconnected\nconnected" gives three pieces, so 2. A match on
		// the file's first line is not counted. App.standIn truncates the log on each restart, so
		// counts start again from zero then.
		return App.read(new File("standin-" + PORT + ".log")).split("\n" + Pattern.quote(line), -1).length - 1;
	}

	private static String subjects(int from) throws Exception {
		MimeMessage[] received = mail.getReceivedMessages();
		StringBuilder all = new StringBuilder();
		for (MimeMessage m : Arrays.copyOfRange(received, from, received.length))
			all.append(Arrays.toString(m.getAllRecipients())).append(' ').append(m.getSubject()).append('\n');
		return all.toString();
	}

	/** Starts monitoring and waits until both checks are connected and the check command is answered. */
	private static void startMonitoring() throws Exception {
		// Counted before the click, so a request already in the log does not satisfy the wait.
		int requests = count("request 2*3+1");
		click("startMonitoring");
		assertTrue(App.waitFor(() -> count("request 2*3+1") > requests && open() == 2, 10000));
	}

	@Test
	public void job9_aFailureMailsRunsCommandsAndRetriesUntilTheAllClear() throws Exception {
		int before = mail.getReceivedMessages().length;
		// the trailing, disabled row gets the same port and user but another name
		ServerRow twin = panel.getServerTable().model.getRowObject(1);
		twin.port = PORT;
		twin.user = "monitor";
		startMonitoring();
		App.stop(server);
		// GreenMail keeps one copy per recipient, so the alive alert to two addresses plus the
		// availability alert to one make three.
		assertTrue(mails(before + 3, 15000));
		// The disabled row stays free of errors even though it points at the stopped port.
		assertEquals("", twin.errorMessage);
		String alerts = subjects(before);
		assertTrue(alerts, alerts.contains("[ops@localhost, alive@localhost] localhost standin 5101 ServerAliveCheck alert"));
		assertTrue(alerts, alerts.contains("[ops@localhost] localhost standin 5101 ServerAvailabilityCheck alert"));
		ServerRow row = panel.getServerTable().model.getRowObject(0);
		assertTrue(row.errorMessage, row.errorMessage.startsWith("ServerA") && row.errorPriority > 0);
		assertTrue(App.waitFor(() -> new File("cmd-out/localhost/standin/" + PORT).isDirectory(), 5000));

		server = App.standIn(PORT, "monitor:secret");
		// Three more copies arrive, since the all-clears go to the same recipients as the alerts.
		assertTrue(mails(before + 6, 20000));
		String allClear = subjects(before);
		assertTrue(allClear, allClear.contains("[ops@localhost, alive@localhost] localhost standin 5101 ServerAliveCheck all-clear"));
		assertTrue(allClear, allClear.contains("[ops@localhost] localhost standin 5101 ServerAvailabilityCheck all-clear"));
		assertTrue(App.waitFor(() -> "".equals(row.errorMessage) && row.errorPriority == 0, 5000));
	}

	@Test
	public void job9_insideAnExcludeTimeAFailureIsIgnored() throws Exception {
		ExcludeTime always = new ExcludeTime();
		// Only the end time is set. The last assertion checks that this covers the current time,
		// so the quiet run is down to the exclude time.
		always.setEndTime(2359);
		panel.getServerTable().model.getRowObject(0).getOptions().addExcludeTime(always);
		try {
			int before = mail.getReceivedMessages().length;
			startMonitoring();
			App.stop(server);
			// No mail may arrive within four seconds of the failure.
			assertFalse(mails(before + 1, 4000));
			assertEquals("", panel.getServerTable().model.getRowObject(0).errorMessage);
			assertTrue(always.isActiveOn(Calendar.getInstance()));
		} finally {
			// Restarts the server stopped above and removes the exclude time, so later tests see
			// failures again; this runs even when an assertion fails.
			server = App.standIn(PORT, "monitor:secret");
			panel.getServerTable().model.getRowObject(0).getOptions().getExcludeTimes().remove(always);
		}
	}

	@Test
	public void job10_stopEndsEveryCheckWithoutAlertAndFreesTheHostPanel() throws Exception {
		int logins = count("logged in");
		int before = mail.getReceivedMessages().length;
		startMonitoring();
		// Save Host stays disabled while monitoring runs.
		assertFalse(App.find(panel, JButton.class, "saveHost").isEnabled());
		click("stopMonitoring");
		assertTrue(App.waitFor(() -> open() == 0, 5000));
		assertFalse(mails(before + 1, 3000));
		// Exactly one new login line appears: stopping adds none.
		assertEquals(logins + 1, count("logged in"));
		assertTrue(App.find(panel, JButton.class, "saveHost").isEnabled());
		assertTrue(App.find(panel, JButton.class, "startMonitoring").isEnabled());
	}

	@Test
	public void job10_stoppingOneTabLeavesAnotherTabsChecksRunning() throws Exception {
		App.edt(() -> App.menuItem(frame, "NEW_TAB").doClick());
		// The new tab is the selected one after NEW_TAB.
		MonitorPanel other = (MonitorPanel) App.find(frame.getContentPane(), JTabbedPane.class, null).getSelectedComponent();
		App.edt(() -> other.setSelectedHost("127.0.0.1"));
		startMonitoring();
		// Started through its own button, because the click helper only searches the first panel.
		App.edt(() -> App.find(other, JButton.class, "startMonitoring").doClick());
		assertTrue(App.waitFor(() -> open() == 4, 10000));
		click("stopMonitoring");
		// For three seconds after the first tab stops, the count must not fall below 2, since the
		// other tab's two connections stay open.
		assertFalse(App.waitFor(() -> open() < 2, 3000));
		assertEquals(2, open());
		// REMOVE_TAB acts on the selected second tab, and removing it ends that tab's checks.
		App.edt(() -> App.menuItem(frame, "REMOVE_TAB").doClick());
		assertTrue(App.waitFor(() -> open() == 0, 5000));
	}
}
