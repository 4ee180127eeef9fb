package com.ibm.wcm.resource.wizards.model.providers;

import com.ibm.wcm.resource.wizards.model.IDomain;

/**
 * Callback for notifications of domains provided by a DomainProviderComposite.
 * */
public interface IConnectionListener{
  /**
   * Called by an AbstractDomainProviderComposite when it propagates a domain.
   * */
  void notifyDomainProvided(IDomain domain);
  
}
