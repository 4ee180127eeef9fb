package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.figures;

import org.eclipse.draw2d.FrameBorder;

/**
 * The frame of a table figure in the join graph: a title bar with the table's name (set as the
 * border's label) over the list of its columns.
 */
public class TableFrameBorder extends FrameBorder {

	public TableFrameBorder() {
		super();
	}
}
