/*
 * Builds the wizard page where the user picks a data source protocol: "NEW" (no source), "SQL" (a
 * relational database), or one of the extension protocol ids. The protocol choice is shown as
 * radio buttons or, with many extensions, a read-only combo. Each protocol has its own panel in a
 * stack layout, and protocolModified brings the chosen panel to the front. Extension panels report
 * connected domains into domainHash, while the SQL panel tracks a selected database.
 * determinePageCompletion decides from these whether the user can go on. On first display the
 * last-used protocol is restored from the plugin preference store, and saveState writes the choice
 * back.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.sqlwizard.NewConnectionWizardPage;
import com.ibm.etools.sqlwizard.SQLWizardMethodPage;
import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.impl.EmptyDomainImpl;
import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.providers.IConnectionListener;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;
import com.ibm.wcm.resource.wizards.model.providers.ProtocolIdComparator;
import com.ibm.wcm.resource.wizards.model.sql.SQLResourceModel;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Method page for personalization resource wizards.  This method page provides
 * a GUI to select a relational, an extension-provided or no data source
 * @see com.ibm.etools.sqlwizard.SQLWizardMethodPage
 */
public class PersWizardMethodPage extends SQLWizardMethodPage {

	private static final String copyright =
			"Licensed Materials - Property of IBM" +
			"\n\n" +
			"5724-B88" +
			"\n\n" +
			"\u00a9 Copyright IBM Corp.  2001, 2002";

	/**
	 * Preference key under which saveState records the last-used protocol id and init reads it
	 * back.
	 */
	private static final String STORE_CONNECTION_PROTOCOL = "CONNECTION_PROTOCOL_ID";

	/**
	 * Localized strings for every label, tooltip and title on this page, taken from the plugin
	 * descriptor's bundle.
	 */
	private final ResourceBundle messages =
			WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	/**
	 * Resource type radio buttons; the listeners write the choice into the notebook page's
	 * resource model, and setVisible syncs them back from it.
	 */
	private Button contentRB;
	private Button userRB;

	// database selection
	protected boolean databaseSelected;
	protected Button existingDBModelRB;
	protected Text existingDBModelTF;
	protected Button existingDBModelBrowsePB;
	protected Button newDBModelRB;
	/**
	 * Database in use by the SQL panel; cleared when the new-database choice is taken, and lazily
	 * filled from the connection page by getRDBDatabase.
	 */
	protected RDBDatabase db;
	/**
	 * Last database chosen through Browse; kept when the user switches choices, so selectDatabase
	 * can re-apply it.
	 */
	protected RDBDatabase selectedDB;	

    // This provides sorting for buttons stored in map
    private SortedMap buttonsMap = new TreeMap(new ProtocolIdComparator());
    /**
     * Reverse lookup from radio button to protocol id; every key is also held as a value in
     * buttonsMap, so entries stay while the page exists.
     */
    private WeakHashMap buttonsKeyMap = new WeakHashMap();
	/**
	 * Only created when usingRadioButtons is false; otherwise it stays null.
	 */
	private Combo protocolDropDown;
    /**
     * Maps combo item index to protocol id so getProtocol can translate the combo selection.
     */
    private Map indexProtocolMap = new HashMap();
    private Map protocolIndexMap = new HashMap();
    /**
     * Parent of all protocol panels; stackLayout shows only its topControl.
     */
    private Composite stackComposite;
    private StackLayout stackLayout;

	/**
	 * Protocol ids contributed by extensions, read once per class load and used for buttons, combo
	 * items and panels.
	 */
	private static String[] factoryIds = ExtensionsMitigator.getProviderProtocolIds();
	
	/**
	 * Counts the options as the extension ids plus "NEW" and "SQL"; for example 3 extensions give
	 * 5 < 6, so radio buttons are used, while 4 give 6, so the combo is used.
	 */
	private final boolean usingRadioButtons = (factoryIds.length + 2) < 6;

    /**
     * Protocol id to its panel composite; protocolModified looks up the panel to show here, and
     * init and saveState look up provider panels here.
     */
    private Hashtable domainCompositesHash = new Hashtable();

    /**
     * Protocol id to the domain currently connected for it; a protocol with no entry blocks page
     * completion unless a resource model exists.
     */
    private Hashtable domainHash = new Hashtable();
	
	/**
	 * Domain used for the "SQL" protocol instead of an entry in domainHash; set only through
	 * setSQLDomain.
	 */
	private SQLResourceModel sqlDomain;
	
