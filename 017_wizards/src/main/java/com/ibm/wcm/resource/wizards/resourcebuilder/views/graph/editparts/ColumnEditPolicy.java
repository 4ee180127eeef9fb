/*
 * Turns GEF connection requests on a column into join commands. Creating a join takes two steps.
 * When the drag starts, one CreateJoinCommand is built with the source column and table and stored
 * in the request. When the drag ends over another column, that same command is given the target
 * column and table. Reconnecting either end of an existing join line builds a MoveJoinCommand,
 * flagged with which end moves. The host must be a ColumnEditPart whose model is an
 * IResourceColumn.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.CreateJoinCommand;
import com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.commands.MoveJoinCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * The column's part in making joins: a line dragged from a column to a column of another table
 * adds a join condition; an end of a join line dropped on another column moves the join there.
 */
public class ColumnEditPolicy extends GraphicalNodeEditPolicy {

	private IResourceModel resourceModel;

	public ColumnEditPolicy(IResourceModel resourceModel) {
		this.resourceModel = resourceModel;
	}

	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		CreateJoinCommand command = new CreateJoinCommand();
		command.setResourceModel(resourceModel);
		command.setSourceColumn(column());
		command.setSourceTable(table());
		// Storing the command as the start command is what lets the target column's policy pick up
		// this same object in getConnectionCompleteCommand.
		request.setStartCommand(command);
		return command;
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		CreateJoinCommand command = (CreateJoinCommand) request.getStartCommand();
		// The start command is null when the drag did not begin with a start command; returning
		// null refuses the connection.
		if (command == null)
			return null;
		command.setTargetColumn(column());
		command.setTargetTable(table());
		return command;
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return reconnect(request, true);
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return reconnect(request, false);
	}

	private Command reconnect(ReconnectRequest request, boolean source) {
		// Only join lines can be reconnected; for any other connection this returns null, which
		// refuses the request.
		if (!(request.getConnectionEditPart() instanceof JoinEditPart))
			return null;
		MoveJoinCommand command = new MoveJoinCommand(resourceModel);
		command.setJoinPart((JoinEditPart) request.getConnectionEditPart());
		command.setColumnPart((ColumnEditPart) getHost());
		// True moves the join's source end to the host column; false moves its target end.
		command.setChangeSource(source);
		return command;
	}

	private IResourceColumn column() {
		return (IResourceColumn) getHost().getModel();
	}

	private IResourceTable table() {
		// The table comes from the column edit part's parent table edit part, not from the column
		// model.
		return (IResourceTable) ((ColumnEditPart) getHost()).getTableEditPart().getModel();
	}
}
