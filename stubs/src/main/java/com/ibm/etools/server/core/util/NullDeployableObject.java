/*
 * Stand-in for the vendor IDE's server tools: a module selected as a whole.
 */
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableObject;

public class NullDeployableObject implements IDeployableObject {

	private final IDeployable deployable;

	public NullDeployableObject(IDeployable deployable) {
		this.deployable = deployable;
	}

	public IDeployable getDeployable() {
		return deployable;
	}
}
