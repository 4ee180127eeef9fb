/*
 * Adapts the features page to hide itself when it has no features. When the group is empty,
 * createFeatureGroup fills an empty text child with a message. The wizard's getPages passes its
 * page list through removeFeaturePageIfEmpty, so an empty features page is dropped from
 * navigation.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardFeaturesPage;
import com.ibm.iwt.webproject.WebProjectInfo;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class PortletProjectWizardFeaturesPage extends
		WebProjectWizardFeaturesPage {

	public PortletProjectWizardFeaturesPage(String pageName) {
		super(pageName);
	}

	public PortletProjectWizardFeaturesPage(String pageName, String title,
			IPath path, WebProjectInfo webInfo) {
		super(pageName, title, path, webInfo);
	}
	
	protected void createFeatureGroup(Composite parent) {
		super.createFeatureGroup(parent);
		// The message is set only when the group exists but holds no element data.
		if (wtFeaturesGroup != null && !isFeaturesVisible()) {
			setNoFeaturesMessage(wtFeaturesGroup);
		}
	}

	public static void setNoFeaturesMessage(Composite c) {
		// There are no features for this page!
		Control[] children = c.getChildren();
		// Only the first Text child whose text is empty receives the message; the loop stops after
		// that.
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Text) {
				if (((Text) children[i]).getText().length() == 0) {
					((Text) children[i]).setText(ResourceHandler
							.getString("NoWebFeatures_Description_UI_")); //$NON-NLS-1$
					break;
				}
			}
		}

	}

	public static IWizardPage[] removeFeaturePageIfEmpty(IWizardPage[] pages) {
		// The copy is one slot shorter because at most one page is expected to be dropped.
		IWizardPage[] newPages = new IWizardPage[pages.length - 1];
		boolean didOne = false;
		int pointer = 0;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof PortletProjectWizardFeaturesPage 
					&& !((PortletProjectWizardFeaturesPage) pages[i]).isFeaturesVisible()) {
				didOne = true;
			} else if (pointer < newPages.length) {
				newPages[pointer++] = pages[i];
			}
		}
		return didOne ? newPages : pages;
	}

	/**
	 * Is features visible?
	 * 
	 * @return true if it is visible, false otherwise.
	 */
	public boolean isFeaturesVisible() {
		// The page counts as visible only when the group exists and has at least one element data
		// entry.
		return wtFeaturesGroup != null && wtFeaturesGroup.getElementData().length > 0;
	}

}
