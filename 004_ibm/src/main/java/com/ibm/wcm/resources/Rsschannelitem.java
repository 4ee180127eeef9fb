/*
 * Adds two String properties, ISINDEXED and ISMARKEDFORDELETION, with plain getters and setters on
 * top of the generated base bean. Both start as null and are never set by the constructors.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.RsschannelitemGen;

public class Rsschannelitem extends RsschannelitemGen {
	protected String ISINDEXED = null;
	protected String ISMARKEDFORDELETION = null;
	
	public Rsschannelitem() {
		super();
	}

	public Rsschannelitem(String TITLE) {
		super(TITLE);
	}
	
	public String getISMARKEDFORDELETION() {
	    return ISMARKEDFORDELETION;
	}
	
	public void setISMARKEDFORDELETION(String s) {
		ISMARKEDFORDELETION = s;
	}
	
	public String getISINDEXED() {
	    return ISINDEXED;
	}
	
	public void setISINDEXED(String s) {
		ISINDEXED = s;
	}



}
