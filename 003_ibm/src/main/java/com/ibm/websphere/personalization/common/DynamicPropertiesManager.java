package com.ibm.websphere.personalization.common;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.model.DynamicPropertiesFileInfo;
import com.ibm.websphere.personalization.resources.model.DynamicPropertyDescriptor;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class is responsible for scanning all Dynamic Resource Collection meta data
 * and building PropertyDescriptors based on each collection's resource definitions.
 * The descriptors are cached in memory, keyed by collection name.
 * 
 * The meta data files are found by recursively searching the <cm-root>/resources
 * directory for files with .hrf extension.
 * 
 * </p>
 * 
 */
public class DynamicPropertiesManager {

	private static final String copyright = 
	"Licensed Materials - Property of Example Corp\n\n" +
	"5724-B88\n\n" +
	"© Copyright Example Corp.  2001, 2002";

	//FileFilter used to identify Dynamic Collection Definitions.
	private class DynamicPropertiesFileFilter implements FileFilter {
		public boolean accept(File file) {
			return file.getAbsolutePath().endsWith(DOT_DYNPROP_EXTENSION);
		}
	}

	//FileFilter used to identify Directories.
	private class DirectoryFilter implements FileFilter {
	  public boolean accept(File file) {
	    return file.isDirectory();
	  }
	}

	// used to hold onto one and only instance of this manager
	private static DynamicPropertiesManager dynamicPropertiesManager = null;
	
	// dot HRF file extension used to discover dynamic collection definitions.
	protected static final String DOT_DYNPROP_EXTENSION = ".hrf";
	
	// directory name used (relative to WCM_ROOT) to search for dot HRF files within.
	protected static final String DYNAMIC_PROPERTIES_DIR = "resources";
	
	// full path to directory where dynamic collection meta-data files reside.
	protected static final String dynPropPath = new StringBuffer().append(System.getProperty("wcm.root.dir")).append(File.separator).append(DYNAMIC_PROPERTIES_DIR).toString();

	// collection name -> Hashtable of property name -> descriptor
	private static Hashtable resourceCollectionHash;

	/**
	 * Get static instance of DynamicPropertiesManager
	 * @return DynamicPropertiesManager
	 */
	public static synchronized DynamicPropertiesManager getInstance() {
		// Lazy singleton with synchronization; the first call also scans the file system.
		if (dynamicPropertiesManager == null) dynamicPropertiesManager = new DynamicPropertiesManager();
		return dynamicPropertiesManager;
	}
	
	/**
	 * Create a Dynamic Property Descriptor.
	 * @param propertyName  The name of the property
	 * @param propertyType the type of the property as a fully qualified class name
	 * @param queryable    If true, the property is supported in where clause in queries
	 * @return The new Dynamic Property Descriptor, or null if it could not be created
	 */
	public DynamicPropertyDescriptor createDynamicPropertyDescriptor(
		String propertyName, 
		String propertyType,
		boolean queryable) {
  	DynamicPropertyDescriptor descriptor = null;
		try {
			if ( Logger.isTraceEnabled(Logger.ENTRY)) {
				Logger.traceEntry(this,"getDynamicPropertyDescriptor", new Object[] {propertyName, propertyType});	 
			}
			descriptor = new DynamicPropertyDescriptor(propertyName,null,null);
			// Any exception, including an unknown type name, results in null rather than a thrown
			// error.
			if( descriptor != null) {
				if( queryable ) 
	          descriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
				else
					descriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
				
				{
					// get the attribute type.
					Class propertyTypeClass = Class.forName(propertyType);
					// Class.forName throws instead of returning null, so the failure surfaces
					// through the catch below.
					if(propertyTypeClass != null ) {
						descriptor.setPropertyType(propertyTypeClass);
					} else {
						descriptor = null;
					}
				}
			}
		} catch( Exception exc ){
			descriptor = null;
		}
		return descriptor;
	}

	/**
	 * Add dynamic PropertyDescriptor
	 * @param resourceCollectionName Name of the collection
	 * @param descriptor The Dynamic Property Descriptor to be added
	 */
	public void addDynamicPropertyDescriptor(String resourceCollectionName,
		DynamicPropertyDescriptor descriptor) {
		Hashtable aDynPropCache = null;
		try {
			if ( Logger.isTraceEnabled(Logger.ENTRY)) {
				// A null descriptor or one without a property type throws here, and the catch
				// drops the add silently.
				Logger.traceEntry(this,"addDynamicPropertyDescriptor", new Object[] {descriptor.getName(), descriptor.getPropertyType().getName()});	 
			}
			if ( resourceCollectionHash != null) {
				aDynPropCache = (Hashtable) resourceCollectionHash.get(resourceCollectionName);
			}
			if ( aDynPropCache != null) {
				aDynPropCache.put(descriptor.getName(), descriptor);
			} else {
				aDynPropCache = new Hashtable();
				aDynPropCache.put(descriptor.getName(), descriptor);
			}
			if ( resourceCollectionHash != null) {
				resourceCollectionHash.put(resourceCollectionName, aDynPropCache);
			}
		} catch( Exception exc ){
			descriptor = null;
		}
	}