	/**
	 * Set by init so that the preference restore runs only on the first time the page is shown.
	 */
	private boolean initialized;
	
	//////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////

/**
 * Constructor for PersWizardMethodPage
 */
public PersWizardMethodPage(String title) {
	super(title);
	// Seeds "NEW" with an empty domain, so choosing no data source counts as complete in
	// determinePageCompletion and getDomain returns a domain for it.
	domainHash.put("NEW", new EmptyDomainImpl());
	initialized = false;
	// Clears a flag inherited from the superclass.
	super.containerRequired = false;
	setTitle(messages.getString("METHOD_PAGE_TITLE"));
	setDescription(messages.getString("METHOD_PAGE_DESCRIPTION"));
}

/**
 * Builds the selector first, then the stack and one panel per protocol, then applies the default
 * selection, and finally calls protocolModified to raise the matching panel and compute
 * completion.
 */
public void createControl(Composite parent) {
	int i;

	Composite methodContainer = new Composite(parent, SWT.NULL);
	GridData gd = new GridData();
	GridLayout layout = new GridLayout();
	methodContainer.setLayout(layout);
	methodContainer.setLayoutData(gd);

	createProtocolControl(methodContainer);
	
	stackComposite = new Composite(methodContainer, SWT.NULL);
    stackLayout = new StackLayout();
    stackComposite.setLayout(stackLayout);
    stackComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	//very first thing
	createNewNewControl(stackComposite);
	//next
	createNewSQLControl(stackComposite);
    
	// and we have to do the rest
	for (i = 0; i < factoryIds.length; i++) {
		// An extension whose factory fails or returns null gets no panel; selecting it then leaves
		// the previously shown panel in front.
		createNewDomainControl(factoryIds[i], ExtensionsMitigator.getProtocolFactory(factoryIds[i]), stackComposite);
	}
    
	
	Label separator = new Label(methodContainer, SWT.SEPARATOR | SWT.HORIZONTAL);
	separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    createContentUserSelectionControl(methodContainer);

	// Selects the first button in ProtocolIdComparator order and clears the rest; which protocol
	// that is depends on the comparator.
	if (usingRadioButtons) {
		Iterator buttonsIterator = buttonsMap.values().iterator();
		if ( buttonsIterator.hasNext()) {
			((Button)buttonsIterator.next()).setSelection(true);
		}
		while (buttonsIterator.hasNext()) {
			((Button)buttonsIterator.next()).setSelection(false);
		}
	} else {
		// default to the first item.  The first item is "NEW"
		protocolDropDown.setText(protocolDropDown.getItem(0));
	}
	
	// Marks the page complete provisionally; protocolModified right after recomputes the real
	// state for the selected protocol.
	setPageComplete(true);
	protocolModified();
	setErrorMessage(null);
	setControl(methodContainer);
	
	// help
	WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.pres0001");
}

/**
 * Builds the content/user resource type radios, with content selected by default; selecting one
 * changes the type only if the notebook page already has a resource model.
 */
protected void createContentUserSelectionControl(Composite parent) {
	Composite resourceTypeComposite = new Composite(parent, SWT.NULL);
	
	GridLayout mainLayout = new GridLayout();
	mainLayout.numColumns = 1;
	mainLayout.horizontalSpacing = 15;
	mainLayout.marginWidth = 10;
	resourceTypeComposite.setLayout(mainLayout);
	resourceTypeComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
	
	createLabel(resourceTypeComposite, messages.getString("USER_CONTENT_SELECTION_PROMPT"));
	Composite resourceTypeComposite2 = new Composite(resourceTypeComposite, SWT.NULL);
	GridLayout mainLayout2 = new GridLayout();
	mainLayout2.numColumns = 2;
	mainLayout2.horizontalSpacing = 40;
	mainLayout2.marginWidth = 50;
	resourceTypeComposite2.setLayout(mainLayout2);
	resourceTypeComposite2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
	SelectionListener selList;

	contentRB = new Button(resourceTypeComposite2, SWT.RADIO);
	contentRB.setText(messages.getString("WEB_CONTENT_RESOURCE"));
	contentRB.setToolTipText(messages.getString("WEB_CONTENT_RESOURCE_TOOLTIP"));
	selList = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) { }
		public void widgetSelected(SelectionEvent e) {
			// Without a resource model yet the click only changes the button; setVisible later
			// overwrites the buttons from the model's type.
			IResourceModel iResModel = ((NewResourceWizard) getWizard()).getNotebookPage().getResourceModel();
			if ( iResModel != null ) {
				// content resource type
				iResModel.setResourceType(IResourceModel.CONTENT);
			}
		}
	};
	contentRB.addSelectionListener(selList);
	
	userRB = new Button(resourceTypeComposite2, SWT.RADIO);
	userRB.setText(messages.getString("WEB_USER_RESOURCE"));
	userRB.setToolTipText(messages.getString("WEB_USER_RESOURCE_TOOLTIP"));
	selList = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) { }
		public void widgetSelected(SelectionEvent e) {
			IResourceModel iResModel = ((NewResourceWizard) getWizard()).getNotebookPage().getResourceModel();
			if ( iResModel != null ) {
				// user resource type
				iResModel.setResourceType(IResourceModel.USER);
			}
		}
	};
	userRB.addSelectionListener(selList);
	
	contentRB.setSelection(true);
	return;
}
	
	
/**
 * Builds either one row of radio buttons or the combo, records how each entry maps to a protocol
 * id, and then attaches protocolModified to every control.
 */
