/*
 * Wraps an RSS channel resource for display. Title and description are read from the channel's own
 * fields and cached in inherited fields. Setters update the cache, the channel and, through super,
 * the metadata.
 */
package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Rsschannel;

import javax.servlet.http.HttpServletRequest;

public class RssChannelModel extends ResourceModel {

	/**
	 * Filled by classForName on the first construction, then reused.
	 */
	static Class rsschannelClass;

	/**
	 * Empty Constructor
	 */
	RssChannelModel(){}
	
	/**
	 * Constructor
	 */
	public RssChannelModel(Rsschannel resource, HttpServletRequest request) {
		// ResourceModel's three-argument constructor ignores this string, so beanName still comes
		// from the resource's runtime class.
		super(((RssChannelModel.rsschannelClass == null) ? (RssChannelModel.rsschannelClass = classForName("com.ibm.wcm.resources.Rsschannel")) : RssChannelModel.rsschannelClass).toString(), resource, request);
	}
	
	/**
	 * Returns the title.
	 * 
	 * @return The title
	 */
	public String getTitle() {
		// Once cached, later direct changes to the channel's title are not seen here; only
		// setTitle refreshes it.
		if (title == null)
			title = ((Rsschannel)resource).getTITLE();
		
		return title;
	}

	/**
	 * Sets the title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
		((Rsschannel)resource).put("TITLE", title);
		// Also writes the metadata title, keeping both copies equal.
		super.setTitle(title);
	}

	/**
	 * Returns the description.
	 * 
	 * @return The description
	 */
	public String getDescription() {
		if (description == null)
			description = ((Rsschannel)resource).getDESCRIPTION();
		
		return description;
	}
	
	/**
	 * Sets the description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
		((Rsschannel)resource).setDESCRIPTION(description);
		super.setDescription(description);
	}

	static Class classForName(String name)
	{
	    try
	    {
	        return Class.forName(name);
	    }
	    catch (ClassNotFoundException x)
	    {
	        // A missing class becomes an unchecked error, so the constructor needs no throws
	        // clause.
	        throw new NoClassDefFoundError(x.getMessage());
	    }
	}

}
