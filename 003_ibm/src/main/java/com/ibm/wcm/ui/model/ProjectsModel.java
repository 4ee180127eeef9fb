package com.ibm.wcm.ui.model;

import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;

/**
 * Wrapper bean for Projects object.
 */

public class ProjectsModel extends AdminResourceModel {

	private String contextRoot;
	private String lock;
	private String wpcpGuid;
	private String rootPath;
	private String defProcess;
	private String quickEdit;
	private String versionProvider;
	private String scopeId;

	private String previewUrl;
	private String previewProfileClass;
	private String expireAction;
	private String expireEmail;
  private String editMode;

 	private String vobName;
 	private String ucmSetting;
 	private String intStream;
 	private String pvobName;
 	private String ccProjectName;

  private String hostname;
	private String repolocation;
	private String username;
	private String password;

	private String versioningSet;

	private SelectItem[] versionParmList0; //name, value pairs

	/**
	 * Values longer than this are cut in setDefProcess.
	 */
	private static final int DEFPROCESS_SIZE = 31;

	//Allow other objects to determine if CC UCM Setting is used
	public boolean ucmSet = false;

	private Projects project;
	private Cmcontext context;

	/**
	 * Constructs a view for a given Projects resource.
	 * @param resource Projects the wrapped Projects resource
	 */

	public ProjectsModel(Projects resource, Cmcontext context) {

		super(resource);

		this.project = resource;
		this.context = context;
		this.name = resource.getNAME();
		// The expandable name is taken from the id set by the superclass constructor, so it must
		// be assigned after super().
		expandableName = this.id;
		this.workOn = false;
		this.description = resource.getDESCRIPTION();
		this.contextRoot = resource.getCONTEXTROOT();
		this.lock = resource.getLOCK();
		this.wpcpGuid = resource.getWPCPGUID();
		this.rootPath = resource.getROOTPATH();
		this.defProcess = resource.getDEFPROCESS();
		this.quickEdit = resource.getQUICKEDIT();
		this.scopeId = resource.getSCOPEID();
		this.previewUrl = resource.getPREVIEWURL();
		this.previewProfileClass = resource.getPREVIEWPROFCLASS();
		this.expireAction = resource.getEXPIREACTION();
		this.expireEmail = resource.getEXPIREEMAIL();

		versioningSet="no";
		// Calling getVersionProvider here resolves and caches the active provider, which defaults
		// to "provider.none". If no provider is active, the configured provider is tried instead.
		// Only the active one is stored in versionProvider.
		String bklProvider=this.getVersionProvider();
		if (bklProvider.equals("provider.none")) {
		  try{
				// A lookup failure leaves bklProvider as "provider.none", so no parameters are
				// loaded.
				bklProvider=VersionParams.getConfiguredProvider(resource.getId(), context);
			}
			catch (VersionException e) {
			}
		}
		// The parameters are read as stored for that provider.
		VersionParams vparams = new VersionParams("", resource.getID(), bklProvider);
		// Parameters per provider
		if(bklProvider.equals("provider.clearcase")) {
		  // ClearCase and CVS parameters are read into dedicated fields. Their setters turn null
		  // into "".
		  this.setVobName(vparams.get("vobName",context));
		  this.setUcmSetting(vparams.get("ucmSetting",context));
		  this.setIntStream(vparams.get("intStream",context));
		  this.setPvobName(vparams.get("pvobName",context));
		  this.setCcProjectName(vparams.get("ccProjectName",context));
			// setUcmSetting just set ucmSet to true; this line sets it back to false after
			// loading.
			ucmSet=false;
		}
		else if(bklProvider.equals("provider.cvs")) {
			this.setHostname(vparams.get("hostname",context));
		  this.setRepolocation(vparams.get("repolocation",context));
		  this.setUsername(vparams.get("username",context));
		  this.setPassword(vparams.get("password",context));
		}
		else if (!bklProvider.equals("provider.none")) {
		   // Generic provider
	   	   SelectItem[] par0array = null;
		   try {
	  		  String paramsQ[][] = null;
		      // Generic providers are created from bklProvider, which holds the active provider
		      // name or, when none is active, the configured name.
		      VersionProvider provider = VersionProviderFactory.createProvider(bklProvider);
		      if(provider != null){
			     paramsQ = provider.getParameters();
		      }
		      if(paramsQ != null){
			     par0array = new SelectItem[paramsQ.length];
			     for (int x = 0; x < par0array.length; x++) {
				    SelectItem tempSI = new SelectItem();
				    // Each parameter row is read as {display name, id}. The id is trimmed before
				    // it is used as the lookup key.
				    tempSI.setId(paramsQ[x][1].trim());
				    tempSI.setName(paramsQ[x][0]);
				    String strTemp = vparams.get(tempSI.getId(),context);
				    if(strTemp==null) {
              // A missing stored value shows as an empty field instead of null.
              strTemp="";
            }
				    tempSI.setValue(strTemp);
				    par0array[x] = tempSI;
			     }
	 	      }
	 		  else {
			  	 // A provider without parameters gets an empty array, so pages never iterate over
			  	 // null.
			  	 par0array = new SelectItem[0];
	 		  }
		   }
		   catch (VersionException ve) {
			  ve.printStackTrace();
			  Logger.log(Logger.ERROR, "ProjectsModel", "ProjectsModel", "logWCMExp0", ve);
			  // After a failure part way through, a partly filled array is kept as it is;
			  // otherwise an empty one is used.
			  if(par0array == null)
			     par0array = new SelectItem[0];
		   }
              this.setVersionParmList0(par0array);
		}
	}

