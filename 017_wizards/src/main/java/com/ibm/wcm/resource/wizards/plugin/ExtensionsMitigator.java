/*
 * Reads the plugin's domainProtocol extension point and stores what each extension declares in
 * static maps and sets keyed by protocol id: generation schemes, provider composite factories,
 * labels, wizard pages, table-selection support and class loaders. Call loadExtensions before the
 * lookups. Until then, the runtime and author scheme maps hold only the entries from the static
 * initializers, and loadExtensions clears those two maps before refilling them. The static getters
 * answer wizard questions by protocol id. For unknown ids some return a fallback (an SQL scheme,
 * the id as label, the plugin class loader) and the others return null or false.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.schemes.CMAuthorGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.CMGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.EIPGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.LDAPGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.SQLAuthorGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.SQLGenerationScheme;
import com.ibm.wcm.resource.wizards.model.providers.DefaultDomainProviderCompositeFactory;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;
import com.ibm.wcm.resource.wizards.model.providers.ProtocolIdComparator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.IExtensionPoint;

public class ExtensionsMitigator {
    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
            + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002";

    public static final String DOMAIN_PROTOCOL_EXTENSION_POINT_ID = "domainProtocol";

    public static final String RUNTIME_GENERATION_SCHEME_NODE = "runtimeGenerationScheme";

    public static final String AUTHOR_GENERATION_SCHEME_NODE = "authorGenerationScheme";

    public static final String CLASS_ATTR = "class";

    public static final String LABEL_ATTR = "label";

    public static final String PROTOCOL_ID_ATTR = "protocolId";

    public static final String PROTOCOL_NODE = "protocol";

    public static final String DEFAULT_PROTOCOL_ID = "SQL";

    public static final String TABLES_ATTR = "tables";

    public static final String JOINS_ATTR = "joins";

    public static final String MULTI_SELECT_ATTR_VALUE = "MULTI_SELECT";

    public static final String SINGLE_SELECT_ATTR_VALUE = "SINGLE_SELECT";
	
    public static final String NO_SELECT_ATTR_VALUE = "NO_SELECT";
    
    /**
     * Kept as a Short so it can be stored in tablesSupportedMap and compared with equals in
     * isMultiTableSelectSupported; ONE_TABLE plays the same role for single selection.
     */
    public static final Short MANY_TABLES = new Short((short) -1);

    public static final Short ONE_TABLE = new Short((short) 1);

    /**
     * Page codes placed in the short arrays that getPages returns for each protocol.
     */
    public static final short ONE_TABLE_PAGE = 1;

    public static final short MULTI_TABLES_PAGE = 2;

    public static final short JOINS_PAGE = 3;

    public static final String PROVIDER_ATTR = "provider";
    
    public static final String AUTHORABLE_ATTR = "authorable";

    /**
     * Runtime scheme per protocol id; the entries put here are replaced whenever loadExtensions
     * runs, because it clears this map first.
     */
    private static final Map protocolRuntimeGenerationSchemeMap = new HashMap();
    static {
        protocolRuntimeGenerationSchemeMap.put("SQL", new SQLGenerationScheme());
        protocolRuntimeGenerationSchemeMap.put("LDAP", new LDAPGenerationScheme());
        protocolRuntimeGenerationSchemeMap.put("EIP", new EIPGenerationScheme());
        protocolRuntimeGenerationSchemeMap.put("CM", new CMGenerationScheme());
    }

    /**
     * Author scheme per protocol id; loadExtensions also clears this map, so after loading it
     * holds only extension-declared entries.
     */
    private static final Map protocolAuthorGenerationSchemeMap= new HashMap();
    
    static {
        protocolAuthorGenerationSchemeMap.put("com.ibm.wcp.resources.protocol.author.SQL",
                new SQLAuthorGenerationScheme());
        protocolAuthorGenerationSchemeMap.put("com.ibm.wcp.resources.protocol.author.IBMCM", new CMAuthorGenerationScheme());
    }

    /**
     * Only the two scheme maps are cleared on load; this map and the maps and sets below keep
     * earlier entries, and a repeated protocol id overwrites the old value.
     */
    private static final Map protocolFactoryMap = new HashMap();

    private static final Map protocolLabelMap = new HashMap();

    private static final Map protocolClassLoaderMap = new HashMap();

    private static final Map pagesMap = new HashMap();
    
    private static final Map tablesSupportedMap = new HashMap();

    /**
     * Protocol ids whose protocol element named its own factory class and did not turn the
     * provider attribute off.
     */
    private static final Set providers = new HashSet();
    
	/**
	 * Protocol ids from runtime scheme elements whose authorable attribute is missing, empty or
	 * exactly "true".
	 */
	private static final Set authorable = new HashSet();

    public static void loadExtensions() {
        // The conditional caches the Class in the static field on first use, so later trace calls
        // skip the lookup.
        WizardEnvironment.traceEntry(extensionsMitigatorClass == null ? (extensionsMitigatorClass = classForName("com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator")) : extensionsMitigatorClass, "startup");

        protocolRuntimeGenerationSchemeMap.clear();
        protocolAuthorGenerationSchemeMap.clear();
        IExtensionPoint extensionPoint = WCMPlugin.getDefault().getDescriptor()
                .getExtensionPoint(DOMAIN_PROTOCOL_EXTENSION_POINT_ID);
        IExtension[] extensions = extensionPoint.getExtensions();
        // Each extension has its own try, so an exception stops only the remaining elements of
        // that extension; later extensions are still read.
        for (int i = 0; i < extensions.length; ++i) {
            try {
                IConfigurationElement[] configElements = extensions[i]
                        .getConfigurationElements();
                for (int j = 0; j < configElements.length; ++j) {
                    WizardEnvironment.trace("\tconfig element {", WizardEnvironment.TRACE_LEVEL_FINE);
                    WizardEnvironment.trace("\t\tname=" + configElements[j].getName(), WizardEnvironment.TRACE_LEVEL_FINE);
                    // Element names are matched exactly; an element with any other name is traced
                    // and otherwise ignored.
                    if (configElements[j].getName().equals(RUNTIME_GENERATION_SCHEME_NODE)) {
                        WizardEnvironment.trace("\t\t\t" + PROTOCOL_ID_ATTR + "="
                                + configElements[j].getAttribute(PROTOCOL_ID_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        WizardEnvironment.trace("\t\t\t" + CLASS_ATTR + "="
                                + configElements[j].getAttribute(CLASS_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        WizardEnvironment.trace("\t\t\t" + AUTHORABLE_ATTR + "="
                                + configElements[j].getAttribute(AUTHORABLE_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        String generationSchemeClassName = configElements[j].getAttribute(CLASS_ATTR);
                        // The class is resolved through the contributing plugin's class loader, so
                        // it only has to be visible to that plugin, and it is initialized on load.
                        Class generationSchemeClass = Class
                                .forName(
                                        generationSchemeClassName,
                                        true,
                                        Platform.getPluginRegistry().getPluginDescriptor(extensions[i].getNamespaceIdentifier())
                                                .getPluginClassLoader());
                        // newInstance needs a public no-argument constructor; a class that does
                        // not implement IGenerationScheme throws ClassCastException, which the
                        // catch below handles.
                        protocolRuntimeGenerationSchemeMap.put(configElements[j]
                                .getAttribute(PROTOCOL_ID_ATTR),
                                (IGenerationScheme) generationSchemeClass
                                        .newInstance());
						String authorableSetting = configElements[j]
								.getAttribute(AUTHORABLE_ATTR);
						// The match is case-sensitive, so "TRUE" or "false" leave the protocol
						// out; a missing or empty attribute counts as authorable.
						if (authorableSetting == null
								|| authorableSetting.equals(Boolean.TRUE
										.toString())
								|| authorableSetting.length() == 0)
							authorable.add(configElements[j]
									.getAttribute(PROTOCOL_ID_ATTR));
                    } else if (configElements[j].getName()
                            .equals(AUTHOR_GENERATION_SCHEME_NODE)) {
                        WizardEnvironment.trace("\t\t\t" + PROTOCOL_ID_ATTR + "="
                                + configElements[j].getAttribute(PROTOCOL_ID_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        WizardEnvironment.trace("\t\t\t" + CLASS_ATTR + "="
                                + configElements[j].getAttribute(CLASS_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        String generationSchemeClassName = configElements[j].getAttribute(CLASS_ATTR);
                        Class generationSchemeClass = Class
                                .forName(
                                        generationSchemeClassName,
                                        true,
                                        Platform.getPluginRegistry().getPluginDescriptor(extensions[i].getNamespaceIdentifier())
                                                .getPluginClassLoader());
                        protocolAuthorGenerationSchemeMap.put(configElements[j]
                                .getAttribute(PROTOCOL_ID_ATTR),
                                (IGenerationScheme) generationSchemeClass
                                        .newInstance());
                    } else if (configElements[j].getName().equals(PROTOCOL_NODE)) {
                        WizardEnvironment.trace("\t\t\t" + PROTOCOL_ID_ATTR + "="
                                + configElements[j].getAttribute(PROTOCOL_ID_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        WizardEnvironment.trace("\t\t\t" + CLASS_ATTR + "="
                                + configElements[j].getAttribute(CLASS_ATTR), WizardEnvironment.TRACE_LEVEL_FINE);
                        String protocolId = configElements[j].getAttribute(PROTOCOL_ID_ATTR);
                        String factoryClassName = configElements[j].getAttribute(CLASS_ATTR);
                        // With no class attribute the default factory is used, and this branch
                        // never adds the id to providers.
                        if (factoryClassName == null
                                || factoryClassName.length() == 0) {
                            WizardEnvironment.trace("\t\t\tfactory class name not found; will use "
                                    + (defaultDomainProviderCompositeFactoryClass == null ? (defaultDomainProviderCompositeFactoryClass = classForName("com.ibm.wcm.resource.wizards.model.providers.DefaultDomainProviderCompositeFactory")) : defaultDomainProviderCompositeFactoryClass).getName(), WizardEnvironment.TRACE_LEVEL_FINE);
                            protocolFactoryMap.put(protocolId,
                                    new DefaultDomainProviderCompositeFactory());
                        } else {
                            Class factoryClass = Class
                                    .forName(
                                            factoryClassName,
                                            true,
                                            Platform.getPluginRegistry().getPluginDescriptor(extensions[i].getNamespaceIdentifier())
                                                    .getPluginClassLoader());
                            protocolFactoryMap.put(protocolId,
                                    (IDomainProviderCompositeFactory) factoryClass
                                            .newInstance());
                            String providerSetting = configElements[j]
                                    .getAttribute(PROVIDER_ATTR);
                            WizardEnvironment.trace("\t\t\t" + PROVIDER_ATTR + "="
                                    + providerSetting, WizardEnvironment.TRACE_LEVEL_FINE);
                            // As with authorable, only a missing, empty or exact "true" value
                            // registers the protocol as a provider.
                            if (providerSetting == null
                                    || providerSetting.equals(Boolean.TRUE
                                            .toString())
                                    || providerSetting.length() == 0)
                                providers.add(protocolId);
                        }
                        String label = configElements[j]
                                .getAttribute(LABEL_ATTR);
                        WizardEnvironment.trace("\t\t\t" + LABEL_ATTR + "=" + label, WizardEnvironment.TRACE_LEVEL_FINE);
                        // An empty label is not stored, so getProtocolLabel falls back to the
                        // protocol id.
                        if (label != null && label.length() > 0)
                            protocolLabelMap.put(protocolId, label);
                        // A set keeps each page code once, even if the single-table page could be
                        // added twice.
                        Set pagesSet = new HashSet();
                        String tableSetting = configElements[j]
                                .getAttribute(TABLES_ATTR);
                        WizardEnvironment.trace("\t\t\t" + TABLES_ATTR + "="
                                + tableSetting, WizardEnvironment.TRACE_LEVEL_FINE);
                        // default to singleselect on tablespage if attr not specified
                        if (tableSetting != null) {
                        	// MULTI_SELECT gives the multi-table page and MANY_TABLES, and
                        	// SINGLE_SELECT gives the single-table page and ONE_TABLE. For
                        	// example, tables=MULTI_SELECT with joins=true yields pages 2 and 3.
                        	if (tableSetting.equals(MULTI_SELECT_ATTR_VALUE)) {
                        		pagesSet.add(new Short(MULTI_TABLES_PAGE));
                        		tablesSupportedMap.put(configElements[j]
        											.getAttribute(PROTOCOL_ID_ATTR), MANY_TABLES);
                        	} else if (tableSetting.equals(SINGLE_SELECT_ATTR_VALUE)) {
                        		pagesSet.add(new Short(ONE_TABLE_PAGE));
                        		tablesSupportedMap.put(configElements[j]
        											.getAttribute(PROTOCOL_ID_ATTR), ONE_TABLE);
                        	} else if (tableSetting.equals(NO_SELECT_ATTR_VALUE)) {
                        		// NO_SELECT records ONE_TABLE but adds no table page, so with
                        		// joins absent the protocol gets an empty page array.
                        		tablesSupportedMap.put(configElements[j]
        											.getAttribute(PROTOCOL_ID_ATTR), ONE_TABLE);
                        	} else {  // tablesSetting did not have expected value
								// Any other value is treated like SINGLE_SELECT.
								pagesSet.add(new Short(ONE_TABLE_PAGE));
								tablesSupportedMap.put(configElements[j]
										.getAttribute(PROTOCOL_ID_ATTR),
										ONE_TABLE);
							}
                        } else {
                        	// Without the attribute only the page is added; tablesSupportedMap
                        	// gets no entry, so isMultiTableSelectSupported returns false for this
                        	// id.
                        	pagesSet.add(new Short(ONE_TABLE_PAGE));
                        }
                        String joinsSetting = configElements[j]
                                .getAttribute(JOINS_ATTR);
                        WizardEnvironment.trace("\t\t\t" + JOINS_ATTR + "="
                                + joinsSetting, WizardEnvironment.TRACE_LEVEL_FINE);
                        // Only the exact string "true" adds the joins page.
                        if (joinsSetting != null
                                && joinsSetting.equals(Boolean.TRUE.toString()))
                            pagesSet.add(new Short(JOINS_PAGE));
                        // The array follows HashSet iteration order, which is not sorted; callers
                        // should not rely on page 1 or 2 coming before page 3.
                        short[] pages = new short[pagesSet.size()];
                        Iterator pagesIterator = pagesSet.iterator();
                        for (int k = 0; k < pages.length; ++k)
                            pages[k] = ((Short) pagesIterator.next())
                                    .shortValue();
                        pagesMap.put(configElements[j]
                                .getAttribute(PROTOCOL_ID_ATTR), pages);
                        // Remembers the contributing plugin's loader so getClassLoader can load
                        // that protocol's classes later.
                        protocolClassLoaderMap
                                .put(configElements[j]
                                        .getAttribute(PROTOCOL_ID_ATTR), Platform.getPluginRegistry().getPluginDescriptor(extensions[i].getNamespaceIdentifier())
                                        .getPluginClassLoader());
                    }
                    WizardEnvironment.trace("\t}", WizardEnvironment.TRACE_LEVEL_FINE);
                }
            } catch (Throwable t) {
            	// Any Throwable is caught here, including errors from class loading and casting,
            	// and passed on to the environment's handler.
            	WizardEnvironment.handleThrowable(t);
            }
        }

        // Mirrors the entry trace, using the same cached Class.
        WizardEnvironment.traceExit(extensionsMitigatorClass == null ? (extensionsMitigatorClass = classForName("com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator")) : extensionsMitigatorClass, "startup");
    }

    public static IGenerationScheme getRuntimeGenerationScheme(final String protocolId) {
        IGenerationScheme gs = (IGenerationScheme) protocolRuntimeGenerationSchemeMap.get(protocolId);
        // Unknown or null ids get a new SQLGenerationScheme instance on every call rather than a
        // shared one.
        return gs != null ? gs : new SQLGenerationScheme();
    }
    
	/**
	 * Has no fallback: returns null for an id with no author scheme.
	 */
	public static IGenerationScheme getAuthorGenerationScheme(final String protocolId) {
		return (IGenerationScheme) protocolAuthorGenerationSchemeMap
				.get(protocolId);
	}

    public static IDomainProviderCompositeFactory getProtocolFactory(
            final String protocolId) {
        // Returns null for an id that had no protocol element.
        return (IDomainProviderCompositeFactory) protocolFactoryMap.get(protocolId);
    }

    public static String getProtocolLabel(final String protocolId) {
        String name = (String) protocolLabelMap.get(protocolId);
        // The label map may lack the id, so the id itself is returned; a null id returns null.
        if (name == null || name.length() == 0)
            name = protocolId;
        return name;
    }

    public static String[] getRuntimeProtocolIds() {
        // Ids come from the runtime scheme map, so after loadExtensions they are the ids of
        // runtimeGenerationScheme elements, not those of protocol elements.
        String[] factoryIds = (String[]) protocolRuntimeGenerationSchemeMap.keySet().toArray(new String[protocolRuntimeGenerationSchemeMap.size()]);
        // HashMap keys have no order, so the comparator gives callers a stable order.
        Arrays.sort(factoryIds, new ProtocolIdComparator());
        return factoryIds;
    }
    
    public static String[] getAuthoringProtocolIds() {
        // Built the same way as the runtime ids, but from the author scheme map.
        String[] authoringIds = (String[]) protocolAuthorGenerationSchemeMap.keySet().toArray(new String[protocolAuthorGenerationSchemeMap.size()]);
        Arrays.sort(authoringIds, new ProtocolIdComparator());
        return authoringIds;
    }
    
    public static String[] getProviderProtocolIds() {
        // Copied into a new sorted array, so callers cannot change the set through it.
        String[] providerFactoryIds = (String[]) providers.toArray(new String[providers.size()]);
        Arrays.sort(providerFactoryIds, new ProtocolIdComparator());
        return providerFactoryIds;
    }

    public static short[] getPages(final String protocolId) {
        // Returns the stored array itself, so a caller changing it changes later results; null for
        // an unknown id.
        return (short[]) pagesMap.get(protocolId);
    }

	public static boolean isAuthorable(String protocolId) {
		return authorable.contains(protocolId);
	}

    public static boolean isMultiTableSelectSupported(String protocolId) {
		// The null check keeps ids without a tables attribute, or unknown ids, at false.
		return tablesSupportedMap.get(protocolId) != null
				&& tablesSupportedMap.get(protocolId).equals(MANY_TABLES);
	}

    public static ClassLoader getClassLoader(final String protocolId) {
        ClassLoader cl = (ClassLoader) protocolClassLoaderMap.get(protocolId);
        // Falls back to this plugin's loader, or, if no plugin instance exists, to the loader that
        // loaded WCMPlugin.
        return cl != null ? cl : (WCMPlugin.getDefault() != null ? WCMPlugin.getDefault().getDescriptor().getPluginClassLoader() : (wcmPluginClass == null ? (wcmPluginClass = classForName("com.ibm.wcm.resource.wizards.plugin.WCMPlugin")) : wcmPluginClass).getClassLoader());
    }

	// lazily resolved class references
	static Class extensionsMitigatorClass;

	static Class defaultDomainProviderCompositeFactoryClass;

	static Class wcmPluginClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lazy lookups can
	 * be written inside expressions without a try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
