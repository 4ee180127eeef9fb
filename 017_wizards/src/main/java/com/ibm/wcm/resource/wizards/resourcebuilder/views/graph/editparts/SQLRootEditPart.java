/*
 * Draws the root of a GEF graph view for a resource model: a white, opaque figure laid out with
 * RootViewXYLayout and edited through RootViewXYLayoutEditPolicy. getModelChildren turns the
 * model's IResourceTable array into the child list, and createChild wraps each table in a
 * TableEditPart that receives this part's resourceModel field and joinControl. update pushes the
 * current GEF model into every child, refreshes and updates each one, and refreshes the root
 * itself only for null or resource-model sources. Most steps write entry and exit records through
 * WizardEnvironment, and traceResourceModel dumps the whole model's structure to the same trace.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IJoinCondition;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.widgets.Control;

public class SQLRootEditPart extends AbstractGraphicalEditPart implements
		ISQLEditPart {

	/**
	 * Assigned only by the constructor, and only when its argument is non-null, so it can stay
	 * null. It is handed to every TableEditPart built in createChild, and update never reassigns
	 * it.
	 */
	protected IResourceModel resourceModel = null;
	/**
	 * Read when each child is created, so setJoinControl must run before children are built;
	 * changing it later does not reach TableEditParts that already exist.
	 */
	protected Control joinControl;

	/**
	 * Constructor for SQLRootEditPart.
	 * 
	 * @param aResourceModel
	 *            com.ibm.wcm.resource.wizards.model.IResourceModel
	 */
	public SQLRootEditPart(IResourceModel aResourceModel) {

		WizardEnvironment.traceEntry(SQLRootEditPart.class, "SQLRootEditPart");

		// xLocal and yLocal are static, so constructing any SQLRootEditPart resets them to 10 for
		// every RootViewXYLayout, including layouts of root parts built earlier.
		RootViewXYLayout.xLocal = 10;
		RootViewXYLayout.yLocal = 10;

		// A null model is only traced: the field stays null, traceResourceModel is skipped, and
		// later children are constructed with null.
		if (aResourceModel != null) {
			traceResourceModel(aResourceModel);
			resourceModel = aResourceModel;
		} else
			WizardEnvironment
					.trace("The resourceModel is null in SQLRootEditPart");

		WizardEnvironment.traceExit(SQLRootEditPart.class, "SQLRootEditPart");
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {

		WizardEnvironment.traceEntry(SQLRootEditPart.class, "createFigure");

		Figure f = new Figure();

		// Setting the layout to XY layout means that all children figures must
		// have a constraint.
		f.setLayoutManager(new RootViewXYLayout());
		f.setBackgroundColor(ColorConstants.white);
		f.setOpaque(true);

		WizardEnvironment.traceExit(SQLRootEditPart.class, "createFigure");

		return f;
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {

		WizardEnvironment.traceEntry(SQLRootEditPart.class, "createEditPolicies");

		// Installed under the role key "layout"; installing another policy under the same key
		// would replace this one.
		EditPolicy xylep = new RootViewXYLayoutEditPolicy();
		xylep.setHost(this);

		// Associate the policy using the string constant and the policy created
		// above
		installEditPolicy("layout", xylep);

		WizardEnvironment.traceExit(SQLRootEditPart.class, "createEditPolicies");
	}

	/**
	 * Creates a table edit part for the given model and hands it the join
	 * control.
	 * 
	 * @param model
	 *            Object
	 * @return EditPart
	 */
	protected EditPart createChild(Object model) {

		WizardEnvironment.traceEntry(SQLRootEditPart.class, "createChild");

		// The child is built from the constructor's resourceModel field, not from getModel(), so
		// the two can differ if the GEF model is set to a different object.
		EditPart child = new TableEditPart(resourceModel);

		child.setModel(model);
		((TableEditPart) child).setJoinControl(joinControl);
		WizardEnvironment.traceExit(SQLRootEditPart.class, "createChild");
		return child;
	}

	/**
	 * Returns the resource model tables, or null if the model is not a
	 * resource model.
	 */
	protected List getModelChildren() {

		WizardEnvironment.traceEntry(SQLRootEditPart.class, "getModelChildren");

		Object model = getModel();

		// Any other model type, including null, skips the table list and returns null.
		if (model instanceof IResourceModel) {
			ArrayList list = new ArrayList();
			IResourceTable[] resourceTableArray = ((IResourceModel) model)
					.getResourceTables();
			// The list keeps array order, so a model whose getResourceTables returns three tables
			// yields three TableEditParts in that order; an empty array yields an empty list and
			// no children.
			int tableLength = resourceTableArray.length;

			for (int row = 0; row < tableLength; row++)
				list.add(resourceTableArray[row]);

			WizardEnvironment.traceExit(SQLRootEditPart.class, "getModelChildren 1");
			return list;
		} else {
			WizardEnvironment.traceExit(SQLRootEditPart.class, "getModelChildren 2");
			return null;
		}
	}

	// Writes the structure of the resource model to the trace
	public void traceResourceModel(IResourceModel aResourceModel) {
		// Any exception while walking the model, for example a NullPointerException from a missing
		// owning table, is caught here, traced and passed to handleThrowable; output already
		// written for earlier tables remains in the trace.
		try {
			WizardEnvironment.trace("___________________Resource Model "
					+ aResourceModel.getClass().getName()
					+ "____________________________\n");

			IResourceTable[] resourceTableArray = aResourceModel
					.getResourceTables();
			int tablelength = resourceTableArray.length;

			WizardEnvironment.trace("<Number of tables> = " + tablelength
					+ "\n");

			for (int row = 0; row < tablelength; row++) {

				WizardEnvironment.trace(" ");
				WizardEnvironment.trace("(" + row + ")" + "Table Name = "
						+ resourceTableArray[row].getName() + " \n");

				IResourceColumn[] resourcePrimaryKeyColumnArray = resourceTableArray[row]
						.getResourcePrimaryKeyColumns();
				int keylength = resourcePrimaryKeyColumnArray.length;

				WizardEnvironment
						.trace("<Resource Primary Key Length> = " + keylength
								+ "\n");

				for (int key = 0; key < keylength; key++) {
					WizardEnvironment.trace("<Resource Primary Key Name> = "
							+ resourcePrimaryKeyColumnArray[key].getName()
							+ "\n");
				}

				IResourceColumn[] domainPrimaryKeyColumnArray = resourceTableArray[row]
						.getDomainPrimaryKeyColumns();
				int dkeylength = domainPrimaryKeyColumnArray.length;

				WizardEnvironment.trace("<Domain Primary Key Length> = "
						+ dkeylength + "\n");
				for (int key = 0; key < dkeylength; key++) {
					WizardEnvironment.trace("<Domain Primary Key Name> = "
							+ domainPrimaryKeyColumnArray[key].getName() + "\n");
				}

				IJoin[] originatedJoinsArray = resourceTableArray[row]
						.getOriginatedJoins();
				int joinlength = originatedJoinsArray.length;

				WizardEnvironment.trace("<Number of originated joins> = "
						+ joinlength + "\n");

				for (int join = 0; join < joinlength; join++) {
					WizardEnvironment
							.trace("<Join Type> = "
									+ originatedJoinsArray[join]
											.getJoinTypeString() + "\n");

					WizardEnvironment.trace("<Originating Table> = "
							+ originatedJoinsArray[join]
									.getOriginatingTable().getName() + "\n");

					// The target table is concatenated as an object, so its toString is printed,
					// while the originating table line prints getName().
					WizardEnvironment.trace("<Target Table> = "
							+ originatedJoinsArray[join].getTargetTable()
							+ "\n");

					IJoinCondition[] joinConditionsArray = originatedJoinsArray[join]
							.getJoinConditions();

					int joincond_length = joinConditionsArray.length;

					WizardEnvironment.trace("<Number of join conditions> = "
							+ joincond_length + "\n");

					for (int condition = 0; condition < joincond_length; condition++) {
						WizardEnvironment.trace(
								"<Join Condition Originating column>  = "
										+ joinConditionsArray[condition]
												.getOriginatingColumn().getName()
										+ "\n");

						WizardEnvironment.trace(
								"<Join Condition Target column>  = "
										+ joinConditionsArray[condition]
												.getTargetColumn().getName()
										+ "\n");

					}

				}

				IResourceColumn[] domainstatementcolumnArray = resourceTableArray[row]
						.getDomainColumns();
				int columnLength = domainstatementcolumnArray.length;
				WizardEnvironment.trace("\n");
				WizardEnvironment.trace("<Number of Domain Columns> = "
						+ columnLength + "\n");

				for (int column = 0; column < columnLength; column++) {
					WizardEnvironment.trace("("
							+ column
							+ ") "
							+ domainstatementcolumnArray[column].getName()
							+ " "
							+ domainstatementcolumnArray[column]
									.getJavaTypeString() + "\n");

					WizardEnvironment.trace("<Column Length> :"
							+ domainstatementcolumnArray[column].getLength()
							+ "\n");

					WizardEnvironment.trace("<Owning Table>  :"
							+ domainstatementcolumnArray[column].getOwningTable().getName() + 
							"\n");

				}
				WizardEnvironment.trace(" ");

				IResourceColumn[] resourceColumnArray = resourceTableArray[row]
						.getResourceColumns();
				int rcLength = resourceColumnArray.length;

				WizardEnvironment.trace(" ");
				WizardEnvironment.trace("<Number of Resource Columns> = "
						+ rcLength + "\n");

				for (int column = 0; column < rcLength; column++) {
					WizardEnvironment.trace("(" + column + ") "
							+ resourceColumnArray[column].getName() + " "
							+ resourceColumnArray[column].getJavaTypeString()
							+ "\n");

					WizardEnvironment.trace("<Resource Column Length> :"
							+ resourceColumnArray[column].getLength() + "\n");

					WizardEnvironment.trace("<Owning Table>  :"
							+ resourceColumnArray[column].getOwningTable().getName() + 
							"\n");

				}
				WizardEnvironment.trace("\n");
				WizardEnvironment
						.trace("______________________________________________________________________________\n");

			} // end for table
		} catch (Exception exc) {
			WizardEnvironment.trace("Not able to traverse resource model.");
			WizardEnvironment.trace(exc.toString());
			WizardEnvironment.handleThrowable(exc);
		}

	}

	public void update(Object source, Object newChild) {

		WizardEnvironment.traceEntry(SQLRootEditPart.class, "update");

		// Every child comes from createChild, which is why each element is cast to TableEditPart
		// below.
		List childContainers = getChildren();

		IResourceModel updatedResourceModel = null;

		Object model = getModel();

		// Re-traces the current GEF model and keeps it to push into the children; when the model
		// is not an IResourceModel, children keep the resource model they already hold.
		if (model != null) {
			if (model instanceof IResourceModel) {
				traceResourceModel((IResourceModel) model);
				updatedResourceModel = (IResourceModel) model;
			}
		}

		// Each child first gets the model, then refreshes, then receives the same source and
		// newChild, so its own update sees the refreshed state.
		for (int row = 0; row < childContainers.size(); ++row) {
			TableEditPart tableEditPart = (TableEditPart) childContainers
					.get(row);

			if (updatedResourceModel != null)
				tableEditPart.setResourceModel(updatedResourceModel);

			tableEditPart.refresh();
			tableEditPart.update(source, newChild);
		}

		// The root re-reads its table list only for a null source or an IResourceModel source; any
		// other source type updates the existing children without adding or removing any.
		if (source == null || (source instanceof IResourceModel))
			refresh();

		WizardEnvironment.traceExit(SQLRootEditPart.class, "update");

	}

	/**
	 * Returns the resource model for this edit part.
	 * 
	 * @return IResourceModel
	 */
	public IResourceModel getStatement() {
		WizardEnvironment.traceEntry(SQLRootEditPart.class, "getStatement");
		WizardEnvironment.traceExit(SQLRootEditPart.class, "getStatement");
		// Returns getModel() rather than the resourceModel field; the cast throws
		// ClassCastException if the model is some other type, and null passes through unchanged.
		return (IResourceModel) getModel();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getLayer(Object)
	 */
	protected IFigure getLayer(Object layer) {
		WizardEnvironment.traceEntry(SQLRootEditPart.class, "getLayer");
		WizardEnvironment.traceExit(SQLRootEditPart.class, "getLayer");
		return super.getLayer(layer);
	}

	/**
	 * Returns the editpart viewer.
	 * 
	 * @return EditPartViewer
	 */
	protected EditPartViewer getEditPartViewer() {
		WizardEnvironment.traceEntry(SQLRootEditPart.class, "getEditPartViewer");
		WizardEnvironment.traceExit(SQLRootEditPart.class, "getEditPartViewer");
		// The viewer comes from the root edit part, so this part must already be attached to a
		// root.
		return getRoot().getViewer();

	}

	/**
	 * Sets the current control input for editing table joins.
	 * 
	 * @param aControl
	 *            Control
	 */
	public void setJoinControl(Control aControl) {
		WizardEnvironment.traceEntry(SQLRootEditPart.class, "setControl");
		WizardEnvironment.traceExit(SQLRootEditPart.class, "setControl");
		// Only TableEditParts created after this call receive the new control.
		joinControl = aControl;
	}

	/**
	 * Gets the current control input for editing table joins, null if none
	 * set.
	 * 
	 * @return Control
	 */
	public Control getJoinControl() {
		WizardEnvironment.traceEntry(SQLRootEditPart.class, "getControl");
		WizardEnvironment.traceExit(SQLRootEditPart.class, "getControl");
		// Null until setJoinControl has been called.
		return joinControl;
	}
}
