/*
 * GEF command that adds a join condition between a source column in one resource table and a
 * target column in another, inside a resource model. Callers fill in the model, the two columns
 * and the two tables through setters; there is no constructor argument, and nothing is checked
 * until canExecute runs. canExecute accepts when no target column or target table has been chosen
 * yet, rejects when a column is missing or both ends are the same table, and otherwise asks a new
 * BuildJoinHelper over the model whether the join is valid. execute builds another helper on the
 * same model and adds the join condition from the four stored references. undo has an empty body.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.actions.BuildJoinHelper;

import org.eclipse.gef.commands.Command;

public class CreateJoinCommand extends Command
{
	/**
	 * Columns at the two ends of the join; both stay null until their setters are called.
	 */
	private IResourceColumn source, target;
	/**
	 * Tables that own those columns; canExecute compares them by reference, so the same table
	 * object on both ends is refused.
	 */
	private IResourceTable sourceTable, targetTable;
	/**
	 * Passed unchanged to every BuildJoinHelper the command creates, in both canExecute and
	 * execute.
	 */
	private IResourceModel resourceModel;

/**
 * Replaces the model used for later validity checks and for execute; it does not reset the columns
 * or tables.
 */
public void setResourceModel(IResourceModel model)
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setResourceModel");
	resourceModel = model;
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setResourceModel");
}
	
/**
 * Stores the source column as given; a null leaves canExecute able to return true only while both
 * target fields are also null.
 */
public void setSourceColumn(IResourceColumn aColumn)
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setSourceColumn");
	source = aColumn;
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setSourceColumn");
}
	
/**
 * Stores the target column; while it and the target table are both null, canExecute returns true
 * without consulting the helper.
 */
public void setTargetColumn(IResourceColumn aColumn)
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setTargetColumn");
	target = aColumn;
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setTargetColumn");
}
	
/**
 * Stores the source table, which canExecute compares against the target table by reference and
 * passes to checkJoin.
 */
public void setSourceTable(IResourceTable aTable)
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setSourceTable");
	sourceTable = aTable;
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setSourceTable");
}
	
/**
 * Stores the target table; setting it while the target column is still null makes canExecute
 * return false.
 */
public void setTargetTable(IResourceTable aTable)
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setTargetTable");
	targetTable = aTable;
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "setTargetTable");
}
	
public void undo()
{
}
	
/**
 * Worked cases: no target column and no target table gives true; source column in table A and
 * target column in table B gives the checkJoin verdict; source and target tables both A gives
 * false; target set but source null gives false; target table set with target column null also
 * gives false.
 */
public boolean canExecute()
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "canExecute");
	// test if the properties make sense
	if (target == null && targetTable == null) {
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "canExecute 1");
		return true;
	}
	
	// Two unset tables are both null and so compare equal here, which sends the call to the false
	// branch without building a helper.
	if (source != null && target != null && sourceTable != targetTable)
	{
		// A new helper is made on each call, so no result of an earlier check is kept between
		// calls.
		BuildJoinHelper joinHelper = new BuildJoinHelper(resourceModel);
		// The final false is passed through to checkJoin unchanged. Only a result of JOIN_VALID
		// counts as a valid join; any other code is treated as rejection.
		int result = joinHelper.checkJoin(sourceTable, targetTable, source, target, false);
		if (result == BuildJoinHelper.JOIN_VALID) {
			WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "canExecute 2");
			return true;
		}
		else
		{
			WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "canExecute 3");
			return false;
		}
	}
	else
	{
		// This exit uses the same trace label as the rejected-join exit above, so the trace alone
		// does not tell the two false cases apart.
		WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "canExecute 3");
		return false;
	}
	
}
	
/**
 * execute does not call canExecute itself; it hands the four stored references straight to
 * addJoinCondition, whatever their values.
 */
public void execute()
{
WizardEnvironment.traceEntry(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "execute");
	// Built over the same resourceModel that canExecute checked against, so the join is added to
	// that model.
	BuildJoinHelper joinHelper = new BuildJoinHelper(resourceModel);
	joinHelper.addJoinCondition(sourceTable, targetTable, source, target);
WizardEnvironment.traceExit(class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand != null ? class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand : (class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand = class$("com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand")), "execute");
}

  /**
   * Resolves a class by name for the trace calls and rethrows ClassNotFoundException as
   * NoClassDefFoundError with the same message.
   */
  static Class class$(String className) {
	try {
	  return Class.forName(className);
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
  /**
   * Cached Class for the trace calls, null until the first trace call resolves and stores it.
   */
  static Class class$com$ibm$wcm$resource$wizards$resourcebuilder$views$graph$commands$CreateJoinCommand;
}