	/**
	 * Gets the context root of the project in the host web application server
	 * in which the project content is delivered through.
	 * @return String the context root of the project in the host web
	 * application server in which the project content is delivered through
	 */

	public String getContextRoot() {
		return this.contextRoot;
	}

	/**
	 * Sets the context root of the project in the host web application server
	 * in which the project content is delivered through.
	 * @param String the context root of the project in the host web
	 * application server in which the project content is delivered through
	 */

	public void setContextRoot(String value) {

		if (value != null) {
			value = value.trim();
		}

		this.contextRoot = value;
	}

	/**
	 * Get the state of the project lock.
	 * @return String locked flag
	 */

	public String getLock() {
		return this.lock;
	}

	/**
	 * Set the state of the project lock.
	 * @param String the locked flag
	 */

	public void setLock(String value) {
		this.lock = value;
	}

	/**
	 * Gets the wpcp guid attribute of the ProjectsModel object
	 * @return String the wpcp guid attribute of the ProjectsModel object
	 */

	public String getWpcpGuid() {
		return this.wpcpGuid;
	}

	/**
     * Sets the wpcp guid attribute of the ProjectsModel object
     * @param String value the wpcp guid attribute of the ProjectsModel object
     */

	public void setWpcpGuid(String value) {
		this.wpcpGuid = value;
	}

	/**
	 * Editing mode for the project(Edit/BrowseOnly).
	 * @return String Edit/BrowsOnly
	 */

	public String getEditMode() {
		return this.editMode;
	}

	/**
	 * Sets the editing mode of the project.
	 * @param String the editing mode.
	 */

	public void setEditMode(String value) {
		this.editMode = value;
	}


    /**
     * Get versionParm0 of the versionProvider.
     * @return SelectItem[]
     */

    public SelectItem[] getVersionParmList0() {
    	return this.versionParmList0;
    }

    /**
     * Set versionParm0 of the versionProvider.
     * @param SelectItem[] value is the versionParm0 of the versionProvider for this project.
	 */

    public void setVersionParmList0(SelectItem[] value) {
		this.versionParmList0 = value;
    }


  /**
     * Gets the vobName attribute of the ProjectsModel object
     * @return String the vobName attribute of the ProjectsModel object
     */

     public String getVobName() {
     	return this.vobName;
     }

    /**
    * Sets the vobName attribute of the ProjectsModel object
    * @param String value the vobName attribute of the ProjectsModel object
    */

    public void setVobName(String value) {
		// Null is stored as "", so pages render an empty value. The other provider parameter
		// setters do the same.
		this.vobName = value!=null?value:"";
   	}

/**
   * Gets the ucmSetting attribute of the ProjectsModel object
   * @return String the ucmSetting attribute of the ProjectsModel object
   */

    public String getUcmSetting() {
   	  return this.ucmSetting;
    }

   /**
    * Sets the ucmSetting attribute of the ProjectsModel object
    * @param String value the ucmSetting attribute of the ProjectsModel object
    */

    public void setUcmSetting(String value) {
    	this.ucmSetting = value!=null?value:"";
		// Any call marks the UCM setting as present, even when the value is null or empty.
		ucmSet=true;
    }

/**
   * Gets the intStream attribute of the ProjectsModel object
   * @return String the intStream attribute of the ProjectsModel object
   */

