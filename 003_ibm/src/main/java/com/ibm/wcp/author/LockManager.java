package com.ibm.wcp.author;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

/**
 *  The LockManager supports locking elements for a user in wcpAuthoring.
 *  An element is defined to be a library, folder or content piece that is 
 *  identified by an ID.
 *  The provides user based and edition based methods for locking and unlocking elements.
 */
public class LockManager {
    private final static String copyright = "Licensed Materials - Property of Example Corp\n\n" +
    "5724-B88" + "\n\n" +
    "\u00a9 Copyright Example Corp.  2001, 2002";


    /**
	* Lock list for each edition.
 	*/
	private Hashtable editionLockLists;
	
	/**
	 * Lock lists for each user.
	 */
	private Hashtable userLockLists;

    
    /**
     * Constructs a default <code>LockManager</code> instance.
     */
    public LockManager() {
    	super();
    	// editionLockLists maps "projectId-baseWorkspaceName" to a set of locked ids.
    	// userLockLists maps a user id to that user's locked ids. Both tables are only updated
    	// while the editionLockLists monitor is held.
    	editionLockLists = new Hashtable();
    	userLockLists = new Hashtable();
    }

    
	/**
	 * Locks the given element id for the user/edition session defined in the
	 * passed in <code>Cmcontext</code>.
	 *
	 * @param id Given element id to lock.
	 * @param cmcontext The user context.
	 */
	public void lock(String id, Cmcontext cmcontext) {

	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "lock", new Object[] { id, cmcontext });
	    
