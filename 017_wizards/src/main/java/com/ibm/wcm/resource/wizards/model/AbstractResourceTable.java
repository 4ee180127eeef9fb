package com.ibm.wcm.resource.wizards.model;

import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.model.template.ResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract implementation class for <code>IResourceTable</code> which provides concrete 
 * convenience and delegator methods for getting and setting internal fields, source code generation, 
 * and DOM content generation.
 * The <code>initializeFromDOM(Element element)</code> method allows access to an input
 * <code>org.w3c.dom.Document</code> object to populate the internal fields that are required
 * for this object to perform correctly.
 * <p>
 * @see com.ibm.wcm.resource.wizards.model.IResourceTable
 */
public abstract class AbstractResourceTable extends AbstractModelObject implements IResourceTable
{
	private static final String copyright = "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";
	
	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.model.ResourceModelStrings", Locale.getDefault());   //$NON-NLS-1$
	
	/**
	 * Resolved once per instance from the bundle; a missing key throws during construction.
	 */
	public final String managerDefaultSuffix = messages.getString("Manager_file_suffix"); //$NON-NLS-1$
	public final String authoringManagerDefaultSuffix = messages.getString("AuthoringManager_file_suffix"); //$NON-NLS-1$

	/***************************************************************************
	 * Methods from the interface IResourceTable
	 **************************************************************************/

	protected IResourceModel resourceModel;
	private Element templateElement = null;

	/**
	 * Creates an empty AbstractResourceTable object parented by a null IResourceModel
	 * instance.
	 */
	public AbstractResourceTable() {
		super();
	}
	
	private boolean initialized = false;
	
	public boolean isInitialized() { return initialized; }
	
	public void setInitialized(boolean init) { this.initialized = init; }
	
	public String toString() {
		return getName();
	}

	/**
	 * Creates an empty AbstractResourceTable object parented by the supplied IResourceModel
	 * instance.
	 * @param resourceModel the IResourceModel instance that parents this object
	 */
	public AbstractResourceTable(IResourceModel resourceModel) {
		super();
		this.resourceModel = resourceModel;
	}

	/**
	 * A null argument is ignored, so this cannot detach the table from its model.
	 */
	public void setResourceModel(IResourceModel resourceModel){
		if(resourceModel!=null){
			this.resourceModel = resourceModel;
		}
	}

	/**
	 * Both this set and the domain hash are unordered, so generated arrays and DOM children come
	 * out in no fixed column order.
	 */
	private Set resourceColumnsSet = new HashSet();
	
	/**
	 * This table is used to store all columns in the domain table, keyed by name.
	 * It will not be returned via <code>getResourceColumns</code>,
	 * but is needed when reinitializing a resource model from the datasource.
	 */
	protected Hashtable domainColumnsHash = new Hashtable();

	private String displayName = null;

	private String collectionName = null;
	private String beanName = null;
	private String managerName = null;
	private String authorName = null;
	
	/**
	 * Returns an <code>Array</code> of <code>IResourceColumn</code> objects
	 * that contains all of the columns that are set to be included in the resource bean.
	 * @return array containing column objects to be included in the resource bean
	 * @see com.ibm.wcm.resource.wizards.model.IResourceColumn
	 */
	public IResourceColumn[] getResourceColumns(){
		return (IResourceColumn[]) resourceColumnsSet.toArray(new IResourceColumn[resourceColumnsSet.size()]);
	}

	/**
	 * Adds the supplied column to the collection of columns marked for inclusion in the
	 * resource bean.
	 * @param resourceColumn the column to be added to the collection of columns marked for
	 *  inclusion in the resource bean
	 * @return true if the specified column was added to the table (if it wasn't already contained within the table), 
	 * false otherwise
	 * @see com.ibm.wcm.resource.wizards.model.IResourceColumn
	 */
	public boolean addResourceColumn(IResourceColumn resourceColumn){
		// Every selected column must also be a domain column, so the domain entry is added before
		// selection.
		addDomainColumn(resourceColumn); // Make sure the referenced column is in the domain.
		return resourceColumnsSet.add(resourceColumn);
	}

