/*
 * Stand-in for the VisualAge for Java EJB access-bean runtime (com.ibm.ivj.ejb.runtime): the base
 * of the access beans, which wrap an enterprise bean behind plain getters and setters, and the
 * naming context they look their homes up in.
 */
package com.ibm.ivj.ejb.runtime;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * An access bean.
 */
public abstract class AbstractAccessBean implements java.io.Serializable {

	/** Returns the reference to the enterprise bean, finding it first if needed. */
	public abstract EJBObject getEJBRef() throws RemoteException, CreateException, FinderException, NamingException;

	/** The naming context of the server the access beans run in (the default initial context). */
	public static InitialContext getInitContext() throws NamingException {
		return new InitialContext();
	}
}
