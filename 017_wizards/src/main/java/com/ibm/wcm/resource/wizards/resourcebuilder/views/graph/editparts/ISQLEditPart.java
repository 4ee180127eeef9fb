package com.ibm.wcm.resource.wizards.resourcebuilder.views.graph.editparts;

import com.ibm.wcm.resource.wizards.model.IResourceModel;

/**
 * An edit part of the join graph that knows the resource model it shows.
 */
public interface ISQLEditPart {

	public IResourceModel getStatement();
}
