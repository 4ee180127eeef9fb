/*
 * Creates a new content spot through a wizard. The static initializer resolves the plugin's icon
 * folder and banner image, and the constructor applies the banner, dialog settings and title.
 * addPages builds one page over the workspace root and seeds it from the current selection. On
 * finish, the page's runnable goes through finishPage, and only on success is the spot created and
 * its file opened.
 */
package com.ibm.wcm.resource.wizards.contentspot;

import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.NewElementWizard;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * A wizard to create a new content spot.
 */
public class NewContentSpotCreationWizard extends NewElementWizard
{
	private NewContentSpotCreationWizardPage fPage;

	static private URL fgIconBaseURL= null;
	static public final ImageDescriptor DESC_CONTENT_SPOT_IMAGE;
	static{
		String pathSuffix= "icons"; //$NON-NLS-1$
		// A malformed install URL is swallowed and leaves fgIconBaseURL null, so makeIconFileURL
		// then throws for every name.
		try{
			fgIconBaseURL= new URL(WCMPlugin.getDefault().getDescriptor().getInstallURL(), pathSuffix);
		}catch(MalformedURLException e){
			// do nothing
		}	
		DESC_CONTENT_SPOT_IMAGE = WCMPlugin.getDefault().getImageDescriptor("spot_banner.gif"); //$NON-NLS-1$
	}
	
	public NewContentSpotCreationWizard(){
		super();
		setDefaultPageImageDescriptor(DESC_CONTENT_SPOT_IMAGE);
		setDialogSettings(WCMPlugin.getDefault().getDialogSettings());		
		setWindowTitle(PluginMessages.getString("NewClassCreationWizard.title")); //$NON-NLS-1$
	}

	private static URL makeIconFileURL(String name) throws MalformedURLException{
		// A null base URL is turned into the checked MalformedURLException, so callers handle one
		// error path.
		if (fgIconBaseURL == null)
			throw new MalformedURLException();
			
		StringBuffer buffer= new StringBuffer(47);
		buffer.append(name);
		return new URL(fgIconBaseURL, buffer.toString());
	}

	/*
	 * @see Wizard#addPages
	 */
	public void addPages(){
		super.addPages();
	
		IWorkspace workspace= ResourcesPlugin.getWorkspace();
		
		fPage= new NewContentSpotCreationWizardPage(workspace.getRoot());
		addPage(fPage);
		
		// Seeds the page from the selection that NewElementWizard holds; the page's init accepts a
		// null selection.
		fPage.init(getSelection());		
	}

	/*
	 * @see IWizard#performFinish
	 */	
	public boolean performFinish(){

		if (finishPage(fPage.getRunnable())) {
			IResource theFile = fPage.createContentSpot();
			openResource(theFile);
			return true;
		}

		return false;
	}

	/**
	 * Opens the newly created file in an editor
	 */
	protected void openResource(IResource resource){	


		// Folders and projects return here, so only a FILE resource is ever cast to IFile.
		if(resource.getType() != IResource.FILE) return;
			final IWorkbenchPage activePage = JavaPlugin.getDefault().getActivePage();
			if (activePage != null) {
				final Display display= getShell().getDisplay();
				if (display != null) {
					// The editor opens later on the display thread, after performFinish has
					// already returned true, and a PartInitException is only logged.
					display.asyncExec(new Runnable() {
						public void run() {
							try {
								org.eclipse.ui.ide.IDE.openEditor(activePage, (IFile)resource);
							} catch (PartInitException e) {
								JavaPlugin.log(e);
							}
						}
					});
				}
			}
	}
}
