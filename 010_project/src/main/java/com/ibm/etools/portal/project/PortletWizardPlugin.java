/*
 * Plugin class whose constructor stores the instance in a static field. getDefault returns that
 * instance, and getImgWizardBanner uses its identifier to load an image from this plugin, so both
 * need the constructor to have run first.
 */
package com.ibm.etools.portal.project;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PortletWizardPlugin extends AbstractUIPlugin{
	private static PortletWizardPlugin plugin;
	
	public PortletWizardPlugin(IPluginDescriptor desc) {
		super(desc);
		plugin=this;
	}

	public static PortletWizardPlugin getDefault() {
		return plugin;
	}
	
	public static ImageDescriptor getImgWizardBanner(String id){
		return imageDescriptorFromPlugin(plugin.getDescriptor().getUniqueIdentifier(),id);	
	}
}
