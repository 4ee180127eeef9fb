/*
 * Defines a version provider that plugs into the shared AbstractVersionProvider contract. Only
 * init does real work, by passing its arguments to the base class. The single-resource and
 * multi-resource operations log their own name through the utils Logger and then return false or
 * null. The three project operations return false without logging. None of the methods reads its
 * VersionInfo argument or keeps state beyond what the base class sets up.
 */
package com.ibm.wcm.version.eclipse;

import com.ibm.wcm.version.base.AbstractVersionProvider;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;

/**
 * Version provider for Eclipse; the operations are not implemented yet.
 */


public 
class EclipseVersionProvider
extends AbstractVersionProvider {

	//////////////////////////////////
	// COPYRIGHT:
	//////////////////////////////////
	private static
	final
	String copyright =
	"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
	
	
	///////////////////////////////////////////////////////////////////////////
	// Constructors:

	public
	EclipseVersionProvider() {
	}

	public
	boolean
	init( String newId, String paramsFile ) {
		Logger.log("EclipseVersionProvider::init()");
		// The base class's result is returned unchanged, so it alone decides whether
		// initialization succeeded; the log line before it prints only when that Logger's DEBUG
		// flag is on.
		return super.init( newId, paramsFile );
	}

    public boolean putResource( VersionInfo versionInfo )
    	throws VersionException {
		Logger.log("EclipseVersionProvider::putResource()");
        // The store always reports false, whatever VersionInfo is passed.
        return false;
    }

    public Resource getResource( VersionInfo versionInfo )
    	throws VersionException {
		Logger.log("EclipseVersionProvider::getResource()");
        // Every lookup yields null, so callers must cope with a missing resource.
        return null;
    }

    public String[][] getVersionHistory( VersionInfo versionInfo )
    	throws VersionException {
		Logger.log("EclipseVersionProvider::getVersionHistory()");
        // Callers receive null rather than an empty history table.
        return null;
    }
    
	
    public boolean putResources( VersionInfo[] versionInfo )
	throws VersionException {
		Logger.log("EclipseVersionProvider::putResources()");
		return false;
	}


    public Resource[] getResources( VersionInfo[] versionInfo )
    	throws VersionException {
		Logger.log("EclipseVersionProvider::getResources()");
        return null;
    }

	//////////////////////////////////
	// Project-Based Methods:
	//////////////////////////////////
	
   public
    boolean
	addProject( VersionInfo versionInfo )
    	throws VersionException {

		// nothing here yet.
		
		
        return false;
    }

   /**
    * Like addProject, this returns false and ignores its argument.
    */
   public
    boolean
	getProject( VersionInfo versionInfo )
    	throws VersionException {

		// nothing here yet.
	
		
        return false;
    }
	
   public
    boolean
	createProject( VersionInfo versionInfo )
    	throws VersionException {
		
		// nothing here yet.

        return false;
    }


}
