/*
 * Reads the stored audit history of one resource from the AUDITHISTORY table and turns each row
 * into an AuditEntry for display. getResourceChangeHistory builds the lookup key from the resource
 * and context and runs the prepared query. It localizes action and status keys through a UIUtility
 * set to the context's locale, then calls storeAuditEventNote up to seven times per row to build
 * each entry's notes text. The AuditUtil singleton supplies column names, key length limits and
 * the per-action maps that name each VALUE column and say whether to translate it. The method
 * returns null instead of an array when no connection is available or when the query or row
 * handling throws.
 */
package com.ibm.wcm.audit;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.Resource;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * ChangeHistory for Auditing
 * 
 * Stores information used to retrieve and format Change History entries
 */

public class ChangeHistory
{
	/**
	 * The four placeholders are, in order, resource id, project name, resource collection and
	 * path. ORDER BY ACTIONDATE with no direction sorts ascending, so the oldest entries come
	 * first. Only the ACTION column name is wrapped in the configured SQL delimiters.
	 */
	private static String resourceChangeHistorySQL = new StringBuffer()
		.append("SELECT ")
		.append(AuditUtil.COLUMN_GROUPID)
		.append(", ")
		.append(AuditUtil.COLUMN_SEQUENCE)
		.append(", ")
		.append(AuditUtil.COLUMN_ACTIONDATE)
		.append(", ")
		.append(GlobalSettings.sql_left_delimeter)
		.append(AuditUtil.COLUMN_ACTION)
		.append(GlobalSettings.sql_right_delimeter)
		.append(", ")
		.append(AuditUtil.COLUMN_STATUS)
		.append(", STATUSMSGKEY")
		.append(", ")
		.append(AuditUtil.COLUMN_USERID)
		.append(", ")
		.append(AuditUtil.COLUMN_VALUE0)
		.append(", ")
		.append(AuditUtil.COLUMN_VALUE1)
		.append(", ")
		.append(AuditUtil.COLUMN_VALUE2)
		.append(", ")
		.append(AuditUtil.COLUMN_VALUE3)
		.append(", ")
		.append(AuditUtil.COLUMN_VALUE4)
		.append(", ")
		.append(AuditUtil.COLUMN_VALUE5)
		.append(", ")
		.append(AuditUtil.COLUMN_RCSHORTENED)
		.append(", ")
		.append(AuditUtil.COLUMN_RISHORTENTED)
		.append(", ")
		.append(AuditUtil.COLUMN_WORKSPACE)
		.append(" FROM AUDITHISTORY WHERE RESOURCEID = ?")
		.append(" AND ")
		.append(AuditUtil.COLUMN_PROJECTNAME)
		.append(" = ?")
		.append(" AND ")
		.append(AuditUtil.COLUMN_RESOURCECOLLECTION)
		.append(" = ?")
		.append(" AND ")
		.append(AuditUtil.COLUMN_PATH)
		.append(" = ?")
		.append(" ORDER BY ")
		.append(AuditUtil.COLUMN_ACTIONDATE)
		.toString();

	private static final String CLASSNAME = ChangeHistory.class.getName();

	/**
	 * Default ChangeHistory constructor
	 */
	public ChangeHistory()
	{
	}