public void createProtocolControl(Composite parent) {
	Composite methodContainer = new Composite(parent, SWT.NULL);
	
	GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	GridLayout layout = new GridLayout();
	layout.makeColumnsEqualWidth = true;

	layout.marginWidth = 10;
	methodContainer.setLayout(layout);
	methodContainer.setLayoutData(gd);

	Button radioBB;
	if (usingRadioButtons) { // layout all radio buttons
		// One grid column per option keeps all buttons on a single row.
		layout.numColumns = factoryIds.length + 2;
        buttonsMap.clear();
        buttonsKeyMap.clear();
		radioBB =
			createRadioButton(
				methodContainer,
				messages.getString("ProtocolExt.newProtocolName"));
        buttonsMap.put("NEW",radioBB);
        buttonsKeyMap.put(radioBB,"NEW");

		radioBB =
			createRadioButton(methodContainer, ExtensionsMitigator.getProtocolLabel("SQL"));

        buttonsMap.put("SQL",radioBB);
        buttonsKeyMap.put(radioBB,"SQL");
		// Extension buttons get alignments after "NEW" and "SQL": the last one is aligned to the
		// row end and the others are centered; a single extension counts as the first and is
		// centered.
		int f = 0;
		while (f < factoryIds.length) {
			radioBB =
				createRadioButton(
					methodContainer,
					ExtensionsMitigator.getProtocolLabel(factoryIds[f]));
			if (f == 0) {
				radioBB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
			} else {
				if (f == (factoryIds.length - 1)) {
					radioBB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
				} else {
					radioBB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
				}
			}
            buttonsMap.put(factoryIds[f],radioBB);
            buttonsKeyMap.put(radioBB,factoryIds[f]);
			f++;
		}
	} else { // Drop-down list
		layout.numColumns = 1;
		
		// Read-only, so the text can only be one of the added items, which getSelectionIndex
		// relies on.
		protocolDropDown =
			new Combo(
				methodContainer,
				SWT.READ_ONLY
					| SWT.DROP_DOWN
			);
		GridData protocolGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		protocolGD.widthHint = 50;
		protocolDropDown.setLayoutData(protocolGD);

		
        protocolIndexMap.clear();
        indexProtocolMap.clear();
        
        // Items are added in the order NEW, SQL, then extensions, so the index keys 0, 1 and i+2
        // in indexProtocolMap line up with the combo positions.
        protocolIndexMap.put("NEW",new Integer(0));
        indexProtocolMap.put(new Integer(0),"NEW");
		protocolDropDown.add("NEW");

        protocolIndexMap.put("SQL", new Integer(1));
		indexProtocolMap.put(new Integer(1),"SQL");
		protocolDropDown.add(removeMnemonic(ExtensionsMitigator.getProtocolLabel("SQL")));
		
		for (int i=0; i < factoryIds.length; i++) {
            protocolIndexMap.put(factoryIds[i], new Integer(i+1));
			indexProtocolMap.put(new Integer(i+2),factoryIds[i]);
			protocolDropDown.add(removeMnemonic(ExtensionsMitigator.getProtocolLabel(factoryIds[i])));
		}
	}
	
	// Listeners are attached only after all controls exist; each selection change re-runs
	// protocolModified.
	if (usingRadioButtons) {
		Iterator i = buttonsKeyMap.keySet().iterator();
        
		while (i.hasNext()) {
			((Button)i.next()).addSelectionListener(
				new SelectionListener() {
					public void widgetSelected(SelectionEvent e) {
						protocolModified();
					}
	
					public void widgetDefaultSelected(SelectionEvent e) {
						// nothing
					}
				}
			);
		}
	} else {
		protocolDropDown.addSelectionListener(
			new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					protocolModified();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
					// nothing
				}
			}
		);
	}

	// The separator goes into the outer parent, below the selector composite.
	Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
	separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
	));
}

    /**
     * Strips only the first ampersand, the SWT mnemonic marker; for example "&SQL" becomes "SQL"
     * and "A&&B" becomes "A&B". The combo items and init's label lookup both use this so they
     * compare equal.
     */
    public String removeMnemonic(String label) {

    int ampersandIndex = label.indexOf("&");
        if (ampersandIndex >= 0) {
            label = new StringBuffer().append(label.substring(0,ampersandIndex)).append(label.substring(ampersandIndex + 1)).toString();  
        }

        return label;
    }
