/*
 * Keeps a full-text index for each project edition and answers keyword searches against it.
 * updateSearchIndex opens or creates the index under INDEX_PATH/projectId/edition and passes each
 * viewable resource collection to addJuruDocuments. That method loads only the resources changed
 * since the stamp held in the WCPINDEXTIMESTAMP document, turns each one into a StringDocument
 * with content, metadata fields and hidden resourceID and beanName properties, and writes them in
 * memory-bounded batches. The searchJuruIndex overloads run the query, and filterByContext and
 * validateJuruResultsByQuery check every hit against the repository in chunks of IDs.
 * reorderByJuruRelevance then puts the checked objects back into the index's ranking order.
 */
package com.ibm.wcm.utils;

import com.ibm.hrl.juru.Document;
import com.ibm.hrl.juru.StringDocumentProperty;
import com.ibm.hrl.juruInterface.IndexDoesNotExistException;
import com.ibm.hrl.juruInterface.NgramSindex;
import com.ibm.hrl.juruInterface.ReplaceCommand;
import com.ibm.hrl.juruInterface.SearchQuery;
import com.ibm.hrl.juruInterface.SearchResult;
import com.ibm.hrl.juruInterface.Sindex;
import com.ibm.hrl.juruInterface.StringDocument;
import com.ibm.hrl.juruInterface.UpdateDescriptor;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.response.JuruIndexResponse;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.jobs.JuruIndexJob;
import com.ibm.wcm.jobs.Status;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.search.ConversionException;
import com.ibm.wcm.search.ResourceConvertor;
import com.ibm.wcm.usermanagement.User;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class SearchIndexUtility
{

	/**
	 * Maps a key from convertors.properties to a ResourceConvertor; fullText looks it up by
	 * resource collection name. It stays null until the first fullText call runs
	 * initFullTextSearch.
	 */
	private static Hashtable resourcesMap = null;
	/**
	 * Each index lives at INDEX_PATH/projectId/editionName. updateSearchIndex, the six-argument
	 * searchJuruIndex and getIndexName each build this path the same way, so a layout change must
	 * touch all three.
	 */
	protected static final String INDEX_PATH = GlobalSettings.indexedSearchPath;
	/**
	 * Names of two non-searchable properties set on every indexed resource document;
	 * filterByContext and reorderByJuruRelevance read them back from each hit to find the owning
	 * manager and the resource.
	 */
	protected static final String BEAN_NAME = "beanName";
	protected static final String RESOURCE_ID = "resourceID";
	
	/**
	 * Attribute compared against each hit's resource ID when checking non-file beans in
	 * validateJuruResultsByQuery.
	 */
	private static final String PZN_ID = "pzn.id";
	/**
	 * The Fileresource check splits an ID into a file name matched on URI and a folder matched on
	 * PATH.
	 */
	private static final String WCPURI = "URI";
	private static final String WCPPATH = "PATH";
	/**
	 * Using the qualified name lets this initializer refer to pathClass, which is declared at the
	 * end of the class and has no initializer of its own, so the cached Class survives. If the
	 * class cannot be loaded, loadClass throws NoClassDefFoundError and this class fails to
	 * initialize.
	 */
	private static final String PATH_BEAN = (SearchIndexUtility.pathClass==null?(SearchIndexUtility.pathClass=loadClass("com.ibm.wcm.resources.Path")):SearchIndexUtility.pathClass).getName();
	/**
	 * Language codes that isNgramIndexNeeded checks next to the java.util.Locale constants.
	 */
	private static final String ARABIC = "ar"; 
	private static final String HEBREW = "iw"; 
	 
	/**
	 * Field names under which addJuruDocuments stores the resource metadata, one field per
	 * non-null value.
	 */
	private static final String GUID =		"wpcpguid";
	private static final String PROJECTID =	"wpcpprojectid";
	private static final String WORKSPACE =	"wpcpworkspace";
	private static final String RESOURCECOL="wpcpresourcecol";
	private static final String VERSIONID = "wpcpversionid";
	private static final String DELETED	 = "wpcpdeleted";
	private static final String LASTMODIFY = "wpcplastmodify";
	private static final String CREATIONDT = "wpcpcreationdt";
	private static final String ACTIVATION = "wpcpactivation";
	private static final String EXPIRATION = "wpcpexpiration";
	private static final String TITLE = 	"wpcptitle";
	private static final String DESCRIPT = 	"wpcpdescript";
	private static final String TYPE = 		"wpcptype";
	private static final String LANGUAGE = 	"wpcplanguage";
	private static final String KEYWORDS = 	"wpcpkeywords";
	private static final String CREATOR = 	"wpcpcreator";
	private static final String MODIFIER = 	"wpcpmodifier";
	/**
	 * The ten configurable metadata fields, filled from getConfigField1 through getConfigField10
	 * in that order.
	 */
	private static final String CFGFLD1 = 	"wpcpcfgfld1"; 
	private static final String CFGFLD2 = 	"wpcpcfgfld2"; 		
	private static final String CFGFLD3 = 	"wpcpcfgfld3";
	private static final String CFGFLD4 = 	"wpcpcfgfld4";
	private static final String CFGFLD5 = 	"wpcpcfgfld5";
	private static final String CFGFLD6 = 	"wpcpcfgfld6";
	private static final String CFGFLD7 = 	"wpcpcfgfld7";
	private static final String CFGFLD8 = 	"wpcpcfgfld8";
	private static final String CFGFLD9 = 	"wpcpcfgfld9";
	private static final String CFGFLD10 = 	"wpcpcfgfld10";

	/**
	 * Number of content characters addJuruDocuments buffers before it flushes its pending updates
	 * to the index.
	 */
	private static final int MAXJURUMEMORYSIZE =	GlobalSettings.maximumJuruMemorySize;
	/**
	 * Upper bound, in characters, on the converted full text that fullText appends for one
	 * resource.
	 */
	private static final int MAXJURUDOCSIZE =	GlobalSettings.maximumJuruDocumentSize;
	
	/**
	 * Used as the timestamp document's name, as its property name and as the query string that
	 * finds it again.
	 */
	private static final String WCPINDEXTIMESTAMP = "WCPINDEXTIMESTAMP";
		
	protected static Boolean bIsJuruSearchEnabled = Boolean.TRUE;
	
	/**
	 * Stands for "no usable stored stamp" and is passed on to QueryUtility.getSearchIndexQuery
	 * when the stamp is missing or cannot be parsed.
	 */
	protected static final long LONGERROR = -1;
	
	//Juru Ngram Index required for Korean, Japanese, Chinese, Arabic & Hebrew
	public static boolean isNgramIndexNeeded(String locale) {
		// Compares the language code case-insensitively. The Korean and Japanese constants give
		// "ko" and "ja", and every Chinese constant gives "zh". So "ZH" returns true and "en"
		// returns false. A null argument would throw, which is why callers turn a null project
		// language into "".
		boolean bNgramIndex = Boolean.FALSE;
			
		if(locale.equalsIgnoreCase(Locale.KOREA.getLanguage())
							|| locale.equalsIgnoreCase(Locale.JAPANESE.getLanguage())
							|| locale.equalsIgnoreCase(Locale.CHINA.getLanguage())
							|| locale.equalsIgnoreCase(Locale.CHINESE.getLanguage())
							|| locale.equalsIgnoreCase(Locale.PRC.getLanguage())
							|| locale.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getLanguage())
							|| locale.equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.getLanguage())
							|| locale.equalsIgnoreCase(Locale.TAIWAN.getLanguage())
							|| locale.equalsIgnoreCase(ARABIC)
							|| locale.equalsIgnoreCase(HEBREW)){
			
			bNgramIndex = Boolean.TRUE;
		}
		return bNgramIndex;
	}

	/*
	 * Updates the search index of the context's project and edition,
	 * creating the index if it does not exist yet.
	 */
	public static void updateSearchIndex(Cmcontext context, JuruIndexResponse response){
		trace("updateSearchIndex()","updateSearchIndex entered ");
		String projectId = context.getProjectId();		
		// A project with no language gets "", which matches none of the n-gram codes, so a plain
		// index is used.
		String projectLocale = context.getProject().getLANGUAGE();
		if (projectLocale == null){ 
			projectLocale = "";
		}
		String editionName = context.getBaseWorkspaceName();
		 
		trace("updateSearchIndex()", "Indexing Project " + projectId );
		// For example, INDEX_PATH "/idx", project "p1" and edition "base" give "/idx/p1/base" on a
		// system whose separator is "/".
		String indexName = INDEX_PATH + File.separator + projectId + File.separator + editionName;
		
		trace("updateSearchIndex()", "accessing search index: " + indexName);
		
		Sindex juruIndex = null;

		// Sindex.getIndex opens the index for either kind of locale; the locale only picks which
		// kind of index is created below. Any exception while opening counts as a missing index.
		try {
			if(isNgramIndexNeeded(projectLocale)){
				juruIndex = Sindex.getIndex(indexName);
				trace("updateSearchIndex()", "Getting NGramIndex search index: " + indexName + "Project Locale =" +projectLocale );
			} else {
				trace("updateSearchIndex()", "Getting Sindex search index: " + indexName  + "Project Locale =" +projectLocale);
				juruIndex = Sindex.getIndex(indexName);
			}
		} catch (Exception e) {
			juruIndex = null;
		}
		try {
			// A missing index is created as an NgramSindex for n-gram languages and as a plain
			// Sindex otherwise, and is then opened with Sindex.getIndex in both cases.
			if (juruIndex == null) {
				trace("updateSearchIndex()", "creating search index: " + indexName);
				if(isNgramIndexNeeded(projectLocale)){
					trace("updateSearchIndex()", "Creating NGramIndex search index: " + indexName +"Project Locale =" +projectLocale );
					NgramSindex.createIndex(indexName, null);
					juruIndex = Sindex.getIndex(indexName);
				} else {
					trace("updateSearchIndex()", "Creating Sindex search index: " + indexName +"Project Locale =" +projectLocale);
					Sindex.createIndex(indexName, null);
					juruIndex = Sindex.getIndex(indexName);
				}
			}
			// update the index time stamp
			Long updateTimeStamp = new Long(System.currentTimeMillis());
						
			// The stamp taken just above comes before any collection is read, so the stored value
			// never postdates the data that this run actually read.
			ResourcecollectionManager rcm = new ResourcecollectionManager();
			// Only collections the context can view are indexed; each collection's TYPE is the
			// bean class name handed to addJuruDocuments.
			Iterator collections = rcm.getViewableCollectionsByProjectId(projectId, context).iterator();
			boolean indexFailed = false;
			while (collections.hasNext()) {
				Resourcecollection collection = (Resourcecollection) collections.next();
				trace("updateSearchIndex()", "indexing collection: " + collection.getCOLLECTIONNAME() );
				// for each object manager that supports this collection
				// get the objects that were updated since last index and add them to
				// the index
				try {
					// addJuruDocuments rethrows every failure as a RuntimeException, which is
					// caught here so that one bad collection does not stop the others.
					addJuruDocuments(juruIndex, collection.getTYPE(), context,response);
				} catch (RuntimeException e) {
					// A failed collection is reported and the other collections are still indexed.
					indexFailed = true;
					response.setException("updateSearchIndex", e);
				}
			}

			// done indexing
			trace("updateSearchIndex()", "done indexing");
			
			trace("updateSearchIndex()", "setting update timestamp to: " + updateTimeStamp);
			// The new stamp is written only after all collections have been indexed. If a
			// collection failed or an exception skips this step, the old stamp stays and the next
			// run re-reads the same changes.
			if (!indexFailed) {
				addUpdateTimeStamp(juruIndex, updateTimeStamp, context);
			}
			
			// close the index
			juruIndex.closeIndex();
		} catch (Exception e) {
			// On any exception the index is closed if it was opened, errors from closing are
			// ignored, and the exception is recorded on the response. If the failure came before
			// addUpdateTimeStamp, the old stamp stays in place.
			if (juruIndex != null) {
				try { juruIndex.closeIndex(); } catch (Exception ce) { }
			}
			response.setException("updateSearchIndex",e);
			Logger.trace(Logger.L3, SearchIndexUtility.class, "updateSearchIndex", 
				"Exception:"+e.getMessage());
			e.printStackTrace();
		} 
	}
	
