package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.SetLocationCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A layout policy using XYLayout constraints.
 */

public class RootViewXYLayoutEditPolicy extends XYLayoutEditPolicy {

/**
 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
 */
protected Command getCreateCommand(CreateRequest request) {
	// The new object is treated as an EditPart; if it is not a TableEditPart the result is null,
	// which GEF treats as a disallowed create.
	return createChangeConstraintCommand(
			       (EditPart)request.getNewObject(),
			       getConstraintFor(request));
}

/**
 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createAddCommand(EditPart, Object)
 */
protected Command createAddCommand(EditPart child, Object constraint) {
	// Child needs to be set up with its constraint when it
	// is reparented to this graphical figure.
	return createChangeConstraintCommand(child, constraint);
}

/**
 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.EditPart, java.lang.Object)
 */
protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
	// return a command that can move and/or resize a Table
	if (child instanceof TableEditPart)
		return setLocationCommand((TableEditPart)child, constraint);
	else
		return null;
}

/**
 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#createChildEditPolicy(EditPart)
 */
protected EditPolicy createChildEditPolicy(EditPart child) {
	// Every child gets resize handles, although moves and resizes are only turned into commands
	// for tables.
	return new ResizableEditPolicy();
}

/**
 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getDeleteDependantCommand(Request)
 */
protected Command getDeleteDependantCommand(Request request) {
	// Returning null contributes no extra command for deleting dependants of this container.
	WizardEnvironment.traceEntry(RootViewXYLayoutEditPolicy.class, "getDeleteDependantCommand no-op");
	WizardEnvironment.traceExit(RootViewXYLayoutEditPolicy.class, "getDeleteDependantCommand no-op");
	return null;
}

/**
 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getOrphanChildCommand(Request)
 */
protected Command getOrphanChildCommand(Request request) {
	// Returning null means children cannot be orphaned out of this layout, so dragging a table to
	// another parent is not supported.
	WizardEnvironment.traceEntry(RootViewXYLayoutEditPolicy.class, "getOrphanChildCommand no-op");
	WizardEnvironment.traceExit(RootViewXYLayoutEditPolicy.class, "getOrphanChildCommand no-op");
	return null;
}

/**
 * Return a SetLocationCommand instance.
 * @param child the part being manipulated
 * @param constraint the new bounds of the part
 * @return the command
 */
private SetLocationCommand setLocationCommand(TableEditPart child, Object constraint) {
	WizardEnvironment.traceEntry(RootViewXYLayoutEditPolicy.class, "setLocationCommand");
	// The constraint carries both location and size, so one command covers moving and resizing.
	SetLocationCommand command = new SetLocationCommand();
	command.setPart(child);	
	// The cast requires the constraint to be a Rectangle, which XYLayoutEditPolicy supplies.
	command.setConstraint((Rectangle)constraint);
	WizardEnvironment.traceExit(RootViewXYLayoutEditPolicy.class, "setLocationCommand");
	return command;
}

}
