/*
 * Starts a ServerAvailabilityCheck or ServerAliveCheck on its own thread and reads the first event
 * it queues. Each failure kind must produce code 4 and an error message naming the cause. The
 * first test runs four checks against one server process kept for the whole class: a wrong
 * password, a command answered with an error, a port nobody listens on, and a valid command that
 * must queue nothing. The second test uses a plain socket that sends one byte and then closes.
 */
package app.monitor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.server.ServerEvent;
import app.server.ServerParameter;
import main.MessageProcessor;
import support.App;

/** The checks' failures: a refused login, an error answer, a closed port, a lost connection. */
public class ServerAvailabilityCheckTest {
	private static Process server;

	@BeforeClass
	public static void start() throws Exception {
		// The server process the failure cases log in to, on port 5301 with user monitor and
		// password secret. It is stopped once, after all tests.
		server = App.standIn(5301, "monitor:secret");
	}

	@AfterClass
	public static void end() throws Exception {
		App.stop(server);
	}

	/** Runs one check and returns the text of the failure it queues within the time, or null. */
	private static String failureOf(int port, String password, String command, long seconds) throws Exception {
		ServerParameter parameter = new ServerParameter("standin", port);
		parameter.setHost("localhost");
		parameter.setUser("monitor");
		parameter.setPassword(password);
		parameter.setCheckCommand(command);
		parameter.setReadTimeout(2000);
		// A 500 ms interval lets several checks run within the seconds the caller waits.
		parameter.setCheckInterval(500);
		MessageProcessor queue = new MessageProcessor();
		parameter.setQueue(queue);
		ServerAvailabilityCheck check = new ServerAvailabilityCheck(parameter);
		new Thread(check).start();
		// Null when nothing was queued before the time ran out.
		ServerEvent event = (ServerEvent) queue.poll(seconds, TimeUnit.SECONDS);
		// Ends the check's loop so its thread does not outlive the test.
		check.stopMonitoring();
		// A failure reads as its code, a space, and the parameter's error message, for example "4
		// ServerAvailabilityCheck - ...".
		return event == null ? null : event.getCode() + " " + parameter.getErrorMessage();
	}

	@Test
	public void refusedLoginErrorAnswerAndClosedPortAreFailuresWithTheirText() throws Exception {
		// Login with the wrong password.
		String refused = failureOf(5301, "wrong", "1+1", 10);
		assertTrue(refused, refused.startsWith("4 ServerAvailabilityCheck - ") && refused.contains("access"));
		String error = failureOf(5301, "secret", "1/0", 10);
		assertTrue(error, error.startsWith("4 ") && error.contains("1/0"));
		// Port 5302, where nothing listens, so the connection is refused.
		String closed = failureOf(5302, "secret", "1+1", 10);
		assertTrue(closed, closed.startsWith("4 ") && closed.contains("Connection refused"));
		// A command that evaluates without error queues no event within three seconds, so the
		// result is null.
		assertNull(failureOf(5301, "secret", "2*3+1", 3));
	}

	@Test
	public void theAliveCheckNoticesALostConnectionAfterTheServerSentData() throws Exception {
		try (ServerSocket greeter = new ServerSocket(5303)) {
			ServerParameter parameter = new ServerParameter("greeter", 5303);
			parameter.setHost("localhost");
			MessageProcessor queue = new MessageProcessor();
			parameter.setQueue(queue);
			// Only host and port are set, which is all the alive check needs to connect to the
			// greeter socket.
			ServerAliveCheck check = new ServerAliveCheck(parameter);
			new Thread(check).start();
			// The greeter writes one byte and holds the connection for 1.5 s. Leaving the try
			// block then closes it, and the check must report the loss.
			try (Socket client = greeter.accept()) {
				client.getOutputStream().write('x');
				Thread.sleep(1500);
			}
			ServerEvent event = (ServerEvent) queue.poll(5, TimeUnit.SECONDS);
			check.stopMonitoring();
			assertTrue(event != null && parameter.getErrorMessage().contains("Socket Connection lost"));
		}
	}
}
