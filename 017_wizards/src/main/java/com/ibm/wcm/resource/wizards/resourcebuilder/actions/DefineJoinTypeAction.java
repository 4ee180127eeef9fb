/*
 * Switches an existing join between INNER and LEFT_OUTER through a modal DefineJoinTypeDialog and
 * redraws the join in the graph. Callers set the join with setSQLJoin and its edit part with
 * setJoinEditPart before run, which reads the join unconditionally and the edit part after OK. run
 * gathers the two tables' display names for the dialog, passes the current join type, and on OK
 * writes the chosen type back and refreshes the edit part. The constructor, both setters and run
 * are wrapped in WizardEnvironment entry and exit tracing.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.actions;

import com.ibm.etools.sqlbuilder.SQLBuilderPlugin;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.dialogs.DefineJoinTypeDialog;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.JoinEditPart;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Invokes the DefineJoinTypeDialog.
 */
public class DefineJoinTypeAction extends Action {
	/**
	 * Join whose type run reads and rewrites; it has to be set through setSQLJoin before run.
	 */
	IJoin join;
	/**
	 * Model passed to the dialog; when null, run skips reading the table names.
	 */
	IResourceModel resourceModel = null;

	/**
	 * Display names of the join's originating and target tables, shown in the dialog; they are
	 * refreshed only when the model is non-null and otherwise keep their earlier values.
	 */
	String leftJoinName = null;
	String rightJoinName = null;

	/**
	 * Originating and target tables of the join, cached by run on each pass with a non-null model.
	 */
	IResourceTable leftTable = null;
	IResourceTable rightTable = null;

	/**
	 * Edit part that draws the join; run calls refreshVisuals on it after a type change, so it has
	 * to be set before the user can press OK.
	 */
	JoinEditPart joinEditPart = null;

	public DefineJoinTypeAction(IResourceModel domainModel) {
		super(SQLBuilderPlugin.getGUIString("_UI_ACTION_SPECIFY_JOIN_TYPE"));
		final Class cls = class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction;
		WizardEnvironment.traceEntry(cls, "DefineJoinTypeAction");
		resourceModel = domainModel;
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "DefineJoinTypeAction");
	}

	public void setSQLJoin(IJoin sqlJoin) {
		WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "setSQLJoin");
		join = sqlJoin;
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "setSQLJoin");
	}

	public void setJoinEditPart(JoinEditPart em) {
		WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "setJoinEditPart");
		this.joinEditPart = em;
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "setJoinEditPart");
	}

	public void run() {
		WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "run");
		// On the first run without a model both names stay null and the dialog receives nulls.
		if (resourceModel != null) {
			leftTable = join.getOriginatingTable();
			rightTable = join.getTargetTable();
			leftJoinName = leftTable.getDisplayName();
			rightJoinName = rightTable.getDisplayName();
		}
		// The dialog opens preset to the join's current type.
		DefineJoinTypeDialog dialog = new DefineJoinTypeDialog(Display.getCurrent().getActiveShell(), join.getJoinType(), resourceModel, leftJoinName, rightJoinName);
		dialog.create();
		dialog.setBlockOnOpen(true);
		int val = dialog.open();

		// 0 is the JFace OK return code; any other result, such as cancel, leaves the join as it
		// was.
		if (val == 0) {
			int index = dialog.getJoinType();
			// Index 3 from the dialog selects LEFT_OUTER and every other index maps to INNER, so
			// only these two types can be set here. Both branches call refreshVisuals so the graph
			// shows the new type at once.
			if (index == 3) {
				join.setJoinType(IJoin.LEFT_OUTER);
				joinEditPart.refreshVisuals();
			} else {
				join.setJoinType(IJoin.INNER);
				joinEditPart.refreshVisuals();
			}
		}
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.DefineJoinTypeAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction, "run");
	}

	/**
	 * Loads a class by its fully qualified name and rethrows a ClassNotFoundException as a
	 * NoClassDefFoundError with the same message.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached Class object for this class, filled on the first trace call and reused by every later
	 * one.
	 */
	static Class class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$DefineJoinTypeAction;
}
