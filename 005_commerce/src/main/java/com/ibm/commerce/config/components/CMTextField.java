package com.ibm.commerce.config.components;

import javax.swing.JTextField;

/**
 * A text field of a Configuration Manager panel.
 */
public class CMTextField extends JTextField
{
	public CMTextField()
	{
		super(20);
	}
}
