package com.ibm.jsw.taglib;

/**
 * Names shared by the widget tags and the model handlers that drive them.
 */
public interface JswTagConstants {

	/** Label placements a widget tag accepts (setLabelAlign, setLabelToFieldAlign). */
	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_RIGHT = "right";
	public static final String ALIGN_TOP = "top";
}