	  	if (id != null) {
	  		//Lock resource using IUser id and Cmcontext edition
	  		//Add item to user lock list: userLockLists uses userID as the key
	  		//Add item to edition lock list: editionLockLists uses projectId and baseWSName as key
		    
	  		//While updating userLockList, no other threads perform their own updates to the lockManager.
	  		synchronized(editionLockLists) { 
		  		//Add ID to User Lock List
		  		HashSet userLockList = (HashSet)userLockLists.get( ((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID());
		  		// A user with no locks yet starts with an empty set, which is stored only if the
		  		// lock succeeds.
		  		if (userLockList == null) {
		  			userLockList = new HashSet();
		  		}
		  		//Use clone of current list, so if the update fails,
		  		//the stored lockList is not updated.
		  		userLockList = (HashSet)userLockList.clone();
		  		
		  		//Add ID to Edition Lock List	
		  		HashSet editionLockList = (HashSet)editionLockLists.get(getEditionKey(cmcontext));
		  		// This set is the stored one, not a copy, so adding to it changes the table
		  		// directly.
		  		if (editionLockList == null) {
		  			editionLockList = new HashSet();
		  		}

		  		//Attempt to update: if return fails, do nothing
	  			//if return == OK, continue and update with new edition lock list also
		  		if ( userLockList.add(id) && editionLockList.add(id) ) {
					//If OK updating userLockList, update with editionLockList also
			  		userLockLists.put((((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID()), userLockList);
					editionLockLists.put(getEditionKey(cmcontext), editionLockList);
	  			}
	  		}  		
	  	} //end if id not null
	}
	

	

	/**
	 * Unlocks the given element id for the user/edition session
	 * defined in the passed in <code>Cmcontext</code>.
	 *
	 * @param id Given element id to unlock.
	 * @param cmcontext The user context.
	 */
	public void unlock(String id, Cmcontext cmcontext) {

	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "unlock", new Object[] { id, cmcontext });
	    
		if (id != null) {

	  		//While updating userLockList, no other threads perform their own updates to the lockManager.
	  		synchronized(editionLockLists) {
				//Remove from User Lock List
				HashSet userLockList = (HashSet)userLockLists.get((((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID()));
				// Unlocking an id the user never locked does nothing.
				if (userLockList != null) {
	  				//clone the list before updating
					userLockList = (HashSet)userLockList.clone();

					//If the id was in the copy of userLockList, remove it from the editionLockList too;
					//the user list is stored only if the edition list removal succeeds.
					if (userLockList.remove(id)) {
		  				HashSet editionLockList = (HashSet)editionLockLists.get( getEditionKey(cmcontext));
			  			// The edition set is the stored one, so remove changes it in place. The
			  			// user's copy is kept only when the id was really present in the edition.
			  			if ( editionLockList != null && editionLockList.remove(id) ) {
		  					userLockLists.put((((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID()), userLockList);
		  					editionLockLists.put( getEditionKey(cmcontext), editionLockList );
			  			}
					}
				} 
	  		}
		} // end if id not null
	} //end method 
	

	/** Determines if the given element id is locked by the user/edition
	* session defined in the passed in <code>Cmcontext</code>.
	*
	* @param id Given element id to check for locked state.
	* @param cmcontext The user context.
	* @return True if the element is locked.
	*/
	public boolean locked(String id, Cmcontext cmcontext) {

 	   	if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "locked", new Object[] { id, cmcontext });
	    
		// Lock state is read from the edition table only; any user in the same edition sees the id
		// as locked.
		boolean locked = false;
		if (id != null) {
			HashSet editionLockList = (HashSet)editionLockLists.get(getEditionKey(cmcontext));
            if (editionLockList != null) {
                locked = editionLockList.contains(id);
            }
		}
		return locked;
	}

	/**
	 * Unlocks all element ids locked by the user of the session
	 * defined in the passed in <code>Cmcontext</code>.
	 *
	 * @param cmcontext The user context.
	 */
	public void unlockForUser(Cmcontext cmcontext) {

	    // A null context is ignored, unlike lock and unlock, which fail when the context or its
	    // user property is null.
	    if (cmcontext != null) {
	    	if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "unlockForUser", new Object[] { cmcontext });
	    
		  	//While updating both userLockLists and editionLockLists - which always change together
		  	//no other threads perform their own updates to the lockManager.
		  	synchronized(editionLockLists) {
		  		//Remove User's editionLockLists from editionLockLists
		  		HashSet userLockList = (HashSet)userLockLists.get((((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID()));
		  		if (userLockList != null) {
		  			HashSet editionLockList = (HashSet)editionLockLists.get( getEditionKey(cmcontext));
		  			// Only the ids this user holds are taken out of the current edition's set;
		  			// other users' locks in that edition stay.
		  			if (editionLockList != null && editionLockList.removeAll(userLockList)) {
		  				//Update editionLockLists; only update if removeAll returns true
						editionLockLists.put(getEditionKey(cmcontext), editionLockList);
		  			}
		  			//Remove user from userLockLists
				   	userLockLists.remove((((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID()));
		  		} //end if userLockList not null      	
		  	} // end while synchronizing lock list's update
	    }

	}

	/** 
	 * Returns a copy of edition-based lock list for the edition
	 * defined in the passed in <code>Cmcontext</code>.
	 *
	 * @param cmcontext The user context.
	 * @return The copy of edition-based lockList
	 */
	public Collection getEditionLockList(Cmcontext cmcontext) {
	    HashSet editionLockList = (HashSet)editionLockLists.get(getEditionKey(cmcontext));
	    if (editionLockList != null) {
	    	//clone the list so LockManager owns the list
	    	return (HashSet)editionLockList.clone(); 
	    }
	    else {
            // Returns null, not an empty collection, when the edition has no lock set yet.
            return editionLockList;
	    }
	}

	/** 
	 * Returns a copy of user-based lock list for a user/edition session defined in the given
	 * <code>Cmcontext</code>.
	 *
	 * @param cmcontext The user context.
	 * @return The copy of user-based lockList
	 */
	public Collection getUserLockList(Cmcontext cmcontext) {
	    HashSet userLockList = (HashSet)userLockLists.get((((IUser)cmcontext.getPropertyValue("WCP.IUSER")).getUserID()));
	    if (userLockList != null) {
            //clone the list so LockManager owns the list
            return (HashSet)userLockList.clone();	    	
	    }
	    else {
	    	// Returns null, not an empty collection, when the user has never locked anything.
	    	return userLockList;
	    }
	}
	

	/** Returns the key for editionLockLists Hashtable. */
	private String getEditionKey(Cmcontext cmcontext) {
	    // Example: project "P1" and base workspace "base" give the key "P1-base".
	    return new StringBuffer().append(cmcontext.getProjectId()).append("-").append(cmcontext.getBaseWorkspaceName()).toString();
	}
}
