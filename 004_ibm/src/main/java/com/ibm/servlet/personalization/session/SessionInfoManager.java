package com.ibm.servlet.personalization.session;

import com.ibm.servlet.personalization.util.EJSUtil;

import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.EJBObject;
import javax.ejb.FinderException;

/**
 * Manager-type class which tracks all of the session objects created
 * by the user.
 */

public class SessionInfoManager
{
  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n" +
                                          "© Copyright Example Corp.  2001, 2002";
  
  // Shared manager instance, created on first use.
  static SessionInfoManager manager; 

  /** 
   * Internal reference to the SessionInfo enterprise bean
   * get the home for the bean 
   */
  static SessionInfoHome sessionInfoHome;

  static Class sessionInfoHomeClass, sessionInfoClass;

  /**
   * Create a new instance of the manager object
   */
  protected SessionInfoManager()
  {
  }

  /**
   * Add Session Info 
   */
  public void addSessionInfo(String id, String className) throws SessionInfoException
  {
	try
    {
      sessionInfoHome.create(id, className);
    } catch (Exception e)
    {
      e.printStackTrace();
      throw new SessionInfoException("Error creating session object information");
    }
	}

  /**
   * Returns the session info class name 
   */
  public String getSessionInfo(String id)
  {
    String key = id;

	try
    {
		SessionInfo sessInfo = sessionInfoHome.findByPrimaryKey(key);
		return sessInfo.getClassName();
    } catch(FinderException fe) {
	} catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   *  This function returns the same SessionInfoManager object to everyone,
   *  creating it and looking up the bean home on first use, and again while
   *  the home could not be found.
   */
  public static synchronized SessionInfoManager getSessionInfoManager()
  {
     if (manager != null && sessionInfoHome != null)
        return manager;
     else
     {
        initialize();
        manager = new SessionInfoManager();

        return manager;
     }
  }

  /**
   * Looks up the home of the SessionInfo bean.
   */
  private static void initialize()
  {
    sessionInfoHome = (SessionInfoHome) EJSUtil.getHome("SessionInfo", sessionInfoHomeClass == null ? (sessionInfoHomeClass = classForName("com.ibm.servlet.personalization.session.SessionInfoHome")) : sessionInfoHomeClass);
  }


  /**
   * Return an Enumeration of session ids.
   * 
   * @return Enumeration of session names
   */
  public Enumeration keys()
  {
    Vector vector = new Vector();
    try
    {
		Enumeration enumeration =  sessionInfoHome.findAll();
		while (enumeration.hasMoreElements()){

	    SessionInfo sess = (SessionInfo) EJSUtil.getNarrowedObject(enumeration.nextElement(),sessionInfoClass == null ? (sessionInfoClass = classForName("com.ibm.servlet.personalization.session.SessionInfo")) : sessionInfoClass);
		String key = sess.getId();
		if (key != null)
			vector.addElement(key);
		}
    } catch (FinderException fe) {
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return vector.elements();
  }


  public void removeSessionInfo(String id) throws SessionInfoException
  {
    String key = id;
    try{
		SessionInfo sessInfo = sessionInfoHome.findByPrimaryKey(key);
	  ((EJBObject) sessInfo).remove();
    } catch(FinderException fe) {
    } catch(Exception e)
    {
      throw new SessionInfoException("Error removing session object information");
    }
  }

  
  static Class classForName(String className) {
	  try {
		  return Class.forName(className);
	  } catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }
}
