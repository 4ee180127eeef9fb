package com.ibm.wcm.resource.wizards.plugin;

import org.eclipse.core.resources.IResource;

/**
 * Read-only view of the current workbench selection that the menu actions use to find the
 * resource, its package and its source folder.
 */
public interface IWorkspaceSelectionContext {

  /** Return the currently selected resource.
      @return Currently selected resource. */
  public IResource getResource();

  /** Get the specified or equivalent package name for the selected
      resource or folder(s).
      @return Package name corresponding to folder structure.
        Can be null and can contain dot-separated fragments. */
  public String getPackageFragment();

  /** Get the full path from project root for folder containing selected
      resource.
      @return Full path from project root for selected resource. */
  public String getSourcePath();
  
  /** Get an array of only selected IResources. */
  public IResource[] getAllSelected();
  
  /** Get an array of only selected IResources with the specified
      file extension. */
  public IResource[] getUniqueSelectedByExtension(String extension[]);
  
  /** Get an array of only selected IResources including their children with
      the specified file extension. */
  public IResource[] getUniqueSelectedAndChildrenByExtension(String extension[]);

}
