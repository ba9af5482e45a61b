/*
 * Runs main.QMonitor in its own JVM for localhost, whose single server on port 5401 mails
 * ops@localhost. Requests reach the monitor on port 23456 through RequestSender, called both in
 * this JVM and as a process. The tests cover argument errors, alert and all-clear mails, and stop,
 * resume and terminate requests. Each test starts its own server and monitor, and @After kills
 * both. GreenMail is shared by the class, so mail counts are taken relative to a count read at the
 * start.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import support.App;

/** QMonitor and RequestSender as their own processes, with the stand-in and GreenMail. */
public class QMonitorTest {
	private static final int PORT = 5401;
	private static GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
	private static File standinLog = new File("standin-" + PORT + ".log");
	private Process server;
	private Process monitor;

	@BeforeClass
	public static void start() throws Exception {
		App.copyConfig();
		App.writeConnectionFile("<Hosts><Host name=\"localhost\">"
				+ "<Server name=\"standin\" port=\"" + PORT + "\" timeout=\"2\" checkInterval=\"1\">"
				+ "<User name=\"monitor\" password=\"secret\"/><Actions><Retry retryTimes=\"30\" interval=\"1\"/>"
				+ "<SendEmail email=\"ops@localhost\" when=\"always\"/></Actions></Server></Host></Hosts>");
		mail.start();
	}

	@AfterClass
	public static void end() {
		mail.stop();
	}

	@After
	public void stopAll() throws Exception {
		if (monitor != null)
			monitor.destroyForcibly().waitFor();
		App.stop(server);
	}

	private static int count(String line) {
		return App.read(standinLog).split("\n" + Pattern.quote(line), -1).length - 1;
	}

	private static int open() {
		return count("connected") - count("disconnected");
	}

	private void startMonitor(File log) throws Exception {
		server = App.standIn(PORT, "monitor:secret");
		monitor = App.program(log, "main.QMonitor", "localhost", "23456");
		// Twenty seconds allow for the monitor's own JVM to start; "request" matches any log line
		// beginning with it.
		assertTrue(App.waitFor(() -> count("request") > 0 && open() == 2, 20000));
	}

	@Test
	public void wrongArgumentsAndAnUnknownHostExit1() throws Exception {
		File log = new File("qmonitor-args.log");
		// Both runs share one log, and redirectOutput truncates it at each start, so each read
		// sees only that run's output.
		assertEquals(1, App.program(log, "main.QMonitor").waitFor());
		assertTrue(App.read(log).contains("Usage"));
		assertEquals(1, App.program(log, "main.QMonitor", "nohost", "23457").waitFor());
		assertTrue(App.read(log).contains("nohost not found in cfg/connection.xml"));
	}

	@Test
	public void monitorsTheHostsServersWithAlertAndAllClear() throws Exception {
		int before = mail.getReceivedMessages().length;
		startMonitor(new File("qmonitor-mail.log"));
		App.stop(server);
		// One recipient and two checks give two alerts, then two all-clears. Using "==" makes any
		// extra mail fail the wait.
		assertTrue(App.waitFor(() -> mail.getReceivedMessages().length == before + 2, 15000));
		server = App.standIn(PORT, "monitor:secret");
		assertTrue(App.waitFor(() -> mail.getReceivedMessages().length == before + 4, 20000));
		MimeMessage[] received = mail.getReceivedMessages();
		assertTrue(received[before].getSubject().endsWith(" alert") && received[before + 1].getSubject().endsWith(" alert"));
		assertTrue(received[before + 2].getSubject().endsWith(" all-clear") && received[before + 3].getSubject().endsWith(" all-clear"));
		// Called in this JVM; terminate ends the monitor with exit code 0.
		RequestSender.main(new String[] { "localhost", "23456", "terminate" });
		assertEquals(0, monitor.waitFor());
	}

	@Test
	public void requestsStopAndResumeOnePortOrAllAndTerminate() throws Exception {
		File log = new File("qmonitor-requests.log");
		int before = mail.getReceivedMessages().length;
		startMonitor(log);
		// port 0 is only the table's trailing, disabled row: nothing stops
		RequestSender.main(new String[] { "localhost", "23456", "stop_0" });
		assertFalse(App.waitFor(() -> open() < 2, 3000));
		// Stopping the real port closes both connections.
		RequestSender.main(new String[] { "localhost", "23456", "stop_" + PORT });
		assertTrue(App.waitFor(() -> open() == 0, 5000));
		// Remembered so the resume must produce new requests, not old log lines.
		int stoppedOne = count("request");
		RequestSender.main(new String[] { "localhost", "23456", "resume_" + PORT });
		assertTrue(App.waitFor(() -> count("request") > stoppedOne && open() == 2, 10000));
		RequestSender.main(new String[] { "localhost", "23456", "stop" });
		assertTrue(App.waitFor(() -> open() == 0, 5000));
		int stoppedAll = count("request");
		RequestSender.main(new String[] { "localhost", "23456", "resume" });
		assertTrue(App.waitFor(() -> count("request") > stoppedAll && open() == 2, 10000));
		// after STOP, a port's requests still work
		RequestSender.main(new String[] { "localhost", "23456", "stop" });
		assertTrue(App.waitFor(() -> open() == 0, 5000));
		RequestSender.main(new String[] { "localhost", "23456", "stop_" + PORT });
		// The monitor must stay alive for two seconds after a port stop that arrives while
		// everything is stopped.
		assertFalse(App.waitFor(() -> !monitor.isAlive(), 2000));
		RequestSender.main(new String[] { "localhost", "23456", "resume_" + PORT });
		assertTrue(App.waitFor(() -> open() == 2, 10000));
		RequestSender.main(new String[] { "localhost", "23456", "terminate" });
		assertEquals(0, monitor.waitFor());
		// No mail is sent through all the stops and resumes.
		assertEquals(before, mail.getReceivedMessages().length);
		// Requests are logged upper-cased: "stop_5401" appears as "Got request: STOP_5401".
		assertTrue(App.read(log).contains("Got request: STOP_" + PORT));
	}

	@Test
	public void requestSenderWithNobodyListeningOrWrongArgumentsExits1() throws Exception {
		File log = new File("sender.log");
		// Nothing listens on 23499, so RequestSender exits 1 with the host and port in its
		// message.
		assertEquals(1, App.program(log, "main.RequestSender", "localhost", "23499", "stop").waitFor());
		assertTrue(App.read(log).contains("Couldn't get I/O for the connection to: localhost:23499"));
		assertEquals(1, App.program(log, "main.RequestSender", "localhost").waitFor());
		assertTrue(App.read(log).contains("Usage"));
	}
}
