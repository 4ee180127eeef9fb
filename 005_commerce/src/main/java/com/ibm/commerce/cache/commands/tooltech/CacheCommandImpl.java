/*
 * Adds user attributes to the cache key values of four catalog display commands. performExecute
 * reads the command name and current user from commandContext and collects the register type. For
 * types R, A or S it also collects the state and a sorted, dot-joined role list. It then passes
 * these to setKeyValues as alternating name and value entries. Remote, finder, create and naming
 * failures are rethrown as ECSystemException.
 */
package com.ibm.commerce.cache.commands.tooltech;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;

import java.util.Arrays;
import java.util.Vector;

//-----------------------------------------------------------------------------
//	The CacheCommandImpl adds the user's register type, state and roles
//	to the cache key values of the catalog display commands.
//-----------------------------------------------------------------------------
public class CacheCommandImpl extends com.ibm.commerce.cache.commands.CacheCommandImpl {
  /**
   * Key names placed before each value in the vector; the four names after these are the commands
   * that receive keys.
   */
  static final String uType = "uType";
  static final String uState = "uState";
  static final String uRole = "uRole";
  static final String CategoryDisplay = "CategoryDisplay";
  static final String ProductDisplay = "ProductDisplay";
  static final String StoreCatalogDisplay = "StoreCatalogDisplay";
  static final String TopCategoriesDisplay = "TopCategoriesDisplay";
	
	//----------------------------------------------------------------------
    // Checks for user type and role.
	//----------------------------------------------------------------------
	public void performExecute() throws ECException {
   
		String commandName = null;
		String uts = null;
        String states = null;
		StringBuffer roles = null;
        try 
        {
            commandName = commandContext.getCommandName();
            uts = commandContext.getUser().getRegisterType();
	        if (uts != null){
	            // State and roles are read only for these three register types; any other non-null
	            // type adds just uType.
	            if ((uts.equals("R")) || uts.equals("A") || uts.equals("S")) {
	               Integer[] rs = commandContext.getUser().getRoles();
                   states = commandContext.getUser().getState();
	               if ((rs != null) && (rs.length > 0))
	               {
	                   // Sorting makes the role string independent of the order getRoles returns,
	                   // so roles 3, 1, 2 always give "1.2.3" and the same cache key.
	                   Arrays.sort(rs);
	                   roles = new StringBuffer();
	                   for (int iTmp=0; iTmp < rs.length ; iTmp++ ) {
	                      roles.append(rs[iTmp].toString());
	                      // skip the dot if last one.
	                      if ( iTmp+1 >= rs.length) continue;
	                      roles.append(".");
	                    } // end for
	               }// end if roles
	             
	            }
	        }
            //set display command's key values for uType (register type), uState (state), uRole (roles), if they exist.
	        Vector kv = null;
			// kv holds names and values in turn, e.g. [uType, R, uState, x, uRole, 1.2]; a missing
			// value drops its name too.
			kv = new Vector();			
            if (commandName != null) {
            	if (commandName.equals(TopCategoriesDisplay) || commandName.equals(StoreCatalogDisplay) 
            		|| commandName.equals(CategoryDisplay) || commandName.equals(ProductDisplay)) {
					if (uts != null) {
                      kv.addElement(uType);
                      kv.addElement(uts);
					}
	                if (states != null) {
                      kv.addElement(uState);
                      kv.addElement(states);
					}
					if (roles != null) {
                      kv.addElement(uRole);
                      kv.addElement(roles.toString());
					}
                }
             }
            // Key values stay unset when nothing was collected, such as for any other command
            // name.
            if (kv.size() > 0) 
			{
	           this.setKeyValues(kv);
	        }
        }
        catch (java.rmi.RemoteException e)
        {
            throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, "CacheCommandImpl", "performExecute", e);
        }
        catch (javax.ejb.FinderException e)
        {
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, "CacheCommandImpl", "performExecute", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, "CacheCommandImpl", "performExecute", e);
        }
        catch (javax.naming.NamingException e)
        {
            throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, "CacheCommandImpl", "performExecute", e);
        }
        catch (com.ibm.commerce.exception.ECSystemException e)
        {
            // Rethrown unchanged so it is not wrapped a second time.
            throw e;
        }
		
	}
	
}
