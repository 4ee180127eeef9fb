package com.ibm.wcm.resource.wizards.model.providers;

import org.eclipse.swt.widgets.Composite;

/**
 * One factory per provider; it builds the panel that edits that provider's settings.
 */
public interface IDomainProviderCompositeFactory{
  
  /**
   * Creates the provider specific composite.
   * @param parent The composite parent to create the composite in.
   * @param style The SWT style of the composite.
   * @param isTestPanel The value returned later by isTestPanel of the created composite.
   */
  public AbstractDomainProviderComposite createComposite(Composite parent, int style, boolean isTestPanel);
}