/**
 * Creates the panel shown when no data source is chosen.
 */
public void createNewNewControl(Composite parent) {
	// Registered under "NEW" so protocolModified can raise it.
	Composite newNewContainer = new Composite(parent, SWT.NULL);
	GridLayout layout = new GridLayout();
	newNewContainer.setLayout(layout);
	newNewContainer.setLayoutData(new GridData());
	
	// Set up line about what to do to continue
	Composite methodContainer = new Composite(newNewContainer, SWT.NULL);
	methodContainer.setLayoutData(new GridData());
	layout = new GridLayout();
	methodContainer.setLayout(layout);

	Label nDescLabel =
		new Label(methodContainer, SWT.LEFT | SWT.WRAP);
	nDescLabel.setText(messages.getString("NEW_MODEL_DESCRIPTION"));
	GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	nDescLabel.setLayoutData(gd);

	domainCompositesHash.put("NEW",newNewContainer);             
}
/**
 * Creates the panel for the SQL data source.
 */
public void createNewSQLControl(Composite parent) {
	// Registered under "SQL", so getProtocol's "SQL" fallback always has a panel to show.
	Composite sqlContainer = new Composite(parent, SWT.NULL);
	GridData gd = new GridData();
	GridLayout layout = new GridLayout();
	sqlContainer.setLayout(layout);
	sqlContainer.setLayoutData(gd);

	createDBSelectionUI(sqlContainer);

	domainCompositesHash.put("SQL",sqlContainer);
	return ;
}
	/**
	 * Creates the database selection UI.
	 */
	protected void createDBSelectionUI(Composite parent) {
		
		//Create a composite which will show "choose database"
		Composite choosePanel = new Composite(parent, SWT.NONE);
		// Lays out the new-database and existing-database radios, with the read-only name field
		// and Browse button under the existing option.
		choosePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout choosePanelGridLayout = new GridLayout();
		choosePanel.setLayout(choosePanelGridLayout);
		
		//Add the descriptive text
		createLabel(choosePanel, messages.getString("CHOOSE_SQL_DATA_MODEL"));

		Composite radioComposite = new Composite(choosePanel, SWT.NONE);
		radioComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout rdbGridLayout = new GridLayout();
		rdbGridLayout.marginHeight = 10;
		rdbGridLayout.marginWidth = 10;
		rdbGridLayout.verticalSpacing = 10;
		rdbGridLayout.numColumns = 1;
		radioComposite.setLayout(rdbGridLayout);

		// Create the "new database" button
		newDBModelRB = createRadioButton(radioComposite, messages.getString("CONNECT_TO_SQL_DATABASE_FOR_MODEL"));

		// Label text comes from the SQL wizard plugin's own bundle rather than this page's
		// messages.
		existingDBModelRB = createRadioButton(radioComposite, SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_EXISTINGDB")); //$NON-NLS-1$
		
		Composite existingRadioComposite = new Composite(radioComposite, SWT.NONE);
		existingRadioComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout existingRDBGridLayout = new GridLayout();
		existingRDBGridLayout.marginHeight = 0;
		existingRDBGridLayout.marginWidth = 0;
		existingRDBGridLayout.numColumns = 3;
		existingRadioComposite.setLayout(existingRDBGridLayout);
	
	//text field - database
		Label existingDatabaseLabel = createLabel(existingRadioComposite, SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_DATABASE")); //$NON-NLS-1$
		((GridData)existingDatabaseLabel.getLayoutData()).horizontalIndent = 25;
		((GridData)existingDatabaseLabel.getLayoutData()).widthHint = 140;
		// Not editable: the name only changes through Browse via propagateSelectedDB, so its text
		// doubles as the "database chosen" flag in determinePageCompletion.
		existingDBModelTF = new Text(existingRadioComposite, SWT.SINGLE | SWT.BORDER);
		existingDBModelTF.setFont(getFont());
		GridData rdbTFData = new GridData();
		rdbTFData.widthHint = 200;
		existingDBModelTF.setLayoutData(rdbTFData);
		existingDBModelTF.setEditable(false);
		
	//button - browse
		existingDBModelBrowsePB = new Button(existingRadioComposite, SWT.PUSH);
		existingDBModelBrowsePB.setText(messages.getString("EXISTING_DB_MODEL_BROWSE"));
		existingDBModelBrowsePB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_BROWSEDBTIP")); //$NON-NLS-1$
		existingDBModelBrowsePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		
		existingDBModelBrowsePB.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleDBSelectionBrowse();
			}
		});
		
		//add listener for existing model selection
		existingDBModelRB.addSelectionListener(new SelectionAdapter() {
			// SWT also sends a selection event to a radio that loses selection, so this one
			// listener handles switching both to and away from the existing-database option.
			public void widgetSelected(SelectionEvent e) {
				selectDatabase();
			}
		});
		
		//make connecting to a new database the default
		newDBModelRB.setSelection(true);
		// The field and Browse start disabled to match the new-database default; selectDatabase
		// enables them.
		existingDBModelRB.setSelection(false);
		existingDBModelTF.setEnabled(false);
		existingDBModelBrowsePB.setEnabled(false);
		
		return;
	}