/*
  * Convenience method to add an object property to the juru index.
  * Defaults to Document property being searchable.
  * 
  */
	protected static void addJuruDocumentProperty(Object tempObject, StringDocument strDoc,
											String propertyName){
		// Delegates with searchable set to true.
		addJuruDocumentProperty(tempObject, strDoc, propertyName, true);
	}
	protected static void addJuruDocumentProperty(Object tempObject, StringDocument strDoc,
											 String propertyName, boolean searchable){
		try{									
			// A null value or name adds nothing. Otherwise the value's toString() becomes the
			// property. Library exceptions are only traced, so the document simply lacks that
			// property.
			if (tempObject != null && propertyName != null){
			    StringDocumentProperty sdp = new StringDocumentProperty(tempObject.toString()); 
			    sdp.setSearchable(searchable);
				((Document)strDoc).addProperty(propertyName,sdp);
			}
		}
		catch (Exception exc){
			trace("addJuruDocumentProperty()",exc.getMessage());
		}
	}

/*
  * Convenience method to add an object property to the juru index.
  * The field added to the document is indexable and searchable.
  */
	protected static  void addJuruDocumentField(Object tempObject, StringDocument strDoc,
											String fieldName){
		try{									
			// A null value is skipped, so a resource with no title, for example, has no wpcptitle
			// field at all. The value is stored as its toString() with the flag true, and failures
			// are only traced.
			if (tempObject != null && fieldName != null){
				((Document)strDoc).addField(fieldName, tempObject.toString(), true);
			}
		}
		catch (Exception exc){
			trace("addJuruDocumentField()",exc.getMessage());
		}
	 }
	
	 /*
	  * Add a document to the juru index for each instance of the given bean.
	  * To support security filtering after a search the resourceId is added as a property
	  * in the index. 
	  */
		protected static void addJuruDocuments(Sindex juruIndex, String beanName, 
									Cmcontext context, JuruIndexResponse response)
		{
			try 
			{
				context.getProjectId();

			// Get all items that were updated or created since last index
				long indexTimeStamp = LONGERROR;
				// Bean classes are loaded through the project's class loader. If the class is
				// missing, the method returns without throwing, so updateSearchIndex does not
				// count that collection as failed.
				ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
				Class beanClass = null;
				try {
					beanClass = Class.forName(beanName, true, loader );
				} catch (ClassNotFoundException cnf){
					trace("addJuruDocuments()","  class not found: " + cnf.getMessage());
					return;
				}
				
				// Bean introspection supplies the property descriptors whose feature attributes
				// ("ibmwcp.searchable", "ibmwcp.columnOrder") choose what goes into the content.
				BeanInfo bifo= Introspector.getBeanInfo(beanClass);
				PropertyDescriptor[] properties = bifo.getPropertyDescriptors();

				// May be null; it is replaced by the first descriptor below, once data is known to
				// exist.
				PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo,properties);

				Enumeration queryData = null;
				Object emptyParm[]  = new Object[0];
				
				// get bean's previous time stamp
				SearchQuery sq = new SearchQuery(WCPINDEXTIMESTAMP);

				// The stamp is looked up by searching for its own name, and the first hit's
				// property is used. Each collection reads the same old stamp because the new one
				// is written only after all collections are done.
				SearchResult juruResults[] = juruIndex.search(sq);

				if (juruResults != null && juruResults.length > 0)
				{
					// The stored property is trimmed and parsed as a long; a non-numeric value
					// falls back to LONGERROR.
					String indexTimeStampString = (String)juruResults[0].getProperties().get(WCPINDEXTIMESTAMP);
					if (indexTimeStampString != null )
					{
						indexTimeStampString = indexTimeStampString.trim();
						try
						{
							trace("addJuruDocuments()","Timestamp read from index = "+indexTimeStampString);
							indexTimeStamp = Long.parseLong(indexTimeStampString);
							trace("addJuruDocuments()","Timestamp read long value = "+indexTimeStamp);
						}
						catch(Exception exc)
						{
							indexTimeStamp = LONGERROR;
						}
					}
				}

				// Path beans ignore the stored stamp and are fetched through PathManager with a
				// SelectQuery that has no predicate set; every other bean goes through
				// queryBeanData, which may return null.
				if(beanName.equals(PATH_BEAN) ){
					PathManager pathManager = new PathManager();
					SelectQuery query = null;
					query = new SelectQuery();
					queryData = pathManager.findResourcesByQuery(query, context);						
				}
				else queryData = queryBeanData(beanName,context,new Long(indexTimeStamp));

				// Verify that we got some results.
				if (queryData != null && queryData.hasMoreElements())
				{
					// A bean with no primary descriptor uses its first property as primary. With
					// an empty descriptor array this indexing fails and the failure is rethrown
					// below.
					if (primaryPD == null){
						primaryPD = properties[0];
					}

					Vector resourcePDList = new Vector();
					Vector readMethodList = new Vector();

					// For non-path beans, the list keeps the primary property and each property
					// carrying "ibmwcp.searchable", sorted by "ibmwcp.columnOrder". readMethodList
					// holds the getters at the same positions. For path beans both lists stay
					// empty.
					if( !beanName.equals(PATH_BEAN) ) {
						for (int i=0; i<properties.length; i++){
							PropertyDescriptor propDesc = properties[i];
							if (primaryPD.equals(propDesc)) {
								resourcePDList.addElement(propDesc);
							}
							else if (propDesc.getValue("ibmwcp.searchable")!=null) {
								resourcePDList.addElement(propDesc);
							}
						}
	
						resourcePDList = SpectUtility.sortPropertyDescriptorsBy(resourcePDList,"ibmwcp.columnOrder");
						for (int i=0; i<resourcePDList.size(); i++){
							PropertyDescriptor propDesc = (PropertyDescriptor)resourcePDList.elementAt(i);
							readMethodList.addElement(propDesc.getReadMethod());
						}
					}

					// Loop through all items that were created or updated since the timestamp.
					ArrayList updateList = new ArrayList();
					// Counts content characters queued since the last flush and is compared
					// against MAXJURUMEMORYSIZE.
					int juruDocumentSize = 0;
					while (queryData.hasMoreElements()){				
						Resource resObj = (Resource)queryData.nextElement();

						// File resources whose path starts with "wcp/" are skipped before any
						// document is built, and they are not reported as failures.
						if(resObj instanceof Fileresource){
							Fileresource fileRes = (Fileresource)resObj;
							if(fileRes.getPath().startsWith("wcp/")){
								trace("addJuruDocuments()","  Internal file not added to index"+fileRes.getURI());
								continue;
							}
						}
					
						// The resource ID becomes the document name, and each document is queued
						// with a ReplaceCommand, so a re-indexed resource is submitted under the
						// same name as before.
						WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resObj);
						String documentName = resObj.getId();
						trace(
							"addJuruDocuments()",
							"  begin indexing: "
								+ resObj.getId()
								+ "("
								+ documentName
								+ ")");

						StringDocument strDoc =	new StringDocument(documentName);
						StringBuffer recordContents = new StringBuffer();
						Object propValue = null;
						// Each kept getter is invoked with no arguments and null values are
						// skipped. Every value is padded with spaces so that neighbouring values
						// do not run together into one token.
						for (int i=0; i<resourcePDList.size(); i++){
							PropertyDescriptor propDesc = (PropertyDescriptor)resourcePDList.elementAt(i);
							Method readMethod = (Method)readMethodList.elementAt(i);
							if (readMethod != null){
								 propValue = readMethod.invoke(resObj, emptyParm);
								if (propValue != null){
									String propValueString = propValue.toString();		
									if (primaryPD == propDesc){
										recordContents.append(" ");
										recordContents.append(propValueString);
										recordContents.append(" ");
										// if the name has an extension, also add the extension in several cases to make it more searchable
										int position = propValueString.lastIndexOf("."); 
										if(position != -1){
											if(position<propValueString.length()-1)position++;
											String extension = propValueString.substring(position);
										    
											recordContents.append(" ");
											recordContents.append(extension);
											recordContents.append(" ");
											recordContents.append(extension.toLowerCase());
											recordContents.append(" ");
											recordContents.append(extension.toUpperCase());
										}
									}
									else {
										recordContents.append(" ");
										recordContents.append(propValueString); 
										recordContents.append(" "); 										
									} 				
								}
							}
						}

						Object tempObject = null;
						tempObject = resObj.getId();
						// The ID is stored as a non-searchable property because filterByContext
						// and reorderByJuruRelevance match hits to resources by it.
						addJuruDocumentProperty(tempObject, strDoc,RESOURCE_ID, false);

						// A path bean's content gets its last "/" segment; for example,
						// "/docs/a/b.html" adds "b.html". For the ID "/" there are no tokens, so
						// only spaces are added.
						if( beanName.equals(PATH_BEAN) ){
							String pathName = "";
							String fullName = (String) tempObject;
							StringTokenizer tokenizer = new StringTokenizer(fullName, "/");
							while( tokenizer.hasMoreTokens() ){
								pathName = tokenizer.nextToken();
							}
							recordContents.append( " " );
							recordContents.append( pathName );
							recordContents.append( " " );							
						}						
						// Set the folder property if item has one.
						if(beanName.equals(PATH_BEAN) ) {
							String path = resObj.getId();

							if( path != null && !path.equals("/") ){
								int lastslash=path.lastIndexOf('/');
								if(lastslash>0){
									path = path.substring(0,lastslash);
									if(!path.equals("/")){
										lastslash=path.lastIndexOf('/');
										if(lastslash>0)path = path.substring(0,lastslash+1);
										else path = "/";
									}
								}
								String strArray[] = new String[1];
								strArray[0] = path;
								trace(
									"addJuruDocuments()",
									"    The parent of path "
										+ ((Document)strDoc).getName()
										+ "is set to : "
										+ strArray[0]);
								strDoc.setFolders(strArray);
							}
						}
						else {
							// Other beans take their folder directly from the resource's "PATH"
							// attribute when it is present.
							tempObject = resObj.get("PATH");
							if (tempObject != null){
								String strArray[] = new String[1];
								strArray[0] = (tempObject.toString());
								trace(
									"addJuruDocuments()",
									"    The folder for document "
										+ ((Document)strDoc).getName()
										+ "is set to : "
										+ strArray[0]);
								strDoc.setFolders(strArray);
							}
						}

						tempObject = null;
						// Each metadata value is read from the same WPCPMetadata object and added
						// as a field under the matching wpcp name; null values are skipped inside
						// addJuruDocumentField.
						tempObject = md.getWPCPGuid();
						addJuruDocumentField(tempObject, strDoc, GUID);
						
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getProjectID();
						addJuruDocumentField(tempObject, strDoc, PROJECTID);								

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getWorkspace();
						addJuruDocumentField(tempObject, strDoc, WORKSPACE);	

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getResourceCollection();
						addJuruDocumentField(tempObject, strDoc, RESOURCECOL);

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getVersionID();
						addJuruDocumentField(tempObject, strDoc, VERSIONID);	

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getDeleted();
						addJuruDocumentField(tempObject, strDoc, DELETED);	
						
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getLastModified();
						addJuruDocumentField(tempObject, strDoc, LASTMODIFY);

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getCreationDate();
						addJuruDocumentField(tempObject, strDoc, CREATIONDT);	

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getActivationDate();
						addJuruDocumentField(tempObject, strDoc, ACTIVATION);

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getExpirationDate();
						addJuruDocumentField(tempObject, strDoc, EXPIRATION);	
						
						// Path beans get no title field.
						if(!beanName.equals(PATH_BEAN) ){
							tempObject = null;
							tempObject = ((WpcpmetadataGen)md).getTitle();
							addJuruDocumentField(tempObject, strDoc, TITLE);	
						}	
						
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getDescription();
						addJuruDocumentField(tempObject, strDoc, DESCRIPT);

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getType();
						addJuruDocumentField(tempObject, strDoc, TYPE);	

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getLanguage();
						addJuruDocumentField(tempObject, strDoc, LANGUAGE);

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getKeywords();
						addJuruDocumentField(tempObject, strDoc, KEYWORDS);	

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getCreator();
						addJuruDocumentField(tempObject, strDoc, CREATOR);	

						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getModifier();
						addJuruDocumentField(tempObject, strDoc, MODIFIER);	
						
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField1();
						addJuruDocumentField(tempObject, strDoc, CFGFLD1);		
																		
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField2();
						addJuruDocumentField(tempObject, strDoc, CFGFLD2);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField3();
						addJuruDocumentField(tempObject, strDoc, CFGFLD3);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField4();
						addJuruDocumentField(tempObject, strDoc, CFGFLD4);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField5();
						addJuruDocumentField(tempObject, strDoc, CFGFLD5);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField6();
						addJuruDocumentField(tempObject, strDoc, CFGFLD6);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField7();
						addJuruDocumentField(tempObject, strDoc, CFGFLD7);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField8();
						addJuruDocumentField(tempObject, strDoc, CFGFLD8);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField9();
						addJuruDocumentField(tempObject,strDoc, CFGFLD9);		
												
						tempObject = null;
						tempObject = ((WpcpmetadataGen)md).getConfigField10();
						addJuruDocumentField(tempObject, strDoc,  CFGFLD10);	
	
						// Converted file text is appended only when full-text search is switched
						// on in GlobalSettings.
						if(GlobalSettings.fullTextSearch)fullText(resObj,md, recordContents);
						
						// Content is empty only when no getter returned a value and no full text
						// was added. Such a resource is reported through indexResourceFailure and
						// is not queued. Path beans always add spaces, so they never reach this
						// branch.
						if (recordContents.length()>0) {
							strDoc.setContent(recordContents.toString());

							trace("addJuruDocuments()","    contents: "+recordContents.toString());					
							
							// The bean class name is kept as a non-searchable property so that
							// search hits can be sent back to the right manager.
							StringDocumentProperty sdp = new  StringDocumentProperty(beanName);
							sdp.setSearchable(false);
							((Document)strDoc).addProperty(BEAN_NAME, sdp);
							
							// The size is taken from the document's contents after they are set,
							// so it includes the padding spaces.
							juruDocumentSize = juruDocumentSize + ((Document)strDoc).getContents().length();	
							
							updateList.add(new UpdateDescriptor(strDoc, new ReplaceCommand()));
							// The flush happens once the queued total reaches the limit, not per
							// document. With a limit of 1000 and documents of 400 characters, the
							// third document brings the total to 1200 and all three are written
							// together.
							if(juruDocumentSize >= MAXJURUMEMORYSIZE){
								trace("addJuruDocuments()","List  juruDocumentSize size = " + juruDocumentSize + " . ");
								trace("addJuruDocuments()","List  MAXJURUMEMORYSIZE  = " + MAXJURUMEMORYSIZE + " . ");
								trace("addJuruDocuments()","List  updateList size = " + updateList.size() + " . ");
								UpdateDescriptor [] updateDescriptorList = (UpdateDescriptor [])  updateList.toArray(new UpdateDescriptor[0]);
								trace("addJuruDocuments()", "Adding " +  updateDescriptorList.length +  " updateDescriptorList records to the juru index. ");
								juruIndex.updateDocuments(updateDescriptorList);
								trace("addJuruDocuments()", "After updateDocuments call");
								juruDocumentSize = 0;
								updateList = new ArrayList();
							}
						}
						else{
							response.indexResourceFailure(resObj.getId());
						}

						trace("addJuruDocuments()", "  end indexing: " + resObj.getId());
						// set the file content to null so it doesn't take up memory
						if(resObj instanceof Fileresource)((Fileresource)resObj).setCONTENT(null);		
					}
					// Whatever is still queued after the loop is written in one last batch.
					if( updateList.size() > 0){
						trace("addJuruDocuments()","List  juruDocumentSize size = " + juruDocumentSize + " . ");
						trace("addJuruDocuments()","List  updateList size = " + updateList.size() + " . ");
						UpdateDescriptor [] updateDescriptorList = (UpdateDescriptor [])  updateList.toArray(new UpdateDescriptor[0]);
						trace("addJuruDocuments()", "Adding " +  updateDescriptorList.length +  " updateDescriptorList records to the juru index. ");
						juruIndex.updateDocuments(updateDescriptorList);
						trace("addJuruDocuments()", "After updateDocuments call");
						juruDocumentSize = 0;
					}
				}
				else {
					trace("addJuruDocuments()","  no data to index");
				}
			}
			catch (Exception e)
			{
				trace("addJuruDocuments()","Exception:"+e.getMessage());
				e.printStackTrace();
				// The original exception is wrapped so that updateSearchIndex's per-collection
				// catch marks the run as failed and keeps the old stamp.
				throw new RuntimeException(e);
			}
		}

	 /*
	  * Add a timestamp document to the juru index.
	  * The timestamp is used for updating only those items that were changed
	  * since the index was last updated. 
	  */
	
		protected static void addUpdateTimeStamp(Sindex juruIndex, Long updateTimeStamp,
								 Cmcontext context)
		{
			try 
			{
				// The document name is fixed, so each call replaces the previous stamp document.
				// Its content reads like "WCPINDEXTIMESTAMP:12345", and its property holds the
				// bare number that addJuruDocuments parses.
				String documentName = WCPINDEXTIMESTAMP;
				StringDocument strDoc =	new StringDocument(documentName);
				strDoc.setContent(WCPINDEXTIMESTAMP+":"+updateTimeStamp.toString());
				addJuruDocumentProperty(updateTimeStamp, strDoc, WCPINDEXTIMESTAMP, true);
				UpdateDescriptor[] ud = new UpdateDescriptor[] {new UpdateDescriptor(strDoc,new ReplaceCommand())};
				juruIndex.updateDocuments(ud);			
				
				trace("addJuruDocuments()","Timestamp set to:"+updateTimeStamp);
			}
		
			catch (Exception exc)
			{
				// A failure here is only traced, so updateSearchIndex cannot see it and the next
				// run uses the older stamp.
				trace("addJuruDocuments()","Exception:"+ exc.getMessage());
			}		
	 	}

		/*
		 * Queries the appropriate database and returns an enumeration of resources that 
		 * were updated since the last index . 
		 */
		 protected static Enumeration queryBeanData (String beanName, Cmcontext context,Long lastIndexed)
		 {
			AuthoringManagerWrapper domain = null;
			Enumeration results = null;

			try {
					// Returns null when no manager is found for the bean or when any exception
					// occurs; addJuruDocuments treats null as "no data to index".
					ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
					// get the manager and look for resources that were updated after timeStamp
					// get the object manager that supports the specific bean
					domain = CMUtility.getAuthoringManagerWrapperFromName(context,beanName,loader);
					if(domain != null){
						// QueryUtility turns the stored stamp, or LONGERROR, into the query that
						// selects the resources to index.
						SelectQuery searchIndexQuery = QueryUtility.getSearchIndexQuery(lastIndexed);
						results = domain.findResourcesByQuery(searchIndexQuery, context);
					}
			}
			catch (Exception exc)
			{
				trace ("queryBeanData()","Exception: "+exc.getMessage());
				exc.printStackTrace();

			}

			return results;
		  }

