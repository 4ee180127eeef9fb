package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.RsschannelGen;
import com.ibm.wcm.resources.gen.RsschannelGenAuthoringManager;

/**
 * Authoring manager of RSS channels (<code>Rsschannel</code>, table RSSCHANNEL), in the built-in
 * channel collection.
 */
public class RsschannelManagerAuthor extends RsschannelGenAuthoringManager {

	public RsschannelManagerAuthor() {
		super(Rsschannel.class);
		setResourceCollectionName(new RsschannelResourceCollection().getCOLLECTIONNAME());
	}

	/**
	 * Reads rows as <code>Rsschannel</code> objects.
	 */
	protected RsschannelGen createResource(String title) {
		return new Rsschannel(title);
	}
}