/**
 * Asks the extension factory for a provider panel, wires its connection events into domainHash,
 * and registers it under its protocol id.
 */
private Composite createNewDomainControl(
		final String protocol,
		final IDomainProviderCompositeFactory factory,
		Composite parent) {

	AbstractDomainProviderComposite provider = null;

	// Any throwable from third-party factory code is reported through WizardEnvironment and yields
	// null, so one broken extension does not stop the page from building.
	try {
		provider = factory.createComposite(parent, SWT.NONE, false);
		provider.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	} catch (Throwable t) {
		WizardEnvironment.handleThrowable(t);
		return null;
	}

	if (provider == null) return null;

	// This GridData replaces the one set inside the try block.
	GridData providerGD =
		new GridData(GridData.FILL_HORIZONTAL);

	provider.setLayout(new GridLayout());
	provider.setLayoutData(providerGD);
	provider.addConnectionListener(							  
		new IConnectionListener() {
			public void notifyDomainProvided(IDomain domain) {
				// The previous domain for this protocol is disconnected before being replaced. If
				// the new domain is null, the old one is disconnected and removed from domainHash,
				// and the page does not advance.
				IDomain oldDomain = (IDomain) domainHash.get(protocol);

				// Disconnecting the old domain before overwriting it keeps at most one live domain
				// per protocol.
				if (oldDomain != null) {				 
					oldDomain.disconnect();
				} 	
				
				if (domain != null) {
					domainHash.put(protocol, domain);
					connectDone();
				} else {
					domainHash.remove(protocol);
					setPageComplete(determinePageCompletion());
				}
				
			}			        
		}
	);

	// Needs the wizard and its container to exist when createControl runs, since providers run
	// their work in that context.
	provider.setRunnableContext(getWizard().getContainer());

	domainCompositesHash.put(protocol, provider);

	return provider;
}


/** Create a radio button with the given label as its text
 *  that fills its grid cell horizontally.
 */
public static Button createRadioButton(Composite parent, String label) {
	
	// Returns a radio whose GridData is filled horizontally; createProtocolControl replaces that
	// layout data for extension buttons.
	Button button = new Button(parent, SWT.RADIO);
	button.setText(label);
	GridData controlGD = new GridData();
	controlGD.horizontalAlignment = GridData.FILL;
	button.setLayoutData(controlGD);
	return button;
}
	/**
	 * Returns the protocol id of the current selection, and "SQL" when nothing is selected or the
	 * combo index (-1 with no selection) has no mapping.
	 */
	public String getProtocol() {

		if (usingRadioButtons) {

			// Returns the id of the first selected button found; radio groups normally have at
			// most one selected.
			Iterator i = buttonsKeyMap.keySet().iterator();

			while(i.hasNext()) {
   
				Button button = (Button) i.next();

				if (button.getSelection()) {
					return (String) buttonsKeyMap.get(button);
				}
			}

            return "SQL";
		} else {
			int index = protocolDropDown.getSelectionIndex();

			String protocol = (String) indexProtocolMap.get(new Integer(index));

			if (protocol == null) {
				return "SQL";
			}

			return protocol;
		}
	}