/**
	 * Search Juru CM index for documents and objects meeting <parameter>searchString</parameter>
	 * This method filters the results of a search to match the the context argument.
	 * 
	 * @param searchString contains search keywords
	 * @param context
	 * @return Enumeration of valid objects found.
	 * This method should be called if search results should be filtered by the context but not 
	 * filtered by an additional meta condition.
	 * 
	 */	 
		public static Enumeration searchJuruIndex(String searchString, Cmcontext context)
		{
					// Searches without a folder restriction and without a meta predicate.
					return searchJuruIndex(searchString, context, null);
		}
		public static Enumeration searchJuruIndex(String searchString, Cmcontext context, int pgstart, int pgcount)
		{
					// Same as above but paged; pgstart and pgcount are passed through unchanged.
					return searchJuruIndex(searchString, context, null, pgstart, pgcount);
		}

/**
	 * Search Juru CM index for documents and objects meeting <parameter>searchString</parameter>
	 * This method filters the results of a search to match the the context argument and a metadata meta-predicate
	 * 
	 * @param searchString contains search keywords
	 * @param context
	 * @param metaPredicate predicate element to apply to search results.
	 * @return Enumeration of valid objects found.
	 * The parameter <i>metaPredicate</i> can be created in the following manner:
	 * <code> Attribute anAttribute = new Attribute(attributeName);
                  Value v = new Value(new String(value.getEValue()));;
                  Condition metaCondition = new Condition(anAttribute,QueryUtility.operatorEqual,v);
	       	      Predicate metaPredicate = new Predicate(QueryUtility.operatorOR,metaCondition); 
                  results = searchJuruIndex(value, context, metaPredicate);
         * </code>
	 * 
	 */	
		public static Enumeration searchJuruIndex(String searchString, Cmcontext context, PredicateBase metaPredicate)
		{
			// -1 for both paging values makes the full search use the configured default result
			// count.
			return searchJuruIndex( searchString, context, metaPredicate, -1, -1);
		}
		public static Enumeration searchJuruIndex(String searchString, Cmcontext context, PredicateBase metaPredicate, int pgstart, int pgcount)
		{
			// Every Throwable is swallowed, including the JuruSearchException for a missing index,
			// so callers of this overload only ever see an empty enumeration on failure.
			Enumeration resultSet = (new Vector ()).elements();

			try {
				resultSet = searchJuruIndex(searchString, null, context, metaPredicate, pgstart, pgcount );
			} catch(java.lang.Throwable t){
				// return an empty enumeration as results for problems
				// contacting index
			}
			return resultSet;
		}
