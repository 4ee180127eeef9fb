package com.ibm.wcm.audit;

import java.util.Date;

/**
 * One entry of the change history of a resource (ChangeHistory): an action on the resource, who
 * took it and when, its status and the values the action recorded (VALUE0 to VALUE5 of
 * AUDITHISTORY), with a note that labels them.
 */
public class AuditEntry
{
	private int auditEntry;
	private String action;
	private Date actionDate;
	private String groupId;
	private int sequence;
	private String status;
	private String statusMsgKey;
	private String userId;
	private String workspace;
	private String path;
	private String projectName;
	private String resourceCollection;
	private String resourceId;
	private boolean resourceCollectionKeyShortened;
	private boolean resourceIdKeyShortened;
	private String rcShortened;
	private String riShortened;
	private String value0;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String notes;

	public AuditEntry()
	{
	}

	/** The number of the entry in its change history, from 1. */
	public int getAuditEntry()
	{
		return auditEntry;
	}

	public void setAuditEntry(int auditEntry)
	{
		this.auditEntry = auditEntry;
	}

	/** The action, in the user's language. */
	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	/** When the action was taken. */
	public Date getActionDate()
	{
		return actionDate;
	}

	public void setActionDate(Date actionDate)
	{
		this.actionDate = actionDate;
	}

	/** The id of the group of entries one command wrote. */
	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	/** The place of the entry in its group. */
	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	/** Whether the action succeeded, in the user's language. */
	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/** The message of the status, in the user's language. */
	public String getStatusMsgKey()
	{
		return statusMsgKey;
	}

	public void setStatusMsgKey(String statusMsgKey)
	{
		this.statusMsgKey = statusMsgKey;
	}

	/** The user who took the action. */
	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/** The workspace the action was taken in. */
	public String getWorkspace()
	{
		return workspace;
	}

	public void setWorkspace(String workspace)
	{
		this.workspace = workspace;
	}

	/** The folder of the resource. */
	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/** The project of the resource. */
	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	/** The resource class, as stored (possibly shortened). */
	public String getResourceCollection()
	{
		return resourceCollection;
	}

	public void setResourceCollection(String resourceCollection)
	{
		this.resourceCollection = resourceCollection;
	}

	/** The resource id, as stored (possibly shortened). */
	public String getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	/** Whether the resource class was shortened to fit its column. */
	public boolean isResourceCollectionKeyShortened()
	{
		return resourceCollectionKeyShortened;
	}

	public void setResourceCollectionKeyShortened(boolean resourceCollectionKeyShortened)
	{
		this.resourceCollectionKeyShortened = resourceCollectionKeyShortened;
	}

	/** Whether the resource id was shortened to fit its column. */
	public boolean isResourceIdKeyShortened()
	{
		return resourceIdKeyShortened;
	}

	public void setResourceIdKeyShortened(boolean resourceIdKeyShortened)
	{
		this.resourceIdKeyShortened = resourceIdKeyShortened;
	}

	/** The part of the resource class the stored value lost. */
	public String getRcShortened()
	{
		return rcShortened;
	}

	public void setRcShortened(String rcShortened)
	{
		this.rcShortened = rcShortened;
	}

	/** The part of the resource id the stored value lost. */
	public String getRiShortened()
	{
		return riShortened;
	}

	public void setRiShortened(String riShortened)
	{
		this.riShortened = riShortened;
	}

	/** Value 0 of the action, as stored. */
	public String getValue0()
	{
		return value0;
	}

	public void setValue0(String value0)
	{
		this.value0 = value0;
	}

	/** Value 1 of the action, as stored. */
	public String getValue1()
	{
		return value1;
	}

	public void setValue1(String value1)
	{
		this.value1 = value1;
	}

	/** Value 2 of the action, as stored. */
	public String getValue2()
	{
		return value2;
	}

	public void setValue2(String value2)
	{
		this.value2 = value2;
	}

	/** Value 3 of the action, as stored. */
	public String getValue3()
	{
		return value3;
	}

	public void setValue3(String value3)
	{
		this.value3 = value3;
	}

	/** Value 4 of the action, as stored. */
	public String getValue4()
	{
		return value4;
	}

	public void setValue4(String value4)
	{
		this.value4 = value4;
	}

	/** Value 5 of the action, as stored. */
	public String getValue5()
	{
		return value5;
	}

	public void setValue5(String value5)
	{
		this.value5 = value5;
	}

	/** The action's values, each with its label, as one text. */
	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}
}
