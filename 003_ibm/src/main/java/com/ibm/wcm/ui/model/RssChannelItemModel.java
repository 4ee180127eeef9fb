package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Rsschannelitem;

import javax.servlet.http.HttpServletRequest;

/**
 * Used for displaying RSS channel item resources.
 */
public class RssChannelItemModel extends ResourceModel {

	private String link;
	private String channelTitle;

	/**
	 * Empty Constructor
	 */
	RssChannelItemModel(){}
	
	/**
	 * Constructor
	 */
	public RssChannelItemModel(Rsschannelitem resource, HttpServletRequest request) {
		// Title, description, link and channel title are read lazily from the item and cached on
		// first access.
		super(resource, request);
	}
	
	/**
	 * Returns the description.
	 * 
	 * @return The description
	 */
	public String getDescription() {
		if (description == null)
			description = ((Rsschannelitem)resource).getDESCRIPTION();
		
		return description;
	}
	
	/**
	 * Sets the description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		// Writes the item's own description and the shared metadata so both getters agree.
		this.description = description;
		((Rsschannelitem)resource).setDESCRIPTION(description);
		super.setDescription(description);
	}
	
	/**
	 * Returns the title.
	 * 
	 * @return The title
	 */
	public String getTitle() {
		if (title == null)
			title = ((Rsschannelitem)resource).getTITLE();
		
		return title;
	}

	/**
	 * Sets the title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Sets TITLE on the item and the metadata title together.
		this.title = title;
		((Rsschannelitem)resource).put("TITLE", title);
		super.setTitle(title);
	}

	/**
	 * Returns the id of the resource item.
	 * 
	 * @return id
	 */
	public String getId() {
		if (id == null)
			id = ((Rsschannelitem)resource).getId();
		
		return id;
	}
	
	/**
	 * Returns the title of the channel.
	 * 
	 * @return channel title
	 */
	public String getChannelTitle() {
		if (channelTitle == null)
			channelTitle = ((Rsschannelitem)resource).getCHANNELTITLE();
		
		return channelTitle;
	}
	
	/**
	 * Returns the link.
	 * 
	 * @return link
	 */
	public String getLink() {
		if (link == null)
			link = ((Rsschannelitem)resource).getLINK();
		
		return link;
	}

	/**
	 * Sets the link
	 * 
	 * @param link
	 */
	public void setLink(String link) {
		this.link = link;
		((Rsschannelitem)resource).setLINK(link);
	}

	/**
	 * Returns the resource's localized name.  This cannot be edited.
	 * 
	 * @return The resource's localized name
	 */
	public String getDisplayName() {
		// Recomputed on every call rather than cached. A name starting with "wcp." has those four
		// characters removed and the remainder looked up as a localized key, e.g. "wcp.item"
		// becomes the key "item".
		displayName = super.getDisplayName();
	    if (displayName.startsWith("wcp.")) {
		   displayName = utility.getString(displayName.substring(4));
	    }				
		return displayName;			
	}	

}
