/*
 * Extends the web project wizard registry reader so the wizard can show either all J2EE web
 * project features or only those declared compatible through an extension point, in both cases
 * merged with the portlet features read by a PortletRegistryReader. The constructor snapshots the
 * inherited feature and category arrays and builds filtered copies of them. setFiltered then
 * writes the chosen set, merged with the portlet data, back into the inherited fields and reparses
 * categories. getFeatures and getFeaturePages likewise append the portlet reader's results to the
 * inherited ones through mergeArray.
 */
package com.ibm.etools.portal.project.features;

import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.WebProjectCategoryData;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.etools.webtools.webproject.WebProjectWizardRegistryReader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;

public class FilteredRegistryReader extends WebProjectWizardRegistryReader {

	/**
	 * Starts true, so the constructor's closing setFiltered call installs the filtered view.
	 */
	private boolean filtered=true;
	private PortletRegistryReader portletReader;
	/**
	 * Runs after super() returns but before the constructor body, so the compatible id set is
	 * ready when the filtered arrays are built.
	 */
	private HashMap compatibleFeatureIds = getCompatibleFeatureIds();
	
    protected WebProjectFeatureData[] wtJ2EEOriginalFeatureData = null;
    protected WebProjectFeatureData[] wtJ2EEOriginalListedFeatureData = null;
    protected WebProjectFeatureData[] wtJ2EEFilteredFeatureData = null;
    protected WebProjectFeatureData[] wtJ2EEFilteredListedFeatureData = null;
    protected WebProjectCategoryData[] wtOriginalCategoryData = null;
    protected WebProjectCategoryData[] wtFilteredCategoryData = null;
    
	private static final String COMATIBILITY_EXTENSION_POINT = "com.ibm.etools.portal.project.WebProjectFeatureCompatibility";
	
	public FilteredRegistryReader(boolean createProject, String portletType) throws CoreException {
		super();
		// Without a separate listed list, the full feature list is reused as the listed one, so
		// the snapshot below has a listed array to copy.
		if (!wtUnlistedJ2EEFeatures) {
			wtJ2EEListedFeatureData = super.wtJ2EEFeatureData;
			wtUnlistedJ2EEFeatures=true;
		}
		wtJ2EEOriginalFeatureData = super.wtJ2EEFeatureData;
		wtJ2EEOriginalListedFeatureData = super.wtJ2EEListedFeatureData;
		wtOriginalCategoryData = super.wtCategoryData;
		// Snapshots and filtered copies must be taken before setFiltered overwrites the inherited
		// arrays they are read from.
		wtJ2EEFilteredFeatureData=loadFilteredFeatureData(wtJ2EEOriginalFeatureData);
		wtJ2EEFilteredListedFeatureData=loadFilteredFeatureData(wtJ2EEOriginalListedFeatureData);
		wtFilteredCategoryData=loadFilteredCategoryData(wtOriginalCategoryData);
		// Must exist before setFiltered, which reads its portlet feature data.
		portletReader= new PortletRegistryReader(createProject, portletType);
		setFiltered(filtered);
	}
	
	/**
	 * Each call rebuilds the inherited arrays from the stored snapshots, not from their current
	 * contents, so switching views repeatedly does not pile up duplicate portlet entries.
	 */
	public void setFiltered(boolean filtered){
		this.filtered=filtered;
		// The full list gets every portlet type group; the listed list gets only the odd-indexed,
		// listed groups.
		super.wtJ2EEFeatureData=(WebProjectFeatureData[])mergeArray(getJ2EEFeatureData(), portletReader.getPortletFeatureData(false));
		super.wtJ2EEListedFeatureData=(WebProjectFeatureData[])mergeArray(getJ2EEListedFeatureData(), portletReader.getPortletFeatureData(true));
		super.wtCategoryData=filtered?wtFilteredCategoryData:wtOriginalCategoryData;
		this.parseFeaturesCategories(super.wtJ2EEFeatureData,true);
	}
	
	private WebProjectFeatureData[] getJ2EEFeatureData(){
		return filtered?wtJ2EEFilteredFeatureData:wtJ2EEOriginalFeatureData;
	}
	
	private WebProjectFeatureData[] getJ2EEListedFeatureData(){
		return filtered?wtJ2EEFilteredListedFeatureData:wtJ2EEOriginalListedFeatureData;
	}
	
	/**
	 * Returns the web project features followed by the portlet features.
	 * @return IWebProjectFeature[]
	 */
	public IWebProjectFeature[] getFeatures(){
		return (IWebProjectFeature[])mergeArray(super.getFeatures(), ((WebProjectWizardRegistryReader)portletReader).getFeatures());
	}
	
