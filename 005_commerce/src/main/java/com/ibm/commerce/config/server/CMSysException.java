package com.ibm.commerce.config.server;

/**
 * An error of the configuration tool's system side, such as a configuration file that is
 * missing or cannot be parsed.
 */
public class CMSysException extends Exception
{
	public CMSysException(String message)
	{
		super(message);
	}
}