	/**
	 * Removes the supplied <code>IResourceColumn</code> instance from the
	 * collection of <code>IResourceColumns</code> that are set to be included 
	 * in this table's corresponding resource bean.
	 * @param resourceColumn the column to be removed from the collection of columns marked for
	 *  inclusion in the resource bean
	 * @return true if the specified column was removed from the collection of resource columns 
	 * marked for inclusion. If the collection did not already contain the specified element, returns false.
	 * @see com.ibm.wcm.resource.wizards.model.IResourceColumn
	 */
	public boolean removeResourceColumn(IResourceColumn resourceColumn){
		return resourceColumnsSet.remove(resourceColumn);
	}
	
	/**
	 * Adds the supplied domain column to the collection of columns.
	 */
	public void addDomainColumn(IResourceColumn domainColumn){
		// Keyed by the bare column name without schema, so a second column with the same name
		// replaces the first.
		domainColumnsHash.put(domainColumn.getName(false,false),domainColumn);
	}

	/**
	 * Removes the supplied <code>IResourceColumn</code> instance from this 
	 * 'domain' table's collection of <code>IResourceColumns</code>. All join conditions
	 * in the associated <code>IResourceModel</code>'s collection of join objects that 
	 * include the column slated for removal will be removed in the process.
	 * @param domainColumn the column to be removed from this table's collection of columns
	 */
	public void removeDomainColumn(IResourceColumn domainColumn){
		// Join conditions that use this column are also dropped from every join. A table with a
		// null resourceModel throws here.
		domainColumnsHash.remove(domainColumn.getName(false,false));
		resourceColumnsSet.remove(domainColumn);
		primaryKeySet.remove(domainColumn);
		IJoin[] allJoins = resourceModel.getJoins();
		if(allJoins!=null){
			for(int i=0;i<allJoins.length;i++){
				allJoins[i].removeJoinConditions(domainColumn);
			}
		}
	}
	
	/**
	 * Returns an <code>IResourceColumn[]</code> object that contains the columns
	 * in this table's domain
	 * @return array of all column objects in this table's domain
	 * @see com.ibm.wcm.resource.wizards.model.IResourceColumn
	 */
	public IResourceColumn[] getDomainColumns(){
		Collection values = domainColumnsHash.values();
		return (IResourceColumn[])values.toArray(new IResourceColumn[values.size()]);
	}
	
	public boolean isSetDisplayName(){
		return displayName != null;
	}

	/**
	 * With no explicit display name, an all-uppercase table name is title-cased, so "CUSTOMER"
	 * becomes "Customer"; mixed-case names are left as they are.
	 */
	public String getDisplayName(){
		String name = displayName; // displayName is an instance variable to this class
		if (name == null){
			name = getName();
			if (name != null && name.toUpperCase().equals(name) == true ){
				name = name.toLowerCase();
				if (name.length() > 0)
					name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			}
		}
		return name;
	}
	
	public void setDisplayName(String newName){
		displayName = newName;
	}
	
	public String getPropertyName(){
		return escapeForJavaProperty(this.getDisplayName());
	}
	
	/**
	 * Returns an <code>IJoin[]</code> object that contains all of the joins
	 * initiated by this resource table. 
	 * @return array containing all join objects initiated by this resource table 
	 * @see com.ibm.wcm.resource.wizards.model.IResourceTable
	 * @see com.ibm.wcm.resource.wizards.model.IJoin
	 */
	public IJoin[] getOriginatedJoins(){
		// Only joins originating at this table with at least one condition are returned; joins
		// with no conditions are skipped.
		IJoin[] allJoins = resourceModel.getJoins();
		Collection temp = new ArrayList(); // Create a new collection each time so an old one isn't altered
		if(allJoins!=null){
			for(int i=0;i<allJoins.length;i++){
				if(this.equals(allJoins[i].getOriginatingTable()) && allJoins[i].getJoinConditions().length>0){
					temp.add(allJoins[i]);
				}
			}
		}
		return (IJoin[]) temp.toArray(new IJoin[temp.size()]);
	}

