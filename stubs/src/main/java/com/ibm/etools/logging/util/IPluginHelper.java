/*
 * Stand-in for the vendor IDE's logging utility: what a plug-in tells its logger.
 */
package com.ibm.etools.logging.util;

import java.util.Hashtable;

public interface IPluginHelper {

	Hashtable getMsgLoggerConfig();

	void setMsgLoggerConfig(Hashtable config);
}
