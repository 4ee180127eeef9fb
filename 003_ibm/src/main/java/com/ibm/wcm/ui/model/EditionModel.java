/*
 * Builds a list entry for a workspace that is an edition, copying its name, description, base and
 * project ID, and using projectID.name as both the id and the expandable name. A workspace that is
 * not an edition is rejected with a WcmException. The request constructor also keeps the
 * Cmcontext, so getWorkOn can compare this edition with the current project and edition.
 */
package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;

import javax.servlet.http.HttpServletRequest;

/**
 * EditionModel contains information about an individual edition from the database.
 * 
 */
public class EditionModel extends AdminResourceModel
{
	protected String basedOn = null;
	protected String projectID = null;
	protected Cmcontext context = null;
	
	public EditionModel()
	{
	}
	
	public EditionModel(Cmworkspace ws) throws WcmException
	{
		super(ws);
		
		if (ws.isEdition()) {
			name=ws.getNAME();
			description=ws.getDESCRIPTION();
			basedOn=ws.getBASEDON();
			projectID=ws.getPROJECTID();
			
			// For project "P1" and edition "Draft" this gives "P1.Draft", replacing the id that
			// the superclass took from the resource.
			expandableName = projectID + "." + name;
			id = expandableName;
		} else {
			throw new WcmException("Failed to construct an EditionModel from the workspace");
		}
	}
	
	public EditionModel(Cmworkspace ws, HttpServletRequest request) throws WcmException
	{
		super(ws);
	
		UIUtility utility = (UIUtility)request.getSession().getAttribute("utility");
		
		if(request != null)
			context=CMUtility.getCmcontext(request);
		
		if (ws.isEdition()) {
			name=ws.getNAME();
			description=ws.getDESCRIPTION();
			basedOn=ws.getBASEDON();
			projectID=ws.getPROJECTID();
			
			expandableName = projectID + "." + name;
			id = expandableName;
		} else {
			// The message text is the localized editionModelFailed string from the session's
			// UIUtility.
			throw new WcmException(utility.getString("editionModelFailed"));
		}
	}
	
	public String getBasedOn()
	{
		return basedOn;
	}
	
	public void setbasedOn(String value)
	{
		basedOn =value;
	}

	public String getProjectID()
	{
		return projectID;
	}

	public void setProjectID(String value)
	{
		projectID=value;
	}

	/**
	 * @return Returns the workOn.
	 */
	public boolean getWorkOn() 
	{
		String cProjectID = null;
		String cEditionName = null;
		
		// Recomputed on each call; without a context, as with the workspace-only constructor, the
		// result is false.
		if (context == null)
			workOn = false;
		else {
			cProjectID = context.getProjectId();
			cEditionName = context.getCurrentEditionName();
			
			// A matching project and edition sets workOn to true; a mismatch sets it to false.
			this.workOn = this.projectID.equals(cProjectID) && this.name.equals(cEditionName);
		}
		return workOn;
	}

}
