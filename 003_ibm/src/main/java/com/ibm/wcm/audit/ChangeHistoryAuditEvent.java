package com.ibm.wcm.audit;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcp.analysis.event.AuditEvent;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.Serializable;

/**
 * ChangeHistoryAuditEvent class for Auditing
 * 
 * Stores information used to create columns in Change History Table
 */


public class ChangeHistoryAuditEvent extends AuditEvent implements Serializable
{

	/**
	 * The values are always held as a private copy. Constructors, the setter and the getter all
	 * copy, so callers never share this instance.
	 */
	AuditEventValues auditEventValues;

	/**
	 * Default ChangeHistoryAuditEvent constructor
	 *
	 * @param context Cmcontext used to initialize values within ChangeHistoryAuditEvent
	 */
	public ChangeHistoryAuditEvent(Cmcontext context)
	{
		// The values object must exist before initializeAuditEventValues, which writes into it.
		auditEventValues = new AuditEventValues();
		initializeAuditEventValues(context);
	}

	/**
	 * ChangeHistoryAuditEvent constructor
	 *
	 * @param auditEventValues Values used to create the ChangeHistoryAuditEvent
	 */
	public ChangeHistoryAuditEvent(AuditEventValues auditEventValues)
	{
		// Copying here means later changes to the argument do not alter this event.
		this.auditEventValues = new AuditEventValues(auditEventValues);
	}

	/**
	 * Set the audit events to a copy of the values passed in
	 *
	 * @param auditEventValues Values to set the auditEvents
	 */
	public void setAuditEventValues(AuditEventValues auditEventValues)
	{
		this.auditEventValues = new AuditEventValues(auditEventValues);
	}

	/**
	 * Initialize generic audit event values
	 *
	 * @param context Cmcontext providing the current user and project name
	 */
	public void initializeAuditEventValues(Cmcontext context)
	{
		// The time defaults to construction time; setTime can override it.
		auditEventValues.timeInMillis = System.currentTimeMillis();
		// The context must carry a WCP.IUSER property, otherwise getUserID fails on null.
		IUser currentUser = (IUser) context.getPropertyValue("WCP.IUSER");
		auditEventValues.userId = currentUser.getUserID();
		auditEventValues.hashMap.put(AuditUtil.PROJECTNAME, context.getProjectName());
	}

	/**
	 * Set the audit event action and status, and set the status message to null
	 *
	 * @param action The name of the action
	 * @param status The result of the action
	 */
	public void setAction(String action, String status)
	{
		auditEventValues.action = action;
		auditEventValues.status = status;
		// This overload clears any status message key left by an earlier setAction call.
		auditEventValues.statusMsgKey = null;
	}

	/**
	 * Set the audit action, status, and status message
	 *
	 * @param action The name of the action
	 * @param status The result of the action
	 * @param statusMsgKey The status message key
	 */
	public void setAction(String action, String status, String statusMsgKey)
	{
		auditEventValues.action = action;
		auditEventValues.status = status;
		auditEventValues.statusMsgKey = statusMsgKey;
	}

	/**
	 * Set the column name and associated value
	 *
	 * @param name Name of the column
	 * @param value Value of the column
	 */
	public void put(String name, String value)
	{
		auditEventValues.hashMap.put(name, value);
	}

	/**
	 * Set the values of several columns from the resource
	 *
	 * @param resource The resource from which information is extracted for several columns 
	 */
	public void putResource(Resource resource)
	{
		auditEventValues.hashMap.put(AuditUtil.WORKSPACE, (String) resource.get("WORKSPACE"));
		String rcTemp = resource.getClass().getName();
		auditEventValues.hashMap.put(AuditUtil.RC, rcTemp);
		// For Path resources the id is written as both RESOURCEID and PATH. ChangeHistory relies
		// on this when it matches PATH.
		if (rcTemp.equals(AuditUtil.PATHCLASS))
		{
			auditEventValues.hashMap.put(AuditUtil.RESOURCEID, resource.getId());
			auditEventValues.hashMap.put(AuditUtil.PATH, resource.getId());

		}
		else
		{
			auditEventValues.hashMap.put(AuditUtil.PATH, (String) resource.get("PATH"));
			auditEventValues.hashMap.put(AuditUtil.RESOURCEID, resource.getId());
		}
	}

	/**
	 * Retrieve the Object associated with Column Name passed in
	 *
	 * @param name Name of the Column
	 * @return Object Value placed in the column
	 */
	Object get(String name)
	{
		return auditEventValues.hashMap.get(name);
	}

	/**
	 * Set the Audit Time (when the action occurred) to the passed in value (in milliseconds - since January 1, 1970)
	 *
	 * @param timeInMillis The time the action occurred in milliseconds. The value represents the # of milliseconds since January 1, 1970
	 */
	public void setTime(long timeInMillis)
	{
		auditEventValues.timeInMillis = timeInMillis;
	}

	/**
	 * Set the Group Id to the passed in value
	 *
	 * @param groupId The Group Id - unique identifier
	 */
	public void setGroupId(String groupId)
	{
		auditEventValues.groupId = groupId;
	}

	/**
	 * Set the Sequence number (order of events within a Group Id) to the passed in value
	 *
	 * @param sequenceNumber Value of the Sequence number - order of events within a Group Id
	 */
	public void setSequenceNumber(int sequenceNumber)
	{
		auditEventValues.sequenceNumber = sequenceNumber;
	}

	/**
	 * Retrieve the AuditEventValues that are set in the ChangeHistoryAuditEvent
	 *
	 * @return AuditEventValues Values set in the ChangeHistoryAuditEvent
	 */
	public AuditEventValues getAuditEventValues()
	{
		// Returns a copy, so changes made by the caller do not reach this event.
		return new AuditEventValues(auditEventValues);
	}
}
