package com.ibm.wcm.ui.controller;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.DefaultFolderHandler;
import com.ibm.wcm.resources.FolderBean;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * A FolderHandler for the WCM Content Manager; it manages the model
 * for retrieval of content folders.
 */
public class ContentFolderHandler extends DefaultFolderHandler
{
	
    /**
     * Constructor for a folder browser model handler.
     *
     * @param request the HttpServletRequest
     * @param context the context
     * @param resType a String containing the resource type the tree is being displayed for
     */
    public ContentFolderHandler (HttpServletRequest request, Cmcontext context,
                          String resType)
    {
		super(context, resType);
    }

    /**
     * Constructor for a folder browser model handler.
     *
     * @param context the context
     * @param resType a String containing the resource type the tree is being displayed for
     */
    public ContentFolderHandler (Cmcontext context, String resType)
    {
		super(context, resType);
    }

	/**
     * Return true if the workspace is writable and the user may add children.
     */
    public boolean canAdd (String id)
    {
        boolean canAdd = false;

        // Disable when server is in read_only mode.
        if(!CMUtility.isWorkspaceReadOnly(context)) {
            canAdd = true;

            // A blank id means the root folder "/", so adding at the top level is still checked
            // for authority.
            if (id == null || id.trim().length() == 0) { // id is null when browsing for project
                id = "/";
            }

            WPCPGuid guid;
            // Ids ending in "/" are folder paths and are resolved by path; others are resolved as
            // resource ids.
            if (id.endsWith("/")) { //it is a folder
                guid = UserManager.getInstance().getGuidFromPath(id, resType, context);
            } else {
                guid = UserManager.getInstance().getGuid(id, resType, context);
            }

            canAdd= userManager.verifyAuthority(UMConstants.ADDCHILD, context, guid).isSuccess();
        }
        return canAdd;
    }

  /**
     * Return true if the workspace is writable and the user may delete
     * every given item.
     */
    public boolean canDelete (String[] ids)
    {
	    boolean canDelete = false;

        // Disable when server is in read_only mode.
        if(!CMUtility.isWorkspaceReadOnly(context)) {
            if( ids != null && ids.length > 0) {
               canDelete = true;

                UserManager userManager = UserManager.getInstance();

                // The loop stops at the first item the user may not delete, so one refusal refuses
                // the whole selection.
                for (int i = 0; i < ids.length && canDelete; i++) {
                   if (ids[i] != null && ids[i].trim().length() > 0) {
                      WPCPGuid guid;
                      if (ids[i].endsWith("/")) {
                          guid = UserManager.getInstance().getGuidFromPath(ids[i], resType, context);
                      } else {
                          guid = UserManager.getInstance().getGuid(ids[i], resType, context);
                      }

                      canDelete= userManager.verifyAuthority(UMConstants.DELETE, context, guid).isSuccess();
                   } else {
                        // A blank or null id in the selection refuses the whole delete.
                        canDelete = false;
                   }
                }
         } else {
            canDelete = false;
         }
        }
        return canDelete;
    }

  /**
     * Retrieve all folders of the same type as original from the database.
     */
    public FolderBean[] getModel ()
    {

		FolderBean folder;
		WPCPMetadata metadata;

		PathManager pathMgr = new PathManager();
		Path[] paths = pathMgr.getCollectionPaths(resType, context);
		// A null result from the path lookup gives an empty array.
		List contentFolders = new ArrayList(paths == null ? 0 : paths.length);
		if (paths != null && paths.length > 0) {
			int len = paths.length;
            for (int i = 0; i < len; i++) {
            	Path path = paths[i];
            	metadata = WPCPMetadata.getWPCPMetadataFromResource(path);
            	String pathName = path.getNAME();
				
            	// Paths starting with "/" are left out; only the others become folder beans.
            	if (!pathName.startsWith("/")) {
					folder = new FolderBean();
					Boolean deleted =
						"Y".equals(metadata.getDeleted()) ? Boolean.TRUE : Boolean.FALSE;
            		folder.setDeleted(deleted);
		
					folder.setParent(pathName);
					folder.setGuid(metadata.getWPCPGuid());

					contentFolders.add(folder);
            	}
            }
		}

        return (FolderBean[])contentFolders.toArray(new FolderBean[0]);
    }

}
