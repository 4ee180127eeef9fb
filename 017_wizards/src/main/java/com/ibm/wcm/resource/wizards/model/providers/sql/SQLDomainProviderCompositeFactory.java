/*
 * Creates the SQL data source panel for the domain provider framework; each call returns a new
 * SQLDomainProviderComposite built with the given parent, style and test-panel flag.
 */
package com.ibm.wcm.resource.wizards.model.providers.sql;

import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;

import org.eclipse.swt.widgets.Composite;

/**
 * Factory class for the SQLDomainProviderComposite.
 */
public class SQLDomainProviderCompositeFactory
		implements IDomainProviderCompositeFactory {
	/**
	 * The copyright string.
	 */
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00A9 Copyright Example Vendor Co.  2001, 2002";
	
	/**
	 * The test-panel flag decides whether the panel's button reads as a test or as a connect
	 * action.
	 */
	public AbstractDomainProviderComposite createComposite(Composite parent, int style, boolean testPanel) {
		return new SQLDomainProviderComposite(parent, style, testPanel);
	}
}