/**
 * Lazily cached class object passed to the WizardEnvironment trace calls.
 */
private static Class pageClass;

/**
 * Advances the wizard after a domain or database becomes available: marks the page complete, lets
 * the notebook page rebuild its model and pages, then shows the next page.
 */
private void connectDone() {
	WizardEnvironment.traceEntry(pageClass == null ? (pageClass = PersWizardMethodPage.classForName("com.ibm.wcm.resource.wizards.PersWizardMethodPage")) : pageClass, "connectDone");

	setPageComplete(true);
	// The next page is captured before initializeModelAndPages runs, and that captured page is
	// what gets shown.
	IWizardPage nextPage = getNextPage();

	((NewResourceWizard)getWizard()).getNotebookPage().initializeModelAndPages();

	getContainer().showPage(nextPage);      
    
	WizardEnvironment.traceExit(pageClass == null ? (pageClass = PersWizardMethodPage.classForName("com.ibm.wcm.resource.wizards.PersWizardMethodPage")) : pageClass, "connectDone");
}
	
	
	//////////////////////////////////////////////////
	// Event handlers	    
	//////////////////////////////////////////////////

	protected void selectDatabase() {
		WizardEnvironment.traceEntry(pageClass == null ? (pageClass = PersWizardMethodPage.classForName("com.ibm.wcm.resource.wizards.PersWizardMethodPage")) : pageClass, "selectDatabase");
		// With the existing option chosen, a previously browsed database is re-applied and
		// completion depends on the name field being non-empty. The connection page is marked
		// complete because no new connection is needed.
		if (existingDBModelRB.getSelection()) {
			WizardEnvironment.trace("existingDBModelRB selected", WizardEnvironment.TRACE_LEVEL_FINEST);
			existingDBModelTF.setEnabled(true);
			existingDBModelBrowsePB.setEnabled(true);
			WizardEnvironment.trace("selected db = " + selectedDB, WizardEnvironment.TRACE_LEVEL_FINE);
			if (selectedDB != null) {
				setRDBDatabase(selectedDB);
			}
			if (!existingDBModelTF.getText().equals("")) {
				databaseSelected = true;
			} else {
				databaseSelected = false;
			}
			boolean completed = determinePageCompletion();
			WizardEnvironment.trace("database selected = " + databaseSelected + "; page completed = " + completed, WizardEnvironment.TRACE_LEVEL_FINE);
			setPageComplete(completed);
			((WizardPage)((NewResourceWizard)getWizard()).getConnPage()).setPageComplete(true);
		} else {
			// Switching to the new-database option drops the current database but keeps selectedDB
			// for a later switch back. It leaves the connection page incomplete so the user must
			// fill it in.
			WizardEnvironment.trace("existingDBModelRB not selected", WizardEnvironment.TRACE_LEVEL_FINEST);
			db = null;
			existingDBModelTF.setEnabled(false);
			existingDBModelBrowsePB.setEnabled(false);
			setPageComplete(true);
			setRDBDatabase(null);
			((WizardPage)((NewResourceWizard)getWizard()).getConnPage()).setPageComplete(false);
		}
		WizardEnvironment.traceExit(pageClass == null ? (pageClass = PersWizardMethodPage.classForName("com.ibm.wcm.resource.wizards.PersWizardMethodPage")) : pageClass, "selectDatabase");
	}
	/**
	 * Returns the database of this page -
	 * if none is set yet, it is taken from the NewConnectionWizardPage
	 */
	public RDBDatabase getRDBDatabase() {
		// Lazily takes the database from the connection page and hands it to the superclass item
		// provider; a later call to setRDBDatabase or selectDatabase changes what is returned.
		if (this.db == null) {
			NewConnectionWizardPage connPage = ((NewResourceWizard)getWizard()).getConnPage();
			db = connPage.getRDBDatabase();
			setItemProvider(db);
		}
		return db;
	}
	
	/**
	 * Runs the superclass database query; on cancel or null, db becomes null and selectedDB and
	 * the name field are left alone.
	 */
	protected void handleDBSelectionBrowse() {
		WizardEnvironment.traceEntry(pageClass == null ? (pageClass = PersWizardMethodPage.classForName("com.ibm.wcm.resource.wizards.PersWizardMethodPage")) : pageClass, "handleDBSelectionBrowse");
		db = queryForDatabase();
		// Compares by identity, so picking the same database object again does nothing.
		if (db != null && selectedDB != db) {
			WizardEnvironment.trace("new db", WizardEnvironment.TRACE_LEVEL_FINE);
			selectedDB = db;
			propagateSelectedDB();
		}
		WizardEnvironment.traceExit(pageClass == null ? (pageClass = PersWizardMethodPage.classForName("com.ibm.wcm.resource.wizards.PersWizardMethodPage")) : pageClass, "handleDBSelectionBrowse");
	}
	
	/**
	 * Shows the selected database's name; a non-empty name counts as a selection and immediately
	 * advances the wizard through connectDone, the same as pressing Next.
	 */
	protected void propagateSelectedDB() {
		if (selectedDB != null) {
			existingDBModelTF.setText(selectedDB.getName());
		} else {
			existingDBModelTF.setText("");
		}
		setRDBDatabase(selectedDB);						
		//if we didn't set the text to empty, then somethings selected
		//this means we can go on, so we should do connectDone() as
		//we do, if user clicks the next button
		if (existingDBModelTF.getText().length() != 0) {
			databaseSelected = true;
			connectDone();
		}		
	}


	/**
	 * Called on every selector change and after init: raises the chosen protocol's panel if one is
	 * registered, then recomputes completion.
	 */
	private void protocolModified() {

		String protocol = getProtocol();		

		Composite toShow = (Composite) domainCompositesHash.get(protocol);

		if (toShow != null) {
			stackLayout.topControl = toShow;
			stackComposite.layout();
		}

		setPageComplete(determinePageCompletion());
}

	/**
	 * True only when the "SQL" protocol is chosen with the connect-to-new-database option.
	 */
	public boolean isNewDatabase() {
		return getProtocol().equals("SQL") && newDBModelRB.getSelection();
	}
