/*
 * Implements the server tool's launchable-client contract with fixed answers: every getter and
 * both launch overloads return null, both supports overloads return false, and init does nothing.
 * The constructor accepts a configuration element but keeps no fields, so instances hold no state
 * and no call order between the methods matters.
 */
package com.ibm.wcm.resource.wizards.server;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.ILaunchableClientDelegate;
import com.ibm.etools.server.core.model.IServer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunch;

public class PersServerClient implements ILaunchableClient {
  /**
   * The configuration element passed in is not stored, which is why getConfigurationElement
   * returns null even for a non-null argument.
   */
  public PersServerClient(IConfigurationElement configurationElement) {
    super();
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#getConfigurationElement()
   */
  public IConfigurationElement getConfigurationElement() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#getDelegate()
   */
  public ILaunchableClientDelegate getDelegate() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#getId()
   */
  public String getId() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#getLabel()
   */
  public String getLabel() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#supports(com.ibm.etools.server.core.model.ILaunchable)
   */
  public boolean supports(ILaunchable launchable) {
    // Answers false for every launchable, null included, since the argument is never read.
    return false;
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#init(com.ibm.etools.server.core.model.ILaunchable)
   */
  public void init(ILaunchable launchable) {

  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#launch()
   */
  public IStatus launch() {
    // Callers that read the returned status must cope with null, as no IStatus object is built.
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#getDescription()
   */
  public String getDescription() {
    return null;
  }

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.etools.server.core.ILaunchableClient#launch
	 * (com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.ILaunchable, byte, org.eclipse.debug.core.ILaunch)
	 */
	public IStatus launch(final IServer server, final ILaunchable launchable, final byte operation, final ILaunch parent) {
		// All four arguments are ignored; nothing is started on the parent launch and the result
		// is null.
		return null;
	}

  /*
   *  (non-Javadoc)
   * @see com.ibm.etools.server.core.ILaunchableClient#supports(com.ibm.etools.server.core.model.IServer, com.ibm.etools.server.core.model.ILaunchable, byte)
   */
  public boolean supports(final IServer server, final ILaunchable launchable, final byte operation) {
    // Like the one-argument check, this returns false whatever server, launchable and operation
    // are passed.
    return false;
  }

  private final static String copyright =
    "Licensed Materials - Property of Example Co\n"
      + "\n"
      + "5724-B88\n"
      + "\n"
      + "\u00a9 Copyright Example Co.  2001, 2002"; //$NON-NLS-1$

}