	/**
	 * Returns an <code>IResourceProperty[]</code> object that contains all of the  
	 * <code>IResourceProperty</code> objects that result from having established joins  
	 * that originate from this resource table. This is achieved when a leaf-level 
	 * join is established such that columns from the joined table are to be included 
	 * in the resulting bean created from this table's columns 
	 * @return array containing all resource property objects resulting from joins
	 * originated by this resource table 
	 * @see com.ibm.wcm.resource.wizards.model.IJoin
	 */
	public IResourceProperty[] getJoinedProperties(){
		Collection temp = new ArrayList();
		IJoin[] joins = this.getOriginatedJoins();
		for(int i=0; i<joins.length; i++){
			temp.addAll(java.util.Arrays.asList(joins[i].getResultingResourceProperties()));
		}
		return (IResourceProperty[]) temp.toArray(new IResourceProperty[temp.size()]);
	}

	/**
	 * Returns an <code>IResourceColumn[]</code> object that contains all of the  
	 * <code>IResourceColumn</code> objects that are involved in join conditions
	 * initiated by this resource table but are not selected to be included in the resulting bean
	 * @return array containing all columns that are not selected to be included in the
	 * resulting bean but are involved in join conditions initiated by this resource table
	 * @see com.ibm.wcm.resource.wizards.model.IJoin
	 */
	public IResourceColumn[] getNonResourceJoinOriginatingColumns(){
		// A column used in several conditions is listed once per condition, so the result may hold
		// duplicates.
		IJoin[] joins = this.getOriginatedJoins();
		List resourceColumns = java.util.Arrays.asList(this.getResourceColumns());
		Collection temp = new ArrayList();
		for(int i=0; i<joins.length; i++){
			IJoinCondition[] conditions = joins[i].getJoinConditions();
			for(int j=0; j<conditions.length; j++){
				IResourceColumn column = conditions[j].getOriginatingColumn();
				if(!resourceColumns.contains(column)){
					temp.add(column);
				}
			}
		}
		return (IResourceColumn[]) temp.toArray(new IResourceColumn[temp.size()]);
	}
	
	public boolean isPrimaryTable(){
		return resourceModel!=null && this.equals(resourceModel.getPrimaryTable());
	}

	public boolean isSetCollectionName(){
		return collectionName != null;
	}

	/**
	 * The default is the property name with its first letter uppercased, so display "Customer"
	 * gives "Customer". It is computed on each call and never stored.
	 */
	public String getCollectionName(){
		String temp = null;
		if (collectionName == null){
			temp = getPropertyName();
			if(temp != null && temp.length() > 0)
				temp = Character.toUpperCase(temp.charAt(0)) + temp.substring(1);
			return temp;
		}
		else
			return collectionName;
	}

	public void setCollectionName(String newName){
		collectionName = newName;
	}

	public boolean isSetBeanName(){
		return beanName != null;
	}
	
	public String getBeanName(){
		if(beanName == null){
			// A non-primary table with nesting off is prefixed with the primary table's collection
			// name, for example "Customer" plus "Address" gives "CustomerAddress".
			if(isPrimaryTable() || isNestedResourceEnabled()){
				return getCollectionName();
			} else {
				return resourceModel.getPrimaryTable().getCollectionName() + this.getCollectionName();
			}
		}
		else
			return beanName;
	}

	public void setBeanName(String newName){
		beanName = newName;
	}
	
	public boolean isSetManagerName(){
		return managerName != null;
	}
	
	public String getManagerName(){
		if(managerName == null) {
				// The suffix comes from the resource bundle.
				return getCollectionName() + managerDefaultSuffix;
		} else
			return managerName;
	}
	
