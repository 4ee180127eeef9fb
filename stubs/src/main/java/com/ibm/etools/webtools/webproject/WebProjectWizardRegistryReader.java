/*
 * Stand-in for the vendor IDE's web-project tools: reads the features contributed to the extension point
 * com.ibm.etools.webtools.WebProjectFeature (elements "feature": id, class, type, default, category,
 * listed; elements "category": id, label, description).
 */
package com.ibm.etools.webtools.webproject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;

public class WebProjectWizardRegistryReader {

	public static final String EXTENSION_POINT_ID = "com.ibm.etools.webtools.WebProjectFeature";

	protected IExtension[] wtExtensions = new IExtension[0];
	protected IConfigurationElement[] wtFeatures = new IConfigurationElement[0];
	protected IWebProjectFeature[] wtWebProjectFeatures = new IWebProjectFeature[0];
	protected String[] wtTypes = new String[0];
	protected String[] wtIds = new String[0];
	protected String[] wtDefaultChoices = new String[0];
	protected String[] wtFeatureCategory = new String[0];
	protected WebProjectFeatureData[] wtJ2EEFeatureData = new WebProjectFeatureData[0];
	protected WebProjectFeatureData[] wtJ2EEListedFeatureData = new WebProjectFeatureData[0];
	protected WebProjectCategoryData[] wtCategoryData = new WebProjectCategoryData[0];
	protected boolean wtUnlistedJ2EEFeatures;

	private IWizardPage[] featurePages = new IWizardPage[0];

	public WebProjectWizardRegistryReader() throws CoreException {
		IExtensionPoint point = Platform.getExtensionRegistry() == null ? null : Platform.getExtensionRegistry().getExtensionPoint(EXTENSION_POINT_ID);
		List categories = new ArrayList();
		if (point != null) {
			wtExtensions = point.getExtensions();
			List features = new ArrayList();
			for (int i = 0; i < wtExtensions.length; i++) {
				IConfigurationElement[] elements = wtExtensions[i].getConfigurationElements();
				for (int j = 0; j < elements.length; j++) {
					if ("feature".equals(elements[j].getName()))
						features.add(elements[j]);
					else if ("category".equals(elements[j].getName()))
						categories.add(elements[j]);
				}
			}
			wtFeatures = (IConfigurationElement[]) features.toArray(new IConfigurationElement[features.size()]);
			parseAttributes();
		}
		List all = new ArrayList();
		List listed = new ArrayList();
		for (int i = 0; i < wtWebProjectFeatures.length; i++) {
			WebProjectFeatureData data = new WebProjectFeatureData();
			boolean def = "true".equals(wtDefaultChoices[i]);
			data.setFeature(wtWebProjectFeatures[i]);
			data.setType(wtTypes[i]);
			data.setId(wtIds[i]);
			data.setCategory(wtFeatureCategory[i]);
			data.setPageCount(wtWebProjectFeatures[i].getPages().length);
			data.setDefaultFeature(def);
			data.setSelected(def);
			data.setUnlistedFeature("false".equals(wtFeatures[i].getAttribute("listed")));
			all.add(data);
			if (!data.isUnlistedFeature())
				listed.add(data);
			else
				wtUnlistedJ2EEFeatures = true;
		}
		wtJ2EEFeatureData = (WebProjectFeatureData[]) all.toArray(new WebProjectFeatureData[all.size()]);
		wtJ2EEListedFeatureData = (WebProjectFeatureData[]) listed.toArray(new WebProjectFeatureData[listed.size()]);
		wtCategoryData = new WebProjectCategoryData[categories.size()];
		for (int i = 0; i < wtCategoryData.length; i++) {
			IConfigurationElement c = (IConfigurationElement) categories.get(i);
			wtCategoryData[i] = new WebProjectCategoryData();
			wtCategoryData[i].setId(c.getAttribute("id"));
			wtCategoryData[i].setLabel(c.getAttribute("label"));
			wtCategoryData[i].setDescription(c.getAttribute("description"));
		}
		parseFeaturesCategories(wtJ2EEFeatureData, true);
		createPageList();
	}

	/** Makes the features of wtFeatures and records, in step, their type, id, default and category. */
	protected void parseAttributes() {
		List features = new ArrayList();
		Vector types = new Vector();
		List ids = new ArrayList();
		List defaults = new ArrayList();
		List categories = new ArrayList();
		List kept = new ArrayList();
		for (int i = 0; i < wtFeatures.length; i++) {
			IWebProjectFeature feature = parseProjectWizardFeature(wtFeatures[i]);
			if (feature == null)
				continue;
			features.add(feature);
			kept.add(wtFeatures[i]);
			parseType(types, wtFeatures[i]);
			ids.add(wtFeatures[i].getAttribute("id"));
			defaults.add(wtFeatures[i].getAttribute("default"));
			categories.add(wtFeatures[i].getAttribute("category"));
		}
		wtFeatures = (IConfigurationElement[]) kept.toArray(new IConfigurationElement[kept.size()]);
		wtWebProjectFeatures = (IWebProjectFeature[]) features.toArray(new IWebProjectFeature[features.size()]);
		wtTypes = (String[]) types.toArray(new String[types.size()]);
		wtIds = (String[]) ids.toArray(new String[ids.size()]);
		wtDefaultChoices = (String[]) defaults.toArray(new String[defaults.size()]);
		wtFeatureCategory = (String[]) categories.toArray(new String[categories.size()]);
	}

	protected IWebProjectFeature parseProjectWizardFeature(IConfigurationElement element) {
		try {
			return (IWebProjectFeature) element.createExecutableExtension("class");
		} catch (CoreException e) {
			return null;
		}
	}

	protected void parseType(Vector list, IConfigurationElement element) {
		list.add(element.getAttribute("type"));
	}

	/** Gives each category the features (and the listed features) that name it. */
	protected void parseFeaturesCategories(WebProjectFeatureData[] data, boolean listedToo) {
		for (int i = 0; i < wtCategoryData.length; i++) {
			List features = new ArrayList();
			List listed = new ArrayList();
			for (int j = 0; j < data.length; j++) {
				if (wtCategoryData[i].getId() != null && wtCategoryData[i].getId().equals(data[j].getCategory())) {
					features.add(data[j]);
					if (!data[j].isUnlistedFeature())
						listed.add(data[j]);
				}
			}
			wtCategoryData[i].setFeatures((WebProjectFeatureData[]) features.toArray(new WebProjectFeatureData[features.size()]));
			if (listedToo)
				wtCategoryData[i].setListedFeatures((WebProjectFeatureData[]) listed.toArray(new WebProjectFeatureData[listed.size()]));
		}
	}

	protected void createPageList() {
		List pages = new ArrayList();
		for (int i = 0; i < wtWebProjectFeatures.length; i++) {
			IWizardPage[] p = wtWebProjectFeatures[i].getPages();
			for (int j = 0; p != null && j < p.length; j++)
				pages.add(p[j]);
		}
		featurePages = (IWizardPage[]) pages.toArray(new IWizardPage[pages.size()]);
	}

	public int getCategoryCount() {
		return wtCategoryData.length;
	}

	public IWebProjectFeature[] getFeatures() {
		return wtWebProjectFeatures;
	}

	public IWizardPage[] getFeaturePages() {
		return featurePages;
	}

	/** All features (hidden ones too) when all is true, else those the features page lists. */
	public WebProjectFeatureData[] getFeatureData(boolean all) {
		return all ? wtJ2EEFeatureData : wtJ2EEListedFeatureData;
	}
}
