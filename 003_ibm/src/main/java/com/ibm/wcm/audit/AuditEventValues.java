package com.ibm.wcm.audit;

import java.util.HashMap;

/**
 * This class contains the data values that are needed to create an audit log
 * entry.
 */
public class AuditEventValues {

  /**
   * Holds the resource data of the event, keyed by audit key. The listener maps these keys to
   * AUDITHISTORY columns and log lines.
   */
  HashMap       hashMap;      // Object data for column values in a map

  String        userId;       // Login ID of user performing action
  long          timeInMillis; // Time in millis when action completed
  String        groupId;      // Group ID for multiple actions
  int           sequenceNumber; // Sequence number within group
  String        action;       // Action performed
  String        status;       // status of action performed
  String        statusMsgKey; // Status message key of action performed

  /**
   * Constructor
   */
  AuditEventValues() {
    // -1 marks "not set" for the time and the sequence number. The listener writes these values to
    // the database as they are, with no check.
    timeInMillis = -1;
    groupId = null;
    sequenceNumber = -1;
    action = null;
    status = null;
    statusMsgKey = null;
    hashMap = new HashMap();
  }


  /**
   * Copy constructor. The map is a new HashMap, so adding or removing keys in the copy leaves the
   * source unchanged. The keys and values themselves are shared with the source.
   */
  AuditEventValues(
      AuditEventValues auditEventData ) {
    hashMap = new HashMap(auditEventData.hashMap);
    userId = auditEventData.userId;
    timeInMillis = auditEventData.timeInMillis;
    groupId = auditEventData.groupId;
    sequenceNumber = auditEventData.sequenceNumber;
    action = auditEventData.action;
    status = auditEventData.status;
    statusMsgKey = auditEventData.statusMsgKey;
  }

}
