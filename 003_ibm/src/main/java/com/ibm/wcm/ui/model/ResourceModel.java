package com.ibm.wcm.ui.model;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.Rsschannel;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 *  Title: ResourceModel
 * </p>
 * <p>
 * Description: The base Resources class is a mapping between JavaBean
 * properties and specific model from ResManager library
 * </p>
 */
public class ResourceModel {

	/**
	 * Used when the resource holds no PUBLISHABLE value or holds anything other than "0" or "1".
	 */
	protected static final String PUBLISHABLE_DEFAULT = "2";
	protected static final String CACHEABLE_DEFAULT = "2";

	protected Resource resource;
	protected WPCPMetadata metadata;
	protected Cmcontext context;
	protected HttpServletRequest request;
	protected DateFormat df;
	protected UIUtility utility;

	protected String id;
	protected String displayId;
	protected String status;
	protected String path;
	protected String title;
	protected String description;
	protected String previewUri;
	protected String publishable;
	protected String cacheable;
	protected String workspace;
	protected String beanName;
	protected String displayName;

	/**
	 * Empty Constructor
	 */
	ResourceModel(){

	}
	
	/**
	 * Constructor
	 */
	public ResourceModel(Resource resource){
		// With no request, the model uses the default locale and a new context and utility instead
		// of session state.
		this(resource, null);	
	}
	
