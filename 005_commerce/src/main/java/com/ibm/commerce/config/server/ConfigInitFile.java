package com.ibm.commerce.config.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * The list of the instances of an installation (file instances/wcs_instances): one line per
 * instance, "&lt;instance name&gt;=&lt;path of its configuration XML file&gt;"; blank lines and
 * lines starting with '#' are skipped. A missing file is an empty list.
 */
public class ConfigInitFile
{
	private Vector instanceList = new Vector();

	public ConfigInitFile(String fileName)
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			try
			{
				for (String line; (line = reader.readLine()) != null;)
				{
					line = line.trim();
					int equals = line.indexOf('=');
					if (line.length() == 0 || line.startsWith("#") || equals < 1)
						continue;
					instanceList.addElement(new String[] { line.substring(0, equals).trim(), line.substring(equals + 1).trim() });
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			// no instances
		}
	}

	/**
	 * Returns the instances: String[] { name, path of the configuration XML file }.
	 */
	public Vector getInstanceList()
	{
		return instanceList;
	}
}
