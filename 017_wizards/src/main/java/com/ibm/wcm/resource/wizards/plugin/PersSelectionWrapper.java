/*
 * Derives, from a workbench selection, the first selected resource, its project, a source folder
 * path and a Java package name, and also returns every selected item adapted to a resource,
 * optionally filtered by file extension. Only the constructor that takes a non-null selection runs
 * the derivation, once; the getters then just return the stored results. The derivation first
 * resolves the resource, then walks the resolved classpath of an open Java project to find a
 * source container, and then computes the package name from either the resource collection folder
 * or the Java model. The selection-list methods read the stored selection afresh on every call.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.WizardEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Resource selection logic.
 */
public class PersSelectionWrapper implements IWorkspaceSelectionContext {
	private static final String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00A9 Copyright Example Corp.  2001, 2002";

	/**
	 * Kept as given; with the no-argument constructor it stays null, so the selection-list methods
	 * return empty arrays.
	 */
	private ISelection selection;
	private IResource selectedResource;	
	private IProject selectedProject;
	private IContainer sourceContainer;
	private String packageFragmentString;
	/**
	 * Container of the first classpath entry whose path is a prefix of the resource's full path;
	 * together with sourceContainer it tells the classpath loop when to stop.
	 */
	private IContainer javaBuildPathContainer = null;
	
	/**
	 * Derived values are computed here only, so later changes to the workbench selection are not
	 * reflected in the resource, source path or package fragment.
	 */
	public PersSelectionWrapper(ISelection selection) {
		this.selection = selection;
		if(selection != null){			
			initializeValuesFromSelection();
		}
	}
	
	/**
	 * Leaves every field null: getResource returns null, getPackageFragment and getSourcePath
	 * return "", and the array methods return empty arrays.
	 */
	public PersSelectionWrapper() {		
	}
	
	/**
	 * Stops after setting the resource and project when the project is closed or lacks the Java
	 * nature; Java model and core exceptions go to WizardEnvironment.handleThrowable and leave the
	 * later fields unset.
	 */
	protected void initializeValuesFromSelection() {
		initializeSelectedResource();
		if(selectedResource != null){
			selectedProject = selectedResource.getProject();
			// For a file its parent folder is used, so the package is that of the folder holding
			// the file.
			IContainer selectedContainer =  (selectedResource instanceof IContainer) ? (IContainer)selectedResource : selectedResource.getParent();
					
			if((selectedProject!= null) && selectedProject.isOpen()) {				
				try {
					if(selectedProject.hasNature(JavaCore.NATURE_ID)) {
						IJavaProject javaProject = JavaCore.create(selectedProject);
						try {
							// resolve classpath variables
							IClasspathEntry[] cpEntries = javaProject.getResolvedClasspath(true);
							// Ends once both containers are known or the entries run out. Example:
							// entries /p/src (source) and /p/lib.jar with resource
							// /p/src/a/B.java; /p/src is a prefix, so both containers come from it
							// and the loop stops after one entry.
							for (int i=0; i<cpEntries.length && 
							     (javaBuildPathContainer == null || sourceContainer==null);i++){
								if (cpEntries[i] != null){
									// The prefix test is on workspace paths; the match is turned
									// into a container by appending the entry path to the
									// workspace root location and looking that file-system
									// location up, which gives null when no workspace container
									// maps there.
									if (cpEntries[i]
										.getPath().isPrefixOf(selectedResource.getFullPath())){
										// appropriate CP entry found
										javaBuildPathContainer = ResourcesPlugin
										.getWorkspace().getRoot()
										.getContainerForLocation(ResourcesPlugin
											.getWorkspace().getRoot()
											.getLocation()
											.append(cpEntries[i]
												.getPath()));
											
										if (cpEntries[i]
											.getEntryKind()==IClasspathEntry.CPE_SOURCE){
											
											// source Path entry an appropriate		
											sourceContainer = javaBuildPathContainer;
											
										} else {
											
											// look for source attachment
											if (cpEntries[i].getSourceAttachmentPath() != null){												
												// may not work with source attachments outside workspace (jar attachment)
												sourceContainer = ResourcesPlugin
												.getWorkspace().getRoot()
												.getContainerForLocation(cpEntries[i]
												.getSourceAttachmentPath().append(cpEntries[i].getSourceAttachmentRootPath()));
											}											
										}																		
									} else if ((sourceContainer==null) &&
											(cpEntries[i].getEntryKind()==IClasspathEntry.CPE_SOURCE)){
										// A source entry that does not contain the resource is a
										// fallback, taken only while no source container is known;
										// a later matching entry still overwrites it in the branch
										// above.
										sourceContainer = ResourcesPlugin
										.getWorkspace().getRoot()
										.getContainerForLocation(ResourcesPlugin
											.getWorkspace().getRoot()
											.getLocation()
											.append(cpEntries[i]
												.getPath()));
										
									}									
								}
							}
							// now fill in the package fragment
							IPath selectedResourceContainerPath = selectedContainer.getFullPath();
							// is selection in resource collection folder
							IPath resourceCollectionPath = WCMPlugin.getResourceCollectionPath(selectedProject);
							// compute package fragment
							if(resourceCollectionPath.isPrefixOf(selectedResourceContainerPath)){
								// Example: collection path /p/res and container /p/res/com/acme;
								// dropping the two collection segments leaves com/acme, giving
								// "com.acme".
								packageFragmentString = selectedResourceContainerPath
									.removeFirstSegments(resourceCollectionPath.segmentCount())
									.toString().replace('/','.');
								// Only error severity discards the name, e.g. a segment starting
								// with a digit; a name with just a warning is kept.
								if (JavaConventions.validatePackageName(packageFragmentString).
									   		getSeverity()
									   		== IStatus.ERROR){
									packageFragmentString=null;	
								}
							}else{
								// Outside the collection folder the Java model supplies the name;
								// a null fragment leaves packageFragmentString null, so
								// getPackageFragment returns "".
								IPackageFragment packageFragment = javaProject.findPackageFragment(selectedContainer.getFullPath());
								if(packageFragment != null){
									packageFragmentString = packageFragment.getElementName();
								}	
							}
							
						} catch (JavaModelException e) {
							WizardEnvironment.handleThrowable(e);
						}				
					}					
				} catch (CoreException e) {
					WizardEnvironment.handleThrowable(e);
				}	
			}			
		}
	}
	
