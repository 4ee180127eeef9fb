package com.ibm.wcm.resource.wizards.model.providers.cm;

import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;
import com.ibm.wcm.resource.wizards.model.providers.eip.EIPDomainProviderComposite;

import org.eclipse.swt.widgets.Composite;

public class CMDomainProviderCompositeFactory implements IDomainProviderCompositeFactory {

	private static final String copyright = "Licensed Materials - Property of IBM"+ //$NON-NLS-1$
	"\n\n5724-B88"+ //$NON-NLS-1$
	"\n\n\u00a9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$


	public AbstractDomainProviderComposite createComposite(Composite parent, int style, boolean isTestPanel) {
		// CM ids reuse the EIP panel. The last argument, CM_PANEL_TYPE, is handed to that panel's
		// constructor unchanged.
		return new EIPDomainProviderComposite(parent, style, isTestPanel, EIPDomainProviderComposite.CM_PANEL_TYPE);
	}

}