	public void setManagerName(String newName){
		managerName = newName;
	}
	
	public boolean isSetAuthorName(){
		return authorName != null;
	}
	
	public String getAuthorName(){
		if(authorName == null){
			return getCollectionName() + authoringManagerDefaultSuffix;
		} else
			return authorName;
	}
	
	public void setAuthorName(String newName){
		authorName = newName;
	}
	
	/**
	 * An empty or null package gives the unqualified bean name.
	 */
	public String getJavaTypeString() {
		String packageName = resourceModel.getPackageName();
		String javaTypeString = null;
		if(packageName!=null && packageName.length()>0){
			javaTypeString = packageName + "." + this.getBeanName(); //$NON-NLS-1$
		} else {
			javaTypeString = this.getBeanName();
		}
		return javaTypeString;
	}
	
	private HashSet primaryKeySet = new HashSet();

	public synchronized boolean addResourcePrimaryKeyColumn(IResourceColumn resourceColumn){
		return primaryKeySet.add(resourceColumn);
	}

	public boolean removeResourcePrimaryKeyColumn(IResourceColumn resourceColumn){
		return primaryKeySet.remove(resourceColumn);
	}

	public void removeAllPrimaryKeyColumns(){
		primaryKeySet.clear();
	}

	/**
	 * Returns an <code>Array</code> of the primary key columns in this resource table.
	 * The priority order in which the returned array of primary key columns is determined is:
	 * <ul>
	 * <li> if no resource PK columns have been specified and only one domain PK column is set
	 * and has been included in the resource, it is returned
	 * <li> otherwise, the resource PK columns are returned (possibly an empty array)
	 * </ul>
	 * @return array of primary key columns in this resource table
	 */
	public IResourceColumn[] getResourcePrimaryKeyColumns() {
	  // A single domain key is used only when no resource key is set and that column is selected
	  // for the bean; otherwise the explicit set, possibly empty, is returned.
	  if (primaryKeySet.size() == 0 && domainPrimaryKeySet.size() == 1 
	      && (Arrays.asList(this.getResourceColumns())).containsAll(domainPrimaryKeySet))
	    return (IResourceColumn[]) domainPrimaryKeySet.toArray(new IResourceColumn[domainPrimaryKeySet.size()]);

	  return (IResourceColumn[])primaryKeySet.toArray(new IResourceColumn[primaryKeySet.size()]);
	}
	
	private HashSet domainPrimaryKeySet = new HashSet();
	
	public IResourceColumn[] getDomainPrimaryKeyColumns(){
		return (IResourceColumn[])domainPrimaryKeySet.toArray(new IResourceColumn[domainPrimaryKeySet.size()]);
	}
	
	protected void addDomainPrimaryKeyColumn(IResourceColumn column){
		domainPrimaryKeySet.add(column);
	}
	
	/**
	 * Replaces the whole set; a null array throws after the set has already been cleared.
	 */
	public void setDomainPrimaryKeySet(IResourceColumn[] domainPrimaryKeys){
		domainPrimaryKeySet.clear();
		domainPrimaryKeySet.addAll(Arrays.asList(domainPrimaryKeys));
	}
	
	private boolean nestedResourceEnabled = true;
	
	public void setNestedResourceEnabled(boolean enableNesting){
		nestedResourceEnabled = enableNesting;
	}
	
	/**
	 * Nesting is reported as off when the deployment protocol is "CM" or the authoring protocol is
	 * the IBMCM author, whatever the stored flag says.
	 */
	public boolean isNestedResourceEnabled(){
		return nestedResourceEnabled && 
						(resourceModel == null ||
							(
							(resourceModel.getDeploymentProtocol() == null ||
								(!resourceModel.getDeploymentProtocol().equals("CM"))
							) && (resourceModel.getAuthoringProtocol() == null ||
									(!resourceModel.getAuthoringProtocol().equals("com.ibm.wcp.resources.protocol.author.IBMCM")) //$NON-NLS-1$
								)
							)
						);
	}
	
