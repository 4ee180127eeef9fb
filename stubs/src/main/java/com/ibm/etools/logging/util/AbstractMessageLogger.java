/*
 * Stand-in for the vendor IDE's logging utility (com.ibm.etools.logging.util): a message logger
 * that appends "level text" lines to the file its configuration names, dropping lines below the
 * configured level.
 */
package com.ibm.etools.logging.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public abstract class AbstractMessageLogger {

	/** Configuration keys read from the helper's table. */
	public static final String DIRECTORY = "directory";
	public static final String FILE = "file";
	public static final String LEVEL = "level";

	private final String name;
	private File file;
	private int level;
	private boolean xmlFormat;

	protected AbstractMessageLogger(String name) {
		this.name = name;
	}

	public synchronized void setMsgLoggerConfig(Hashtable config) {
		if (config == null)
			return;
		Object dir = config.get(DIRECTORY);
		Object fileName = config.get(FILE);
		if (fileName != null)
			file = dir == null ? new File(fileName.toString()) : new File(dir.toString(), fileName.toString());
		Object lvl = config.get(LEVEL);
		if (lvl != null)
			level = Integer.parseInt(lvl.toString());
	}

	/** Names the log file, in the configured directory when there is one. */
	public synchronized void setFileName(String fileName) {
		File dir = file == null ? null : file.getParentFile();
		file = dir == null ? new File(fileName) : new File(dir, fileName);
	}

	/** Whether each record is written as a small XML element instead of a plain line. */
	public synchronized void setXMLFormat(boolean xmlFormat) {
		this.xmlFormat = xmlFormat;
	}

	public synchronized void write(int msgLevel, String msg) {
		if (msgLevel < level || file == null)
			return;
		try {
			File parent = file.getParentFile();
			if (parent != null)
				parent.mkdirs();
			PrintWriter out = new PrintWriter(new FileWriter(file, true));
			try {
				if (xmlFormat)
					out.println("<message level=\"" + msgLevel + "\">" + msg.replace("&", "&amp;").replace("<", "&lt;") + "</message>");
				else
					out.println(msgLevel + " " + msg);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println(name + ": " + msg);
		}
	}

	public void write(int msgLevel, Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		write(msgLevel, sw.toString());
	}
}