	/**
	 * Only the first element of a structured selection counts. A Java element with neither a
	 * corresponding nor an underlying resource is replaced by its parent, repeatedly, until one of
	 * the two lookups yields a resource.
	 */
	private void initializeSelectedResource(){
		if(selection != null && selection instanceof IStructuredSelection) {
			IStructuredSelection currentSelection = (IStructuredSelection)selection;
			Object elmt = currentSelection.getFirstElement();
			if(elmt instanceof IResource){
				selectedResource = (IResource)elmt;
			} else if(elmt instanceof IJavaElement){
				try{					
					IJavaElement javaElement = (IJavaElement)elmt;
					while(selectedResource == null){
						selectedResource = javaElement.getCorrespondingResource();
						if(selectedResource == null){
							selectedResource = javaElement.getUnderlyingResource();
							if(selectedResource == null){
								javaElement = javaElement.getParent();	
							}
						}
					} 						
				} catch(JavaModelException e) {
					WizardEnvironment.handleThrowable(e);
				}
			}			
		}
	}
	
	public IResource getResource() {
		return selectedResource;
	}
	
	public String getPackageFragment() {
		// Absent values become "", so callers never receive null from this getter or from
		// getSourcePath.
		return packageFragmentString!=null?packageFragmentString:"";
	}
	
	public String getSourcePath() {
		return (sourceContainer!=null)?sourceContainer.getFullPath().toString():"";
	}
	
	// returns ALL selected resources
	public IResource[] getAllSelected(){
		ArrayList temp = new ArrayList();
		
		// Any other kind of selection, including null, yields an empty array.
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection currentSelection = (IStructuredSelection)selection;
			Object[] selectedObjects = currentSelection.toArray();
			
			// Use the extensibility framework in Workbench to attempt the cast
			IAdapterManager adapterManager = Platform.getAdapterManager();
			
			for(int i = 0; i < selectedObjects.length; i++) {
				
				// Each element is asked for an IResource adapter; elements that cannot adapt give
				// null and are skipped, so the result keeps selection order but can be shorter.
				// The IResource class is loaded by name on first use and cached in iResourceClass.
				IResource resource = (IResource) adapterManager.getAdapter(selectedObjects[i], 
					   iResourceClass==null?(iResourceClass=loadClass("org.eclipse.core.resources.IResource")):iResourceClass);
				if(resource != null) {					
					temp.add(resource);
					}
				} 
			}
		
		return(IResource[])temp.toArray(new IResource[temp.size()]);
		
	}
	
	/**
	 * Cached IResource class used for the adapter lookup.
	 */
	static Class iResourceClass;
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers carry no checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
	// return selection that are unique and have provided extension(s)
	public IResource[] getUniqueSelectedByExtension(String[] extensions) {
		// Keeps each adapted resource whose extension is in the array, in selection order; no
		// duplicate removal happens here. getFileExtension gives null for a name without an
		// extension, which matches only if the array itself contains null.
		IResource[] all = getAllSelected();
		// get unique set - ignoring specific folders and non-specified extensions
		List extensionsList = Arrays.asList(extensions);
		
		ArrayList temp = new ArrayList();
		for (int i = 0; i < all.length; i++) {
			String extension = all[i].getFileExtension();
			if (extensionsList.contains(extension))
				temp.add(all[i]);
		}
		IResource[] valid = new IResource[temp.size()];
		return (IResource[]) temp.toArray(valid);
	}  
	
	
	 // return selections plus all children that  are unique and have provided extension(s)
	public IResource[] getUniqueSelectedAndChildrenByExtension(String[] extensions) {
		// The HashSet drops resources reached twice, e.g. a folder and a file inside it both
		// selected; the result follows set order, not selection order.
		IResource[] all = getAllSelected();
		// get unique set - ignoring specific folders and non-specified extensions
		Set s= new HashSet();
		
		for (int i = 0; i < all.length; i++) {
			List matchingChildren = getMatchingChildrenIncludeSelf(all[i], Arrays.asList(extensions));
			if(matchingChildren!= null)
				s.addAll(matchingChildren);
		}
		return (IResource[]) s.toArray(new IResource[s.size()]);
	} 
	
	/**
	 * A file matches itself only if its extension is listed; a container contributes matching
	 * descendants at any depth but never itself; anything else gives an empty list. When members()
	 * fails the error is reported and the empty list is returned.
	 */
	private List getMatchingChildrenIncludeSelf(IResource resource, List extensionsList){
		List matching = new ArrayList();
		if(resource instanceof IFile && 
				   extensionsList.contains(((IFile)resource).getFileExtension())){

			matching.add(resource);
		}else if(resource instanceof IContainer){
			try {
				IResource[] children = ((IContainer)resource).members();
				for(int i=0; i<children.length;i++){
					matching.addAll(getMatchingChildrenIncludeSelf(children[i],extensionsList));
				}
				return matching;
			} catch (CoreException e) {
				WizardEnvironment.handleThrowable(e);
			}
		}
		return matching;
	}
}
