package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.RsschannelGen;

/**
 * 
 * Bean that defines the Rsschannel resource type
 * 
 * @see com.ibm.wcm.resources.gen.RsschannelGen
 */
public class Rsschannel extends RsschannelGen {

	/**
	 * Both constructors only pass through to RsschannelGen.
	 */
	public Rsschannel() {
		super();
	}

	/**
	 * TITLE goes to RsschannelGen unchanged.
	 */
	public Rsschannel(java.lang.String TITLE) {
		super(TITLE);
	}

}
