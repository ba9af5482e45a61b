/*
 * Loads a properties file into this object, configures log4j from the same file, and copies five
 * settings into static fields that other classes read, such as MainGUI with helpFile.
 */
package config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public final class AppConfig extends Properties {
	public static final Logger logger = Logger.getRootLogger();
	public static String pdfCommand;
	public static String linkCommand;
	public static String helpFile;
	public static String connectionFile;
	public static String serverXpath;

	public AppConfig(String fileName) {
		super();
		try {
			try (FileInputStream in = new FileInputStream(fileName)) {
				load(in);
			}
			PropertyConfigurator.configure(fileName);

			pdfCommand = this.getProperty("Configuration.openPDF");
			linkCommand = this.getProperty("Configuration.openLink");

			helpFile = this.getProperty("HELP.File");
			connectionFile = this.getProperty("Connection.File");
			serverXpath = this.getProperty("Connection.ServerXpath");
		} catch (FileNotFoundException e) {
			System.out.println(e.toString());
			e.printStackTrace();

		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

}
