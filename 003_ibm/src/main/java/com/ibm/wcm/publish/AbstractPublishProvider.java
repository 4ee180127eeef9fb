package com.ibm.wcm.publish;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Rsschannel;
import com.ibm.wcm.resources.RsschannelManagerAuthor;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.websphere.personalization.RequestContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public abstract class AbstractPublishProvider implements PublishProvider {

	protected String type;
	protected Hashtable parameters;
	
	/**
	 * PublishProviderFactory makes a provider for each getProvider call and sets these fields to
	 * that caller's parameters.
	 */
	public void init(String type, Hashtable parameters) {
		this.type = type;
		this.parameters = parameters;
	}
	
	public String getType() {
		return type;
	}
	
	public abstract Enumeration getResources(Cmcontext context, String resType, Long lastPublished);

	public abstract List getCollections();
	
	/**
	 * The default reports no deletions; subclasses override this to publish removals.
	 */
	public Enumeration getDeletedResources(Cmcontext context, String resType, Long lastPublished) {
		return null;
	}

	/**
	* Filters an enumeration of Rsschannelitems by looking at the channel
	* to see if it is set to be published.  An  items whose channels are not
	* set to be published are not added to the result list.
	*
	* @param channelitems Enumeration of Rsschannelitems to filter
	* @return Filtered list of Rsschannelitems
	*/
	protected Enumeration filterChannelItems(Enumeration channelitems, Cmcontext context) {
		// Nothing is ever added to channels, so getChannel always misses and every item triggers a
		// fresh findById lookup.
		Vector items = new Vector();
		Vector channels = new Vector();
        
		while (channelitems.hasMoreElements()) {
			Rsschannelitem item = (Rsschannelitem)channelitems.nextElement();
			trace("filterChannelItems()", "channel item = " + item.getTITLE());
				
			String title = item.getCHANNELTITLE();
			trace("filterChannelItems()", "channel = " + title);
				
			Rsschannel channel = getChannel(title, channels.elements());
			if (channel == null) {
				trace("filterChannelItems()", "channel is null - looking up");
				RsschannelManagerAuthor channelManager = new RsschannelManagerAuthor();
			  	RequestContext reqContext = PersonalizationContext.getRequestContext();
				reqContext.setResourceContext(context);
				channel = (Rsschannel)channelManager.findById(title, reqContext);
			}
			
			// An item is kept only when its channel is marked publishable "1"; an item whose
			// channel cannot be found is kept rather than dropped.
			if (channel != null) {
				String publishable = Cmcontent.getPublishable(channel);
				if (publishable != null && publishable.equals("1")) {
					trace("filterChannelItems()", "adding to list");
					items.add(item);
				}
			}
			else {		
				trace("filterChannelItems()", "item has no associated channel - adding to list");
				items.add(item);
			}
		}

		// An empty result is returned as null rather than as an empty enumeration, matching the
		// providers' "nothing to publish" convention.
		Enumeration resultlist = null;
		if (items.size() != 0) {
			resultlist = items.elements();
		}

		return resultlist;
	}


		/**
		* Used by the filterChannelItems method to find the channel
		* that corresponds to the title of the channel that is associated
		* with a particular Rsschannelitem.
		*
		* @param channelString The title of the channel to locate
		* @param channels Enumeration of Rsschannels available
		* @return The Rsschannel whose title matches the given channelString
		*/
		protected Rsschannel getChannel(String channelString, Enumeration channels) {
			Rsschannel result = null;
	
			// Stops at the first title match; channel titles are compared exactly and must not be
			// null.
			while(channels.hasMoreElements() && result == null) {
				Rsschannel channel = (Rsschannel)channels.nextElement();
				if (channel.getTITLE().equals(channelString)) {
					result = channel;
				}
			}
	
			return result;
		}


	/**
	* Trace hook; tracing is disabled.
	*/
	private static void trace(String method, String data) {
	}
	
	
}