	/**
	 * Constructor
	 */
	public ResourceModel(Resource resource, HttpServletRequest request){
		this.request = request;
		this.resource = resource;
		// The formatter is fixed at construction, so later locale changes in the request do not
		// affect the date strings.
		df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
				request == null ? Locale.getDefault() : request.getLocale());
		this.metadata = WPCPMetadata.getWPCPMetadataFromResource(this.resource);
		if(request == null){
			this.context = new Cmcontext();
			this.utility = new UIUtility();
		}else{
			this.context = CMUtility.getCmcontext(request);
			// The utility comes from the "utility" session attribute; getDisplayId calls it, so
			// that attribute must be set before the model is used.
			this.utility	= (UIUtility)request.getSession().getAttribute("utility");
		}
		// The bean name is the runtime class of the resource, not its declared type, so subclasses
		// report their own names.
		this.beanName	= resource.getClass().getName();
	}
	
	public ResourceModel(String beanName, Resource resource, HttpServletRequest request){
		this(resource, request);	
	}
	
	/**
	 * Used to create an object of the new model based on the bean of the resource
	 * passed to the constructor
	 */
	 public static ResourceModel createResourceModel(Resource resource, HttpServletRequest request) {
	   	 // The first matching type test wins. A resource that matches several of these types gets
	   	 // the model of the earliest test, so reordering the tests changes which model is built.
	   	 ResourceModel model = null;
		 if (resource instanceof Fileresource)  {
			 model = new FileResourceModel((Fileresource)resource, request);
		 }else if (resource instanceof Rsschannelitem)  {
			 model = new RssChannelItemModel((Rsschannelitem)resource, request);
		 }else if (resource instanceof Rsschannel)  {
			 model = new RssChannelModel((Rsschannel)resource, request);
		 }else if (resource instanceof Resourcecollection)  {
			 model = new ResourceCollectionModel((Resourcecollection)resource, request);
		 }else if (resource instanceof Path)  { 
			 model = new PathResourceModel((Path)resource, request);
		 }else{
			 model = new ResourceModel(resource, request);			
		 }
		 return model; 
	 }	 	
	 
	 /**
	  * Used to create a list of the new models based on the list of the resources
	  * passed to it 
	  */
	 public static List createResourceModelList(List resources, HttpServletRequest request) {	 	
 		// Keeps the order of the input, with one model per resource. Duplicates produce separate
 		// models.
 		List resourcemodels = new ArrayList();
 		for(Iterator iterator = resources.iterator(); iterator.hasNext();){
 			Resource r = (Resource)iterator.next();
	 		resourcemodels.add(createResourceModel(r, request));
 		}

		return resourcemodels;
	 }	 	

	 /**
	  * Used to create a list of the new models based on the enumeration of the resources
	  * passed to it 
	  */
	 public static List createResourceModelList(Enumeration enumeration, HttpServletRequest request) {	 	
 		// Consumes the enumeration, so it cannot be walked again afterwards.
 		List resourcemodels = new ArrayList();
 		while (enumeration.hasMoreElements()){
 			Resource r = (Resource)enumeration.nextElement();
	 		resourcemodels.add(ResourceModel.createResourceModel(r, request));
 		}

		return resourcemodels;
	 }	 	
	 
	/**
	 * Returns the resource's id. This cannot be edited.
	 * 
	 * @return The resource's id
	 */
	public String getId() {
		// Cached after the first call. Later changes to the resource id are not seen.
		if (id == null)
			id = resource.getId();

		return id;
	}
	
	/**
	 * Returns the resource's localized name.  This cannot be edited.
	 * 
	 * @return The resource's localized name
	 */
	public String getDisplayName() {
		if (displayName == null) {
			try { 		
				// Loads the bean through the project class loader so that bean classes outside
				// this loader can still be introspected.
				ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
				Class cls =	Class.forName(beanName, true, loader);
				BeanInfo info = Introspector.getBeanInfo(cls);
				BeanDescriptor descriptor = info.getBeanDescriptor();		
				displayName = descriptor.getDisplayName(); 
			} catch (Exception e) {
				// Any failure in loading or introspection falls back to the bean class name. The
				// result is cached, so the fallback sticks for this model.
				displayName = beanName;
			}
		}										
		return displayName;
	}

	/**
	 * Sets the resource's local name.
	 *  
	 * @param displayName
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName; 
	}

	/**
	 * Returns the resource's bean name.  This cannot be edited.
	 * 
	 * @return The resource's bean name
	 */
	public String getBeanName() {
		return beanName;
	}

	/**
	 * Returns both the id and resource display name.  This cannot be 
	 * edited and attempts to set this value will be ignored.
	 *  
	 * @return The display id
	 */
	public String getDisplayId() {
		if (displayId == null) {
			String id = getId(); 
			// A localized name keyed by the bean name is tried first. A null or blank result falls
			// back to the introspected display name.
			String collName = utility.getString(beanName);
			if(collName == null || collName.trim().length() ==0 )
			   collName = getDisplayName(); //if the bean not belong to project,use class loader to load it. 

			// A null or "/" path clears the path field to "", which also changes what getPath
			// returns afterwards. The path is joined with no separator, e.g. name "Files", path
			// "docs/", id "a.txt" gives "Files/docs/a.txt"; a root path gives "Files/a.txt".
			if (getPath() == null || getPath().equals("/"))
				path = "";
			displayId = collName + "/" + path + id;
		}
		return displayId;
	}
	
	/**
	 * Returns the resource's status.  This is computed and cannot be edited.
	 * Note: If found to be deleted only.  None of the other statuses will
	 * apply.
	 * 
	 * @return The status message
	 * @exception WcmException if unable to get the status
	 */
	public String getStatus() throws WcmException {
		// Computed once and cached. The checks run in priority order, deleted, then modified, then
		// locked, so only the first match is reported.
		if (status == null) {
			String baseWSName = context.getBaseWorkspaceName();
			status = "unModified";
			LocksManager lmgr = new LocksManager();
			// Only an exact "Y" counts as deleted.
			if (((WpcpmetadataGen)metadata).getDeleted() != null && 
				((WpcpmetadataGen)metadata).getDeleted().equals("Y"))
				status = "deleted";
			else if (getWorkspace() != null &&
				!getWorkspace().equals(baseWSName))
				status = "modified";
			else if (lmgr.isResourceLocked(resource, context)) 
				status = "locked";
		}
		return status;
	}

	/**
	 * Returns the URI needed for previewing the resource.  This cannot be 
	 * edited and attempts to set this value will be ignored.
	 *  
	 * @return The preview URI
	 */
	public String getPreviewUri() {
		if (previewUri == null) {
			previewUri = getId();
		}
		return previewUri;
	}
	
	/**
	 * Returns parameter string needed for dialogs.
	 * 
	 * @return The string
	 */
	public String getDlgParms() {
		// Values are joined as they are, so any '&' or '=' in them changes how the string splits.
		return "beanName=" + beanName +
			   "&beanDesc=" + getDisplayName() +
			   "&id=" + getId();
	}

	/**
	 * Returns the wrapped resource.
	 * 
	 * @return Resource
	 */
	public Resource getResource() {
		return resource;
	}

	/**
	 * Returns the publishable flag. Null or any value other than 0 or 1
	 * will default to 2.
	 * 
	 * @return The publishable flag
	 */
	public String getPublishable() {
		// Cached after the first read, so changes made directly on the resource are only seen
		// through setPublishable.
		if (publishable == null)
		{ 
		   if (resource.get("PUBLISHABLE") == null)
		   	 publishable = PUBLISHABLE_DEFAULT; 
		   else if (((String)resource.get("PUBLISHABLE")).equals("0")||((String)resource.get("PUBLISHABLE")).equals("1"))
		     publishable = (String)resource.get("PUBLISHABLE");
		   else
			 publishable = PUBLISHABLE_DEFAULT; // 2
		}						
		return publishable;
	}

	/**
	 * Sets the publishable flag.
	 * 
	 * @param publishable
	 */
	public void setPublishable(String publishable) {
		this.publishable = publishable;
		// Keeps the cached field and the resource property in step.
		resource.put("PUBLISHABLE", publishable);
	}
	
	/**
	 * Returns the cacheable flag. Null or any value other than 0 or 1
	 * will default to 2.
	 * 
	 * @return The cacheable flag
	 */
	public String getCacheable() {
		// Same rule as the publishable flag: only "0" or "1" is kept, anything else becomes "2",
		// and the result is cached.
		if (cacheable == null){ 
		   if (resource.get("CACHEABLE") == null)
		   		cacheable = CACHEABLE_DEFAULT;
		   else if (((String)resource.get("CACHEABLE")).equals("0")||((String)resource.get("CACHEABLE")).equals("1"))
		   	    cacheable = (String)resource.get("CACHEABLE");
		   else
				cacheable = CACHEABLE_DEFAULT; //2
	    }
				
		return cacheable;
	}

	/**
	 * Sets the cacheable flag.
	 * 
	 * @param cacheable
	 */
	public void setCacheable(String cacheable) {
		this.cacheable = cacheable;
		resource.put("CACHEABLE", cacheable);
	}
	
	/**
	 * Returns the workspace.
	 * 
	 * @return workspace
	 */
	public String getWorkspace() {
		//Need to reset workspace for model if resource's workspace changes
		if (((WpcpmetadataGen)metadata).getWorkspace() != null && !((WpcpmetadataGen)metadata).getWorkspace().equals(""))
		   workspace = ((WpcpmetadataGen)metadata).getWorkspace();
		else{
			// The metadata value wins when it is non-empty. Otherwise the resource's WORKSPACE, or
			// "" if absent, is copied into the metadata, so the two agree after this call. This is
			// recomputed on every call and never cached.
			if (resource.get("WORKSPACE") == null)
			   workspace = "";				
			else
			   workspace = (String)resource.get("WORKSPACE");
			//update model if resource's workspace is different
			((WpcpmetadataGen)metadata).setWorkspace(workspace);
		}	
		
		return workspace;
	}

	/**
	 * Sets the workspace.
	 * 
	 * @param workspace
	 */
	public void setWorkspace(String workspace) {
		this.workspace = workspace;
		((WpcpmetadataGen)metadata).setWorkspace(workspace);		
		// Updates the field, the metadata and the resource together so getWorkspace and getStatus
		// see the same value.
		resource.put("WORKSPACE", workspace);
	}
	
	/**
	 * Returns the path.
	 * 
	 * @return path
	 */
	public String getPath() {
		// Cached after the first read. getDisplayId may overwrite it with "".
		if (path == null)
			path = (String)resource.get("PATH");
		return path;
	}

	/**
	 * Sets the path.
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;	
		resource.put("PATH", path);
	}
	
	/**
	 * Returns creation date.
	 * 
	 * @return creation date
	 */
	public Timestamp getCreationDate() {
		return ((WpcpmetadataGen)metadata).getCreationDate();
	}
	
	/**
	 * Returns creation date string based on locale.
	 * 
	 * @return creation date string based on locale.
	 */
	public String getCreationDateString() {
		// Formatted with the locale chosen at construction.
		return df.format(new Date(((WpcpmetadataGen)metadata).getCreationDate().getTime()));
	}
	
	/**
	 * Returns creator.
	 * 
	 * @return creator
	 */
	public String getCreator() {
		return ((WpcpmetadataGen)metadata).getCreator();
	}
	
	/**
	 * Returns modifier.
	 * 
	 * @return modifier
	 */
	public String getModifier() {
		return ((WpcpmetadataGen)metadata).getModifier();
	}
	
	/**
	 * Returns last modified time.
	 * 
	 * @return last modified time
	 */
	public Timestamp getLastModified() {
		return ((WpcpmetadataGen)metadata).getLastModified();
	}

	/**
	 * Returns last modified time string based on locale.
	 * 
	 * @return last modified time string based on locale
	 */
	public String getLastModifiedString() {
		return df.format(new Date(((WpcpmetadataGen)metadata).getLastModified().getTime()));
	}

	/**
	 * Sets last modified time.
	 * 
	 * @param lastModified
	 */
	public void setLastModified(Timestamp lastModified) {
		// This setter calls metadata directly, unlike the other setters, which cast it first.
		metadata.setLastModified(lastModified);
	}
	
	/**
	 * Returns config field 1.
	 * 
	 * @return config field 
	 */
	public String getConfigField1() {
		return ((WpcpmetadataGen)metadata).getConfigField1();
	}
	
	/**
	 * Sets config field 1.
	 * 
	 * @param configField1
	 */
	public void setConfigField1(String configField1) {
		((WpcpmetadataGen)metadata).setConfigField1(configField1);
	}

	/**
	 * Returns config field 2.
	 * 
	 * @return config field 
	 */
	public String getConfigField2() {
		return ((WpcpmetadataGen)metadata).getConfigField2();
	}
	
	/**
	 * Sets config field 2.
	 * 
	 * @param configField2
	 */
	public void setConfigField2(String configField2) {
		((WpcpmetadataGen)metadata).setConfigField2(configField2);
	}
	
	/**
	 * Returns config field 3.
	 * 
	 * @return config field 
	 */
	public String getConfigField3() {
		return ((WpcpmetadataGen)metadata).getConfigField3();
	}
	
	/**
	 * Sets config field 3.
	 * 
	 * @param configField3
	 */
	public void setConfigField3(String configField3) {
		((WpcpmetadataGen)metadata).setConfigField3(configField3);
	}
	
	/**
	 * Returns config field 4.
	 * 
	 * @return config field 
	 */
	public String getConfigField4() {
		return ((WpcpmetadataGen)metadata).getConfigField4();
	}
	
	/**
	 * Sets config field 4.
	 * 
	 * @param configField4
	 */
	public void setConfigField4(String configField4) {
		((WpcpmetadataGen)metadata).setConfigField4(configField4);
	}
	
	/**
	 * Returns config field 5.
	 * 
	 * @return config field 
	 */
	public String getConfigField5() {
		return ((WpcpmetadataGen)metadata).getConfigField5();
	}
	
	/**
	 * Sets config field 5.
	 * 
	 * @param configField5
	 */
	public void setConfigField5(String configField5) {
		((WpcpmetadataGen)metadata).setConfigField5(configField5);
	}
	
	/**
	 * Returns config field 6.
	 * 
	 * @return config field 
	 */
	public String getConfigField6() {
		return ((WpcpmetadataGen)metadata).getConfigField6();
	}
	
	/**
	 * Sets config field 6.
	 * 
	 * @param configField6
	 */
	public void setConfigField6(String configField6) {
		((WpcpmetadataGen)metadata).setConfigField6(configField6);
	}
	
	/**
	 * Returns config field 7.
	 * 
	 * @return config field 
	 */
	public String getConfigField7() {
		return ((WpcpmetadataGen)metadata).getConfigField7();
	}
	
	/**
	 * Sets config field 7.
	 * 
	 * @param configField7
	 */
	public void setConfigField7(String configField7) {
		((WpcpmetadataGen)metadata).setConfigField7(configField7);
	}

	/**
	 * Returns config field 8.
	 * 
	 * @return config field 
	 */
	public String getConfigField8() {
		return ((WpcpmetadataGen)metadata).getConfigField8();
	}
	
	/**
	 * Sets config field 8.
	 * 
	 * @param configField8
	 */
	public void setConfigField8(String configField8) {
		((WpcpmetadataGen)metadata).setConfigField8(configField8);
	}
	
	/**
	 * Returns config field 9.
	 * 
	 * @return config field 
	 */
	public String getConfigField9() {
		return ((WpcpmetadataGen)metadata).getConfigField9();
	}
	
	/**
	 * Sets config field 9.
	 * 
	 * @param configField9
	 */
	public void setConfigField9(String configField9) {
		((WpcpmetadataGen)metadata).setConfigField9(configField9);
	}	
	
	/**
	 * Returns config field 10.
	 * 
	 * @return config field 
	 */
	public String getConfigField10() {
		return ((WpcpmetadataGen)metadata).getConfigField10();
	}
	
	/**
	 * Sets config field 10.
	 * 
	 * @param configField10
	 */
	public void setConfigField10(String configField10) {
		((WpcpmetadataGen)metadata).setConfigField10(configField10);
	}
	
	/**
	 * Returns if resource can be deleted.
	 * 
	 * @return can delete
	 */
	public String getCanDelete() {
		// Computed on each call from the current context. The boolean is returned as the string
		// "true" or "false".
		UserManager um = UserManager.getInstance();
		WPCPGuid guid = um.getGuid(getId(), getBeanName(), context);
		return String.valueOf(um.verifyAuthority(UMConstants.DELETE, context, guid).isSuccess());
		
	}

	/**
	 * Returns if resource can be edited.
	 * 
	 * @return can edit
	 */
	public String getCanEdit() {
		UserManager um = UserManager.getInstance();
		WPCPGuid guid = um.getGuid(getId(), getBeanName(), context);
		return String.valueOf(um.verifyAuthority(UMConstants.EDIT, context, guid).isSuccess());
	}
	
	/**
	 * Returns if resource is deleted.
	 * 
	 * @return is deleted
	 */
	public boolean isDeleted() {
		if("Y".equals(((WpcpmetadataGen)metadata).getDeleted()))
		   return true; 
		else	  
		   return false;   		
	}    

	/**
	 * Returns the resource's description.
	 * 
	 * @return The description
	 */
	public String getDescription() {
		return ((WpcpmetadataGen)metadata).getDescription();
	}	
	
	/**
	 * Sets the resource's description.
	 *  
	 * @param description The description of the resource.
	 */
	public void setDescription(String description) {
		((WpcpmetadataGen)metadata).setDescription(description);	
    }

	/**
	 * Returns the resource's language.
	 * 
	 * @return The language
	 */
	public String getLanguage() {
		return ((WpcpmetadataGen)metadata).getLanguage();
	}	
	
	/**
	 * Sets the resource's language.
	 *  
	 * @param language The language of the resource.
	 */
	public void setLanguage(String language) {
		((WpcpmetadataGen)metadata).setLanguage(language);	
    }

	/**
	 * Returns the resource's keywords.
	 * 
	 * @return The keywords
	 */
	public String getKeywords() {
		return ((WpcpmetadataGen)metadata).getKeywords();
	}	
	
	/**
	 * Sets the resource's keywords.
	 *  
	 * @param keywords The keywords of the resource.
	 */
	public void setKeywords(String keywords) {
		((WpcpmetadataGen)metadata).setKeywords(keywords);	
    }

	/**
	 * Returns the WPCP GUID.  This cannot be 
	 * edited and attempts to set this value will be ignored.
	 * 
	 * @return The GUID
	 */
	public String getWPCPGuid() {
		return metadata.getWPCPGuid();
	}
		

	/**
	 * Returns the resource's version id.  This cannot be edited and 
	 * attempts to set this value will be ignored.
	 * 
	 * @return The resource's version id
	 */
	public String getVersionID() {
		return ((WpcpmetadataGen)metadata).getVersionID();
	}	

	/**
	 * Returns the resource's project id.  This cannot be edited and
	 * attempts to set this value will be ignored.
	 * 
	 * @return The resource's project id
	 */
	public String getProjectID() {
		return ((WpcpmetadataGen)metadata).getProjectID();
	}	
	
	/**
	 * Returns the resource's type.
	 * 
	 * @return The resource's type id
	 */
	public String getType() {
		return ((WpcpmetadataGen)metadata).getType();
	}	
	
	/**
	 * Sets the resource's type. 
	 *  
	 * @param type
	 */
	public void setType(String type) {
		((WpcpmetadataGen)metadata).setType(type);
	}	

	/**
	 * Returns the resource's title.
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return ((WpcpmetadataGen)metadata).getTitle();
	}

	/**
	 * Sets the resource's title.
	 *  
	 * @param title
	 */
	public void setTitle(String title) {
		((WpcpmetadataGen)metadata).setTitle(title);
	}	

	/**
	 * Returns the resource's resource collection id. This cannot be
	 * edited. This is primarily used for External Resources and those
	 * resources in which only the resource collection is shown.
	 * 
	 * @return The resource collection's id
	 */
	public String getResourceCollection() {
		return ((WpcpmetadataGen)metadata).getResourceCollection();
	}
	
   /**
     * Returns if expiration date is enabled or not. Expiration counts as
     * disabled when the expiration date is the far-future marker date.
     * 
     * @return True if enabled
     */
    public boolean isExpirationEnabled() {
       // This exact timestamp marks expiration as off. Any other date, even later, counts as
       // enabled.
       if (((WpcpmetadataGen)metadata).getExpirationDate().compareTo(Timestamp.valueOf("3076-12-05 00:00:00.0")) == 0)
           return false;
       return true;
    }
	
	/**
	 * Sets the expiration enabled flag. Disabling sets the expiration date
	 * to the far-future marker date.
	 * 
	 * @param expirationEnabled True if expiration should be on
	 */
    public void setExpirationEnabled(boolean expirationEnabled) {
    	// Passing true leaves the stored date unchanged. Enabling takes effect only once a real
    	// date is set.
    	if (!expirationEnabled)
    		setExpirationDate(Timestamp.valueOf("3076-12-05 00:00:00.0"));
    }

   /**
     * Returns if activation date is enabled or not. Activation counts as
     * disabled when the activation date equals the creation date.
     * 
     * @return True if enabled
     */
    public boolean isActivationEnabled() {
       // An activation date equal to the creation date marks activation as off.
       if (((WpcpmetadataGen)metadata).getActivationDate().compareTo(((WpcpmetadataGen)metadata).getCreationDate()) == 0)
           return false;
       return true;
     }
	
	/**
	 * Sets the activation enabled flag. Disabling sets the activation date
	 * to the creation date.
	 * 
	 * @param activationEnabled True if activation should be on
	 */
    public void setActivationEnabled(boolean activationEnabled) {
		// Passing true leaves the stored date unchanged.
		if (!activationEnabled)
			setActivationDate(getCreationDate());
	}

	/**
	 * Sets expiration date
	 * 
	 * @param expirationDate The new date
	 */
	public void setExpirationDate(Timestamp expirationDate) {
		((WpcpmetadataGen)metadata).setExpirationDate(expirationDate);
	}
	
	/**
	 * Return expiration date
	 * 
	 * @return date
	 */
	public Timestamp getExpirationDate() {
	   // While expiration is off, the current time is returned instead of the stored marker date,
	   // so callers never see the marker.
	   if (!isExpirationEnabled())
              return new Timestamp(System.currentTimeMillis());
	   else
		  return ((WpcpmetadataGen)metadata).getExpirationDate();
	}

	/**
	 * Sets activation date
	 * 
	 * @param activationDate The new date
	 */
	public void setActivationDate(Timestamp activationDate) {
		((WpcpmetadataGen)metadata).setActivationDate(activationDate);
	}
	
	/**
	 * Return activation date
	 * 
	 * @return date
	 */
	public Timestamp getActivationDate() {
		// While activation is off, the current time is returned instead of the stored creation
		// date.
		if (!isActivationEnabled())
			return new Timestamp(System.currentTimeMillis());
		else
		    return ((WpcpmetadataGen)metadata).getActivationDate();
	}
}
