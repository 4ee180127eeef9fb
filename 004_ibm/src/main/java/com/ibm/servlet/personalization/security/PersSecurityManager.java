package com.ibm.servlet.personalization.security;

import com.ibm.servlet.personalization.util.EJSUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;

/**
 * Manager for AuthID to ExternalID mappings 
 */
public class PersSecurityManager 
{

  static boolean traceEnabled = false;

  static HashMap collEnableFlagCache = new HashMap();
  
  static PersAuthCollecHome authCollecHome = null;
  static PersCollecTransHome mapCollecHome = null;

  // Look up the EJB homes when the class is loaded
  static {
    initialize();
  }
  static SecEnablerHome secEnablerHome;
  
  static Class persAuthCollecClass, persAuthCollecHomeClass, persCollecTransHomeClass, secEnablerHomeClass;


  /** 
   * Checks whether security is enabled for the named collection.
   * The result is cached; a collection without an enabler is cached as disabled,
   * while a failed lookup answers disabled without caching it.
   */
  public static boolean isSecurityEnabledForCollection(String rcname){

    // Flag in the cache
    Boolean flag = (Boolean) collEnableFlagCache.get(rcname); 

    // Have the flag in the cache
    if(flag != null)
      return flag.booleanValue();

    SecEnabler se = null;
	if(secEnablerHome == null) initialize();
	try{
	 
	  se = secEnablerHome.findByPrimaryKey(new SecEnablerKey(rcname, "RC"));
	  boolean b = se.getEnabled();
	  collEnableFlagCache.put(rcname, new Boolean(b));
	  
	  return b;
	  
	}
	catch(FinderException ex)
	{
	}
	catch(Throwable th)
	{
	  return false;
	}

	collEnableFlagCache.put(rcname, Boolean.FALSE);
	return false;
  }
  
  /** 
   * Checks whether the named collection uses external security.
   */
  public static boolean isSecurityExternalForCollection(String rcname){

	  SecEnabler se = null;
	  if(secEnablerHome == null) initialize();
	  try{
		 
		  se = secEnablerHome.findByPrimaryKey(new SecEnablerKey(rcname, "RC"));
		  boolean b = se.isExternalSecurity();
		  return b;
		  
		}
  	catch(Throwable th)
  	{
  	}
	return false;
  }
   
  /** 
   *  Sets the security mode (External or standard) for the collection
   */
  public static void setSecurityExternalForCollection(String rcname, boolean newVal){

	  SecEnabler se = null;
	  if(secEnablerHome == null) initialize();
	  try{
		 
		  se = secEnablerHome.findByPrimaryKey(new SecEnablerKey(rcname, "RC"));
		  se.setExternalSecurity(newVal);
		  
		} catch(FinderException ex ) {
		  try{
			  se = secEnablerHome.create(rcname, "RC");
			  se.setExternalSecurity(newVal);
		  }catch(Exception e) {
			  e.printStackTrace();
		  }
	  } catch (Throwable th) {}
  }


  /** 
   * Turn on or off the security for the named collection
   */
  public static void SetSecurityEnabledForCollection(String rcname, boolean val){

	  SecEnabler se = null;
	  if(secEnablerHome == null) initialize();
	  try{
		 
		  se = secEnablerHome.findByPrimaryKey(new SecEnablerKey(rcname, "RC"));
		  se.setEnabled(val);
		  collEnableFlagCache.put(rcname, new Boolean(val));
		  
		} catch(FinderException ex ) {
		  try{
			  se = secEnablerHome.create(rcname, "RC");
			  se.setEnabled(val);
				collEnableFlagCache.put(rcname, new Boolean(val));
		  }catch(Exception e) {
			  e.printStackTrace();
		  }
	  } catch (Throwable th) {}
  }




  /** 
   * Maps the Authorization id within the specified Resource Collection
   * to the given profile id, creating the mapping if it does not exist,
   * and switches the collection to standard security.
   */
  public static void addChgSecCollecMap(String rcName, String authId, String profileId){

    PersAuthCollec pat = null;
    if(authCollecHome == null) initialize();

    try{
        pat =  authCollecHome.findByPrimaryKey(new PersAuthTransKey(rcName, authId));
    } catch(Throwable t) {}
      if(pat == null)
        try{
            pat =  authCollecHome.create(rcName, authId);
        } catch(Throwable t) {t.printStackTrace(); }

    if(pat != null)
      try{
          pat.setProfileId(profileId);
      } catch (Throwable t) { t.printStackTrace(); }

      setSecurityExternalForCollection(rcName, false);
  }


  /**
   *   Delete a single entry from the security setup for Resource Collection
   */
  public static void delSecCollecMap(String rcName, String authId)
  {
		if(authCollecHome == null) initialize();
		try {
			((EJBHome) authCollecHome).remove(new PersAuthTransKey(rcName, authId));  
		} catch(Throwable t) {}
  }

  


  /** 
   * Return the profile id to which the Authorization id is mapped
   * within the specified Resource Collection, or null if there is none.
   */
  public static String getSecCollecMapping(String rcName, String authId){

	  if(authCollecHome == null) initialize();
	  try{
		  PersAuthCollec pat =  authCollecHome.findByPrimaryKey(new PersAuthTransKey(rcName, authId));
		  String mapping = pat.getProfileId();
		  return mapping;
		} catch(FinderException e){
		} catch(Throwable t) { t.printStackTrace(); }
      
	  return null;
  }


