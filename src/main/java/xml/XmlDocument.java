/*
 * Wraps a JDOM document loaded from a file. load parses it and remembers the path, query runs
 * XPath expressions against it, and save writes it back to the same path in pretty-printed form.
 * load must be called before query or save, because both use the document and path it sets.
 */
package xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

import config.AppConfig;

public class XmlDocument {
	protected Document document;
	private String path;
	private static Logger logger = AppConfig.logger;

	public final Document load(String path) throws JDOMException, IOException {
		this.path = path;
		logger.debug("Loading " + this.path);
		SAXBuilder sb = new SAXBuilder();
		// Do not resolve external entities while parsing
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		document = sb.build(new File(this.path));
		return document;
	}

	public static String getNamespacedAttribute(Element ele, String attribute) {
		// The attribute is looked up in the element's own namespace, not in the empty one.
		return ele.getAttributeValue(attribute, ele.getNamespace());
	}

	public final List query(String xpath) throws JDOMException {
		XPath xPath = XPath.newInstance(xpath);
		return xPath.selectNodes(document);
	}

	public final void save() {
		// Overwrites the file at the loaded path; on an IO error the message is logged and the
		// stack trace printed.
		try (PrintStream printStream = new PrintStream(new FileOutputStream(
					path))) {
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			outputter.output(document, printStream);
		} catch (IOException e) {
			logger.error(e.toString());
			e.printStackTrace();
		}
	}
}
