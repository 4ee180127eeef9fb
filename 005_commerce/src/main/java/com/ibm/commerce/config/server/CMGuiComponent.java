package com.ibm.commerce.config.server;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * A field of a configuration tool panel: its label and its Swing component.
 */
public class CMGuiComponent
	implements Serializable
{
	private JComponent label;
	private JComponent swingComponent;

	public CMGuiComponent(JComponent label, JComponent swingComponent)
	{
		this.label = label;
		this.swingComponent = swingComponent;
	}

	public JComponent getLabel()
	{
		return label;
	}

	public JComponent getSwingComponent()
	{
		return swingComponent;
	}
}