	/**
	 * Returns the web project feature pages followed by the portlet feature pages.
	 */
	public IWizardPage[] getFeaturePages(){
		return (IWizardPage[])mergeArray(super.getFeaturePages(), ((WebProjectWizardRegistryReader)portletReader).getFeaturePages());
	}
	
	/**
	 * Get the portlet feature data of the given portlet feature type.
	 *  
	 * @param i index of the portlet feature type
	 * @return the WebProjectFeatureData array of that type
	 */
	public WebProjectFeatureData[] getPortletFeatureData(int i){
		return portletReader.getPortletFeatureData(i);
	}

	/**
	 * When one argument is null the other is returned itself, not copied, and null comes back when
	 * both are. Otherwise a new array of arr1's runtime component type holds arr1 then arr2, e.g.
	 * lengths 2 and 3 give 5. The elements of arr2 must fit that type, and callers cast the result
	 * to arr1's array type.
	 */
	public static Object[] mergeArray(Object[] arr1, Object[] arr2){
		if (arr1==null)
			return arr2;
		if (arr2==null)
			return arr1;
		List l=new ArrayList(Arrays.asList(arr1));
		l.addAll(Arrays.asList(arr2));		
		return l.toArray((Object[])Array.newInstance(arr1.getClass().getComponentType(), l.size()));
	}

	/**
	 * Ids are stored as map keys and the value is only a marker. Only the id attribute of each
	 * extension's first configuration element is read, and duplicate ids collapse. A missing
	 * extension point or no extensions gives an empty map.
	 */
	private static HashMap getCompatibleFeatureIds(){
		HashMap featureIds = new HashMap();
		IExtensionPoint extensionPoint = Platform.getPluginRegistry().getExtensionPoint(COMATIBILITY_EXTENSION_POINT);
		if (extensionPoint == null)
			return featureIds;
		IExtension[] extensions = extensionPoint.getExtensions();
		if (extensions==null || extensions.length<=0)
			return featureIds;
		// Traverse extensions and put feature ids into the map
		IConfigurationElement[] ces;
		List exceptionList = new ArrayList();
		for (int i = 0; i < extensions.length; i++) {
			ces = extensions[i].getConfigurationElements();
			if (ces == null || ces.length <= 0)
				continue;
			featureIds.put(ces[0].getAttribute("id"), "Yea");
		}
		
		return featureIds;
	}
	
	/**
	 * Keeps the features whose id is a compatible key, in their original order; an empty map
	 * yields an empty array.
	 */
	private WebProjectFeatureData[] loadFilteredFeatureData(WebProjectFeatureData[] orgFeatureData){
		HashMap compatibleFeatureIdsClone = (HashMap)compatibleFeatureIds.clone();
		List l=new ArrayList();
		for (int i=0;i<orgFeatureData.length;i++){
			if (compatibleFeatureIdsClone.get(orgFeatureData[i].getId())==null) continue;
			l.add(orgFeatureData[i]);
		}
		return (WebProjectFeatureData[])l.toArray(new WebProjectFeatureData[l.size()]);
	}

	/**
	 * Makes new category objects copying each original's description, id, settings flag, label and
	 * selection, with both feature lists filtered, so the originals stay intact for the unfiltered
	 * view. Categories whose features are all filtered out are still kept, so the output length
	 * equals the input length.
	 */
	private WebProjectCategoryData[] loadFilteredCategoryData(WebProjectCategoryData[] orgFeatureCategoryData){
		WebProjectCategoryData[] feautureCategoryData = new WebProjectCategoryData[orgFeatureCategoryData.length];
		WebProjectCategoryData cd;
		for (int i=0;i<orgFeatureCategoryData.length;i++){
			cd=new WebProjectCategoryData();
			feautureCategoryData[i]=cd;
			cd.setDescription(orgFeatureCategoryData[i].getDescription());
			cd.setId(orgFeatureCategoryData[i].getId());
			cd.setInSettings(orgFeatureCategoryData[i].isInSettings());
			cd.setLabel(orgFeatureCategoryData[i].getLabel());
			cd.setSelected(orgFeatureCategoryData[i].isSelected());
			cd.setFeatures(loadFilteredFeatureData(orgFeatureCategoryData[i].getFeatures()));
			cd.setListedFeatures(loadFilteredFeatureData(orgFeatureCategoryData[i].getListedFeatures()));
		}
		return feautureCategoryData;
	}
}