    public String getIntStream() {
   	 	return this.intStream;
    }

       /**
	* Sets the intStream attribute of the ProjectsModel object
	* @param String value the intStream attribute of the ProjectsModel object
	*/

    public void setIntStream(String value) {
    	this.intStream = value!=null?value:"";
    }

/**
   * Gets the pvobName attribute of the ProjectsModel object
   * @return String the pvobName attribute of the ProjectsModel object
   */

    public String getPvobName() {
	    return this.pvobName;
    }

    /**
	* Sets the pvobName attribute of the ProjectsModel object
	* @param String value the pvobName attribute of the ProjectsModel object
	*/

    public void setPvobName(String value) {
	    this.pvobName = value!=null?value:"";
    }

/**
   * Gets the ccProjectName attribute of the ProjectsModel object
   * @return String the ccProjectName attribute of the ProjectsModel object
   */

    public String getCcProjectName() {
   		return this.ccProjectName;
    }

  /**
   * Sets the ccProjectName attribute of the ProjectsModel object
   * @param String value the ccProjectName attribute of the ProjectsModel object
   */

    public void setCcProjectName(String value) {
	    this.ccProjectName = value!=null?value:"";
    }

 /**
     * Gets the username attribute of the ProjectsModel object
     * @return String the username attribute of the ProjectsModel object
     */

    public String getUsername() {
     	return this.username;
    }

   /**
    * Sets the username attribute of the ProjectsModel object
    * @param String value the username attribute of the ProjectsModel object
    */

    public void setUsername(String value) {
		this.username = value!=null?value:"";
   	}

   /**
    * Gets the password attribute of the ProjectsModel object
    * @return String the password attribute of the ProjectsModel object
    */

    public String getPassword() {
     		return this.password;
    }

    /**
	* Sets the password attribute of the ProjectsModel object
	* @param String value the password attribute of the ProjectsModel object
	*/

    public void setPassword(String value) {
    	this.password = value!=null?value:"";
    }

 /**
   * Gets the hostname attribute of the ProjectsModel object
   * @return String the hostname attribute of the ProjectsModel object
   */

    public String getHostname() {
   		return this.hostname;
    }

    /**
     * Sets the hostname attribute of the ProjectsModel object
     * @param String value the hostname attribute of the ProjectsModel object
     */

     public void setHostname(String value) {
		this.hostname = value!=null?value:"";
   	}

 /**
   * Gets the repolocation attribute of the ProjectsModel object
   * @return String the repolocation attribute of the ProjectsModel object
   */

  public String getRepolocation() {
   return this.repolocation;
  }

  /**
	* Sets the repolocation attribute of the ProjectsModel object
	* @param String value the repolocation attribute of the ProjectsModel object
	*/

  public void setRepolocation(String value) {
	this.repolocation = value!=null?value:"";
  }

  /**
   * Gets the quickEdit of the ProjectsModel object
   * @return String the quickEdit of the ProjectsModel object
   */
  public String getQuickEdit() {
	return this.quickEdit;
  }

  /**
   * Sets the quickEdit of this ProjectsModel object
   * @param String quickEdit
   */

  public void setQuickEdit(String value) {
	this.quickEdit=value;
  }

  /**
   * Sets the root path that the id is relative to
   */

  public void setRootPath(String value){
	  if (value != null) {
		value = value.trim();
	  }
	  this.rootPath=value;
  }

  /**
   * Gets the root path for relative path
   */

  public String getRootPath(){
	  return this.rootPath;
   }

  /**
   * Gets the defined project process for publishing.
   * @return String the defined project process for publishing
   */

  public String getDefProcess() {
	return this.defProcess;
  }

	/**
	 * Sets the defined project process for publishing.
	 *
	 * @param String the defined project process for publishing
	 */

	public void setDefProcess(String value) {
		if (value != null && value.length() > DEFPROCESS_SIZE) {
			// The cut keeps DEFPROCESS_SIZE characters: a 40-character value becomes 31
			// characters. A 31-character value is kept whole.
			value = value.substring(0, DEFPROCESS_SIZE);
		}
		this.defProcess = value;
	}

    /**
     * Set ccProvider of the project.
     * @param String
     */

