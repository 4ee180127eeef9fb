package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.ConnectionDragCreationTool;

/**
 * Drags a join line out of a column: pressing on a column and releasing over a column of another
 * table asks the column's edit policy for the join commands.
 */
public class ConnectionCreationDragTracker extends ConnectionDragCreationTool {

	private EditPart sourcePart;

	public ConnectionCreationDragTracker(EditPart sourcePart) {
		super();
		this.sourcePart = sourcePart;
	}

	protected boolean handleButtonDown(int button) {
		if (button == 1 && getTargetEditPart() == null)
			setTargetEditPart(sourcePart);
		return super.handleButtonDown(button);
	}
}