/**
	 * Search Juru CM index for documents and objects meeting <parameter>searchString</parameter>
	 * This method filters the results of a search to match the the context.
	 * 
	 * @param searchString contains search keywords
	 * @param folders criterion for searching
	 * @param context
	 * @return Enumeration of valid objects found.
	 * 
	 */	
		public static Enumeration searchJuruIndex(String searchString, String[] folders, Cmcontext context)
		{
				// The four-argument form it calls already turns failures into an empty
				// enumeration.
				return   searchJuruIndex(searchString, folders, context, null);
		}

		public static Enumeration searchJuruIndex(String searchString, String[] folders, Cmcontext context, int pgstart, int pgcount)
		{
			Enumeration resultSet = (new Vector ()).elements();

			try {
				// Only the six-argument form throws JuruSearchException; here it and every other
				// Throwable give an empty result.
				return   searchJuruIndex(searchString, folders, context, null, pgstart, pgcount);
			} catch(java.lang.Throwable t){
				// return an empty enumeration as results for problems
				// contacting index
			}

			return resultSet;
		}

/**
	 * Search Juru CM index for documents and objects meeting <parameter>searchString</parameter>
	 * This method filters the results of a search to match the the context argument and a metadata meta-predicate.
	 * 
	 * @param searchString contains search keywords
	 * @param folders criteria for searching
	 * @param context
	 * @param metaPredicate predicate element to apply to search results.
	 * @return Enumeration of valid objects found.
	 * 
	 * The parameter metaPredicate can be created in the following manner:
	 * <code> Attribute anAttribute = new Attribute(attributeName);
                  Value v = new Value(value,type);
                  Condition metaCondition  = new Condition(anAttribute,QueryUtility.operatorEqual, v);
	       	      Predicate metaPredicate = new Predicate(QueryUtility.operatorOR,metaCondition); 
                  results = searchJuruIndex(value, context, metaPredicate);
         * </code>
	 * 
	 * 	 
	 */	
		public static Enumeration searchJuruIndex(String searchString, String[] folders, Cmcontext context,
														PredicateBase metaPredicate)
		{
			Enumeration resultSet = (new Vector()).elements();

			try {
				// -1 paging values mean the configured default result count with no start offset.
				return   searchJuruIndex(searchString, folders, context, metaPredicate, -1, -1);
			} catch(java.lang.Throwable t){
				// return an empty enumeration as results for problems
				// contacting index
			}
			return resultSet;
		}

