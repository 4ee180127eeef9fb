/*
 * Reads portlet project features from an extension point, keeps those that suit the project mode
 * and portlet type, and groups them into one array per feature type, each run through a
 * position-and-label comparison. The constructor fixes the order of work. Plug-in feature parsers
 * are loaded first because parseProjectWizardFeature consults them; then the elements and their
 * attributes are parsed, the grouped data is built, and only then does createPageList run. Types
 * at even indices are unlisted and those at odd indices are listed, which
 * getPortletFeatureData(boolean) relies on when it merges groups.
 */
package com.ibm.etools.portal.project.features;

import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.etools.webtools.webproject.WebProjectWizardRegistryReader;
import com.ibm.iwt.util.Sorter;

import java.text.Collator;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * The PortletRegistryReader reads the portlet project features contributed
 * to the PortletProjectFeature extension point.
 *  
 */
public class PortletRegistryReader extends WebProjectWizardRegistryReader {
	/**
	 * Feature that is hidden that is a nature feature. 
	 */
	public static final int HIDDEN_NATURE = 0;
	/**
	 * Feature that is shown that is a nature feature.
	 */
	public static final int VISIBLE_NATURE = 1;
	/**
	 * Hidden feature that has only a wizard page.
	 */
	public static final int PORTLET_WIZARD = 2;
	/**
	 * Shown portlet feature
	 */
	public static final int PORTLET_FEATURE = 3;
	/**
	 * Hidden feature
	 */
	public static final int HIDDEN_FEATURE = 4;
	
	protected static final String PLUGIN_ID = "com.ibm.etools.portal.project"; 	
	protected static final String EXTENSION_POINT_ID = "com.ibm.etools.portal.project.PortletProjectFeature";
	protected static final String PARSER_EXT_POINT_ID = "com.ibm.etools.portal.project.PortletFeatureParser";
	protected static final String PORTLET_FEATURE_ELEMENT = "portlet-project-feature";
	
	/**
	 * Names in the same order as the index constants above; each feature's type is matched against
	 * them, and the even indices (HIDDEN_NATURE, PORTLET_WIZARD, HIDDEN_FEATURE) count as
	 * unlisted.
	 */
	private static final String [] PORTLET_TYPE  = new String [] {"HIDDEN_NATURE","VISIBLE_NATURE", "PORTLET_WIZARD","PORTLET_FEATURE","HIDDEN_FEATURE"};
	
	private boolean createProject;    
    
	private WebProjectFeatureData[][] wtPortletFeatureData;
	private Vector positions;
	
	/**
	 * Position attribute values, read in createPortletFeatureData by the same index j as wtTypes
	 * and wtIds.
	 */
	private String[] wtPositions;
	private String portletType;

	private IFeatureParser[] featureParsers = null;
	
	public PortletRegistryReader(boolean createProject, String portletType) throws CoreException {
		super();
		this.createProject=createProject;
		// A null type defaults to WP4, so isSupported always has a type to compare against.
		this.portletType=portletType!=null?portletType:"WP4";
		// Must come before parsing, since each element is first offered to these parsers.
		loadFeaturParsers();
		parsePortletFeatures();
		createPortletFeatureData();
        createPageList();
	}
	
	protected void parsePortletFeatures() throws CoreException {
		IExtensionPoint extensionPoint = Platform.getPluginRegistry().getExtensionPoint(EXTENSION_POINT_ID);
		if (extensionPoint != null) {
			wtExtensions = extensionPoint.getExtensions();
			if (wtExtensions.length > 0) {
				parsePortletElements();
				parseAttributes();
			}
		}
	}

	protected void parsePortletElements() throws CoreException {
		Vector list = new Vector();

		for (int i = 0; i < wtExtensions.length; ++i) {
			IConfigurationElement[] configElements = wtExtensions[i].getConfigurationElements();

			for (int j = 0; j < configElements.length; ++j) {
				// Only portlet-project-feature elements are kept, taken from all extensions in
				// order.
				if (configElements[j].getName().equals(PORTLET_FEATURE_ELEMENT))
					list.add(configElements[j]);
			}
		}
		wtFeatures = (IConfigurationElement[]) list.toArray(new IConfigurationElement[list.size()]);
	}

	protected void parseAttributes(){
		// Reset before the inherited parsing so the positions appended by parseType start from
		// empty.
		positions = new Vector();
		super.parseAttributes();

		wtPositions = (String[]) positions.toArray(new String[positions.size()]);
	}
	protected IWebProjectFeature parseProjectWizardFeature(IConfigurationElement element){
		// A feature marked project="true" gets null unless a project is being created.
		if (!createProject && "true".equals(element.getAttribute("project")))
			return null;
		// A feature whose supports list does not name this portlet type also gets null.
		if (portletType!=null && !isSupported(element.getAttribute("supports")))
			return null;
		// Plug-in parsers are asked in load order and the first non-null result wins; the
		// inherited parsing runs only when all of them return null.
		if (featureParsers!=null){
			for (int i=0; i<featureParsers.length;i++){
				IWebProjectFeature parsedFeature = featureParsers[i].parseProjectWizardFeature(element,portletType);
				if (parsedFeature!=null)
					return parsedFeature;
			}
		}
		return super.parseProjectWizardFeature(element);
	}

	protected void parseType(Vector list, IConfigurationElement element) {
		super.parseType(list, element);
		String position = element.getAttribute("position");
		// A missing attribute adds null, which later leaves that feature's position unset.
		positions.add(position);
	}

