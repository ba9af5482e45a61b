/*
 * Runs a shell script through ProcessRunner on its own thread and checks that the thread ends
 * within ten seconds, even though the script writes 30000 lines to standard error.
 */
package app.exec;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** System commands: a command that writes much to standard error still finishes. */
public class ProcessRunnerTest {
	@Test
	public void aCommandWritingMuchToStandardErrorFinishes() throws Exception {
		File script = new File("noisy.sh").getAbsoluteFile();
		// 30000 lines of "error", 180000 bytes on standard error, followed by one line on standard
		// output.
		Files.write(script.toPath(), "#!/bin/sh\nyes error | head -n 30000 >&2\necho done\n".getBytes("UTF-8"));
		script.setExecutable(true);
		Thread runner = new Thread(new ProcessRunner(script.getPath()));
		runner.start();
		// Waits at most ten seconds. A thread still alive after that counts as hung.
		runner.join(10000);
		assertFalse(runner.isAlive());
	}
}
