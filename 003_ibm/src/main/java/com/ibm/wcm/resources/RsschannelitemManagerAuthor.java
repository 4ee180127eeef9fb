package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.RsschannelitemGen;
import com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager;

/**
 * Authoring manager of RSS channel items (<code>Rsschannelitem</code>, table RSSCHANNELITEM), in
 * the built-in channel item collection.
 */
public class RsschannelitemManagerAuthor extends RsschannelitemGenAuthoringManager {

	public RsschannelitemManagerAuthor() {
		super(Rsschannelitem.class);
		setResourceCollectionName(new RsschannelitemResourceCollection().getCOLLECTIONNAME());
	}

	/**
	 * Reads rows as <code>Rsschannelitem</code> objects.
	 */
	protected RsschannelitemGen createResource(String title) {
		return new Rsschannelitem(title);
	}
}
