/*
 * Token of the resource a hit's referrer names. Referrer resources are kept with the requested
 * resources in RESOURCES, so the referrer's bytes are handed to the resource helper wrapped like a
 * requested resource, as neither a page nor an image.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;

public class DBTokenRefURL extends DBToken {
	protected Object clone() {
		DBTokenRefURL mClone = new DBTokenRefURL();
		mClone.copyAll(this);

		return mClone;
	}

	public void setTokenObject(Object obj) {
		if (obj instanceof byte[]) {
			IDResourceTokenObj resource = new IDResourceTokenObj();
			resource.resource = (byte[]) obj;
			resource.resourceType = 0;
			obj = resource;
		}
		super.setTokenObject(obj);
	}
}