/**
	 * Search Juru CM index for documents and objects meeting <parameter>searchString</parameter>
	 * This method filters the results of a search to match the the context and parameters.
	 * 
	 * @param searchString contains search keywords
	 * @param folders criteria for searching
	 * @param context
	 * @param metaPredicate predicate element to apply to search results.
	 * @param pgstart start of the first doc.
     * @param pgcount number of the docs to fetch from the juru results.
	 * @return Enumeration of valid objects found.
	 * The parameter <i>metaPredicate</i> can be created in the following manner:
	 * <code> Attribute anAttribute = new Attribute(attributeName);
                  Value v = new Value(new String(value.getEValue()));;
                  Condition metaCondition = new Condition(anAttribute,QueryUtility.operatorEqual,v);
	       	      Predicate metaPredicate = new Predicate(QueryUtility.operatorOR,metaCondition); 
                  results = searchJuruIndex(value, context, metaPredicate);
         * </code>
	 * 
	 */	 
		public static Enumeration searchJuruIndex(String searchString, String[] folders, Cmcontext context,
														PredicateBase metaPredicate, int pgstart, int pgcount)
				throws JuruSearchException
		{
			// Starts as an empty enumeration, which is returned for null results, zero hits and
			// every exception except a missing index.
			Enumeration resultSet = (new Vector()).elements();
			String projectId = context.getProjectId();
			String projectLocale = context.getProject().getLANGUAGE();
			if (projectLocale == null){ 
				projectLocale = "";
			}
			String editionName = context.getBaseWorkspaceName();
			
			String indexName = INDEX_PATH + File.separator + projectId + File.separator + editionName;
			
			trace("searchJuruIndex()", "In search string = " +searchString);
			
			trace("searchJuruIndex()", "In search string indexName = " +indexName);
			
			Sindex index = null;
			try {
				// Both branches open the existing index the same way; unlike updateSearchIndex, a
				// missing index is not created here.
				if(isNgramIndexNeeded(projectLocale)){
					trace("searchJuruIndex()", "Getting NGramIndex search index: " + indexName +"Project Locale =" +projectLocale );
					index = Sindex.getIndex(indexName);
				} else {
					trace("searchJuruIndex()", "Getting Sindex search index: " + indexName  + "Project Locale =" +projectLocale);
					index = Sindex.getIndex(indexName);	
				}
				SearchQuery sq =new SearchQuery(searchString);

				// A negative pgstart ignores pgcount and asks for
				// GlobalSettings.indexedSearchNumResults hits. Otherwise pgstart 20 with pgcount
				// 10 calls setFrom(20) and setNumResults(10).
				if( pgstart < 0 ) sq.setNumResults(GlobalSettings.indexedSearchNumResults);
				else{
                	sq.setFrom(pgstart);
					sq.setNumResults(pgcount);
				}
                
				// A single "/" means the whole index, so no folder filter is set. Any other array,
				// including one that holds "/" among other folders, is passed on as given.
				if ( folders != null ){
					// check for root
					boolean isRoot = false;
					if ( folders.length == 1 ){
						String folder = folders[0];
						if ( folder.equals("/") ){
							isRoot = true;
						}
					}
					if (!isRoot){
						sq.setFolders(folders);
					}
				}
					
				SearchResult juruResults[] = index.search(sq);
				
				if (juruResults != null)
				{
					for (int j=0; j<juruResults.length; ++j) {
						trace(
							"searchJuruIndex()",
							" found result "
								+ juruResults[j].title() + " "
								+ "url=" + juruResults[j].getName() 
								+ " score = "
								+ juruResults[j].getScore());
					}

					// The index is closed here, or in the finally block on other paths. Hits that are found are then checked
					// against the repository, so a stale index entry for a deleted resource is not
					// returned.
					if(juruResults.length>0 ){
						// Zero hits skip the repository checks and return the empty enumeration.
						resultSet = filterByContext(juruResults, context, metaPredicate);
					}
					// close the index
					index.closeIndex();
					index = null;
					
					return resultSet;
				}
				
			}
			catch(Exception e)
			{
                trace("searchJuruIndex()","Exception: "+e.getMessage());
				// Only a missing index is turned into a JuruSearchException; every other exception
				// is traced and ends in an empty result.
				if (e instanceof IndexDoesNotExistException){
					JuruSearchException juruException = new JuruSearchException("searchIndexNotFound");
					throw juruException;
				}
			} 
			finally {
				if (index != null) {
					try { index.closeIndex(); } catch (Exception ce) { }
				}
			}
			
			return resultSet;
		}