	/**
	 * Get all Dynamic Property Descriptors in the collection
	 * @param resourceCollectionName Name of the collection
	 * @return THe dynamic properties
	 */
	public Hashtable getDynamicProperties(String resourceCollectionName) {
		Hashtable aDynPropCache = null;
		try {
			if ( Logger.isTraceEnabled(Logger.ENTRY)) {
				Logger.traceEntry(this,
					"getDynamicProperties", 
				 new Object[] {resourceCollectionName});	 
			}
			if ( resourceCollectionHash != null) {
				aDynPropCache = (Hashtable) resourceCollectionHash.get(resourceCollectionName);
			}
		} catch( Exception exc ){
			aDynPropCache = null;
		}
		return aDynPropCache;
	}

	/**
	 * Set all Dynamic Property Descriptors for the collection
	 * @param resourceCollectionName Name of the collection
	 * @param dynProperties THe dynamic properties to be set
	 */
	public void setDynamicProperties(String resourceCollectionName,
		Hashtable dynProperties ) {
		try {
			if ( Logger.isTraceEnabled(Logger.ENTRY)) {
				Logger.traceEntry(this,
					"setDynamicProperties", 
				 new Object[] {resourceCollectionName});	 
			}
			resourceCollectionHash.put(resourceCollectionName,dynProperties);
		} catch( Exception exc ){
			// do nothing
		}
	}
	
	/**
	 * get the Dynamic Property Descriptors in the collection
	 * @param resourceCollectionName Name of the collection
	 * @return THe dynamic properties
	 */
	public PropertyDescriptor[] getDynamicPropertiesByCollection(String resourceCollectionName) {
		PropertyDescriptor[] dynamicProperties = null;
		if (resourceCollectionHash != null) {
			Hashtable aDynPropCache = (Hashtable) resourceCollectionHash.get(resourceCollectionName);
			if (aDynPropCache != null) {
				// Order follows Hashtable iteration, not the order of definition.
				dynamicProperties = (PropertyDescriptor[])aDynPropCache.values().toArray(
					new PropertyDescriptor[0]);
			}
		}
		// Never returns null: unknown collections give an empty array.
		if (dynamicProperties == null) dynamicProperties = new PropertyDescriptor[0];
		return dynamicProperties;
	}


	/**
	 * Private ctor initializes cache.
	 */
	private DynamicPropertiesManager() {
		try {
			// A scan failure is printed and leaves an empty cache; later adds and sets still
			// take effect.
			initDynamicPropertiesDescriptorsFromFiles();
		}
    catch(Exception exc) {
      exc.printStackTrace();
    }
		if (resourceCollectionHash == null) resourceCollectionHash = new Hashtable();
	}

	/**
	 * Scan for individual collection meta data files and initialize property descriptors.
	 * THis method is called on creation of an instance.
	 */
	private void initDynamicPropertiesDescriptorsFromFiles()
		throws PersonalizationException {
			
		if ( Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this,"initDynamicPropertiesDescriptorsFromFiles");	 
		}
		DynamicPropertiesFileInfo dynamicPropertiesFileInfo = new DynamicPropertiesFileInfo();
		File dynPropFile = new File(dynPropPath);
		// Searches the directory tree recursively; a missing directory gives an empty list.
		File[] files = recursiveListFiles(dynPropFile,new DynamicPropertiesFileFilter());

		for(int j=0; j < files.length; j++) {
		    dynamicPropertiesFileInfo.initializeDynamicProperties(files[j].getAbsolutePath());
		}
		// All files feed one DynamicPropertiesFileInfo, so its combined cache holds every
		// collection found.
		resourceCollectionHash = dynamicPropertiesFileInfo.getResourceCache();
	}
	
	/**
	 * Get a list of files accepted by the filter within the specified directory and its subdirectories.
	 * @param file The root to search from
	 * @param fileFilter return only files accepted by this filter
	 * @return the matching files
	 */
	private File[] recursiveListFiles(File file, FileFilter fileFilter) {
    ArrayList files = new ArrayList();
    if (file.isDirectory()) {
      // listFiles returns null on an I/O error, which fails the loop with NullPointerException.
      File[] currentDirFiles = file.listFiles(fileFilter);
      for (int i = 0; i < currentDirFiles.length; i++) files.add(currentDirFiles[i]);
      File[] currentDirDirs = file.listFiles(new DirectoryFilter());
      for (int i = 0; i < currentDirDirs.length; i++)
        recursiveListFiles(currentDirDirs[i], files, fileFilter);
    }
    return (File[])files.toArray(new File[0]);
  }

  // recursive routine that collects the results in the passed list.
  private ArrayList recursiveListFiles(File file, ArrayList files, FileFilter fileFilter) {
    if (file.isDirectory()) {
      File[] currentDirFiles = file.listFiles(fileFilter);
      for (int i = 0; i < currentDirFiles.length; i++) files.add(currentDirFiles[i]);
      File[] currentDirDirs = file.listFiles(new DirectoryFilter());
      for (int i = 0; i < currentDirDirs.length; i++)
        recursiveListFiles(currentDirDirs[i], files, fileFilter);
      return files;
    }
    return files;
  }
}
