package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IJoinCondition;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.resourcebuilder.actions.BuildJoinHelper;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * The line of one join condition between two columns of the join graph. An inner join is a solid
 * line; a left outer join is dashed, with an arrow at the table whose rows may be missing.
 */
public class JoinEditPart extends AbstractConnectionEditPart {

	private IJoin join;
	private IJoinCondition joinCondition;
	private IResourceModel resourceModel;

	public JoinEditPart(Object model, IJoin join, IJoinCondition joinCondition, IResourceModel resourceModel) {
		super();
		setModel(model);
		this.join = join;
		this.joinCondition = joinCondition;
		this.resourceModel = resourceModel;
	}

	protected IFigure createFigure() {
		PolylineConnection connection = new PolylineConnection();
		connection.setForegroundColor(ColorConstants.darkBlue);
		connection.setLineWidth(1);
		return connection;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	/** Shows the join's type; called again when the type is changed. */
	public void refreshVisuals() {
		PolylineConnection connection = (PolylineConnection) getFigure();
		if (join != null && join.getJoinType() == IJoin.LEFT_OUTER) {
			connection.setLineStyle(Graphics.LINE_DASH);
			connection.setTargetDecoration(new PolygonDecoration());
		} else {
			connection.setLineStyle(Graphics.LINE_SOLID);
			connection.setTargetDecoration(null);
		}
	}

	public IJoin getSQLJoin() {
		return join;
	}

	public IResourceColumn getSourceColumn() {
		return joinCondition.getOriginatingColumn();
	}

	public IResourceTable getSourceTable() {
		return getSourceColumn().getOwningTable();
	}

	public IResourceColumn getTargetColumn() {
		return joinCondition.getTargetColumn();
	}

	public IResourceTable getTargetTable() {
		return getTargetColumn().getOwningTable();
	}

	/** Takes the join condition out of the model. */
	public void removeJoin() {
		new BuildJoinHelper(resourceModel).removeCondition(getSourceTable(), getTargetTable(), getSourceColumn(), getTargetColumn());
	}
}
