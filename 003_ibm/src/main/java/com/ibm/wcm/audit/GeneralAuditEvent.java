package com.ibm.wcm.audit;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcp.analysis.event.AuditEvent;

import java.io.Serializable;

/**
 * 
 * <code>GeneralAuditEvent</code> represents a general audit event: a request,
 * action, publish, etc.
 * 
 */
public class GeneralAuditEvent extends AuditEvent implements Serializable {
	protected long timeInMillis;
	protected AuditEventValues auditEventValues;
	protected Cmcontext context;

	public GeneralAuditEvent(Cmcontext context) {
		super();
		auditEventValues = new AuditEventValues();
		this.context = context;
		timeInMillis = System.currentTimeMillis();
	}

	public GeneralAuditEvent(Cmcontext context,
			AuditEventValues auditEventValues) {
		super();
		this.auditEventValues = auditEventValues;
		this.context = context;
		timeInMillis = System.currentTimeMillis();
	}

	/**
	 * sets a property name-value pair
	 * 
	 * @param name
	 * @param value
	 */
	public void put(final String name, final String value) {
		auditEventValues.hashMap.put(name, value);
	} // put

	/**
	 * sets the time for this event
	 * 
	 * @param timeInMillis
	 *            new time for this event
	 */
	public void setTime(final long timeInMillis) {
		this.timeInMillis = timeInMillis;
	} // setTime

	/**
	 * gets the time for this event
	 * 
	 * @return time for this event
	 */
	public long getTime() {
		return timeInMillis;
	} // getTime

	/**
	 * get context associated with this event
	 * 
	 * @return context for this event
	 */
	Cmcontext getContext() {
		return context;
	}

	/**
	 * returns a copy of our AuditEventValues
	 * 
	 * @return AuditEventValues for this object
	 */
	public AuditEventValues getAuditEventValues() {
		return new AuditEventValues(auditEventValues);
	} // getAuditEventValues

} // GeneralAuditEvent