	protected boolean runtimeMetadata = true;
	
	public boolean supportsRuntimeMetadata() { return runtimeMetadata; }
	
	public void setSupportsRuntimeMetadata(boolean supports) { this.runtimeMetadata = supports; }
	
	/**
	 * Returns an <code>Node</code> of at the root of the XML hierarchy generated
	 * from this resource table's data. The content of this node is generated according
	 * to the current state of this resource table. All child nodes and attributes are
	 * generated in this step.
	 * @param parent node of type org.w3c.dom.Document or org.w3c.dom.Element that serves 
	 * as a hierarchical parent to this resource table's DOM node. If of type Document, 
	 * this node will become the root of the DOM tree. If it is not of type Document so
	 * the DOM document is unknown, this document can be retrieved via the 
	 * org.w3c.dom.Node.getOwnerDocument() method.
	 * @return the generated resource table element
	 * @see com.ibm.wcm.resource.wizards.model.AbstractResourceTable
	 * @see com.ibm.wcm.resource.wizards.model.IResourceTable
	 */
	public Node generateContentsToDOM(Node parent) {
		
		// When parent is itself a Document, getOwnerDocument would return null, so the cast is
		// used instead.
		Document doc = null;
		if(parent instanceof Document) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		Element resourceTableNode;
		resourceTableNode = doc.createElement("ResourceTable"); //$NON-NLS-1$
		
		parent.appendChild(resourceTableNode);

		// Only values that differ from the defaults are written, and the reader treats a missing
		// attribute as the default.
		if(!nestedResourceEnabled){
			resourceTableNode.setAttribute("nestedResourceEnabled", Boolean.FALSE.toString()); //$NON-NLS-1$
		}

		if(!supportsRuntimeMetadata()){
			resourceTableNode.setAttribute("supportsRuntimeMetadata", Boolean.FALSE.toString()); //$NON-NLS-1$
		}

		resourceTableNode.setAttribute("name", getName(false)); //$NON-NLS-1$
		
		String value = getSchemaName();
		if (value != null && value.length()>0) 
			resourceTableNode.setAttribute("schema", value); //$NON-NLS-1$
		
		// Only explicitly set names are written, so derived defaults are recomputed after reload
		// rather than frozen.
		if(isSetDisplayName())
			resourceTableNode.setAttribute("displayName", getDisplayName()); //$NON-NLS-1$
		
		if(isSetCollectionName()) 
			resourceTableNode.setAttribute("resourceCollection", getCollectionName());
		
		if(isSetBeanName()) 
			resourceTableNode.setAttribute("resourceClass", getBeanName());
		
		if(isSetManagerName()) 
			resourceTableNode.setAttribute("resourceManagerClass", getManagerName());
		
		if(isSetAuthorName())
			resourceTableNode.setAttribute("resourceAuthoringManagerClass", getAuthorName());
		
		// Always written, because the reader treats a missing attribute as false.
		resourceTableNode.setAttribute("generateTemplates", new Boolean(isTemplateGenerationEnabled()).toString());
		
		if(isTemplateGenerationEnabled()) {
		  resourceTableNode.appendChild(templateModel.generateContentsToDOM(resourceTableNode));
		}
		
		IResourceColumn[] columns = getDomainColumns();
		Collection resourceColumnsCollection = Arrays.asList(this.getResourceColumns());
		for (int i=0; i<columns.length; i++) {
			// Every domain column is written, and the flag records whether it is selected for the
			// bean.
			columns[i].generateContentsToDOM(resourceTableNode, (resourceColumnsCollection.contains(columns[i])));
		}
		return resourceTableNode;
	}

	public void notify(ModelChangeEvent e){
		if (resourceModel!=null) {
			resourceModel.notify(e);
		}
	}
	
	public abstract IResourceColumn createEmptyResourceColumn(String name);
	
