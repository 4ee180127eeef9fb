/*
 * Supplies the factory hook that builds EIP domain panels through the three-argument constructor,
 * which keeps the default federated entity connection type, so each panel gets the classpath
 * fields and connect button.
 */
package com.ibm.wcm.resource.wizards.model.providers.eip;

import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;

import org.eclipse.swt.widgets.Composite;

public class EIPDomainProviderCompositeFactory implements IDomainProviderCompositeFactory {


	// copyright
	private static final String copyright =
		"Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n© Copyright Example Vendor Corp.  2001, 2002" ;
   
	public AbstractDomainProviderComposite createComposite( Composite parent, int style, boolean testPanel ) {

		// When testPanel is true, the connect button runs a test connection and reports success;
		// otherwise it opens a full connection.
		return new EIPDomainProviderComposite( parent, style, testPanel );
	}

}
