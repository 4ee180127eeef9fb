package com.ibm.wcm.resources;

/**
 * The built-in collection of RSS channel items (<code>Rsschannelitem</code>, table
 * RSSCHANNELITEM, keyed by the item title column WCPCITITLE).
 */
public class RsschannelitemResourceCollection extends Resourcecollection {

	public RsschannelitemResourceCollection() {
		super("Rsschannelitem");
		setTYPE("com.ibm.wcm.resources.Rsschannelitem");
		setTABLENAME("RSSCHANNELITEM");
		setRCPRIMARYKEY("WCPCITITLE");
	}
}
