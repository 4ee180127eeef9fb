/*
 * Looks up portal resources through access-control query commands and turns guid strings into
 * portal ObjectIDs with the portal's string deserializer. getParent and getChildren each build a
 * query command, set the resource and the shared adminUser principal, execute it, and return a
 * result only when the status is 1 and the resource exists; otherwise they return null.
 * getOwnerEmail chains the guid conversion, a protected-resource query for the owner ID and a user
 * lookup to reach that owner's mail address. Caught exceptions print a stack trace and yield null
 * instead of being rethrown.
 */
package com.ibm.wcm.portal.utils;

import com.ibm.portal.ObjectID;
import com.ibm.portal.serialize.DeserializerFactory;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ac.QueryChildResourcesCommand;
import com.ibm.wps.command.ac.QueryProtectedResourceCommand;
import com.ibm.wps.puma.User;
import com.ibm.wps.puma.UserManager;
import com.ibm.wps.services.ac.ACPrincipalFactory;
import com.ibm.wps.services.serialize.SerializationMgr;

import java.util.Collection;

public class PortalUtility {
    /**
     * Resolved once, when the class loads, and shared by every query in this class, so each
     * command runs as the XML-access scripting user.
     */
    private static ACPrincipal adminUser = ((ACPrincipalFactory)ACManager.getAccessControl()).getXmlAccessScriptingUser(null);
	
	/**
	 * Return the parent ObjectID for the given object
	 *
	 * @param child The child's ObjectID
	 * @return The parent's ObjectID
	 */

    public static ObjectID getParent(ObjectID child) {
        ObjectID id = null;
        
        QueryProtectedResourceCommand cmd = new QueryProtectedResourceCommand();
        cmd.setResource(child);
        cmd.setUser(adminUser);
        
        try {
            cmd.execute();
            
            // execute status 1 means the command succeeded
            if (cmd.getExecuteStatus() == 1 &&
                cmd.exists()) {
                id = cmd.getParentID();
            }
            else {
                id = null;
            }
        }
        catch (CommandException e) {
            id = null;
            e.printStackTrace();
        }
        
		return id;
	}

	/**
	* Returns the collection the ObjectID corresponding to the
	* children of the given ObjectID
	*
	* @param parent The parent ObjectID
	* @return Collection of child ObjectID
	*/

	public static java.util.Collection getChildren(ObjectID parent) {
		Collection children = null;

        QueryChildResourcesCommand cmd = new QueryChildResourcesCommand();
        cmd.setResource(parent);
        cmd.setUser(adminUser);
        
        try {
            cmd.execute();
            
            // A null result covers both a missing parent and a failed command, so callers cannot
            // tell the two apart.
            if (cmd.getExecuteStatus() == 1 &&
                cmd.exists()) {
                children = cmd.getChildResourceOIDs();
            }
            else {
                children = null;
            }
        }
        catch (CommandException e) {
            children = null;
            e.printStackTrace();
        }

        return children;
	}

	/**
	* Returns the ObjectID corresponding to the
	* given WPCPGuid
	*
	* @param id WPCPGuid
	* @return The ObjectID contained in the guid
	*/
	public static com.ibm.portal.ObjectID getObjectIDFromWPCPGuid(com.ibm.wcm.resources.WPCPGuid id) {
		if (id == null) {
			return null;
		}
		else {
			// Delegates with the guid's string form, so both overloads share the same
			// deserialization path.
			return getObjectIDFromWPCPGuid(id.toString());
		}
	}

	/**
	* Returns the ObjectID corresponding to a
	* given guid
	*
	* @param guid guid
	* @return The ObjectID contained in the guid
	*/
	public static com.ibm.portal.ObjectID getObjectIDFromWPCPGuid(String guid) {
		com.ibm.portal.ObjectID oid = null;

		// Null or empty input returns null without touching the serialization manager.
		if (guid == null || guid.length() == 0) {
			return null;
		}

		try {

			// Builds a deserializer over the guid text and reads exactly one ObjectID from it.
			DeserializerFactory f = SerializationMgr.getSerialization().getStringDeserializerFactory(guid, 0);
			com.ibm.portal.ObjectID.Deserializer ds = (ObjectID.Deserializer) f.getDeserializer(com.ibm.portal.ObjectID.Deserializer.class);
			oid = ds.readObjectID();
		}
		catch (SerializationException  ex) {
			ex.printStackTrace();
			oid = null;
		}

		return oid;
	}



    public static String getOwnerEmail(WPCPGuid guid) {
        String email = null;
        
        try {
            QueryProtectedResourceCommand queryProtectedResourceCommand = new QueryProtectedResourceCommand();
            // A null guid still ends in the catch below, at the latest through the toString call,
            // so the method returns null.
            queryProtectedResourceCommand.setResource(getObjectIDFromWPCPGuid(guid));
            
            System.out.println("guid = " + guid.toString());
            
            queryProtectedResourceCommand.setUser(adminUser);
            queryProtectedResourceCommand.execute();
            
            ObjectID owner  =  queryProtectedResourceCommand.getOwnerID();
            
            System.out.println("Owner Id: " + owner);
            
            UserManager userManger = UserManager.instance();
            User user = userManger.findById(owner);
            
            // No user found for the owner ID leaves email null.
            if (user != null) {
                System.out.println("owner = " + user.getCommonName());
                email = user.getMail();
            }
            else {
                System.out.println("User is null");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            email = null;
        }
        
        return email;
    }
}
