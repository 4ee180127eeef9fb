package com.ibm.commerce.config.components;

import javax.swing.JCheckBox;

/**
 * A check box of a configuration tool panel.
 */
public class CMCheckBox extends JCheckBox
{
	public CMCheckBox()
	{
		super();
	}
}