	/**
	 * Merges the type groups in index order; with listed true, only indices 1 and 3
	 * (VISIBLE_NATURE, PORTLET_FEATURE) are included.
	 */
	public WebProjectFeatureData[] getPortletFeatureData(boolean listed){
		WebProjectFeatureData[] fd = null;
		for (int i=0; i<wtPortletFeatureData.length;i++){
			if (listed && i%2==0) continue;
			fd = (WebProjectFeatureData[])FilteredRegistryReader.mergeArray(fd, getPortletFeatureData(i));
		}
		return fd;
	}
    /**
     * @param i index of the portlet feature type
     * @return array of WebProjectFeatureData of that type
     */
    public WebProjectFeatureData[] getPortletFeatureData(int i) {
        return wtPortletFeatureData[i];
    }
    
    public void createPortletFeatureData() {
    	// One row per type name, so each row index equals the matching constant; a feature whose
    	// type matches no name lands in no row.
    	wtPortletFeatureData = new WebProjectFeatureData[PORTLET_TYPE.length][0];
    	for (int i=0; i<PORTLET_TYPE.length;i++){
    		Vector vec = new Vector();
    		for (int j=0; j<wtWebProjectFeatures.length;j++){
    			if (wtTypes[j].equals(PORTLET_TYPE[i])){
    				WebProjectFeatureData wpfd;

    				// Only the exact string true makes a feature default, and a default feature
    				// also starts selected.
    				boolean defaultChoice = "true".equals(wtDefaultChoices[j]);
    				wpfd = new WebProjectFeatureData();
    				wpfd.setFeature(wtWebProjectFeatures[j]);
    				wpfd.setType(wtTypes[j]);
    				wpfd.setId(wtIds[j]);
    				wpfd.setPageCount(wtWebProjectFeatures[j].getPages().length);
    				wpfd.setDefaultFeature(defaultChoice);
    				wpfd.setSelected(defaultChoice);
    				if ((getCategoryCount() > 0) && (wtFeatureCategory[j] != null)) {
    					wpfd.setCategory(wtFeatureCategory[j]);
    				}
    				// Even rows are unlisted, matching the listed filter in getPortletFeatureData.
    				wpfd.setUnlistedFeature(i%2==0);
    				try {
						// A missing or non-numeric position throws NumberFormatException, so the
						// position keeps its default.
						wpfd.setPosition(Integer.parseInt(wtPositions[j]));
					}
					catch (NumberFormatException e) {
						// Ignore and don't set position data
					}
    				vec.add(wpfd);
    			}
    		}
    		wtPortletFeatureData[i] = sortByLabel((WebProjectFeatureData[]) vec.toArray(new WebProjectFeatureData[vec.size()]));    	
    	}    	
	}

	private WebProjectFeatureData[] sortByLabel(WebProjectFeatureData[] wpfd) {
		Object[] items = new Object[wpfd.length];
		WebProjectFeatureData[] actual = new WebProjectFeatureData[wpfd.length];

		for (int i = 0; i < items.length; i++) {
			items[i] = wpfd[i];
		}

		Sorter sorter = new Sorter() {
			private Collator collator = Collator.getInstance();
			
			// True when a has the smaller position, e.g. 1 against 3. When the positions are
			// equal, labels are compared with the locale collator, e.g. Alpha against Beta gives
			// true.
			public boolean compare(Object a, Object b) {
				int p1 = ((WebProjectFeatureData) a).getPosition();
				int p2 = ((WebProjectFeatureData) b).getPosition();
				
				if (p1 != p2)
					return p2 > p1;
				
				String s1 = ((WebProjectFeatureData) a).getLabel();
				String s2 = ((WebProjectFeatureData) b).getLabel();
		
				return collator.compare(s2, s1) > 0;
			}
		};

		Object[] sortedItems = sorter.sort(items);
		for (int i = 0; i < sortedItems.length; i++) {
			actual[i] = (WebProjectFeatureData) sortedItems[i];
		}

		return actual;
	}

	/**
	 * True when supports is * or one of its comma-separated entries equals the portlet type,
	 * ignoring case; null counts as WP4 and an empty value matches nothing. For example, " WP5,
	 * wp4 " with type WP4 trims to "WP5, wp4", fails on WP5, then matches wp4.
	 */
	private boolean isSupported(String supports){
		String supportsParam=supports;
		if (supportsParam==null) supportsParam ="WP4";
		supportsParam = supportsParam.trim();
		boolean result = "*".equals(supportsParam);
		while (!result && supportsParam.length() > 0){
			String curFacet;
			int index = supportsParam.indexOf(',');
			if (index!=-1){
				curFacet=supportsParam.substring(0, index).trim();
				supportsParam=supportsParam.substring(index+1).trim();
			} else {
				curFacet=supportsParam;
				supportsParam="";
			}
			result = portletType.equalsIgnoreCase(curFacet);
		}
		return result;
	}
	
	/**
	 * Instantiates the class attribute of only the first configuration element in each extension
	 * and skips extensions that throw CoreException. The field ends as a possibly empty array,
	 * never null.
	 */
	private void loadFeaturParsers(){
		Vector l=new Vector();
		IExtensionPoint extensionPoint = Platform.getPluginRegistry().getExtensionPoint(PARSER_EXT_POINT_ID);
		if (extensionPoint != null) {
			IExtension[] extensions = extensionPoint.getExtensions();
			if ((extensions != null) && (extensions.length > 0)) {
				for (int i = 0; i < extensions.length; i++) {
					IConfigurationElement[] ces = extensions[i].getConfigurationElements();
					if (ces==null||ces.length<=0) continue;
					try {
						IFeatureParser parser = (IFeatureParser)ces[0].createExecutableExtension("class");
						if (parser!=null) {
							l.add(parser);
						}
					} catch (CoreException e) {
						continue;
					}
				}
			}
		}
		featureParsers = (IFeatureParser[])l.toArray(new IFeatureParser[l.size()]);
	}
}
