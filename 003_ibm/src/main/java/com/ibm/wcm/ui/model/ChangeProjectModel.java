/*
 * Edition model that pairs an edition with a project, adding the project name and a key made by
 * ChangeProjectModelHandler.generateKey from the project ID and the edition name.
 */
package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.ui.controller.ChangeProjectModelHandler;
import com.ibm.wcm.utils.WcmException;

import javax.servlet.http.HttpServletRequest;

/**
 *	This class represents a Change Project screen
 */
public class ChangeProjectModel extends EditionModel
{
	protected String KEY 		  = null;
	protected String PROJECTNAME  = null;

	public ChangeProjectModel()
	{
	}
	
	public ChangeProjectModel(Projects proj, Cmworkspace ws, HttpServletRequest request) throws WcmException
	{
		super(ws, request);
		PROJECTNAME = proj.getNAME();
		// Replaces the projectID that the EditionModel constructor read from the workspace; KEY is
		// built only after this line and after super, which sets name.
		projectID = proj.getID();
		KEY = ChangeProjectModelHandler.generateKey(projectID, name);
	}	

	public String getPROJECTNAME() { return PROJECTNAME; }
	public void setPROJECTNAME(String name) { PROJECTNAME = name; }
	
	public String getKEY() { return KEY; }
	public void setKEY(String key) { this.KEY = key; }
	public String toString()
	{
		return "ChangeProjectModel: " +projectID + "." + getName();
	}	
	/**
	 * Returns the edition name alone, not the projectID.name id that EditionModel sets.
	 */
	public String getId()
	{
		return name;
	}
}
