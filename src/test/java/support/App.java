package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import gui.main.MainGUI;

/**
 * Starts the program the way its users do, from a working directory (target/run) that holds a
 * fresh copy of the project's cfg/, and starts the stand-in server and other programs as processes.
 */
public final class App {
	public static final Path PROJECT = Paths.get(System.getProperty("project.dir", "../.."));

	/** Copies the shipped cfg/ into the working directory, so each test class starts from it. */
	public static void copyConfig() throws IOException {
		Files.createDirectories(Paths.get("cfg"));
		for (String name : new String[] { "QMonitor.cfg", "connection.xml" })
			Files.copy(PROJECT.resolve("cfg").resolve(name), Paths.get("cfg", name),
					StandardCopyOption.REPLACE_EXISTING);
	}

	/** Replaces the working directory's connection file. */
	public static void writeConnectionFile(String xml) throws IOException {
		Files.write(Paths.get("cfg", "connection.xml"), xml.getBytes("UTF-8"));
	}

	public static String readConnectionFile() throws IOException {
		return new String(Files.readAllBytes(Paths.get("cfg", "connection.xml")), "UTF-8");
	}

	/** Starts the window through MainGUI.main and returns it once it shows. */
	public static JFrame startWindow() throws Exception {
		MainGUI.main(new String[0]);
		JFrame frame = showing(JFrame.class);
		edt(() -> { });
		return frame;
	}

	/** Waits until a window of that type shows, and returns it (null after 10 seconds). */
	public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		List<T> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.add(type.cast(w));
			return !found.isEmpty();
		}, 10000);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first component below root of that type and, when given, that name. */
	public static <T extends Component> T find(Container root, Class<T> type, String name) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (name == null || name.equals(c.getName())))
				return type.cast(c);
			if (c instanceof Container) {
				T inner = find((Container) c, type, name);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/** The window's menu item with that text. */
	public static JMenuItem menuItem(JFrame window, String text) {
		for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = window.getJMenuBar().getMenu(m);
			for (int i = 0; menu != null && i < menu.getItemCount(); i++)
				if (menu.getItem(i).getText().equals(text))
					return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + text);
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Polls until the condition holds or the time is up; returns the last answer. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(100);
		}
		return true;
	}

	/** Starts the stand-in server from stubs/ on the port and waits until it accepts connections. */
	public static Process standIn(int port, String... credentials) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(javaCommand(), PROJECT.resolve("stubs/StandInServer.java").toString(),
				Integer.toString(port)));
		cmd.addAll(Arrays.asList(credentials));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("standin-" + port + ".log")).start();
		waitFor(() -> {
			try (Socket s = new Socket("localhost", port)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		}, 20000);
		return p;
	}

	public static void stop(Process p) throws InterruptedException {
		if (p != null) {
			p.destroy();
			p.waitFor();
		}
	}

	/** Runs one of the program's main classes as its own process, its output going to the log. */
	public static Process program(File log, String mainClass, String... args) throws IOException {
		List<String> cmd = new ArrayList<>(Arrays.asList(javaCommand(), "-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
	}

	public static String read(File log) {
		try {
			return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String javaCommand() {
		return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	}
}
