package com.ibm.wcm.resource.wizards.model.providers;

import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class for the provider specific settings panels. Subclasses bind their widgets to an
 * IDomainSettings and hand connected domains to listeners through propagateDomain.
 */
public abstract class AbstractDomainProviderComposite extends Composite {

	private static final String copyright = "Licensed Materials - Property of IBM"+ //$NON-NLS-1$
	"\n\n5724-B88"+ //$NON-NLS-1$
	"\n\n\u00a9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$
	
	/**
	 * Looked up once per instance from the plugin descriptor; showError and
	 * showTestConnectionSuccess read their titles and messages from this bundle.
	 */
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	  
  /**
   * A constructor to be called by the factory. Only parent, style and testPanel are set here.
   * */
  public AbstractDomainProviderComposite(Composite parent, int style, boolean testPanel){
    super(parent, style);
    this.testPanel = testPanel;
  }
  
  /**
   * This initializer runs before the constructor body, so the value passed to the constructor is
   * what stays.
   */
  private boolean testPanel = false;
  public final boolean isTestPanel(){
    return testPanel;
  }
  
  
  private IRunnableContext runnableContext;
  public final void setRunnableContext(IRunnableContext runnableContext){
    this.runnableContext = runnableContext;
  }
  public final IRunnableContext getRunnableContext(){
    return runnableContext;
  }
  
  /**
   * Hook for subclasses to store their widget values in the given preference store.
   * Does nothing by default.
   * */
  public void storePreferences(IPreferenceStore store){
    // no-op
  }
  /**
   * Hook for subclasses to initialize their widget values from the given preference store.
   * Does nothing by default.
   * */
  public void init(IPreferenceStore store){
    // no-op
  }
  
  /**
   * For the composite to initialize its databound widget values from the IDomainSettings instance.
   * */
  public abstract void init(IDomainSettings domainSettings);
  
  /**
   * For the composite to return a new IDomainSettings instance of the type specific
   * to this DomainProvider.
   * */
  public abstract IDomainSettings createDomainSettings();

  
  /**
   * A set, so adding the same listener twice still gives one notification per propagateDomain
   * call. The iteration order is not defined.
   */
  private HashSet connectionListeners = new HashSet();
  
  /**
   * Passes the given IDomain instance to all registered connection listeners.
   * If no listener is registered, the domain is disconnected.
   * */
  public void propagateDomain(IDomain domain){
      // The domain is either handed to every listener or disconnected, so a connection is not left
      // open when nobody takes it. Listeners get it in no fixed order.
      Iterator listeners = connectionListeners.iterator();
      if(! listeners.hasNext()){
        domain.disconnect();
      }
      while(listeners.hasNext()){
        ((IConnectionListener)listeners.next()).notifyDomainProvided(domain);
      }
  }
  
  /**
   * Registers a listener that is notified when a domain is provided.
   * */
  public void addConnectionListener(IConnectionListener connectionListener){
    connectionListeners.add(connectionListener);
  }
  /**
   * Removes a previously registered connection listener.
   * */
  public void removeConnectionListener(IConnectionListener connectionListener){
    connectionListeners.remove(connectionListener);
  }
  
  /**
	 * Open an Error dialog with the given text.
	 */
	protected int showError(String message, Throwable t, boolean showExceptionName) {
		// Some exceptions report the text "null" or no localized message; the plain message is
		// then used, and it may still be null.
		String exceptionMessage = t.getLocalizedMessage();
		if (exceptionMessage == null || exceptionMessage.equals("null")) { //$NON-NLS-1$
			exceptionMessage = t.getMessage();
		}
		
		// With showExceptionName true the detail reads like "java.io.IOException: message". The
		// throwable is attached, so the dialog can show its details.
		IStatus status = new Status(IStatus.ERROR, 
			WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(), 
			0, 
			((showExceptionName) ? t.getClass().getName() + ": " : "") + exceptionMessage, //$NON-NLS-1$
			t);
		Shell shell = this.getShell();
		// Returns the ErrorDialog result code so callers can see how the dialog was closed.
		return ErrorDialog.openError(
			shell, 
			messages.getString("Error"), 
			message, 
			status);
	}
  /**
   * Shows a dialog telling the user that the connection test succeeded.
   * */
  protected void showTestConnectionSuccess(){
   MessageDialog.openInformation(this.getShell(), 
      messages.getString("SUCCESS_TITLE"), 
      messages.getString("CONNECTION_SUCCESS_MESSAGE"));
  
  }
  
  /**
   * A utility method that can be used by subclasses to create layout controls.
   * @param parent The parent composite of the label
   * @param text The label's text value.
   * @return A label with horizontalAlignment set to GridData.FILL.
   * */
  protected static Label createLabel(Composite parent, String text){
    // The label is created as a child of parent and fills its grid cell horizontally. The caller
    // must give parent a GridLayout for the GridData to apply.
    Label label = new Label(parent, SWT.LEFT);
    label.setText(text);
    GridData data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    label.setLayoutData(data);
    return label;
  }  
  
  
  
}