  /**
   * Get authorization or external id mappings for all the users within rcName
   * @param rcName
   * @return
   */
  public static Hashtable getAllSecCollecMaps(String rcName)
  {
  		Hashtable h = new Hashtable();
  		if(authCollecHome == null) initialize();
  		try{
		Enumeration enumeration =  authCollecHome.findByCollection(rcName);
		while (enumeration.hasMoreElements()){
			PersAuthCollec pat = (PersAuthCollec) EJSUtil.getNarrowedObject(enumeration.nextElement(),persAuthCollecClass == null ? (persAuthCollecClass = classForName("com.ibm.servlet.personalization.security.PersAuthCollec")) : persAuthCollecClass);
			PersAuthTransKey patk = (PersAuthTransKey) ((EJBObject)pat).getPrimaryKey();
			String key = patk.authorizationId;
			String map = pat.getProfileId();
			if ((key != null) && (map != null))
				h.put(key, map);
		}
		return h;
  		} catch (Throwable t) {t.printStackTrace(); }
		return h;
  	
  }

  /**
   * Get the mapper class for a specified RC
   * @param rcName
   * @return
   */
  public static String getExtMapClassForCollection(String rcName){

 	  	if(mapCollecHome == null) initialize();
 	  	try{
 	  		
 	  		PersCollecTrans pa = mapCollecHome.findByPrimaryKey(rcName);
    	  	return pa.getClassName().trim();
    	  	
 	  	} catch (FinderException ex) {
 	  		
 	  	} catch(Exception e) {    	  
    	  		e.printStackTrace();
    	}
    	
    	return null;
  }


  /**
   * Set the mapper class for a specified RC
   * @param rcName
   * @param c
   */
  public static void setExtMapClassForCollection(String rcName, String c)
  {
	  PersCollecTrans pa = null;
		if(mapCollecHome == null) initialize();
		try{
			pa = mapCollecHome.findByPrimaryKey(rcName);
		} catch (FinderException ex) { 
			 
		} catch(Exception e) {    	  
			 e.printStackTrace();
		}
	 
		if(pa == null)
		try{
			 pa = mapCollecHome.create(rcName);
		}catch(Exception e) {    	  
			 e.printStackTrace();
		}
		try{
			 pa.setClassName(c);
		}catch(Exception e) {    	  
			 e.printStackTrace();
		}

		setSecurityExternalForCollection(rcName, true);

  }
  

  /**
   * Removes mappings associated with the RC
   * @param rcName
   */
  public static void removeByCollection(String rcName){
  				
	collEnableFlagCache.remove(rcName);
	if(authCollecHome == null || mapCollecHome == null || secEnablerHome == null) initialize();
	  
	// Remove the mapping associated with the RC
	  try{
		Enumeration enumeration =  authCollecHome.findByCollection(rcName);
		while (enumeration.hasMoreElements()){
			PersAuthCollec pat = (PersAuthCollec) EJSUtil.getNarrowedObject(enumeration.nextElement(),persAuthCollecClass == null ? (persAuthCollecClass = classForName("com.ibm.servlet.personalization.security.PersAuthCollec")) : persAuthCollecClass);
			((EJBObject)pat).remove();
		}
	  } catch (Throwable t) {t.printStackTrace(); }
	  
	  // Remove the security enabler bean, if it exists
	  try{
		  
		  SecEnabler se = secEnablerHome.findByPrimaryKey(new SecEnablerKey(rcName, "RC"));
		  ((EJBObject) se).remove();
	 	  
	  }catch(FinderException ex) {
		  
		}
	   catch(Throwable th) {
			 th.printStackTrace();
	  }
	  
	  // Remove the translator bean, if it exists
	  try{
		  
		  PersCollecTrans pa = mapCollecHome.findByPrimaryKey(rcName);
		  ((EJBObject) pa).remove();
	 	  
	  }catch(FinderException ex) {
		  
		}
	   catch(Exception e) {
			 e.printStackTrace();
	  }
  }
  

  /**
   * Checks if security mapping is defined for the rcName
   * @param rcName
   * @return
   */
  public static boolean isSecurityDefinedForRC(String rcName){
    Hashtable hash = getAllSecCollecMaps(rcName);
		if(hash.size() > 0)
			return true;
		if((getExtMapClassForCollection(rcName) != null) && (getExtMapClassForCollection(rcName).length() > 0))
			return true;
		return false;
  }

  /**
   * Checks if security mapping translator is defined for the rcName
   * @param rcName
   * @return
   */
  public static boolean isTranslatorDefinedForRC(String rcName){
	  if((getExtMapClassForCollection(rcName) != null) && (getExtMapClassForCollection(rcName).length() > 0))
		return true;
	return false;
  }

  /**
   * Checks if mappings are defined for the rcName
   * @param rcName
   * @return
   */
  public static boolean areMappingsDefinedForRC(String rcName){
    Hashtable hash = getAllSecCollecMaps(rcName);
		if(hash.size() > 0)
			return true;
		return false;
  }


  /**
   * Looks up the EJB homes used by this manager; called again by a method whose home
   * is still null, as the lookup fails while the naming service is not ready
   */
  public static void initialize()
  {
	  try{
		  authCollecHome = (PersAuthCollecHome) EJSUtil.getHome("PersAuthCollec", persAuthCollecHomeClass == null ? (persAuthCollecHomeClass = classForName("com.ibm.servlet.personalization.security.PersAuthCollecHome")) : persAuthCollecHomeClass);
		  mapCollecHome = (PersCollecTransHome) EJSUtil.getHome("PersCollecTrans", persCollecTransHomeClass == null ? (persCollecTransHomeClass = classForName("com.ibm.servlet.personalization.security.PersCollecTransHome")) : persCollecTransHomeClass);
		  secEnablerHome = (SecEnablerHome) EJSUtil.getHome("SecEnabler", secEnablerHomeClass == null ? (secEnablerHomeClass = classForName("com.ibm.servlet.personalization.security.SecEnablerHome")) : secEnablerHomeClass);
	  } catch (Throwable t) {}
  }

  static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
