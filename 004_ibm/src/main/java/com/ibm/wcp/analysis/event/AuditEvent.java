package com.ibm.wcp.analysis.event;

import java.io.Serializable;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: This object holds the parameters used for audit logging.
 *
 * See also: Event
 *
 **************************************************************************/
public class AuditEvent extends Event implements Serializable
{

}