	/**
	 * Extract change history from database for Resource that is currently being edited
	 * @param context The Cmcontext.
	 * @param resource The Resource.
	 * 
	 * @return AuditEntry[] containing change history for resource
	 */
	public AuditEntry[] getResourceChangeHistory(Cmcontext context, Resource resource)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, "getResourceChangeHistory");
		}

		ArrayList arrayList = new ArrayList();
		// The connection comes from the context and is released in the finally block through
		// DBUtility.closeConnection. Without one, the method returns null before the exit trace.
		Connection conn = DBUtility.getDBConnection(context);

		if (conn == null)
		{
			return null;
		}

		PreparedStatement statement = null;
		ResultSet resultset = null;
		AuditEntry tempAE;
		Object tempLM;
		Long tempActionDate;
		int id;

		// These flags are copied onto every entry so a caller can tell that the lookup used
		// shortened keys.
		boolean resourceIdKeyShortened = false;
		boolean resourceCollectionKeyShortened = false;
		UIUtility uiUtility = new UIUtility();
		// The locale comes from the context property WCP.LOCALE. Every later uiUtility.getString
		// call, for actions, statuses, status messages and column names, resolves against it.
		uiUtility.setResourceBundle((Locale) context.getPropertyValue("WCP.LOCALE"));
		try
		{
			statement = conn.prepareStatement(resourceChangeHistorySQL);

			String resourceId = resource.getId();
			// truncateFromTail keeps the last characters. With a limit of 512, a 600-character id
			// drops its first 88 characters before it is used in the query and on each entry.
			if (resourceId.length() > AuditUtil.getInstance().getResourceIdLength())
			{
				resourceId = AuditUtil.getInstance().truncateFromTail(
					resourceId,
					AuditUtil.getInstance().getResourceIdLength());
				resourceIdKeyShortened = true;
			}

			String projectName = context.getProjectName();

			// The resource collection is the resource's runtime class name, limited by
			// getResourceCollectionLength, which is 255 unless set otherwise.
			String resourceCollection = resource.getClass().getName();
			if (resourceCollection.length() > AuditUtil.getInstance().getResourceCollectionLength())
			{
				resourceCollection = AuditUtil.getInstance().truncateFromTail(
					resourceCollection,
					AuditUtil.getInstance().getResourceCollectionLength());
				resourceCollectionKeyShortened = true;
			}
			String path = (String) resource.get("PATH");

			statement.setString(1, resourceId);
			statement.setString(2, projectName);
			statement.setString(3, resourceCollection);

			// For the Path resource class the id doubles as the path. This matches
			// ChangeHistoryAuditEvent.putResource, which stores the id in both PATH and RESOURCEID
			// for that class.
			if (resourceCollection.equals(AuditUtil.PATHCLASS))
			{
				statement.setString(4, resourceId);
			}
			else
			{
				statement.setString(4, path);
			}

			resultset = statement.executeQuery();
			// Entries are numbered from 1 in the order the query returns them, oldest first.
			id = 1;

			while (resultset.next())
			{
				tempAE = new AuditEntry();
				tempAE.setAuditEntry(id++);
				tempAE.setResourceCollectionKeyShortened(resourceCollectionKeyShortened);
				tempAE.setResourceIdKeyShortened(resourceIdKeyShortened);

				// The raw action key is kept because it also selects the column and translation
				// maps below. A null action shows the localized missing-value text instead.
				String tempAction = resultset.getString(AuditUtil.COLUMN_ACTION);
				if (tempAction != null)
				{
					tempAE.setAction(uiUtility.getString(tempAction));
				}
				else
				{
					tempAE.setAction(uiUtility.getString(AuditUtil.VALUEMISSING));
				}
				// The date column is accepted as either Long or BigDecimal. Any other type, or
				// null, leaves the entry without an action date.
				tempLM = resultset.getObject(AuditUtil.COLUMN_ACTIONDATE);
				tempActionDate = null;

				if ((tempLM != null) && (tempLM instanceof Long))
				{

					tempActionDate = (Long) tempLM;

				}
				else if ((tempLM != null) && (tempLM instanceof BigDecimal))
				{
					tempActionDate = new Long(((BigDecimal) tempLM).longValue());
				}

				if (tempActionDate != null)
				{
					tempAE.setActionDate(new Date(tempActionDate.longValue()));
				}

				tempAE.setGroupId(resultset.getString(AuditUtil.COLUMN_GROUPID));
				// Path, project, collection and id come from the lookup values, not from the row,
				// so they hold the truncated keys when shortening happened.
				tempAE.setPath(path);
				tempAE.setProjectName(projectName);
				tempAE.setResourceCollection(resourceCollection);
				tempAE.setResourceId(resourceId);
				tempAE.setSequence(resultset.getInt(AuditUtil.COLUMN_SEQUENCE));

				String tempStatus = resultset.getString(AuditUtil.COLUMN_STATUS);

				if (tempStatus != null)
				{
					tempAE.setStatus(uiUtility.getString(tempStatus));
				}
				else
				{
					tempAE.setStatus(uiUtility.getString(AuditUtil.VALUEMISSING));
				}
				// The status message key is localized before it is stored. The status-message note
				// built below therefore receives translated text and passes no translate flag.
				String tempStatusMsgKey = resultset.getString("STATUSMSGKEY");
				if (tempStatusMsgKey != null)
				{
					tempAE.setStatusMsgKey(uiUtility.getString(tempStatusMsgKey));
				}
				tempAE.setUserId(resultset.getString(AuditUtil.COLUMN_USERID));
				tempAE.setWorkspace(resultset.getString(AuditUtil.COLUMN_WORKSPACE));
				tempAE.setValue0(resultset.getString(AuditUtil.COLUMN_VALUE0));
				tempAE.setValue1(resultset.getString(AuditUtil.COLUMN_VALUE1));
				tempAE.setValue2(resultset.getString(AuditUtil.COLUMN_VALUE2));
				tempAE.setValue3(resultset.getString(AuditUtil.COLUMN_VALUE3));
				tempAE.setValue4(resultset.getString(AuditUtil.COLUMN_VALUE4));
				tempAE.setValue5(resultset.getString(AuditUtil.COLUMN_VALUE5));
				tempAE.setRiShortened(resultset.getString(AuditUtil.COLUMN_RISHORTENTED));
				tempAE.setRcShortened(resultset.getString(AuditUtil.COLUMN_RCSHORTENED));

				//Build notes
				Map columnMap = AuditUtil.getInstance().getActionColumnMapping(tempAction);
				// Both maps are looked up per row by the raw action key. An action with no entry
				// gets an empty map, so every VALUE column then has a null column name and a null
				// translate flag.
				Map translateValueMap = AuditUtil.getInstance().getTranslateColumnMapping(tempAction);
				String noteFormat = uiUtility.getString("auditNoteFormat");
				String noteSeparator =
					new StringBuffer().append(uiUtility.getString("auditNoteSeparator")).append(" ").toString();

				storeAuditEventNote(tempAE, tempAE.getStatusMsgKey(), AuditUtil.STATUSMESSAGE, null, uiUtility, noteFormat, noteSeparator);

				// Each of VALUE0 to VALUE5 uses the column name the action map gives for that
				// slot. Its translate flag is whatever the translate map holds under that column
				// name.
				storeAuditEventNote(
					tempAE,
					tempAE.getValue0(),
					(String) columnMap.get(AuditUtil.COLUMN_VALUE0),
					(String) translateValueMap.get((String) columnMap.get(AuditUtil.COLUMN_VALUE0)),
					uiUtility,
					noteFormat,
					noteSeparator);
				storeAuditEventNote(
					tempAE,
					tempAE.getValue1(),
					(String) columnMap.get(AuditUtil.COLUMN_VALUE1),
					(String) translateValueMap.get((String) columnMap.get(AuditUtil.COLUMN_VALUE1)),
					uiUtility,
					noteFormat,
					noteSeparator);
				storeAuditEventNote(
					tempAE,
					tempAE.getValue2(),
					(String) columnMap.get(AuditUtil.COLUMN_VALUE2),
					(String) translateValueMap.get((String) columnMap.get(AuditUtil.COLUMN_VALUE2)),
					uiUtility,
					noteFormat,
					noteSeparator);
				storeAuditEventNote(
					tempAE,
					tempAE.getValue3(),
					(String) columnMap.get(AuditUtil.COLUMN_VALUE3),
					(String) translateValueMap.get((String) columnMap.get(AuditUtil.COLUMN_VALUE3)),
					uiUtility,
					noteFormat,
					noteSeparator);
				storeAuditEventNote(
					tempAE,
					tempAE.getValue4(),
					(String) columnMap.get(AuditUtil.COLUMN_VALUE4),
					(String) translateValueMap.get((String) columnMap.get(AuditUtil.COLUMN_VALUE4)),
					uiUtility,
					noteFormat,
					noteSeparator);
				storeAuditEventNote(
					tempAE,
					tempAE.getValue5(),
					(String) columnMap.get(AuditUtil.COLUMN_VALUE5),
					(String) translateValueMap.get((String) columnMap.get(AuditUtil.COLUMN_VALUE5)),
					uiUtility,
					noteFormat,
					noteSeparator);

				// Only fully built rows are added. An exception thrown partway through drops the
				// whole list through the catch block.
				arrayList.add(tempAE);
			}
		}
		catch (Exception e)
		{
			// Any failure ends the loop and returns null, as for a missing connection, so a
			// partial history is never passed off as complete.
			Logger.logMsg("ChangeHistory", "getResourceChangeHistory", e.getMessage());
			e.printStackTrace();
			return null;
		}
		finally
		{
			// Each close has its own try, so a failure closing the result set still lets the
			// statement close and the connection be released.
			try
			{
				if (resultset != null)
				{
					resultset.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			DBUtility.closeConnection(conn, context);
		}
		// The list is copied into a typed array. No rows gives an empty array, not null.
		AuditEntry[] auditEntries = new AuditEntry[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++)
		{
			auditEntries[i] = (AuditEntry) arrayList.get(i);
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, "getResourceChangeHistory");
		}

		return auditEntries;
	}

	/**
	 * Store the audit event value, value number information (translated name), and value (optionally translated) in the notes entry
	 * @param tempAE The audit entry object.
	 * @param value The value of the audit data
	 * @param columnName The column name placeholder. The note is fleshed out with information about this value.
	 * @param translate Indicate whether to translate the column value. Performed when not null and = translate column value string.
	 * @param uiUtility Provides translated values
	 * @param noteFormat The format for the note. Information inserted is the column description and value in format named {0}{1} respectively.
	 * @param noteSeparator The note separator
	 */
	private void storeAuditEventNote(
		AuditEntry tempAE,
		String value,
		String columnName,
		String translate,
		UIUtility uiUtility,
		String noteFormat,
		String noteSeparator)
	{
		// A null value adds no note, so unused VALUE columns leave the notes untouched.
		if (value != null)
		{
			//get the localized column name
			String name = null;
			// With no column name, name stays null, and MessageFormat renders a null argument as
			// the text "null".
			if (columnName != null)
			{
				name = uiUtility.getString(columnName);
			}

			//translate the value
			String tempValue = null;
			// Only the exact flag "Y" (AuditUtil.TRANSLATECOLUMNVALUE) treats the value as a
			// resource key to localize. Any other flag, or null, keeps the raw value.
			if ((translate != null) && translate.equals(AuditUtil.TRANSLATECOLUMNVALUE))
			{
				tempValue = uiUtility.getString(value);
			}
			else
			{
				tempValue = value;
			}

			//build the note with the note format
			Object[] objArray = { name, tempValue };
			// For example, a format of "{0}: {1}" with column name "Path" and value "/a" gives
			// "Path: /a".
			String formattedNote = MessageFormat.format(noteFormat, objArray);

			// The first note is stored as is. Each later one is appended after noteSeparator plus
			// a space, so notes build up in call order: the status message first, then VALUE0 to
			// VALUE5.
			if (tempAE.getNotes() == null)
			{
				tempAE.setNotes(formattedNote);
			}
			else
			{
				tempAE.setNotes(
					new StringBuffer().append(tempAE.getNotes()).append(noteSeparator).append(" ").append(
						formattedNote).toString());
			}

		}
	}

}
