/*
 * Runs commands built from AppConfig templates by substituting a link or file name, logging
 * failures; each call starts the process and returns without waiting for it or reading its output.
 */
package app.exec;

import config.AppConfig;

import java.io.IOException;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public final class CommandExecutor {
    private static final Logger logger = AppConfig.logger;

    /**
     * Logs at fatal level and prints the stack trace; ServerMonitor uses it when putting a failure
     * event on the queue throws.
     */
    public static void logException(Exception e) {
        logger.fatal(e);
        e.printStackTrace();
    }

    public static void executeLinkCommand(String targetLink) {
        try {
            // The link is inserted literally, '\' and '$' included
            String formattedLink = AppConfig.linkCommand.replaceAll("<LINK>",
                    targetLink == null ? null : Matcher.quoteReplacement(targetLink));
            logger.info("Executing system command: " + formattedLink);
            // Runtime.exec(String) splits the command on whitespace without a shell, so a
            // substituted value containing spaces becomes several arguments.
            Runtime.getRuntime().exec(formattedLink);
        } catch (IOException e) {
            logger.error(e.toString());
            e.printStackTrace();
        }
    }

    public static void executeFileCommand(String targetFile) {
        try {
            // The file name is inserted literally, '\' and '$' included
            String formattedCommand = AppConfig.pdfCommand.replaceAll(
                    "<FILENAME>", targetFile == null ? null : Matcher.quoteReplacement(targetFile));
            logger.info("Executing system command: " + formattedCommand);
            Runtime.getRuntime().exec(formattedCommand);
        } catch (IOException e) {
            logger.error(e.toString());
            e.printStackTrace();
        }
    }
}
