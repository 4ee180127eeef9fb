/*
 * A bean whose single read-only property, actionNames, is read through getActionNames and
 * published to bean tools by ActionBeanInfo.
 */
package com.ibm.wcp.analysis.rulebeans;

/**
 * The Action class represents the global actions.
 * 
 **/

public class Action
{

//***********************************************************
	/**
	 * Returns a list of Action names.
	 *
	 * @return String array of Action names.
	 *
     **/
	public String[] getActionNames()
	{
		return null;
	}
//***********************************************************
}
