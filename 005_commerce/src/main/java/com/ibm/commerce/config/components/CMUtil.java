package com.ibm.commerce.config.components;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * Utilities of the configuration tool: the operating system it runs on, file separators,
 * copying, backing up and deleting files, and the file permissions the platform needs.
 */
public class CMUtil
{
	private static String osName = System.getProperty("os.name");

	private CMUtil()
	{
	}

	/**
	 * Sets the name of the operating system, as the system property os.name gives it.
	 */
	public static void setOSName(String name)
	{
		osName = name;
	}

	/**
	 * Returns the short name of the operating system that the platform classes are named after
	 * (Sys&lt;name&gt;WAS): Win32, Linux, Solaris, AIX or OS400; otherwise os.name without
	 * blanks.
	 */
	public static String getOSName()
	{
		if (isOSWin32())
			return "Win32";
		if (isOSLinux())
			return "Linux";
		if (isOSSun())
			return "Solaris";
		if (isOS400())
			return "OS400";
		if (osName != null && osName.toUpperCase(Locale.ENGLISH).startsWith("AIX"))
			return "AIX";
		return osName == null ? "" : osName.replaceAll("[^A-Za-z0-9]", "");
	}

	private static boolean osNameStartsWith(String name, String prefix)
	{
		return name != null && name.toUpperCase(Locale.ENGLISH).startsWith(prefix);
	}

	public static boolean isOSWin32()
	{
		return osNameStartsWith(osName, "WINDOWS");
	}

	public static boolean isOSLinux()
	{
		return osNameStartsWith(osName, "LINUX");
	}

	public static boolean isOSSun()
	{
		return osNameStartsWith(osName, "SUNOS") || osNameStartsWith(osName, "SOLARIS");
	}

	public static boolean isOS400()
	{
		return osNameStartsWith(osName, "OS/400");
	}

	/**
	 * Returns whether this machine runs a Unix (AIX, Solaris, Linux ...).
	 */
	public static boolean isOSUnix()
	{
		return isOSUnix(osName);
	}

	/**
	 * Returns whether the operating system of the name (as os.name gives it) is a Unix.
	 */
	public static boolean isOSUnix(String name)
	{
		return name != null && !osNameStartsWith(name, "WINDOWS") && !osNameStartsWith(name, "OS/400");
	}

	public static String getFileSeparator()
	{
		return File.separator;
	}

	public static String getPathSeparator()
	{
		return File.pathSeparator;
	}

	/**
	 * Returns the frame the component is shown in, or null.
	 */
	public static Frame getTopLevelFrame(Component component)
	{
		if (component == null)
			return null;
		if (component instanceof Frame)
			return (Frame) component;
		Object window = SwingUtilities.getWindowAncestor(component);
		return window instanceof Frame ? (Frame) window : null;
	}

	/**
	 * Makes the directories the file is to be in.
	 */
	public static void createPathToFile(String fileName)
	{
		File parent = new File(fileName).getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
	}

	/**
	 * Copies a file, making the directories of the copy.
	 */
	public static void copyFile(String from, String to)
		throws IOException
	{
		createPathToFile(to);
		InputStream in = new FileInputStream(from);
		try
		{
			OutputStream out = new FileOutputStream(to);
			try
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Copies the file to the same name with ".bak" added.
	 */
	public static void backupFile(String fileName)
		throws IOException
	{
		copyFile(fileName, fileName + ".bak");
	}

	/**
	 * Copies the contents of a directory into another directory.
	 */
	public static void copyFiles(String fromDir, String toDir)
		throws IOException, InterruptedException
	{
		OSCopyFiles(fromDir, toDir);
	}

	/**
	 * Copies the contents of a directory into another directory with the copy command of the
	 * operating system, which keeps the files' permissions.
	 */
	public static void OSCopyFiles(String fromDir, String toDir)
		throws IOException, InterruptedException
	{
		String[] command;
		if (isOSWin32())
			command = new String[] { "xcopy", fromDir, toDir, "/E", "/I", "/Y", "/Q" };
		else
			command = new String[] { "cp", "-pR", fromDir + File.separator + ".", toDir };
		run(command);
	}

	/**
	 * Deletes a directory with everything in it.
	 */
	public static void deleteDirectory(String dirName)
	{
		delete(new File(dirName));
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	/**
	 * Sets the Unix permissions of a file, or of a directory and all it holds.
	 */
	public static void chmod(String path, String mode, boolean recursive)
	{
		if (!isOSUnix())
			return;
		runQuietly(recursive ? new String[] { "chmod", "-R", mode, path } : new String[] { "chmod", mode, path });
	}

	/**
	 * Sets the OS/400 authority of a user on an object, or on a directory and all it holds.
	 */
	public static void changeAuth(String path, String user, String dataAuthority, String objectAuthority, boolean recursive)
	{
		if (!isOS400())
			return;
		runQuietly(new String[] { "system", "CHGAUT OBJ('" + path + "') USER(" + user + ") DTAAUT(" + dataAuthority
			+ ") OBJAUT(" + objectAuthority + ")" + (recursive ? " SUBTREE(*ALL)" : "") });
	}

	/**
	 * Sets the OS/400 authority of a user on a file.
	 */
	public static void changeFileAuth(String fileName, String user, String dataAuthority, String objectAuthority)
	{
		changeAuth(fileName, user, dataAuthority, objectAuthority, false);
	}

	/**
	 * Makes a user the OS/400 owner of a file.
	 */
	public static void changeOwner(String fileName, String owner)
	{
		if (!isOS400())
			return;
		runQuietly(new String[] { "system", "CHGOWN OBJ('" + fileName + "') NEWOWN(" + owner + ")" });
	}

	private static void run(String[] command)
		throws IOException, InterruptedException
	{
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		int exit = process.waitFor();
		if (exit != 0)
			throw new IOException(command[0] + " ended with " + exit);
	}

	private static void runQuietly(String[] command)
	{
		try
		{
			run(command);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
