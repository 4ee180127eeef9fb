package com.ibm.wcm.ui.model;

import com.ibm.websphere.personalization.resources.Resource;

import java.io.Serializable;

/**
 * AdminResourceModel is a used as the base class for all objects that
 * can be listed in an AdminResourceList. Subclasses must override the getId()
 * method that is used to uniquely identify it.
 */
public class AdminResourceModel implements Serializable
{
    protected String id;
    protected String name;
    protected String expandableName;
    protected String description;
    protected boolean workOn;
    

    /**
     * The no-argument constructor leaves all fields null and workOn false, as a JavaBean needs.
     */
    public AdminResourceModel()
    {
    }

	/**
	 * Only the id is taken from the resource; subclasses fill in name, description and the other
	 * fields.
	 */
	public AdminResourceModel(Resource res) 
	{
		this.id = res.getId();
	}

    /**
     * Returns the id
     * @return String
     */
    public String getId() 
    { 
    	return id; 
    }
    
	/**
	 * Sets the id
	 * @param id The id to set
	 */
	public void setId(String id) 
	{
		this.id = id;
	}

    /**
     * @return String
     */
    public String getName() 
    { 
    	return name; 
    }
    
    /**
     * @param value
     */
    public void setName(String value) 
    {
        name = value;
    }

    /**
     * @return String
     */
    public String getExpandableName() 
    { 
    	return expandableName; 
    }
    
    /**
     * @param value
     */
    public void setExpandableName(String value) 
    {
        expandableName = value;
    }
    
    /**
     * @return String
     */
    public String getDescription() 
    { 
    	return description; 
    }
    
    /**
     * @param value
     */
    public void setDescription(String value) 
    {
        description = value;
    }

	/**
	 * @return Returns the workOn.
	 */
	public boolean getWorkOn() 
	{
		return workOn;
	}
	/**
	 * @param workOn The workOn to set.
	 */
	public void setWorkOn(boolean workOn) 
	{
		this.workOn = workOn;
	}
}
