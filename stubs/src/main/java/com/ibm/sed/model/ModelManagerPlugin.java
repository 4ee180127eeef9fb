/*
 * Stand-in for the vendor IDE's structured-editing (SED) model plug-in, id com.ibm.sed.model.
 */
package com.ibm.sed.model;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

public class ModelManagerPlugin extends Plugin {

	private final ModelManager manager = new ModelManager();

	public ModelManagerPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public ModelManager getModelManager() {
		return manager;
	}
}
