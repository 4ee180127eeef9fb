package com.ibm.wcp.analysis.event;

import java.io.Serializable;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: Stub object for holding criteria for log entry.
 *               This is the parent class
 *               for specific objects that hold log parameters.
 *
 * See also: ActionEvent, CategoryEvent, LogRecord
 *
 **************************************************************************/
public class Event implements Serializable
{

}
