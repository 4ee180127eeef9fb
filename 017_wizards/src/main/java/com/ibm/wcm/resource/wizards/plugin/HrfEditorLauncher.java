/*
 * Opens an HRF file by parsing it against DTDs shipped with the plugin, taking its first
 * ResourceCollectionDefinition element, and launching a modal resource wizard seeded with that
 * element and the file as selection. The path-based open maps a filesystem location to a workspace
 * file and hands it to the file-based open. Workspace, read and parse failures are logged and
 * shown in error dialogs instead of being thrown to the caller.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.NewResourceWizard;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.websphere.personalization.xml.PznDOMParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HrfEditorLauncher implements IEditorLauncher {

  private static final String copyright =
    "Licensed Materials - Property of Example Vendor\n\n" +
    "5724-B88\n\n" +
    "\u00a9 Copyright Example Vendor  2001, 2002";
    
  /**
   * Supplies every dialog title and message text by key from the plugin descriptor's bundle.
   */
  private final ResourceBundle messages =
    WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	public HrfEditorLauncher() {
	}

	public void open(IPath path) {
		// Resolves the absolute location through the workspace root so the IFile overload can read
		// it via the workspace.
		open(ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path));
	}

	public void open(IFile file) {
    IWorkbenchWindow workbenchWindow =
        PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    Shell shell = workbenchWindow.getShell();
    Element resourceDefElement = null;
    try {
      // create DOM from HRF
      InputStream contents = file.getContents();
      if (contents != null) {
        try {
        // The resolved install URL's path has "dtd" appended directly, with no separator inserted
        // here.
        String dtdPath
          = Platform.resolve(WCMPlugin.getDefault().getDescriptor()
                               .getInstallURL()).getPath()+ "dtd";
        // parse using the DTDs shipped in the plugin's dtd folder
        DOMParser parser = new PznDOMParser(dtdPath);
        parser.parse(new InputSource(contents));
        Document doc = parser.getDocument();
        if (doc != null) {
          // get the single ResourceCollectionDefinition element
          NodeList nodeList = doc.getElementsByTagName(
            "ResourceCollectionDefinition");
          // Only the first match is used; with zero matches the element stays null and the
          // invalid-HRF dialog follows.
          if (nodeList.getLength() > 0) {
            resourceDefElement = (Element)nodeList.item(0);
          }
        }
        } finally {
          // A close failure is ignored so it cannot replace a parse exception already propagating.
          try { contents.close(); } catch (IOException e) { }
        }
      }
      // Null here covers both a null content stream and an HRF lacking the definition element.
      if (resourceDefElement != null) {
        NewResourceWizard nrw = new NewResourceWizard(resourceDefElement);
        nrw.init(workbenchWindow.getWorkbench(),
                 new StructuredSelection(file));
        WizardDialog wd = new WizardDialog(shell, nrw);
        // Blocking makes open() return only after the user closes the wizard.
        wd.setBlockOnOpen(true);
        wd.open();
      }
      else {
				MessageDialog.openError(shell,
          messages.getString("UNABLE_TO_OPEN_WIZARD_ON_SELECTION"),
					messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
      }
    }
    catch (CoreException e) {
      WizardEnvironment.handleThrowable(e);
      // The CoreException's own status is shown as the dialog's details.
      ErrorDialog.openError(shell,
        messages.getString("UNABLE_TO_OPEN_WIZARD_ON_SELECTION"),
        messages.getString("MAKE_SURE_WORKSPACE_IN_SYNC"), e.getStatus());
    }
    catch (IOException e) {
      WizardEnvironment.handleThrowable(e);
      // Read errors and SAX parse errors both count as an invalid HRF.
      MessageDialog.openError(shell,
        messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
          messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
    }
    catch (SAXException e) {
      WizardEnvironment.handleThrowable(e);
      MessageDialog.openError(shell,
        messages.getString("UNABLE_TO_REGENERATE_RESOURCE_COLLECTION"),
        messages.getString("HRF_NOT_VALID_FOR_REGENERATION"));
    }
  }
}