/**
 * Once a resource model exists the page is always complete. Before that, "SQL" needs either the
 * new-database option or a non-empty existing name, and any other protocol needs a domain in
 * domainHash, which "NEW" always has.
 */
protected boolean determinePageCompletion() {
	IResourceModel iResModel = ((NewResourceWizard) getWizard()).getNotebookPage().getResourceModel();
	if ( iResModel == null ) {
		String protocol = getProtocol();		
		if (protocol.equals("SQL")) {
			if (newDBModelRB.getSelection()) {
				return true;
			}
			return (existingDBModelTF.getText().length() > 0);
		} else {
			// For extension protocols a domain appears here only after its provider reports one
			// through the connection listener.
			Object domain = domainHash.get(protocol);
	
			if (domain == null) {
				return false;
			}
		}
	}
	// Reached on every completed path, clearing any error left by an earlier check.
	setErrorMessage(null);
	return true;
}

	protected void setSQLDomain(SQLResourceModel sqlDomain) {
		this.sqlDomain = sqlDomain;
	}
	
	protected SQLResourceModel getSQLDomain() {
		return sqlDomain;
	}
	
	/**
	 * "SQL" is matched ignoring case here and answered from sqlDomain; other protocols are
	 * answered from domainHash, which gives null when not connected.
	 */
	protected IDomain getDomain() {
		if (getProtocol().equalsIgnoreCase("SQL")) {
			return getSQLDomain();		
		}
		return (IDomain) domainHash.get(getProtocol());
	}
	
	/**
	 * The HashSet drops duplicate domain objects; it includes the "NEW" empty domain and
	 * sqlDomain, which is null until setSQLDomain is called.
	 */
	public IDomain[] getAllDomains() {
		Collection allDomains = new java.util.HashSet(domainHash.values());
		allDomains.add(getSQLDomain());
		return (IDomain[]) allDomains.toArray(new IDomain[allDomains.size()]);		
	}

	/**
	 * Runs once, from setVisible: lets each provider panel load its saved settings, then reselects
	 * the last-used protocol if it is still offered.
	 */
	private void init() {
		/* First activate the recently used provider type. Then */
		/* provoke that provider to input the user input.	*/

		IPreferenceStore preferenceStore = WCMPlugin.getDefault().getPreferenceStore();

		// first activate the providers
		
		Iterator it = domainCompositesHash.values().iterator();

		// Only extension panels are AbstractDomainProviderComposite instances; the "NEW" and "SQL"
		// panels are plain composites and are skipped.
		while (it.hasNext()) {
			Object obj = it.next();

			if ((obj != null) && (obj instanceof AbstractDomainProviderComposite)) {
				((AbstractDomainProviderComposite) obj).init(preferenceStore);
			}
		}

		/* Select the recently used provider */

		String protocol = preferenceStore.getString(STORE_CONNECTION_PROTOCOL);
		
		// An empty stored value means nothing was saved, so the default selection from
		// createControl stays.
		if ((protocol != null) && (protocol.length() > 0)) {
			// A stored id with no matching button is ignored; otherwise all buttons are cleared
			// first so only the restored one is selected.
			if (usingRadioButtons) {
				// select the recently used radio button control
				Button protocolButton = (Button)buttonsMap.get(protocol);
				if ( protocolButton != null) {
					it = buttonsMap.values().iterator();
					while(it.hasNext()) {
						((Button)it.next()).setSelection(false);
					}
					protocolButton.setSelection(true);
				}
			} else {
                // The combo holds display labels, not ids, so the id is converted to its
                // mnemonic-free label before matching.
                protocol = removeMnemonic(ExtensionsMitigator.getProtocolLabel(protocol));

				// setText on a read-only combo needs an existing item, hence the indexOf check.
				if (protocolDropDown.indexOf(protocol) >= 0) {
					protocolDropDown.setText(protocol);
				}
			}

			// Shows the restored protocol's panel and recomputes completion, since setSelection
			// and setText do not fire selection listeners.
			protocolModified();
		}

		// Set even when nothing was restored, so later showings skip init.
		initialized = true;
	}

	/**
	 * Saves nothing when the current protocol has no domain; otherwise it stores the provider
	 * panel's settings and the given protocol id for init to restore.
	 */
	protected void saveState(String protocol) {
		IPreferenceStore preferenceStore = WCMPlugin.getDefault().getPreferenceStore();

		IDomain domain = getDomain();

		if (domain != null) {
			// Looks up the panel by the domain's own protocol, which may differ from the argument
			// that is stored.
			Object obj = domainCompositesHash.get(domain.getProtocol());

			if ((obj != null) && (obj instanceof AbstractDomainProviderComposite)) {
				AbstractDomainProviderComposite sourceProviderPanel = (AbstractDomainProviderComposite)obj;
				sourceProviderPanel.storePreferences(preferenceStore);
			}

			// The value stored is the caller's protocol argument, not the domain's protocol.
			preferenceStore.setValue(STORE_CONNECTION_PROTOCOL, protocol);
		}
	}

