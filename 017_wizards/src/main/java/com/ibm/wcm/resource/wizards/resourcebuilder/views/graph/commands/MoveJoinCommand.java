/*
 * Moves one end of an existing join in the resource-builder graph onto a different column, as an
 * undoable-style GEF command. The caller first sets the join edit part, the target column edit
 * part and which end moves, because updateJoin reads the join part and target with no null check.
 * Both canExecute and execute go through updateJoin. It builds the candidate table and column pair
 * and asks BuildJoinHelper to validate it against the resource model. canExecute stops after
 * validation, while execute replaces the old join with the new condition when validation passes.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.actions.BuildJoinHelper;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.ColumnEditPart;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts.JoinEditPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;

public class MoveJoinCommand extends Command {

	/**
	 * The join being moved and the column it is moved onto, both filled in through the setters.
	 */
	JoinEditPart joinEditPart;
	ColumnEditPart target;
	/**
	 * Handed to BuildJoinHelper for checking and adding joins; only the one-argument constructor
	 * sets it, so the no-argument constructor leaves it null.
	 */
	protected IResourceModel resourceModel;

	/**
	 * True moves the join's source end onto the target column; false moves its target end.
	 */
	boolean changeSource;

public MoveJoinCommand() {

    super("wire connection");
}

public MoveJoinCommand(IResourceModel model) {

    super("wire connection");
    final String  methodName = "MoveJoinCommand";
    WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);
    
    resourceModel = model;
    
    WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
}
public void cancel() {
}

public boolean canExecute(){
	final String  methodName = "canExecute";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
	// Passing false makes updateJoin validate only, so asking whether the command can run never
	// alters the model.
	return updateJoin(false);
}

public void execute() {
	final String  methodName = "execute";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);
	

	// execute returns without touching the model unless both the join and the destination column
	// have been set.
	if (joinEditPart == null || target == null) {
		WizardEnvironment.traceExit(MoveJoinCommand.class, methodName +" 1");
		return;
	
	}
	updateJoin(true);
	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName + " 2");
}

// Checks whether the join can be moved to the target column; applies the move when change is true.
private boolean updateJoin(boolean change){
	final String  methodName = "updateJoin";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

		
	IResourceTable oldSourceTable = joinEditPart.getSourceTable();
	IResourceColumn oldSourceColumn = joinEditPart.getSourceColumn();
	IResourceTable oldTargetTable = joinEditPart.getTargetTable();
	IResourceColumn oldTargetColumn = joinEditPart.getTargetColumn();

	// The new table is the model of the table edit part that owns the destination column, and the
	// new column is that column's own model.
	IResourceTable newTargetTable = (IResourceTable)((AbstractEditPart)this.target.getTableEditPart()).getModel();
	IResourceColumn newTargetColumn = (IResourceColumn)this.target.getModel();

	IResourceTable sourceTable;
	IResourceColumn sourceColumn;
	IResourceTable targetTable;
	IResourceColumn targetColumn;

	// For a join A.x to B.y dropped on C.z, a true flag gives the candidate C.z to B.y, while
	// false gives A.x to C.z; the end that does not move keeps its old table and column.
	if(isChangeSource()){
		sourceTable  = newTargetTable;
		sourceColumn = newTargetColumn;
		targetTable  = oldTargetTable;
		targetColumn = oldTargetColumn;
	} else {	
		sourceTable  = oldSourceTable;
		sourceColumn = oldSourceColumn;
		targetTable  = newTargetTable;
		targetColumn = newTargetColumn;
	}

	int error = 0;

	BuildJoinHelper bj = new BuildJoinHelper(this.resourceModel);

	// Only a result of JOIN_VALID lets the move proceed; any other value rejects it and nothing in the
	// model changes.
	error = bj.checkJoin(sourceTable,targetTable,sourceColumn,targetColumn,true);

	if (error == BuildJoinHelper.JOIN_VALID) {
		if (!change){
			WizardEnvironment.traceExit(MoveJoinCommand.class, methodName +" 1");
			return true;
		}
		// The old join is removed before the new condition is added, so the moved join replaces
		// the original rather than sitting beside it.
		joinEditPart.removeJoin();
		
		bj.addJoinCondition(sourceTable,targetTable,sourceColumn,targetColumn);
	   	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName +" 2");
		return true;
	}

	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName +" 3");
	return false;

}
public String getDescription() {
	final String  methodName = "getDescription";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
    // The description is a fixed string and does not depend on the join or the column.
    return "MoveJoin change";
}
public JoinEditPart getJoinPart() {
	final String  methodName = "getJoinPart";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
    return joinEditPart;
}
public void setJoinPart(JoinEditPart source) {
	final String  methodName = "setJoinPart";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

    this.joinEditPart=source;
	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
}
public ColumnEditPart getColumnPart() {
	final String  methodName = "getColumnPart";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

    WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
	return target;
}
public void setColumnPart(ColumnEditPart target) {
	final String  methodName = "setColumnPart";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

    this.target=target;
	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
}

public boolean isChangeSource() {
	final String  methodName = "isChangeSource";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

    WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
	return changeSource;
}

/**
 * Set this before canExecute or execute, since updateJoin reads the flag to decide which end it
 * swaps.
 */
public void setChangeSource(boolean change) {
	final String  methodName = "setChangeSource";
	WizardEnvironment.traceEntry(MoveJoinCommand.class, methodName);

	changeSource = change;
	WizardEnvironment.traceExit(MoveJoinCommand.class, methodName);
}
public void redo() {
}

public void undo() {
}
}
