/*
 * Supplies LDAP panels to callers that work with the domain-provider factory interface. Each
 * createComposite call builds a new LDAPDomainProviderComposite from the given parent, style and
 * test-panel flag.
 */
package com.ibm.wcm.resource.wizards.model.providers.ldap;

import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;

import org.eclipse.swt.widgets.Composite;

public class LDAPDomainProviderCompositeFactory implements IDomainProviderCompositeFactory {

    private final static String copyright =
        "Licensed Materials - Property of Sample Vendor"
            + "\n\n5724-B88"
            + "\n\n© Copyright Sample Vendor  2001, 2002";

    public LDAPDomainProviderCompositeFactory() {
    }

    /**
     * Returns a fresh panel on every call; none is cached or reused.
     */
    public AbstractDomainProviderComposite createComposite(Composite parent, int style, boolean testPanel) {
        return new LDAPDomainProviderComposite(parent, style, testPanel);
    }
}