/**
* Compares the results obtained from Juru and validates IDs.
* 		All Juru Index searches yield PMResources.
* 		This method will build lists of IDs by ObjectType and then query for
* 		each list to validate.
*
* For each ObjectType list
* 		domain.findResourcesByQuery(.....query over the IDs...)
*
*/
		public static Enumeration validateJuruResultsByQuery(Hashtable domainCache,Hashtable resourceCache,
												Cmcontext context,PredicateBase metaPredicate,SearchResult[] juruResults)
		{
			// resultHashtable maps each confirmed resource ID to its repository object across all
			// bean names, and is then reordered into index ranking.
			Vector filteredList = new Vector();
			Hashtable resultHashtable = new Hashtable();
			Enumeration keys = domainCache.keys();
			try{
				while(keys.hasMoreElements()){
					String beanName =(String)keys.nextElement();
					// Path hits are checked one by one through PathManager.findById as
					// Fileresource. IDs that fail CMUtility.isValidFilePathName, or that are not
					// found, are dropped.
					if(beanName.equals(PATH_BEAN)){

						PathManager pathManager = new PathManager();
						Hashtable resourceHash = (Hashtable)resourceCache.get(beanName);
						Enumeration e = resourceHash.keys();
						while(e.hasMoreElements()){
							String path = (String)e.nextElement();
							if(CMUtility.isValidFilePathName(path)){
								Resource pathResource = pathManager.findById(path,"com.ibm.wcm.Fileresource", context);
								if(pathResource != null) resultHashtable.put(path, pathResource);
							}
						}
						continue;
					}

					// The primary property's "ibmwcp.dbtype" attribute, when present, gives the
					// java.sql.Types code used for ID values; otherwise VARCHAR is used.
					BeanInfo bifo= Introspector.getBeanInfo(Class.forName(beanName,true,ClasspathManager.getInstance().getProjectClassLoader(context)));
					PropertyDescriptor[] descriptors= bifo.getPropertyDescriptors();
					PropertyDescriptor primaryDescriptor = SpectUtility.getPrimaryDescriptor(bifo,descriptors);
					if(primaryDescriptor==null) primaryDescriptor =descriptors[0];
					int type = java.sql.Types.VARCHAR;
					Object objType = primaryDescriptor.getValue("ibmwcp.dbtype");
					if(objType!=null) type = Integer.parseInt(objType.toString());

	        		AuthoringManagerWrapper domain = (AuthoringManagerWrapper)domainCache.get(beanName);
					Hashtable resourceHash =(Hashtable)resourceCache.get(beanName);

					// The per-bean table maps each ID to itself, so an ID that appears in several
					// hits is queried only once.
					ArrayList resourceIdList = new ArrayList(resourceHash.values());
					
					trace("validateJuruResultsByQuery()", "validateJuruResultsByQuery:  beanName = " + beanName + " resourceIdList size = " +resourceIdList.size());
					
					//after Juru query we currently have a list of beanNames and IDs.
					// loop through each beanName to build Objects/Predicates
					// Query and get results resourceIdList
					
					boolean bProcessIds = Boolean.TRUE;
					// IDs are queried in chunks of at most MAX_PRED OR-ed conditions. With
					// MAX_PRED 50 and 120 IDs, the windows are [0,50), [50,100) and [100,120),
					// which makes three queries; the loop ends when loopEnd reaches numRes.
					int MAX_PRED = GlobalSettings.indexedSearchQueryPred;
					int numRes = resourceIdList.size();
					int loopIter= 0;
					int loopEnd;
					if(numRes < MAX_PRED ){
						loopEnd = numRes;
					}else{
						loopEnd = MAX_PRED;
					}
					 
					while(bProcessIds){

					 	PredicateBase[] pb = new PredicateBase[loopEnd-loopIter];
						for(int i=loopIter;i<loopEnd;i++){
							// A file ID is split at its last "/". "/docs/a/b.html" gives URI
							// "b.html" AND PATH "/docs/a/". "/b.html" and "b.html" both give PATH
							// "/" with URI "b.html".
							if(beanName.equals("com.ibm.wcm.Fileresource")) {
								String fullPath = (String)resourceIdList.get(i);
								String path = "/";
								int lastIndex = fullPath.lastIndexOf('/');
								if(lastIndex>0)
									path = fullPath.substring(0, lastIndex+1);
								else  path = "/";
								String fileName = fullPath.substring(lastIndex+1);
								Value fileNameValue = new Value(fileName, java.sql.Types.CHAR );
								Value pathValue = new Value(path, java.sql.Types.CHAR );
								Attribute wcpuriAttribute = new Attribute(WCPURI);
								Attribute pathAttribute = new Attribute(WCPPATH);
								Condition aCondition = new Condition(wcpuriAttribute, QueryUtility.operatorEqual, fileNameValue);
								Condition bCondition = new Condition(pathAttribute, QueryUtility.operatorEqual, pathValue);
								Operator o1 = new Operator("AND");
								PredicateBase[] filePb = new PredicateBase[2];
								filePb[0] = aCondition;
								filePb[1] = bCondition;
								Predicate filePred = new Predicate(o1, filePb);
								pb[i-loopIter] = filePred;
							}else{

								// Other beans match the ID on pzn.id, typed with the dbtype code
								// found above.
								Value v = new Value(resourceIdList.get(i).toString(),type);
								Attribute anAttribute = new Attribute(PZN_ID);
								Condition aCondition = new Condition(anAttribute, QueryUtility.operatorEqual, v);
								pb[i-loopIter] = aCondition;
							}
						}
						// The window moves forward before the query runs; the query still uses pb,
						// which was built for the window that just ended.
						loopIter = loopEnd;
						if(loopEnd < numRes){
							loopEnd = loopEnd+ MAX_PRED;
							if(loopEnd >numRes) loopEnd = numRes;
						}else bProcessIds = Boolean.FALSE;

						SelectQuery query = new SelectQuery();
						// The chunk's conditions are OR-ed. A meta predicate is AND-ed on top, so
						// a resource must match both one of the IDs and the meta condition.
						Predicate p = new Predicate(QueryUtility.operatorOR,pb);
						if(metaPredicate!=null){
							Predicate metaP = new Predicate(QueryUtility.operatorAND,new PredicateBase[]{p,metaPredicate});
							query.setPredicate(metaP);
						}
						else query.setPredicate(p);
						trace("validateJuruResultsByQuery()", "Query = " +QueryUtility.sqlQueryCallBack(query));

						// Results are keyed by getId(), and reorderByJuruRelevance matches those
						// keys against each hit's RESOURCE_ID, so the two must use the same ID
						// form.
						Enumeration enumResults = domain.findResourcesByQuery(query, context);
						while(enumResults.hasMoreElements()){
							Object obj  = enumResults.nextElement();
							if(obj instanceof Resource){
								resultHashtable.put(((Resource)obj).getId(),obj);
							}
							else {
								trace("validateJuruResultsByQuery()", "Result object not added to resultHashtable");
							}
						}
					}
				}
			}
			catch(Exception exc){
				// An exception stops the checks for any remaining bean names, but the objects
				// already confirmed are still reordered and returned.
				trace("validateJuruResultsByQuery()","Exception: "+exc.getMessage());
				exc.printStackTrace();
			}
			trace("validateJuruResultsByQuery()", "Filter by Query  results. NumResults found = " + resultHashtable.size());
			filteredList = reorderByJuruRelevance(resultHashtable, juruResults);

			return filteredList.elements();

		}

	 public static Vector reorderByJuruRelevance(Hashtable resultHashtable, SearchResult[] juruResults)
	 {
		// Walks the hits in the index's ranking order and keeps the confirmed object for each hit
		// whose RESOURCE_ID is in the table. Hits that were not confirmed are dropped, and two
		// hits with the same ID add the same object twice.
		Vector juruList = new Vector();
		if (juruResults != null)
		{
			for (int j=0; j<juruResults.length; ++j){		 
		 
				Hashtable propertiesHash = juruResults[j].getProperties();
				String resourceID = (String)propertiesHash.get(RESOURCE_ID);
				Object obj = resultHashtable.get(resourceID);
				if(obj != null){
					trace("reorderByJuruRelevance()", "Filter by Database Filter Order " + resourceID);
					juruList.add(obj);
				}									
			}
		}
 		 trace("reorderByJuruRelevance()", "Filter by Query Validation Priority Order number of results="+resultHashtable.size()+" values found.");
		 trace("reorderByJuruRelevance()", "Filter by Juru Priority Order number of results="+juruList.size()+" values after reordering.");
		return juruList;
	 }
 	 
	 public static Enumeration filterByContext(SearchResult[] juruResults,Cmcontext context,PredicateBase metaPredicate)
	 {
		Hashtable domainCache = new Hashtable();
		Hashtable resourceCache = new Hashtable();	 
		ClassLoader loader = null;
		AuthoringManagerWrapper domain =  null;

		Enumeration resultsEnumeration = null;
		try{
			// Without the project class loader no manager can be resolved, so an empty enumeration
			// is returned at once.
			loader = ClasspathManager.getInstance().getProjectClassLoader(context);
		}
		catch(Exception exc){
			Vector aVector = new Vector();
			Enumeration anEnumeration = aVector.elements();
			return anEnumeration;
		}
		trace("filterByContext()", "juruResults length before filtering = " + juruResults.length);				
		// build Hash Table
		for(int j=0; j<juruResults.length; ++j){
			SearchResult aJuruResult = juruResults[j];
			Hashtable propertiesHash = aJuruResult.getProperties();
			String resourceID = (String)propertiesHash.get(RESOURCE_ID);
			String beanName = (String)propertiesHash.get(BEAN_NAME);
			// Path hits need no manager, so "" marks their bean name in domainCache;
			// validateJuruResultsByQuery checks them through PathManager instead.
			if(beanName.equals(PATH_BEAN)){
				domainCache.put(beanName,"");
				if(resourceID!=null && context!=null){
					Hashtable aResourceHashtable = (Hashtable)resourceCache.get(beanName);
					if(aResourceHashtable == null){
						aResourceHashtable = new Hashtable();
						resourceCache.put(beanName,aResourceHashtable);
					}
					aResourceHashtable.put(resourceID, resourceID);
				}
			}
			else{		
	         	// A manager is resolved once per bean name and cached. Hits whose bean has no
	         	// manager are never checked and so drop out of the result.
	         	domain = (AuthoringManagerWrapper)domainCache.get(beanName);
				try{
		        	if(domain==null) {
						domain = CMUtility.getAuthoringManagerWrapperFromName(context,beanName,loader);
				   	}
					if(domain!=null){
						domainCache.put(beanName,domain);
						if(resourceID!=null && context!=null){	
							Hashtable aResourceHashtable = (Hashtable)resourceCache.get(beanName);
							if(aResourceHashtable == null){
								aResourceHashtable = new Hashtable();
								resourceCache.put(beanName,aResourceHashtable);
							}
							aResourceHashtable.put(resourceID, resourceID);
						}
					}
				}
				catch(Exception exc){
					trace("validateJuruResultsByQuery()", "Filter by Query  results. " + exc.getMessage());
				}
			}
		}	 
		try{
			resultsEnumeration = validateJuruResultsByQuery(domainCache,resourceCache,context,metaPredicate, juruResults);
		}
		catch (Exception exc){
			trace("validateJuruResultsByQuery()","Exception: "+exc.getMessage());
		}
	 
	 	return resultsEnumeration;
	}

	public static boolean isSearchAvailable(){

		// Reports search as available without any check.
		return Boolean.TRUE;
	}

	public static void addIndexJobForProject(Projects project, Cmworkspace ws, Cmcontext context){

		// The job start is today at hour 0 with the current minute. Seconds and milliseconds keep
		// their current values, because Calendar.set(year, month, day, hour, minute) leaves them
		// unchanged; for example, a call at 14:37 gives 00:37 today.
		Calendar currentCal = Calendar.getInstance();
		int month = currentCal.get(Calendar.MONTH);
		int day = currentCal.get(Calendar.DAY_OF_MONTH);
		int minutes = currentCal.get(Calendar.MINUTE);
		int year = currentCal.get(Calendar.YEAR);
		int hour = 0;
		int frequency = 4;

		try {
			// The project, workspace list and workspace are set on the object returned by clone(),
			// not on the caller's context.
			Cmcontext contextUse =(Cmcontext)context.clone();

			JuruIndexJob juruJob =(JuruIndexJob)CMJobManager.createNewJobObject("jindex");
			currentCal.set(year, month, day, hour, minutes);
			long startDate = currentCal.getTime().getTime();
    		Status status = juruJob.getStatus();
    		status.setFrequency(frequency);
    		status.setStartDate(startDate);
    		// The job runs under the user stored as "WCP.IUSER". If that value is missing, the
    		// exception is traced and no job is submitted.
    		User user = (User) contextUse.getPropertyValue("WCP.IUSER");
			String userID = user.getUserID();
			juruJob.setUserID(userID);
			
			contextUse.setProject(project);
			contextUse.setWORKSPACELIST(null);
			contextUse.setCurrentWorkspace(ws);

			JuruIndexJob.submitJob( contextUse,startDate,frequency);
		}
		catch(Exception exc){
			trace("addIndexJobForProject()",exc.getMessage());
		}

	}
	private static void fullText(Resource resObj, WPCPMetadata md, StringBuffer recordContents) {
		// Any null argument leaves the content unchanged.
		if (resObj == null || md == null || recordContents == null )return;

		if(resourcesMap==null) initFullTextSearch(); 
		String resCol = ((WpcpmetadataGen)md).getResourceCollection();
		// The convertor is chosen by the resource's collection name; a collection without one gets
		// no full text.
		ResourceConvertor conv = (ResourceConvertor) resourcesMap.get(resCol);
		if (conv != null)
			try {
				StringBuffer fullText = conv.convertResourceToString(resObj);
				int length = fullText.length();
				// Longer text is cut to its first MAXJURUDOCSIZE characters; with a limit of
				// 100000 and 250000 converted characters, 150000 are dropped.
				if (length> MAXJURUDOCSIZE){
					fullText.setLength(MAXJURUDOCSIZE);
				}
				recordContents.append(fullText.toString());
			} catch (ConversionException ce) {
				trace("fullText()",ce.getMessage());
			}
	}

	private static void initFullTextSearch() {
		// The map is assigned before loading, so a failed load leaves it empty and it is not
		// retried on later calls.
		resourcesMap = new Hashtable();
		loadMap("convertors.properties",resourcesMap);
	}

	private static void loadMap( String fileName, Hashtable map ) {
		Properties properties = new Properties();
		InputStream is = null;
		try{
			SearchIndexUtility siu = new SearchIndexUtility();
			// A relative resource name resolves against this class's package. A missing file makes
			// getResourceAsStream return null, properties.load then throws, and the method returns
			// with the map unchanged.
			is=siu.getClass().getResourceAsStream(fileName);
			properties.load(is);
		}
		catch(Exception exc){
			trace("loadMap()",exc.getMessage());
			exc.printStackTrace();
			return;
		}
		finally{
			if (is != null) {
				try { is.close(); } catch (Exception ce) { }
			}
		}

		Enumeration enumeration = properties.keys();
		while( enumeration.hasMoreElements() ) {
			String convertor = (String)enumeration.nextElement();
			// Each non-empty key becomes a map key, and its value is the class name to
			// instantiate. An entry whose class cannot be loaded or created is traced and skipped,
			// and the rest are still loaded.
			if ( convertor.length() == 0 ) continue;
			String  className = properties.getProperty(convertor);
			try{
					Class classObj = Class.forName(className);
					ResourceConvertor conv =
					(ResourceConvertor)
					Beans.instantiate (classObj.getClassLoader(), className);
					map.put(convertor, conv );
			}
			catch(Throwable exc){
				trace("loadMap()",exc.getMessage());
				exc.printStackTrace();
				continue;
			}
		}
	}


	public static String getIndexName(Cmcontext context){
		
		String projectId = context.getProjectId();
		String editionName = context.getBaseWorkspaceName();
	
		// Uses the same INDEX_PATH/projectId/editionName layout as the indexing and search
		// methods.
		String indexName = INDEX_PATH + File.separator + projectId + File.separator + editionName;
		
		return indexName;
	}

	public static void trace( String method, String data )
	{
	  // All tracing from this class goes out at level L3 under the name "SearchIndexUtility".
	  Logger.trace(Logger.L3, "SearchIndexUtility", method, data);
	}
	
/**
 * Filled on first use by the PATH_BEAN initializer through loadClass.
 */
static Class pathClass;
// Loads a class by name, turning a missing class into a NoClassDefFoundError
static Class
loadClass(
		  final String className
		  )
{
		try
		{
				// A ClassNotFoundException is rethrown as NoClassDefFoundError, so the caller sees
				// an Error rather than a checked exception.
				return Class.forName(className);
		}
		catch (ClassNotFoundException notFound)
		{
				throw new NoClassDefFoundError(notFound.getMessage());
		}
}
}