	public void setCcProvider(String value) {
		// The ccProvider, cvsProvider, noneProvider and genericProvider properties all share the
		// single versionProvider field.
		this.setVersionProvider(value);
	}

	  /**
     * Get ccProvider of the project.
     * @return String
     */

	public String getCcProvider() {
		return (this.getVersionProvider());
	}

     /**
     * Set cvsProvider of the project.
     * @param String
     */

	public void setCvsProvider (String value) {
		this.setVersionProvider(value);
	}

	  /**
     * Get cvsProvider the project.
     * @return String
     */

	public String getCvsProvider() {
		return (this.getVersionProvider());
	}

	  /**
     * Set noneProvider of the project.
     * @param String
     */

	public void setNoneProvider (String value) {
		this.setVersionProvider(value);
	}

	  /**
     * Get noneProvider of the project.
     * @return String
     */

	public String getNoneProvider() {
		return (this.getVersionProvider());
	}

	  /**
     * Set genericProvider of the project.
     * @param String
     */

	public void setGenericProvider (String value) {
		this.setVersionProvider(value);
	}

	  /**
     * Get genericProvider of the project.
     * @return String
     */

	public String getGenericProvider() {
		return (this.getVersionProvider());
	}

/**
 * Sets the versioning set flag of the project.
 *
 * @param String
 */

	public void setVersioningSet (String str) {
		this.versioningSet = str;
	}

/**
 * Gets the versioning set flag of the project.
 *
 * @return String the versioning set flag.
 */

	public String getVersioningSet() {
		return (this.versioningSet);
	}

  /**
     * This method will set the versionprovider for the project
     *
     * @param String the version provider.
     */

    public void setVersionProvider(String value) {
    	this.versionProvider = value;
    }

    /**
     * This method will get the versionprovider for the project
     *
     * @return String the version provider.
     */

    public String getVersionProvider() {


		try {
			// The value is loaded once from the active provider and then cached. Setting it to
			// null forces a reload.
			if(this.versionProvider == null){
				this.versionProvider = VersionParams.getActiveProvider(this.getId(), context);
			}
			// An empty or missing provider is normalised to "provider.none", which callers compare
			// against.
			if (this.versionProvider == null || this.versionProvider.equals(""))
				this.versionProvider = "provider.none";
		}
		catch (Exception exe) {
			// On failure the current value is returned as it is. If nothing is cached yet,
			// "provider.none" is returned without caching it, so a later call retries.
			exe.printStackTrace();
			  Logger.log(Logger.ERROR, "ProjectsModel", "getVersionProvider", "logWCMExp0", exe);
			if (this.versionProvider == null)
				return "provider.none";
		}
    	return this.versionProvider;
    }

	/**
	 * Gets the id of the scope object containing this project.
	 *
	 * @return String the id of the scope object containing this project
	 */

	public String getScopeId() {
		return this.scopeId;
	}

	/**
	 * Sets the id of the scope object containing this project.
	 *
	 * @param String the id of the scope object containing this project.
	 */

	public void setScopeId(String value) {
		this.scopeId = value;
	}

	/**
	 * Gets the URL for the preview content.
	 *
	 * @return URL for the preview content
	 */

	public String getPreviewUrl() {
		return this.previewUrl;
	}

	/**
	 * Sets the URL for the preview conent.
	 */

	public void setPreviewUrl(String value) {
		if (value != null) {
			value = value.trim();
		}
		this.previewUrl = value;
	}

	/**
	 * Gets the user profile class name for preview.
	 *
	 * @return user profile class name for preview
	 */

	public String getPreviewProfileClass() {
		return this.previewProfileClass;
	}

	/**
	 * Sets the user profile class name for preview.
	 *
	 * @param user profile class name for preview
	 */

	public void setPreviewProfileClass(String value) {
		if (value != null) {
			value = value.trim();
		}
		this.previewProfileClass = value;
	}

	public String getExpireAction() {
		return this.expireAction;
	}

	public String getExpireEmail() {
		return this.expireEmail;
	}

	/**
	 * Sets the expire action of the project.
	 *
	 * @param String the expire action
	 */

	public void setExpireAction(String value) {
		if (value != null) {
			value = value.trim();
		}
		this.expireAction = value;
	}


	/**
	 * Sets the expire e-mail of the project.
	 *
	 * @param String the expire e-mail
	 */

	public void setExpireEmail(String value) {
		if (value != null) {
			value = value.trim();
		}
		this.expireEmail = value;
	}

}