	public IStatus initializeFromDOM(Element initializationElement) {
		String tableNameAttr = initializationElement.getAttribute("name"); //$NON-NLS-1$
		// The overall status starts as OK; child problems are added to it and do not stop loading.
		MultiStatus status = new MultiStatus(
									WCMPlugin.getUniqueIdentifier(),
									IStatus.OK,
									java.text.MessageFormat.format(messages.getString("PROBLEMS_INITIALIZING_TABLE"), new String[] {tableNameAttr}), //$NON-NLS-1$
									null);

		String displayNameAttr = initializationElement.getAttribute("displayName"); //$NON-NLS-1$
		if (displayNameAttr != null && displayNameAttr.length() > 0)
			this.setDisplayName(displayNameAttr);

		if (initializationElement.hasAttribute("supportsRuntimeMetadata")) //$NON-NLS-1$
			this.setSupportsRuntimeMetadata(Boolean.valueOf(initializationElement.getAttribute("supportsRuntimeMetadata")).booleanValue()); //$NON-NLS-1$

		String nestedResourceEnabledAttr = initializationElement.getAttribute("nestedResourceEnabled"); //$NON-NLS-1$
		if (nestedResourceEnabledAttr != null && nestedResourceEnabledAttr.length() > 0)
			this.setNestedResourceEnabled(Boolean.valueOf(nestedResourceEnabledAttr).booleanValue());

		String collectionNameAttr = initializationElement.getAttribute("resourceCollection"); //$NON-NLS-1$
		if (collectionNameAttr != null && collectionNameAttr.length() > 0)
			this.setCollectionName(collectionNameAttr);

		String beanNameAttr = initializationElement.getAttribute("resourceClass"); //$NON-NLS-1$
		if (beanNameAttr != null && beanNameAttr.length() > 0)
			this.setBeanName(beanNameAttr);

		String managerNameAttr = initializationElement.getAttribute("resourceManagerClass"); //$NON-NLS-1$
		if (managerNameAttr != null && managerNameAttr.length() > 0)
			this.setManagerName(managerNameAttr);

		String authorNameAttr = initializationElement.getAttribute("resourceAuthoringManagerClass"); //$NON-NLS-1$
		if (authorNameAttr != null && authorNameAttr.length() > 0)
			this.setAuthorName(authorNameAttr);
		
		// A missing attribute turns template generation off, which differs from the field's own
		// default.
		if (initializationElement.hasAttribute("generateTemplates"))
		  this.setTemplateGenerationEnabled(Boolean.valueOf(initializationElement.getAttribute("generateTemplates")).booleanValue());
		else 
		  this.setTemplateGenerationEnabled(false);
		
		NodeList nodes = initializationElement.getChildNodes(); 
		int nodeCount = nodes.getLength();
		
		Element templateNode = null;
		for (int i=0; i<nodeCount; i++) {
			Node childNode = nodes.item(i);
			if (childNode instanceof Element) {
				Element childElement = (Element) childNode;
				String elementName = childElement.getTagName();

				if (elementName.equals("ResourceColumn")) { //$NON-NLS-1$
					String columnNameAttr = childElement.getAttribute("name"); //$NON-NLS-1$

					IResourceColumn column = null;
					if(columnNameAttr != null && columnNameAttr.length() > 0) {
						// On first load, columns are created from the XML. On later loads, only
						// columns already in the domain are matched, and unknown names are
						// reported as errors.
						if(!isInitialized()) { // first initialization creates the column
							column = createEmptyResourceColumn(columnNameAttr);
						} else { // later initializations reuse the existing domain column
							IResourceColumn[] tableColumns = getDomainColumns();
							for (int j=0; j<tableColumns.length && column==null; j++) {
								if(tableColumns[j].getName(false,false).equals(columnNameAttr)) {
									column = tableColumns[j];
								}
							}
						}
					}
					if (column == null) {
						status.add(new Status(
									IStatus.ERROR,
									WCMPlugin.getUniqueIdentifier(),
									IStatus.OK,
									java.text.MessageFormat.format(messages.getString("COLUMN_NOT_FOUND"), new String[] {columnNameAttr}),
									null));
					} else {
						status.add(column.initializeFromDOM(childElement, this));
						
						// add/retrieval of column succeeded
						if (column.getName()!=null) {
							this.addDomainColumn(column);

							// A missing isSelected attribute counts as selected.
							if(!childElement.hasAttribute("isSelected") || Boolean.valueOf(childElement.getAttribute("isSelected")).booleanValue()==true)
								this.addResourceColumn(column);
							
							if (Boolean.TRUE.toString().equalsIgnoreCase(childElement.getAttribute("isPrimaryKeyColumn")))
								this.addResourcePrimaryKeyColumn(column);

							boolean xmlIndicatesDomainPK = Boolean.TRUE.toString().equalsIgnoreCase(childElement.getAttribute("isDomainKeyColumn"));
							// On reload, domain keys come from the datasource; the XML is only
							// compared with them and a warning is raised on mismatch.
							if(isInitialized()) {
							    if(xmlIndicatesDomainPK != Arrays.asList(getDomainPrimaryKeyColumns()).contains(column)) {
							        // warn about source difference...
							        status.add(new Status(
							            IStatus.WARNING,
							            WCMPlugin.getUniqueIdentifier(),
							            IStatus.OK,
							            java.text.MessageFormat.format("A primary key constraint on column ''{0}'' has been changed to reflect the datasource", //$NON-NLS-1$
							            new String[]{column.getName(false,false)}),
							            null));
							    }
							} else {
							    if (xmlIndicatesDomainPK) addDomainPrimaryKeyColumn(column);
							}
						}
					}
				} else if (elementName.equals("TemplateResourceModel")) {
				  // Only stored here; it is parsed later by initializeTemplateModel.
				  this.templateElement = childElement;
				}
			}
		}
		// Set after the loop so that every column in this pass is treated as a first load.
		setInitialized(true);
		return status;
	}
	
