/*
 * Stand-in for the vendor IDE's logging utility: hands out one logger per name, configured by the
 * plug-in helper that asks for it.
 */
package com.ibm.etools.logging.util;

import java.util.HashMap;
import java.util.Map;

public class AbstractMessageLoggerFactory {

	private final Map loggers = new HashMap();

	public synchronized AbstractMessageLogger getLogger(String name, IPluginHelper helper) {
		AbstractMessageLogger logger = (AbstractMessageLogger) loggers.get(name);
		if (logger == null) {
			logger = new MsgLogger(name);
			if (helper != null)
				logger.setMsgLoggerConfig(helper.getMsgLoggerConfig());
			loggers.put(name, logger);
		}
		return logger;
	}
}
