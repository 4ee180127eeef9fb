package com.ibm.wcm.resource.wizards.codegen;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.OutputDescriptorImpl;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateGenerationScheme;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/*
 * Generate HTML and Java template files. 
 */
 
public class TemplateGenerationRunnable implements IRunnableWithProgress {
	
    private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n" + //$NON-NLS-1$		
											"\u00A9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$

   	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());   //$NON-NLS-1$
	private IResourceModel resourceModel;
	private IResourceTable resourceTable;
	private IProject project;
	private Shell shell;
	private boolean complete = false;
	/**
	 * Holds the button index from the overwrite dialog: 0 means overwrite without asking again, 2
	 * means ask before each existing file, and 1 means overwrite only this file and ask again next
	 * time.
	 */
	int overwrite = 0;
	
	public TemplateGenerationRunnable(IResourceModel resourceModel, IResourceTable resourceTable, IProject project, Shell shell) {
		this.resourceModel = resourceModel;
		this.resourceTable = resourceTable;
		this.project = project;
		this.shell = shell;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Only process if generating templates
		if(resourceTable.isTemplateGenerationEnabled()) {		
			complete = false;
			if(monitor==null)
				monitor = new NullProgressMonitor();
			
			int returnCode = generateModelToTemplates(resourceModel, resourceTable, project, shell, monitor);
			// Any nonzero code from the error dialog, or from the generation, leaves the run
			// marked as not complete.
			complete = (returnCode == 0);
		}
		else
			complete = true;	
	}
	
	private int generateModelToTemplates(IResourceModel resourceModel, IResourceTable resourceTable, IProject project, Shell shell,
			IProgressMonitor monitor) {
		WizardEnvironment.traceEntry(this.getClass(), "generateModelToTemplates");		//$NON-NLS-1$
		int rc = 0;
		IOutputDescriptor outputDescriptor;
		
		// Use the generation scheme to compute names and locations for
		// templates so that generator templates can override at a fine-grain level.
		TemplateGenerationScheme templateGenerationScheme = new TemplateGenerationScheme();
		Collection outputDescriptors = templateGenerationScheme.getOutputDescriptors(resourceModel, resourceTable);
		// Add Java template class based on current deployment mechanism
	    IGenerationScheme runtimeGenerationScheme = ExtensionsMitigator.getRuntimeGenerationScheme(resourceModel.getDeploymentProtocol());
	    // Only the first runtime descriptor of output type 1 is added.
	    Collection runtimeOutputDescriptors = runtimeGenerationScheme.getOutputDescriptors(resourceModel);
	    for(Iterator iterator = runtimeOutputDescriptors.iterator(); iterator.hasNext();) {
	    	Object o = iterator.next();
	    	if(o instanceof OutputDescriptorImpl) {
	    		Integer outputType = new Integer(((OutputDescriptorImpl)o).getOutputType());
	    		
	    		// Only the first runtime descriptor of output type 1 is added, so any later type 1
	    		// descriptors are skipped.
	    		if(outputType.equals(new Integer(1))) {
	    			outputDescriptors.add(o);
	    			break;
	    		}
	    	}
	    }
		Iterator i = outputDescriptors.iterator();
		
		// Set monitor count.
		monitor.beginTask(messages.getString("Generating_file_colon"), outputDescriptors.size()+1);	//$NON-NLS-1$
		monitor.worked(1);	// Allow user notification of the step to start
		
		// Prompt before overwriting existing files only when a shell is available to show the dialog.
		overwrite = (shell == null ? 0 : 2);
				
		// Accumulate status for any problems generating files.
		MultiStatus errorStatus = new MultiStatus(WCMPlugin.getUniqueIdentifier(), IStatus.OK, messages.getString("ER_STATUS_TITLE"), null);	//$NON-NLS-1$
		
		while(i.hasNext())	{
			outputDescriptor = (IOutputDescriptor)i.next();
			String contents = outputDescriptor.generate(resourceModel);
			generate((OutputDescriptorImpl)outputDescriptor, contents, monitor, errorStatus);
		}
		
		
		// Create and copy template script and styles (as needed...).
		try {
			
			
			// TEMPLATES: Look for the template script file, and create it if it does not exist.
			
			if(!((IContainer)project).exists(WCMPlugin.getTemplateJsFilePath(project)))
			{		
				// Create file and necessary parent folders.
				
				// Get full path to file
				IPath fileIPath = WCMPlugin.getTemplateJsFilePath(project);
				
				// Get path to parent of file
				IPath outputFolderPath = WCMPlugin.getTemplateJsFilePath(project).removeLastSegments(1);
				
				// Remove leading project folder
				String outputFolderString = outputFolderPath.toString().substring(outputFolderPath.toString().indexOf('/',1)+1);				
							
				IFolder outputFolder = project.getFolder(outputFolderString);
				
				if( !outputFolder.exists() )
				{
					NullProgressMonitor p = new NullProgressMonitor();
					createFolder(outputFolder, true, true, p);
				}
				
				String sourceFile = Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath()+
					"templates"+'/'+
					"scripts"+'/'+
					"wpcptemplates.js";			

				// The stream is opened before the existence check, so a missing install file
				// throws here and none of the later copies run.
				FileInputStream is = new FileInputStream(sourceFile);
				
				// Create new file from raw input
				IFile outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileIPath);
				// Copies are made only when the target is absent, so files the user has already
				// edited are not replaced.
				if(!outputFile.exists())
					outputFile.create(is, true, null);								
				
			}
			
			// STYLESHEET: Look for the stylesheet, and create it if it does not exist.
			
			if(!((IContainer)project).exists(WCMPlugin.getTemplateStyleSheetFilePath(project)))
			{		
				// STYLE FILE
				// Create file and necessary parent folders.
				
				// Get full path to file
				IPath fileIPath = WCMPlugin.getTemplateStyleSheetFilePath(project);			
								
				// Get path to parent of file
				IPath outputFolderPath = WCMPlugin.getTemplateStyleSheetFilePath(project).removeLastSegments(1);
				
				// Remove leading project folder
				String outputFolderString = outputFolderPath.toString().substring(outputFolderPath.toString().indexOf('/',1)+1);				
											
				IFolder outputFolder = project.getFolder(outputFolderString);
					
				String sourceFile = Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath()+
					"templates"+'/'+
					"styles"+'/'+
					"wpcpeditmaster.css";				
	
				FileInputStream is = new FileInputStream(sourceFile);	
					
				if( !outputFolder.exists() )
				{
					NullProgressMonitor p = new NullProgressMonitor();
					createFolder(outputFolder, true, true, p);
				}
					
				// Create new file from raw input
				IFile outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileIPath);
					if(!outputFile.exists())
						outputFile.create(is, true, null);
					
				// ADD IMAGE FILE
				fileIPath = WCMPlugin.getTemplateAddImageFilePath(project);
										
				// Get path to parent of file
				outputFolderPath = WCMPlugin.getTemplateStyleSheetFilePath(project).removeLastSegments(1);
					// Remove leading project folder
				outputFolderString = outputFolderPath.toString().substring(outputFolderPath.toString().indexOf('/',1)+1);				
											
				outputFolder = project.getFolder(outputFolderString);
											
				sourceFile = Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath()+
					"templates"+'/'+
					"styles"+'/'+
					"addActive.gif";				
					
				is = new FileInputStream(sourceFile);	
					
				if( !outputFolder.exists() )
				{
					NullProgressMonitor p = new NullProgressMonitor();
					createFolder(outputFolder, true, true, p);
				}
					
				// Create new file from raw input
				outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileIPath);
					if(!outputFile.exists())
						outputFile.create(is, true, null);					
					else
						is.close();
						
				// DELETE IMAGE FILE 
				fileIPath = WCMPlugin.getTemplateDeleteImageFilePath(project);
										
				// Get path to parent of file
				outputFolderPath = WCMPlugin.getTemplateStyleSheetFilePath(project).removeLastSegments(1);
					// Remove leading project folder
				outputFolderString = outputFolderPath.toString().substring(outputFolderPath.toString().indexOf('/',1)+1);				
											
				outputFolder = project.getFolder(outputFolderString);
											
				sourceFile = Platform.resolve(WCMPlugin.getDefault().getDescriptor().getInstallURL()).getPath()+
					"templates"+'/'+
					"styles"+'/'+
					"deleteActive.gif";				
					
				is = new FileInputStream(sourceFile);	
					
				if( !outputFolder.exists() )
				{
					NullProgressMonitor p = new NullProgressMonitor();
					createFolder(outputFolder, true, true, p);	
				}
					
				// Create new file from raw input
				outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileIPath);
					if(!outputFile.exists())
						outputFile.create(is, true, null);
					else
						is.close();



			}						
			
		}
		catch(Exception e) {
			WizardEnvironment.handleThrowable(e);
		}
				
				
		// Without a shell the code stays 0 and no errors are shown, so the run counts as complete
		// even when files failed.
		if(shell != null)
			rc = ErrorDialog.openError(shell, messages.getString("ER_DIALOG_TITLE"), messages.getString("ER_DIALOG_MESSAGE"), errorStatus, IStatus.ERROR|IStatus.WARNING|IStatus.INFO);		 //$NON-NLS-1$ //$NON-NLS-2$
		
		WizardEnvironment.trace("return code=" + rc, WizardEnvironment.TRACE_LEVEL_FINE);	//$NON-NLS-1$
		WizardEnvironment.traceExit(this.getClass(), "generateModelToTemplates");		//$NON-NLS-1$
		return rc;
	}
	

	/**
	 * Creates a folder resource handle for the folder path. Creates
	 * the folder if it does not exist.
	 */
	public void createFolder(IFolder folder, boolean force, boolean local,
			IProgressMonitor monitor) throws CoreException {
		if (!folder.exists()) {
			IContainer parent = folder.getParent();
			if (parent instanceof IFolder) {
				// Parents are created first, from the top down, because the workspace cannot
				// create a folder whose parent is missing.
				createFolder((IFolder) parent, force, local, null);
			}
			folder.create(force, local, monitor);
		}
	}
	

	public boolean isComplete() {
		return complete;
	}

	/**
	 * Writes one generated output into the workspace and records any failure in errorStatus, so
	 * processing goes on with the remaining descriptors.
	 */
	private void generate(OutputDescriptorImpl outputDescriptor, String contents, IProgressMonitor monitor, MultiStatus errorStatus) {
		// Write generated output to the workspace.
		IPath outputFolderPath;

		// Resolve generation root
		switch(outputDescriptor.getGenerationRoot()) {
		// RESOURCES_GENERATION_ROOT maps to the resource collection path and
		// AUTHOR_TEMPLATE_GENERATION_ROOT to the author template path; every other value uses the
		// generate-template path.
		case IOutputDescriptor.RESOURCES_GENERATION_ROOT:
			outputFolderPath = WCMPlugin.getResourceCollectionPath(project);
			break;
		case IOutputDescriptor.AUTHOR_TEMPLATE_GENERATION_ROOT:
			outputFolderPath = WCMPlugin.getAuthorTemplatePath(project, resourceTable);
			break;			
		// Default to template folder.
		default:
			outputFolderPath = WCMPlugin.getGenerateTemplatePath(project, resourceTable);
		}

		// For these output types, append the descriptor's relative path.
		if(new Integer(outputDescriptor.getOutputType()).equals(new Integer(OutputDescriptorImpl.HRF)) ||
				new Integer(outputDescriptor.getOutputType()).equals(new Integer(OutputDescriptorImpl.TEMPLATE_ASSOCIATION))) {
			// Only output types 1 and 208 use the descriptor's relative subfolder; other types are
			// written straight into the root folder.
			outputFolderPath = outputFolderPath.append(outputDescriptor.getRelativePath());
		}

		
		// Now compute string path.  First remove project segment path.
		String outputFolderString = outputFolderPath.toString().substring( outputFolderPath.toString().indexOf('/',1)+1 );
		
		String filename = outputDescriptor.getFileName();
		monitor.subTask(outputFolderPath.toString() + "/" + filename);		 //$NON-NLS-1$
		
		// Make sure the file path exists.
		try {
			NullProgressMonitor p = new NullProgressMonitor();
			IFolder folder = project.getFolder(outputFolderString);
			if(!folder.exists())
				createFolder(folder, true, true, p);
		}
		catch(Exception e) {
			// A failure to create the folder is only passed to the handler, so the write below
			// still runs and reports its own error.
			WizardEnvironment.handleThrowable(e);
		}
			
		// Now write the file.
		Path fileIPath = new Path(outputFolderPath.toString() + "/" + filename);		 //$NON-NLS-1$
		IFile outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileIPath);
		try {	
			if(contents != null) {
				// getBytes() uses the platform default charset.
				InputStream is = new ByteArrayInputStream(contents.getBytes());
				if(outputFile.exists()) {
					// Once 0 has been chosen ("Yes to all"), the dialog is not shown again for the
					// rest of this run.
					if(overwrite != 0) {
						MessageDialog fileExistsDialog = new MessageDialog(shell, messages.getString("File_already_exists"), null,  //$NON-NLS-1$
								new MessageFormat(messages.getString("Overwrite_file")).format(new Object[] {(outputFile != null ? outputFile.getName() : outputFile.getName()) }),  //$NON-NLS-1$
								MessageDialog.QUESTION, new String[] { messages.getString("Yes_to_all"), messages.getString("Yes"), messages.getString("No") }, 0); //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
						fileExistsDialog.setBlockOnOpen(true);
						overwrite = fileExistsDialog.open();
					}
					// 0 and "Yes" (1) write here; after "Yes" later files still get the prompt.
					if(overwrite == 0 || overwrite == 1)
						outputFile.setContents(is, true, true, null);
				}
				else {
					outputFile.create(is, true, null);
				}
			}
		}
		catch(Exception e) {
			// Merge status with any existing problems.
			errorStatus.merge(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), 0, e.getLocalizedMessage(), e));
			
			WizardEnvironment.handleThrowable(e);
		} 
		finally {
			// Work is counted even when the write fails or the contents are null, so the monitor
			// total always comes out right.
			monitor.worked(1);
			// If templates returned null, that means there was an error.
			if(contents == null) {
				String message = new MessageFormat(messages.getString("ER_OUTPUT_NULL_FROM_GENERATOR")).format(new Object[] { outputFolderString + "/" + filename });	//$NON-NLS-1$ //$NON-NLS-2$
				errorStatus.merge(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), 0, message, null));
			}
		}
	}
}
