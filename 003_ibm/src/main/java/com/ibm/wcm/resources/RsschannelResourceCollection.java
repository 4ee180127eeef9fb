package com.ibm.wcm.resources;

/**
 * The built-in collection of RSS channels (<code>Rsschannel</code>, table RSSCHANNEL, keyed by
 * the channel title column WCPRSTITLE).
 */
public class RsschannelResourceCollection extends Resourcecollection {

	public RsschannelResourceCollection() {
		super("Rsschannel");
		setTYPE("com.ibm.wcm.resources.Rsschannel");
		setTABLENAME("RSSCHANNEL");
		setRCPRIMARYKEY("WCPRSTITLE");
	}
}
