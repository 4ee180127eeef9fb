/*
 * Stores cached content as files under one or more root directories. Each file's directory comes
 * from the object ID's member and hash values, and its name comes from the URL and key values.
 * addObject writes the content followed by a 20-character expiry trailer. getObject reads the file
 * back and deletes it when it is truncated, expired or has an unparseable trailer. When a
 * per-member object limit is configured, both paths register the ID with the LRUHashtable entry
 * for that member and delete any ID handed back for eviction. Removal works per ID, per wildcard
 * key across members and hash buckets, or for every file under all roots.
 */
package com.ibm.commerce.cache;

import com.ibm.commerce.cache.config.ConfCacheConfig;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileSystemCacheStore implements CacheStore
{

	/**
	 * Root directories taken from the ';'-separated cache file path; the member value picks one of
	 * them by modulo.
	 */
	private Vector vCacheFilePaths = new Vector();
	/**
	 * Count of roots, equal to the size of vCacheFilePaths; it is used as a divisor, so at least
	 * one root must be configured before any path is computed.
	 */
	private int inCacheDirs = 0;
	/**
	 * Number of hash bucket subdirectories under each member directory; also used as a divisor.
	 */
	private int inCacheDirsPerMember = 0;
	private Hashtable ihFilelists = new Hashtable();
	private static final char KEY_SECTION_SEPARATOR = '-';
	private static final char NV_SEPARATOR = '.';
	/**
	 * Null when the configured maximum objects per member is zero or less, which turns off LRU
	 * eviction.
	 */
	private LRUHashtable iLRUHashtable = null;

	public FileSystemCacheStore(ConfCacheConfig aCacheConfig)
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "FileSystemCacheStore");
		// StringTokenizer skips empty tokens, so "a;;b" yields two roots.
		StringTokenizer iCacheFilePaths = new StringTokenizer(aCacheConfig
				.getCacheFilePath(), ";", false);
		while (iCacheFilePaths.hasMoreTokens())
		{
			String iPath = iCacheFilePaths.nextToken();
			vCacheFilePaths.addElement(iPath);
			inCacheDirs++;
		}
		inCacheDirsPerMember = aCacheConfig.getCacheDirsPerMember();
		int inMaxObjectsPerMember = aCacheConfig.getMaxObjectsPerMember();
		iLRUHashtable = (inMaxObjectsPerMember > 0) ? new LRUHashtable(
				inMaxObjectsPerMember) : null;
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "FileSystemCacheStore");
	}

	/**
	 * Writes the content followed by a 20-byte expiry time field.
	 */
	public void addObject(CacheObjectID aObjectID, CacheObject aCacheObject)
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "addObject");
		String iPath = getPath(aObjectID);
		String iFilename = getFilename(aObjectID);
		FileOutputStream iFos = null;
		File iFile = null;
		try
		{
			iFile = new File(iPath, iFilename);
			// An existing file is left as it is and the new content is dropped, so the stored copy
			// stays until it is removed or found expired.
			if (iFile.exists())
			{
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this
						.getClass().getName(), "addObject",
						new StringBuffer(
								"FileSystenCacheStore::addObect - File ")
								.append(iFile.toString()).append(
										" already exist. Ignore.").toString());
				return;
			}
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
					.getName(), "addObject", new StringBuffer("Filename - ")
					.append(iFile).toString());
			iFos = new FileOutputStream(iFile);
		} catch (IOException e)
		{
			// Opening fails when the member or bucket directory does not exist yet, so the
			// directories are created and the open is tried once more.
			if (iFile != null)
			{
				try
				{
					ECMessageLog.out(ECMessage._DBG_PERF_CREATING_DIRECTORY,
							this.getClass().getName(), "addObject", iPath);
					File iDirectory = new File(removeTrailingSeparators(iPath));
					// mkdirs returns false when the directory already existed; iFos then stays
					// null and the error branch below runs.
					if (iDirectory.mkdirs())
					{
						iFos = new FileOutputStream(iFile);
					}
				} catch (IOException i)
				{
				}
			}
		}
		if (iFos == null)
        {
			ECMessageLog.out(ECMessage._ERR_PERF_CANT_CREATE_FILE, this.getClass().getName(), "addObject", new StringBuffer(iPath).append(iFile).toString());
			ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "addObject");
			return;
		}
        try
        {
            try
            {
                // Registering this ID can yield an older ID of the same member to evict, and that
                // file is deleted before the new content is written.
                if (iLRUHashtable != null)
                {
                    CacheObjectID iToRemove = (CacheObjectID) iLRUHashtable.get(new Integer(aObjectID.getMemberValue())).add(aObjectID);
                    if ( iToRemove != null )
                    {
                        removeObject(iToRemove);
                    }
                }
                byte[] iExpiryTime = null;
                if (aCacheObject.getExpiryDate() == null  )
                {
                    // A missing expiry is stored as 0 padded with spaces, which getObject reads as
                    // no expiry.
                    iExpiryTime = new String("0                   ").getBytes();
                }
                else
                {
                    StringBuffer iExpiry = new StringBuffer(64);
                    // The value is padded with spaces and then cut to exactly 20 characters; for
                    // example, an expiry of 12345 ms becomes "12345" followed by 15 spaces. A long
                    // needs at most 20 characters including its sign, so no digits are lost.
                    iExpiry.append(String.valueOf(aCacheObject.getExpiryDate().getTime())).append("                    ").setLength(20);
                    iExpiryTime = new String(iExpiry).getBytes();
                }
                // Only the slice from the content offset for the content length is written,
                // followed by the 20-byte trailer.
                iFos.write(aCacheObject.getContent(), aCacheObject.getContentOffset(), aCacheObject.getContentLength());
                iFos.write(iExpiryTime, 0, 20);

            }
            finally
            {
                if (iFos != null)
                {
                    iFos.close();
                }
            }
        }
        catch (IOException e)
        {
            ECMessageLog.out(ECMessage._ERR_PERF_CANT_WRITE_FILE, this.getClass().getName(), "addObject", e.getMessage());
        }
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "addObject");
	}

	/**
	 * Appends ".name.value" for each pair, with both parts cleaned. A pair with a null name or
	 * value is skipped, and aValues must have at least as many elements as aNames.
	 */
	private static void appendNVPs(StringBuffer aBuffer, Vector aNames, Vector aValues, boolean aAllowWildCard)
	{
		int inNVP = 0;
		if (aNames != null)
			inNVP = aNames.size();
		for (int i = 0; i < inNVP; i++)
		{
			String iName = null;
			String iValue = null;
			if ((iName = (String) aNames.elementAt(i)) != null
					&& (iValue = (String) aValues.elementAt(i)) != null)
			{
				aBuffer.append(NV_SEPARATOR).append(clean(iName, aAllowWildCard)).append(
						NV_SEPARATOR).append(clean(iValue, aAllowWildCard));
			}
		}
		return;
	}

	/**
	 * Appends ".value" for each non-null value; a null Vector adds nothing.
	 */
	private static void appendVs(StringBuffer aBuffer, Vector aValues, boolean aAllowWildCard)
	{
		int inVs = 0;
		if (aValues != null)
			inVs = aValues.size();
		for (int i = 0; i < inVs; i++)
		{
			String iValue = null;
			if ((iValue = (String) aValues.elementAt(i)) != null)
			{
				aBuffer.append(NV_SEPARATOR).append(clean(iValue, aAllowWildCard));
			}
		}
		return;
	}

	/**
	 * Wildcards are disallowed here, so '*' is escaped like any other symbol.
	 */
	public static StringBuffer clean(String aText)
	{
		return clean(aText, false);
	}

	/**
	 * Escapes every character other than letters and digits (and '*' when
	 * wildcards are allowed) as '%' followed by its hex code.
	 */
	public static StringBuffer clean(String aText, boolean aAllowWildCard)
	{
		// aText must be non-null.
		int inStringLength = aText.length();
		int i = 0;
		// Twice the length is only a starting capacity, and the buffer grows when escapes are
		// longer.
		StringBuffer iBuffer = new StringBuffer(2 * inStringLength);
		while (i < inStringLength)
		{
			char chC = aText.charAt(i);
			i++;
			if ((('a' <= chC) && (chC <= 'z')) || (('A' <= chC) && (chC <= 'Z'))
					|| (('0' <= chC) && (chC <= '9')) || (aAllowWildCard && (chC == '*')))
			{
				iBuffer.append(chC);
			}
			else
			{
				// The hex code is not zero-padded: '/' becomes "%2f", but a tab becomes "%9".
				iBuffer.append("%").append(Integer.toHexString(chC));
			}
		}
		return iBuffer;
	}

	/**
	 * Deletes each entry in aDirectory whose name the mask accepts. A missing directory lists as
	 * null and nothing is deleted, and any exception is printed instead of propagated.
	 */
	public static void deleteFile(File aDirectory, FilenameMask aMask)
	{
		ECMessageLog.out(ECMessage._DBG_PERF_CACHE_REMOVE, "FileSystemCacheStore", "deleteFile", aDirectory.toString(), aMask.pattern);
		try
        {
			String[] iFileNames = aDirectory.list(aMask);
			if (iFileNames != null)
			{
				for (int i = 0; i < iFileNames.length; i++)
				{
					File iFile = new File(aDirectory, iFileNames[i]);
					iFile.delete();
				}
			}
        }
		catch (Exception ex)
        {
			ex.printStackTrace();
        }
	}

	/**
	 * Deletes only plain files that match the mask and leaves subdirectories; nothing happens
	 * unless aDirectory names an existing directory.
	 */
	public static void deleteFile(String aDirectory, String aFileMask)
	{
		java.io.File iCurrentDir = new java.io.File(aDirectory);
		try
		{
			if (iCurrentDir.isDirectory())
			{
				if (iCurrentDir.exists())
				{
					String[] iFileNames = iCurrentDir.list(new FilenameMask(aFileMask));
					for (int i = 0; i < iFileNames.length; i++)
					{
						File iFile = new File(aDirectory, iFileNames[i]);
						if (iFile.isFile())
						{
							iFile.delete();
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected String getFilename(CacheObjectID aObjectID)
	{
		return getFilename(aObjectID, false);
	}

	/**
	 * The name is the cleaned URL, the key name/value pairs, then '.'. With wildcards it ends in
	 * '*' to match every variant of those keys. Otherwise it goes on with '-', the session key
	 * pairs, '-', the command key values, '-', the member groups and ".htm". For example, URL
	 * "a/b" with key x=1 and nothing else gives "a%2fb.x.1.---.htm".
	 */
	public static String getFilename(CacheObjectID aObjectID, boolean aAllowWildCard)
	{
		StringBuffer iBuffer = new StringBuffer(64);
		iBuffer.append(clean(aObjectID.getURLName(), aAllowWildCard));
		Vector iKeyNames = null;
		Vector iKeyValues = null;
		Vector iSessionKeyNames = null;
		Vector iSessionKeyValues = null;
		Vector iCmdKeyValues = null;
		Vector iMemberGroups = null;
		iKeyNames = aObjectID.getKeyNames();
		iKeyValues = aObjectID.getKeyValues();
		appendNVPs(iBuffer, iKeyNames, iKeyValues, aAllowWildCard);
		iBuffer.append(NV_SEPARATOR);
		if (aAllowWildCard)
		    iBuffer.append('*');
        else
        {
            iBuffer.append(KEY_SECTION_SEPARATOR);
            iSessionKeyNames = aObjectID.getSessionKeyNames();
            iSessionKeyValues = aObjectID.getSessionKeyValues();
            appendNVPs(iBuffer, iSessionKeyNames, iSessionKeyValues, aAllowWildCard);
            iBuffer.append(KEY_SECTION_SEPARATOR);
            iCmdKeyValues = aObjectID.getCmdKeyValues();
            appendVs(iBuffer, iCmdKeyValues, aAllowWildCard);
            iBuffer.append(KEY_SECTION_SEPARATOR);
            iMemberGroups = aObjectID.getMemberGroups();
            appendVs(iBuffer, iMemberGroups, aAllowWildCard);
            // Add postfix
            iBuffer.append(".htm");
        }
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, "FileSystemCacheStore", "getFilename", iBuffer.toString());
		return new String(iBuffer);
	}

	/**
	 * The key's string form is used directly as the name prefix for wildcard deletes.
	 */
	public static String getFilenameStem(CacheObjectIDKey aObjectIDKey)
	{
		return aObjectIDKey.toString();
	}

	/**
	 * Uses the same root choice as getPath but stops at the member directory, whose name keeps the
	 * member value's sign; member -7 with two roots gives the second root followed by "-7".
	 */
	protected String getMemberPath(CacheObjectID aObjectID)
	{
		StringBuffer iBuffer = new StringBuffer(64);
		int inMemberValue = aObjectID.getMemberValue();
		if (inMemberValue < 0)
		{
			inMemberValue = (-1) * inMemberValue;
		}
		// The absolute member value selects the root, so negative members still index within
		// range.
		iBuffer.append(vCacheFilePaths.elementAt(inMemberValue % inCacheDirs)).append(File.separatorChar)
		.append(aObjectID.getMemberValue()).append(File.separatorChar);
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getMemberPath", iBuffer.toString());
		return new String(iBuffer);
	}

	protected StringBuffer getMemberPath(CacheObjectIDKey aObjectIDKey)
	{
		StringBuffer iBuffer = new StringBuffer(64);
		// The member key is a String parsed as an int; a value that is not a number throws
		// NumberFormatException.
		int inMemberValue = new Integer(aObjectIDKey.getMemberKeyValue());
		if (inMemberValue < 0)
		{
			inMemberValue = (-1) * inMemberValue;
		}
		iBuffer.append(vCacheFilePaths.elementAt(inMemberValue % inCacheDirs)).append(File.separatorChar)
		.append(aObjectIDKey.getMemberKeyValue()).append(File.separatorChar);
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getMemberPath", iBuffer.toString());
		return iBuffer;
	}

	public CacheObject getObject(CacheObjectID aObjectID)
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getObject");
		try
		{
			CacheObject iCacheObject = null;
			String iPath = null;
			String iFilename = null;
			File iFile = null;
			FileInputStream iFis = null;
			iPath = getPath(aObjectID);
			iFilename = getFilename(aObjectID);
			iFile = null;
			int iLength = 0;
			try
			{
				iFile = new File(iPath, iFilename);
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getObject", new StringBuffer("Filename - ").append(iFile).toString());
				iFis = new FileInputStream(iFile);
				byte[] iBuffer = null;
				if (iFis != null)
				{
					iLength = (int) iFile.length();
					// A file shorter than the 20-byte trailer cannot hold a valid entry, so it is
					// deleted and treated as a miss.
					if (iLength < 20)
					{
						// file is truncated
						ECMessageLog.out(ECMessage._DBG_PERF_TRUNCATED_FILE, this.getClass().getName(), "getObject", new StringBuffer(iPath).append(iFilename).toString());
						if (iFis != null)
							iFis.close();
						iFis = null;
						removeObject(iFile);
						return null;
					}
					iBuffer = new byte[iLength];
					// The whole file, content and trailer together, goes into one buffer.
					iFis.read(iBuffer, 0, iLength);
					if (iFis != null)
						iFis.close();
					iFis = null;
					try
					{
						// The trailer is the last 20 bytes, and trimming removes the space padding
						// that addObject wrote.
						String iExpiryTimeStr = new String(iBuffer, iLength - 20, 20);
						long iExpiryTime = Long.parseLong(iExpiryTimeStr.trim());
						// A value of 0 means no expiry; any other value at or before the current
						// time deletes the file and leaves the result null.
						if (iExpiryTime != 0 && iExpiryTime <= (new Date()).getTime())
						{
							// expired
							ECMessageLog.out(ECMessage._DBG_PERF_EXPIRED_FILE, this.getClass().getName(), "getObject", new StringBuffer(iPath).append(iFilename).toString());
							removeObject(iFile);
						}
						else
						{
							iCacheObject = new CacheObject();
							iCacheObject.setContent(iBuffer, 0, iLength - 20);
							// A stored 0 gives an expiry date at the epoch.
							iCacheObject.setExpiryDate(new Date(iExpiryTime));
							if (iLRUHashtable != null)
							{
								ECTrace.trace(
										ECTraceIdentifiers.COMPONENT_CACHE,
										this.getClass().getName(),
										"getObject",
										new StringBuffer("Updating LRU list")
												.append(iFile).toString());
								// A hit refreshes this ID in the member's LRU entry, which may
								// hand back another ID to evict.
								CacheObjectID iToRemove = (CacheObjectID) iLRUHashtable.get(new Integer(aObjectID.getMemberValue())).add(aObjectID);
								if ( iToRemove != null )
								{
									removeObject(iToRemove);
								}
							}
						}
					} catch (NumberFormatException ex)
					{
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getObject", "NumberFormatException - discarding");
						// A trailer that does not parse as a long marks the file as corrupt, so it
						// is deleted and the call returns null.
						removeObject(iFile);
					}
				}
			} catch (FileNotFoundException e)
			{
			} catch (IOException e)
			{
				ECMessageLog.out(ECMessage._ERR_PERF_CANT_READ_FILE, this.getClass().getName(), "getObject", e.getMessage());
			} finally
			{
				if (iFis != null)
				{
					try
					{
						iFis.close();
					} catch (IOException e)
					{
						ECMessageLog.out(ECMessage._ERR_PERF_CANT_READ_FILE, this.getClass().getName(), "getObject", e.getMessage());
					}
				}
				iFis = null;
			}
			return iCacheObject;
		} finally
		{
			ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getObject");
		}
	}

	/**
	 * Builds the directory from the root chosen by the absolute member value modulo the root
	 * count, then the signed member value, then the absolute hash modulo buckets per member. With
	 * roots "/a;/b", member -7, hash 13 and 4 buckets this gives "/b/-7/1/".
	 */
	protected String getPath(CacheObjectID aObjectID)
	{
		StringBuffer iBuffer = new StringBuffer(64);
		int inHashValue = aObjectID.getHashValue();
		if (inHashValue < 0)
		{
			inHashValue = (-1) * inHashValue;
		}
		int inMemberValue = aObjectID.getMemberValue();
		if (inMemberValue < 0)
		{
			inMemberValue = (-1) * inMemberValue;
		}
		iBuffer.append(vCacheFilePaths.elementAt(inMemberValue % inCacheDirs)).append(File.separatorChar)
		.append(aObjectID.getMemberValue()).append(File.separatorChar)
		.append(inHashValue % inCacheDirsPerMember).append(File.separatorChar);
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getPath", iBuffer.toString());
		return new String(iBuffer);
	}

	protected String getPath(CacheObjectIDKey aObjectIDKey)
	{
		StringBuffer iBuffer = new StringBuffer(64);
		// The key's hashCode is already the absolute hash value, so this is the bucket used when
		// storing.
		iBuffer.append(getMemberPath(aObjectIDKey)).append(aObjectIDKey.hashCode() % inCacheDirsPerMember).append(File.separatorChar);
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "getPath", iBuffer.toString());
		return new String(iBuffer);
	}

	/**
	 * Copies the roots into an array and walks them recursively; only files are deleted, so the
	 * directory tree remains.
	 */
	public void removeAllObjects()
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "removeAllObjects");
		int size = vCacheFilePaths.size();
		String iDirs[] = new String[size];
		for (int i = 0; i < size; i++)
		{
			iDirs[i] = (String) vCacheFilePaths.elementAt(i);
		}
		removeAllObjects(null, iDirs);
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "removeAllObjects");
	}

	/**
	 * Recursively deletes the files under each named entry, resolved against aDirectory when that
	 * is non-null. A directory that cannot be listed gives a null array, which the check at the
	 * top skips.
	 */
	public void removeAllObjects(File aDirectory, String[] aDirectories)
	{
		if (aDirectories == null)
			return;
		int length = aDirectories.length;
		for (int i = 0; i < length; i++)
		{
			File iCurrentDir = null;
			if (aDirectory == null)
			{
				iCurrentDir = new File(aDirectories[i]);
			}
			else
			{
				iCurrentDir = new File(aDirectory, aDirectories[i]);
			}
			if (iCurrentDir.isFile())
				iCurrentDir.delete();
			else
				removeAllObjects(iCurrentDir, iCurrentDir.list());
		}
	}

	/**
	 * Rebuilds the same path and name that addObject used and deletes that one file.
	 */
	public void removeObject(CacheObjectID aObjectID)
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "removeObject");
		String iPath = null;
		String iFilename = null;
		iPath = getPath(aObjectID);
		iFilename = getFilename(aObjectID);
		if ((iPath != null) && (iFilename != null))
		{
			File iFile = new File(iPath, iFilename);
			removeObject(iFile);
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "removeObject");
	}

	/**
	 * Deletes every file whose name starts with the key's string form. A null member key scans
	 * every member directory under every root. A null hash key scans every bucket of the chosen
	 * members; otherwise only the bucket hashCode modulo buckets per member is scanned.
	 */
	public void removeObject(CacheObjectIDKey aObjectIDKey)
	{
		String iCacheMember = aObjectIDKey.getMemberKeyValue();
		String iCacheHash = aObjectIDKey.getHashKeyValue();
		// The trailing '*' makes the mask match every variant that shares the key prefix.
		String iWildCard = new StringBuffer(getFilenameStem(aObjectIDKey)).append('*').toString();
		FilenameMask iFilterMask = new FilenameMask(iWildCard);
		if (iCacheMember == null)
		{
			String iDirectoryList[] = null;
			Enumeration enum1 = vCacheFilePaths.elements();
			while (enum1.hasMoreElements())
			{
				String iDirectory = (String) enum1.nextElement();
				File iDirectoryFile = new File(iDirectory);
				iDirectoryList = iDirectoryFile.list();
				if (iDirectoryList != null)
				{
					int length = iDirectoryList.length;
					for (int i = 0; i < length; i++)
					{
						File iSubDir = new File(iDirectory, iDirectoryList[i]);
						// Only directories at this level are treated as member directories, and
						// plain files are passed over.
						if (iSubDir.isDirectory())
						{
							if (iCacheHash == null)
							{
								String iPathList[] = iSubDir.list();
								if (iPathList != null)
								{
									int length2 = iPathList.length;
									for (int ii = 0; ii < length2; ii++)
									{
										File iDir = new File(iSubDir, iPathList[ii]);
										deleteFile(iDir, iFilterMask);
									}
								}
							}
							else
							{
								int inHash = aObjectIDKey.hashCode();
								File iHashDir = new File(iSubDir, new Integer(inHash % inCacheDirsPerMember).toString());
								deleteFile(iHashDir, iFilterMask);
							}
						}
					}
				}
			}
		}
		else
		{
			if (iCacheHash == null)
			{
				String iPathList2[] = null;
				File iPath = new File(new String(getMemberPath(aObjectIDKey)));
				iPathList2 = iPath.list();
				if (iPathList2 != null)
				{
					int length = iPathList2.length;
					for (int i = 0; i < length; i++)
					{
						File iDir = new File(iPath, iPathList2[i]);
						deleteFile(iDir, iFilterMask);
					}
				}
			}
			else
			{
				File iDir = new File(getPath(aObjectIDKey));
				deleteFile(iDir, iFilterMask);
			}
		}
	}

	/**
	 * @param aFile
	 *            java.io.File
	 */
	private void removeObject(File aFile)
	{
		// The delete runs inside the trace argument, and Java evaluates arguments before the call,
		// so the file is deleted on every call whatever the trace setting.
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "removeObject", new StringBuffer("File - ").append(aFile.toString()).append(
				aFile.delete() ? " - deleted" : " - could not delete").toString());
	}

	/**
	 * Strips trailing separators but never the first character; with '/' as the separator,
	 * "/a/b//" gives "/a/b" and "/" stays "/".
	 */
	private static String removeTrailingSeparators(String aDirectories)
	{
		int iTotalChar;
		for (iTotalChar = aDirectories.length() - 1; iTotalChar > 0
				&& aDirectories.charAt(iTotalChar) == File.separatorChar; iTotalChar--)
			;
		return (iTotalChar >= 0) ? aDirectories.substring(0, iTotalChar + 1) : new String();
	}
}