/**
 * Each time the page appears, it runs the one-time restore if needed, mirrors the model's resource
 * type onto the radios and recomputes completion.
 */
public void setVisible(boolean visible) {
	super.setVisible(visible);
	if (visible){
		// init depends on the controls built by createControl, which exist before the page is
		// first made visible.
		if ( !initialized ) {
			init();
		}
		IResourceModel iResModel = ((NewResourceWizard) getWizard()).getNotebookPage().getResourceModel();
		// Without a model the radios keep whatever the user last clicked.
		if ( iResModel != null ) {
			// 1 is the user resource type
			if ( iResModel.getResourceType() == IResourceModel.USER ) {
				userRB.setSelection(true);
				contentRB.setSelection(false);
			} else {
				userRB.setSelection(false);
				contentRB.setSelection(true);
			}
		}
		// Recomputed on every showing because the resource model may have been created or replaced
		// since the last visit.
		setPageComplete(determinePageCompletion());
	}
}

	/**
	 * Reads the radio directly, so it reflects the user's click even before a resource model
	 * exists.
	 */
	protected boolean isUserResourceTypeSelected() {
		return userRB.getSelection();
	}

/**
 * Overrides the inherited help behavior with a no-op; help is attached to the control through
 * WorkbenchHelp instead.
 */
public void performHelp()
{
  return;
}

/**
 * Gives each label GridData layout data, which createDBSelectionUI relies on when it casts
 * getLayoutData to adjust indent and width.
 */
public static Label createLabel(Composite parent, String text)
{
  Label label = new Label(parent, SWT.LEFT);
  label.setText(text);
  GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
  label.setLayoutData(data);
  return label;
}

    /**
     * Wraps Class.forName so the lazy pageClass expressions can call it inline without handling a
     * checked exception.
     */
    static Class classForName(String name) {

        try {
	        return Class.forName(name);
        } catch (ClassNotFoundException e) {
	        // Turns a missing class into an unchecked NoClassDefFoundError carrying the same
	        // message.
	        throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
