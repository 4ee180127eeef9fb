package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PortalAvailabilityException;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.websphere.personalization.common.ClasspathManager;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;

import javax.servlet.http.HttpServletRequest;

/**
 * A path based wrapper for a Resource.
 */

public class PathResourceModel extends ResourceModel {

	/**
	 * Constructs a new path base resource wrapper.
	 * @param path Path the base wrapper object
	 */

	public PathResourceModel(Path path, HttpServletRequest request) {
		super(path,request);
	}

	/**
	 * Display Id. The string uniquely describes this resource by its path in
	 * the resource hierarchy.
	 *
	 * @return String displayId
	 */

	public String getDisplayId() {

		// The display name comes from the resource collection's text first, then from its bean
		// descriptor, and last from the raw collection name.
		Path path = (Path) resource;
		String displayName = utility.getString(((PathGen)path).getRESOURCECOLLECTION());

		// A null, empty or whitespace-only collection text triggers the bean lookup.
		if ((displayName == null) || (displayName.trim().length() == 0)) {
			try {
				// The class is loaded through the project class loader, so collection classes on
				// the project's classpath can be found.
				ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
				Class c = Class.forName(((PathGen)path).getRESOURCECOLLECTION(), true, loader);
				BeanInfo info = Introspector.getBeanInfo(c);
				BeanDescriptor descriptor = info.getBeanDescriptor();
				displayName = descriptor.getDisplayName();
			} catch (Exception e) {
				// Any failure, including a missing class or an introspection error, falls back to
				// the raw collection name, so the display id is always built.
				displayName = ((PathGen)path).getRESOURCECOLLECTION();
			}
		}

		// Format is "<Path class name>/<display name>/<id>", for example
		// "com.ibm.wcm.resources.Path/Articles/42".
		return new StringBuffer()
			.append(utility.getString((class$com$ibm$wcm$resources$Path == null ? class$com$ibm$wcm$resources$Path = classForName("com.ibm.wcm.resources.Path") : class$com$ibm$wcm$resources$Path).getName()))
			.append("/")
			.append(displayName)
			.append("/")
			.append(((PathGen)path).getId()).toString();
	}

	/**
	 * Get the unique string identifier for the model.
	 *
	 * @return String id
	 */

	public String getId() {
		Path path = (Path) resource;
		// Format is "<collection name>/<id>". Unlike the display id, it uses the raw collection
		// name with no bean lookup.
		return new StringBuffer()
			.append(((PathGen)path).getRESOURCECOLLECTION())
			.append("/")
			.append(((PathGen)path).getId()).toString();
	}

	/**
	 * Gets the flag indicating whether this resource can be deleted.
	 *
	 * @return String the flag indicating whether this resource can be deleted
	 */

	public String getCanDelete() {
		WPCPGuid guid;
		Path path = (Path) resource;
		// Authority is checked against the resource's guid, so the guid must be resolved first.
		try {
      guid = ((PathGen)path).getWPCPMetadata().getWPCPGuidAsGUID();
		}
		catch (PortalAvailabilityException e) {
			e.printStackTrace();
			// When the guid cannot be resolved, the answer is "false" rather than an error, so the
			// UI hides the delete action.
			return String.valueOf(false);
		}
		UserManager shield = UserManager.getInstance();
		// Returns the string "true" or "false" for page use, not a boolean.
		return String.valueOf(shield.verifyAuthority(UMConstants.DELETE,
			context, guid).isSuccess());
	}

	/**
	 * Gets the flag indicating whether this resource can be edited.
	 *
	 * @return String the flag indicating whether this resource can be edited
	 */

	public String getCanEdit() {
		WPCPGuid guid;
		Path path = (Path) resource;
		try {
      // Same guid resolution as getCanDelete. A failure here also yields "false".
      guid = ((PathGen)path).getWPCPMetadata().getWPCPGuidAsGUID();
		}
		catch (PortalAvailabilityException e) {
			e.printStackTrace();
			return String.valueOf(false);
		}
		UserManager shield = UserManager.getInstance();
		return String.valueOf(shield.verifyAuthority(UMConstants.EDIT,
			context, guid).isSuccess());
	}

    /**
     * Caches the Path class object after the first lookup in getDisplayId.
     */
    static Class class$com$ibm$wcm$resources$Path;

    static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    // A missing class is rethrown as an Error, so callers do not have to catch a checked
	    // exception.
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }


}
