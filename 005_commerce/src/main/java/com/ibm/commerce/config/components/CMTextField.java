package com.ibm.commerce.config.components;

import javax.swing.JTextField;

/**
 * A text field of a configuration tool panel.
 */
public class CMTextField extends JTextField
{
	public CMTextField()
	{
		super(20);
	}
}
