/*
 * A GEF command that sets a figure's layout constraint on its parent figure. Call setPart and
 * setConstraint before execute; canExecute is false while either is null. Execute records the
 * figure's previous constraint, so undo can restore it and redo can apply the new one again.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;

/**
 * Moves (and sizes) a table figure of the join graph to new bounds; undo puts it back.
 */
public class SetLocationCommand extends Command {

	private GraphicalEditPart part;
	private Rectangle constraint;
	private Rectangle oldConstraint;

	public SetLocationCommand() {
		super("Set location"); //$NON-NLS-1$
	}

	public void setPart(GraphicalEditPart part) {
		this.part = part;
	}

	public void setConstraint(Rectangle constraint) {
		this.constraint = constraint;
	}

	public boolean canExecute() {
		return part != null && constraint != null;
	}

	public void execute() {
		IFigure figure = part.getFigure();
		// Reads the current constraint from the parent's layout manager. If there is none, a copy
		// of the current bounds is used, so undo always has a rectangle to restore.
		oldConstraint = (Rectangle) figure.getParent().getLayoutManager().getConstraint(figure);
		if (oldConstraint == null)
			oldConstraint = figure.getBounds().getCopy();
		apply(constraint);
	}

	public void undo() {
		apply(oldConstraint);
	}

	public void redo() {
		apply(constraint);
	}

	private void apply(Rectangle bounds) {
		IFigure figure = part.getFigure();
		figure.getParent().setConstraint(figure, bounds);
		// Revalidating makes the parent lay its children out again with the new constraint.
		figure.getParent().revalidate();
	}
}
