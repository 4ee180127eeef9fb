/*
 * Stand-in for the application server's JSP engine (org.apache.jasper.logging, the server's fork of
 * Jasper): a named log with a verbosity level (1 fatal, 2 error, 3 warning, 4 information, 5 debug).
 */
package org.apache.jasper.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Engine log.
 */
public abstract class Logger {

	private static final Hashtable loggers = new Hashtable();

	private String name;
	private boolean timestamp = true;
	private int verbosityLevel = 2;

	public void setName(String name) {
		if (this.name != null) {
			loggers.remove(this.name);
		}
		this.name = name;
		if (name != null) {
			loggers.put(name, this);
		}
	}

	public String getName() {
		return name;
	}

	/** "true" or "false": whether each record starts with the time. */
	public void setTimestamp(String value) {
		timestamp = !"false".equalsIgnoreCase(value);
	}

	/** A level by number or by name (FATAL, ERROR, WARNING, INFORMATION, DEBUG); null keeps the level. */
	public void setVerbosityLevel(String level) {
		if (level == null) {
			return;
		}
		String[] names = {"FATAL", "ERROR", "WARNING", "INFORMATION", "DEBUG"};
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(level.trim())) {
				verbosityLevel = i + 1;
				return;
			}
		}
		try {
			verbosityLevel = Integer.parseInt(level.trim());
		} catch (NumberFormatException e) {
			// the level stays as it is
		}
	}

	public boolean matchVerbosityLevel(int level) {
		return level <= verbosityLevel;
	}

	public void log(String message) {
		log(message, null, 4);
	}

	public void log(String message, int level) {
		log(message, null, level);
	}

	public void log(String message, Throwable t, int level) {
		if (!matchVerbosityLevel(level)) {
			return;
		}
		String text = (timestamp ? new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS").format(new Date()) + " " : "")
				+ (name == null ? "" : name + ": ") + message + (t == null ? "" : " " + t);
		write(text);
	}

	/** Writes one record. */
	protected abstract void write(String record);

	public static Logger getLogger(String name) {
		return (Logger) loggers.get(name);
	}

	public static void removeLogger(Logger logger) {
		if (logger != null && logger.name != null) {
			loggers.remove(logger.name);
		}
	}

	/**
	 * Logs through the log of a name, as the messages of one class.
	 */
	public static class Helper {

		private final String logName;
		private final String prefix;

		public Helper(String logName, String prefix) {
			this.logName = logName;
			this.prefix = prefix;
		}

		public void log(String message, int level) {
			Logger logger = getLogger(logName);
			if (logger != null) {
				logger.log(prefix + ": " + message, level);
			}
		}
	}
}
