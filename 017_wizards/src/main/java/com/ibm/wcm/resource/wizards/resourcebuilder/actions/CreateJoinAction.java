/*
 * Lets the user define a join between two resource tables through a modal SourceTargetDialog and
 * records the chosen join in the resource model. The constructor and setStatement supply the
 * model, setSourceTable can preselect the source table, and run opens the dialog and, on OK, hands
 * the picked tables and columns to BuildJoinHelper. The constructor, setSourceTable and run are
 * wrapped in WizardEnvironment entry and exit tracing keyed on this class's Class object.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.actions;

import com.ibm.etools.sqlbuilder.SQLBuilderPlugin;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.dialogs.SourceTargetDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Invokes the SourceTargetDialog
 */
public class CreateJoinAction extends Action {

	/**
	 * Model that BuildJoinHelper adds the join to; the constructor sets it and setStatement can
	 * replace it later without tracing.
	 */
	private IResourceModel resourceModel;
	/**
	 * Source table offered to the dialog as its starting choice and may be null. run overwrites it
	 * with the dialog's pick after OK, so the last chosen source carries over to the next run
	 * unless setSourceTable is called again.
	 */
	IResourceTable sourceTable;

	public CreateJoinAction(IResourceModel resourceModel) {
		super(SQLBuilderPlugin.getGUIString("_UI_ACTION_CREATE_JOIN"));
		// Looks up this class's Class object once and caches it in the static field, so later
		// trace calls reuse it as their key.
		final Class cls = class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction;
		WizardEnvironment.traceEntry(cls, "CreateJoinAction");
		this.resourceModel = resourceModel;
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction, "CreateJoinAction");
	}

	public void setSourceTable(IResourceTable table) {
		WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction, "setSourceTable");
		sourceTable = table;
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction, "setSourceTable");
	}

	public void setStatement(IResourceModel resourceModel) {
		this.resourceModel = resourceModel;
	}

	public void run() {
		WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction, "run");

		// display the dialog that allows the user to pick a source and target
		// of columns and tables for the join
		SourceTargetDialog dialog = new SourceTargetDialog(Display.getCurrent().getActiveShell(), resourceModel, sourceTable);
		dialog.create();
		// Blocking makes open return only after the user closes the dialog, so the getters below
		// read the final selection.
		dialog.setBlockOnOpen(true);
		int val = dialog.open();

		// if the user presses 'cancel' then just return
		if (val == 1) {
			// The 'run 1' label marks the cancel exit in the trace, apart from 'run 2' on the
			// normal exit.
			WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction, "run 1");
			return;
		}

		// retrieve the user's specified tables and columns for joining
		sourceTable = dialog.getSourceTable();
		IResourceTable targetTable = dialog.getTargetTable();
		IResourceColumn sourceColumn = dialog.getSourceColumn();
		IResourceColumn targetColumn = dialog.getTargetColumn();

		// add the join condition
		if (targetTable != null && sourceColumn != null && targetColumn != null) {
			// A join is added only when the target table and both columns were chosen; the source
			// table is not checked here. If any of the three is null the action ends with the
			// model unchanged.
			BuildJoinHelper bj = new BuildJoinHelper(resourceModel);
			bj.addJoinCondition(sourceTable, targetTable, sourceColumn, targetColumn);
		}
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction == null ? (class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction = class$("com.ibm.wcm.resource.wizards.resourcebuilder.actions.CreateJoinAction")) : class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction, "run 2");
	}

	/**
	 * Loads a class by its fully qualified name and turns a ClassNotFoundException into a
	 * NoClassDefFoundError with the same message, so callers need no checked-exception handling.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached Class object for this class, filled on first use by the trace calls and then reused.
	 */
	static Class class$com$ibm$wcm$resource$wizards$resourcebuilder$actions$CreateJoinAction;
}
