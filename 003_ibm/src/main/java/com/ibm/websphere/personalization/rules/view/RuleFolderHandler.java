/*
 * Rule folder handler: it checks add and delete permissions, validates a submitted folder name and
 * lists rule collection paths as folder beans. canAdd and canDelete first refuse everything in a
 * read-only workspace. They then ask the user manager whether the current user has ADDCHILD or
 * DELETE authority on the GUID of the given path or of each name. The CTARule class is loaded the
 * first time any method needs its name and is kept in a shared static field.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.DefaultFolderHandler;
import com.ibm.wcm.resources.FolderBean;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class RuleFolderHandler extends DefaultFolderHandler {

    /**
     * Set to the context's locale in the constructor and used for the invalid-characters message;
     * the missing-path message instead comes from the inherited utility.
     */
    private UIUtility uiUtility;
    
    public RuleFolderHandler(Cmcontext cmcontext,String contentType) {
        super(cmcontext, contentType);
        uiUtility = new UIUtility();
        Locale locale = (Locale)cmcontext.getPropertyValue("WCP.LOCALE");
        uiUtility.setResourceBundle(locale);
    }
/**
 * @return boolean
 * @param folder java.lang.String
 */
public boolean canAdd(String folder) {
	boolean response = false;

	if (!CMUtility.isWorkspaceReadOnly(context)) {
		response = true;
		// A null or blank folder skips the authority check, so canAdd returns true whenever the
		// workspace is writable.
		if (folder != null && folder.trim().length() > 0) {
			UserManager appSecurity = UserManager.getInstance();
			WPCPGuid guid = appSecurity.getGuidFromPath(folder, (ctaRuleClass == null ? ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule") : ctaRuleClass).getName(), context);
			response = appSecurity.verifyAuthority(UMConstants.ADDCHILD, context, guid).isSuccess();
		}
	}
	return response;
}
/**
 * @return boolean
 * @param names java.lang.String[]
 */
public boolean canDelete(String[] names) {
	boolean response = false;

	if (!CMUtility.isWorkspaceReadOnly(context)) {
		if (names != null && names.length > 0) {
			if (!CMUtility.isWorkspaceReadOnly(context)) {
				response = true;

				UserManager appSecurity = UserManager.getInstance();

				// The loop stops at the first failed check; null names and names with no GUID are
				// skipped and leave response true.
				for (int i = 0; i < names.length && response; i++) {
					if (names[i] != null) {
						WPCPGuid guid = appSecurity.getGuid(names[i], (ctaRuleClass == null ? ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule") : ctaRuleClass).getName(), context);
						if (guid != null) {
							response = appSecurity.verifyAuthority(UMConstants.DELETE, context, guid).isSuccess();
						}
					}
				}
			}
			
		}
	}
	return response;
}
/**
 * @exception ModelHandlerException if the folder name is missing or contains invalid characters
 */
public void validateItem(Object object, HttpServletRequest request) throws ModelHandlerException{
	String newValue = request.getParameter("folder");
	if (newValue != null && newValue.trim().length() != 0) {
		// If invalid data is input, display error
		StringBuffer invalidChars = new StringBuffer();
		// isValidRuleName appends the rejected characters to invalidChars, which then becomes the
		// message argument.
		if (!CMUtility.isValidRuleName(newValue, invalidChars)) {
			Object args[] = {
				invalidChars
			};
			throw new ModelHandlerException(uiUtility.getString("E13_InvalidCharsRules", args));
		}
	} else {
		// Reached when the folder parameter is missing or only whitespace.
		throw new ModelHandlerException(utility.getString("requiredFieldPath"));
	}
}
public FolderBean[] getModel() {
	PathManager pm = new PathManager();
	Path[] paths = pm.getCollectionPaths((ctaRuleClass == null ? ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule") : ctaRuleClass).getName(), context);

	List folders = new ArrayList();
	if (paths != null && paths.length > 0) {

		int len = paths.length;
		for (int i = 0; i < len; i++) {
			Path p = paths[i];
			WPCPMetadata wpcpMetadata = WPCPMetadata.getWPCPMetadataFromResource(p);
			String name = ((PathGen)p).getNAME();
			// Paths whose name begins with "/" are left out of the model.
			if (!name.startsWith("/")) {
				FolderBean folderBean = new FolderBean();
				// Only the exact string "Y" marks a folder as deleted; any other value, including
				// null, gives FALSE.
				Boolean deleted = "Y".equals(((WpcpmetadataGen)wpcpMetadata).getDeleted()) ? Boolean.TRUE : Boolean.FALSE;
				folderBean.setDeleted(deleted);
				folderBean.setParent(name);
				folderBean.setGuid(wpcpMetadata.getWPCPGuid());
				folders.add(folderBean);
			}
		}
	}
	return (FolderBean[])folders.toArray(new FolderBean[0]);
}
	
	/**
	 * Filled on first use by the conditional expression in each method, then reused for later
	 * calls.
	 */
	static Class ctaRuleClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked error, so callers need no
            // throws clause.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
