package com.ibm.wcm.resource.wizards.model.providers;

import com.ibm.wcm.resource.wizards.model.IDomainSettings;

import org.eclipse.swt.widgets.Composite;

public class DefaultDomainProviderCompositeFactory implements IDomainProviderCompositeFactory{

	/**
	 * @see com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory#createComposite(Composite, int, boolean)
	 */
	public AbstractDomainProviderComposite createComposite(Composite parent, int style, boolean isTestPanel) {
		// Passes itself into the composite, which keeps it as a final reference to the factory.
		return new DefaultDomainProviderComposite(this, parent, style, isTestPanel);
	}
	
	/**
	 * Panel for providers with no user editable settings. It shows no fields of its own.
	 */
	static class DefaultDomainProviderComposite extends AbstractDomainProviderComposite{
		
		private final DefaultDomainProviderCompositeFactory factory;

		public DefaultDomainProviderComposite(DefaultDomainProviderCompositeFactory factory, Composite parent, int style, boolean testPanel) {
			super(parent, style, testPanel);
			this.factory = factory;
		}
		
		/**
		 * Nothing to fill in, because the panel has no databound widgets.
		 */
		public void init(IDomainSettings domainSettings){
			// no-op
		}

		/**
		 * It is appropriate for the createDomainSettings method to return null if there are no user editable fields.
		 * @return Always returns null.
		 */
		public IDomainSettings createDomainSettings() {
			// Callers have to accept null here as "no settings".
			return null;
		}
		
		
	}

}