	protected boolean view = false;
	
	public void setView(boolean v){ view = v; }
	public boolean isView(){ return view; };
	
	public boolean equals(Object o) {
		// Tables with the same schema-qualified name are equal, so hashCode must not tell them
		// apart.
		return super.equals(o) || (o instanceof IResourceTable && ((IResourceTable)o).getName(true).equals(this.getName(true)));
	}
	
	public int hashCode() {
		// The name is not used: the table dialog renames a table while it is held in hashed sets.
		return 0;
	}
	
	public Object getUnderlyingObject() {
		return null;
	}
	
	private IResourceTemplateModel templateModel = new ResourceTemplateModel(this);
	public IResourceTemplateModel getResourceTemplateModel() { return templateModel; }
		
	protected boolean templateGenerationEnabled = false;
	public void setTemplateGenerationEnabled(boolean enableTemplates) { templateGenerationEnabled = enableTemplates; }
	public boolean isTemplateGenerationEnabled() { return templateGenerationEnabled; }
	
	public IStatus initializeTemplateModel() {
	  // Passes null if no TemplateResourceModel element was read.
	  return this.getResourceTemplateModel().initializeFromDOM(templateElement);
	}
	
	/**
	 * Returns the <code>String</code> name of the schema associated with this 
	 * table, or null if no schema is defined
	 * @see com.ibm.wcm.resource.wizards.model.IResourceTable
	 */
	public abstract String getSchemaName();
	
	/**
	 * Returns the <code>String</code> name of the table
	 * @param appendSchema set to false if you only want the table name
	 * @see com.ibm.wcm.resource.wizards.model.IResourceTable
	 */
	public abstract String getName(boolean appendSchema);
	
	/**
	 * Returns the name of the table
	 * @see com.ibm.wcm.resource.wizards.model.IResourceTable
	 */
	public abstract String getName();
}
