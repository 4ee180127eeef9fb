package com.ibm.wcm.publish;

import com.ibm.wcm.utils.Logger;

import java.util.Hashtable;

public class PublishProviderFactory {

	/**
	 * Maps the provider type key to the implementing class name; a key with no entry makes
	 * Class.forName fail, which is logged and handled as null.
	 */
	private static Hashtable mappings;
	/**
	 * Each type's provider class, loaded once; every call gets its own instance, as init keeps the
	 * caller's parameters in it.
	 */
	private static Hashtable providers;
	
	static {
		mappings = new Hashtable();
		mappings.put("editionPublish", "com.ibm.wcm.publish.EditionPublishProvider");
		mappings.put("viewPublish", "com.ibm.wcm.publish.ViewPublishProvider");
		mappings.put("listPublish", "com.ibm.wcm.publish.ListPublishProvider");
		
		providers = null;
	}
	
	/**
	 * Returns the appropriate publish provider
	 */
	
	public static PublishProvider getProvider(String type, Hashtable parameters) {
		PublishProvider theProvider = null;
			
		if (providers == null) {
			providers = new Hashtable();
		}
			
		Class providerClass = (Class)providers.get(type);

		// An empty type, or a class that fails to load, leaves theProvider null, and null is
		// returned without calling init.
		if (!type.equals("")) {
			try {
				if (providerClass == null) {
					String className = (String)mappings.get(type);	
					providerClass = Class.forName(className);
				}

				Object providerObject = providerClass.newInstance();
				theProvider = (PublishProvider)providerObject;
			}
			catch (Exception e) {
				Logger.log(Logger.ERROR, "PublishProviderFactory", 
				"createProvider", "unable to load provider: " + type);
				theProvider = null;
			}

			if (theProvider != null) {
				providers.put(type, providerClass);
			}

		}
		
		// The new provider holds this caller's parameters.
		if (theProvider != null) {
			theProvider.init(type, parameters);
		}

		return theProvider;
	}
	
	
}
