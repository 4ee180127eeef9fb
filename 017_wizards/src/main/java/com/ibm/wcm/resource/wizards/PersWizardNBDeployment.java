/*
 * Lets the user choose one runtime protocol and shows the settings composite that protocol's
 * factory built for it. Protocols come from radio buttons when there are fewer than five,
 * otherwise from a read-only combo. The constructor builds the selector, then one composite per
 * protocol id inside a StackLayout, then an authoring-repository combo. Each user selection runs
 * protocolModified, which reads getProtocolId, raises the matching composite, and writes the
 * deployment protocol and the authoring-enabled flag into the notebook page's resource model
 * before calling notify(null). setVisible copies the model's state back into the widgets when the
 * page is shown, and initialize hands each composite its domain settings.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.providers.IDomainProviderCompositeFactory;
import com.ibm.wcm.resource.wizards.model.providers.ProtocolIdComparator;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Deployment page of the persistence provider resource wizard.
 *
 * <p> This class presents a set of radio buttons (or a drop down when there
 *     are many protocols) to select one out of the installed persistence
 *     protocols, and then it shows the appropriate panel associated with that
 *     protocol. The panels are implemented using a collection of
 *     AbstractDomainProviderComposite.
 * </p>
 */
public class PersWizardNBDeployment extends Composite {
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Example Corp.  2001, 2002";


	/**
	 * Getting the java resources
	 */
	final private  ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	
	
	/**
	 * Reference back to the owning notebook page.
	 */
	private PersWizardNotebookPage notebookPage;


	/**
	 * Composite of this class uses a StackLayout, which in turns holds 
	 * a composite for each protocol (each of which could be made up of 
	 * more components
	 */
	private Composite stackComposite = null;
	/**
	 * A StackLayout shows only its topControl, so every change to topControl is followed by
	 * stackComposite.layout() to make it visible.
	 */
	private StackLayout stackLayout = null;




	/**
	 * The buttons are kept in a map, where the button protocol id is the map
	 * key, and the button class is the value.
	 */
	private SortedMap buttonsMap = new TreeMap(new ProtocolIdComparator());




	/**
	 * In addition to the above map, this has the buttons as keys and the
	 * protocol ids as the values.  Reason is to easily know the protocol
	 * from a given button.
	 */
	private WeakHashMap buttonsKeyMap = new WeakHashMap();

	/**
	 * Created only when usingRadioButtons is false, and null otherwise.
	 */
	private Combo protocolDropDown;
	/**
	 * Combo item index to protocol id and back; item i is factoryIds[i], so index 2 maps to
	 * factoryIds[2] and factoryIds[2] maps to 2.
	 */
	private Map indexProtocolMap = new HashMap();
	private Map protocolIndexMap = new HashMap();
	/**
	 * The same two-way index mapping, for the authoring combo built from getAuthoringProtocolIds.
	 */
	private Map indexAuthorProtocolMap = new HashMap();
	private Map authorProtocolIndexMap = new HashMap();

	private Composite authoringControl = null;
	private Combo authoringCombo = null;
	/**
	 * Spans both columns of authoringControl; protocolModified fills its text and shows it only
	 * for protocols that cannot be authored.
	 */
	private Label notAuthorableLabel = null;

	/**
	 * Static, so it is read once when the class loads and every instance of the page shares the
	 * same list.
	 */
	private static String[] factoryIds = ExtensionsMitigator.getRuntimeProtocolIds();
	
	//fewer than five protocols use radio buttons, otherwise a drop down:
	private final boolean usingRadioButtons = (factoryIds.length < 5 );

	/**
	 * Protocol id to its AbstractDomainProviderComposite. An id whose factory threw or returned
	 * null has no entry, and looking it up leaves the stack with nothing on top.
	 */
	private Hashtable domainCompositesHash = new Hashtable();

	/**
	 * Creates the deployment page.
	 *
	 * @param parent The parent control.
	 * @param aNotebookPage The owning notebook page.
	 */
	public PersWizardNBDeployment(Composite parent, PersWizardNotebookPage aNotebookPage) {
		super(parent, SWT.NONE);

		notebookPage = aNotebookPage;

		GridLayout deploymentPageLayout = new GridLayout();
		deploymentPageLayout.verticalSpacing = 0;
		deploymentPageLayout.horizontalSpacing = 0;
		deploymentPageLayout.marginWidth = 10;
		deploymentPageLayout.marginHeight = 10;
		deploymentPageLayout.verticalSpacing = 3;
		setLayout(deploymentPageLayout);
		setLayoutData(new GridData());

		// create the description label
		Label instructionsLabel = new Label(this, SWT.WRAP);
		instructionsLabel.setText(messages.getString("DEPLOYMENT_PAGE_DESCRIPTION"));
		GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// With SWT.WRAP the width hint limits the computed width, so the description wraps at
		// about 400 pixels instead of stretching the page.
		labelGridData.widthHint = 400;
		instructionsLabel.setLayoutData(labelGridData);

		Composite contentComposite = new Composite(this, SWT.NONE);
		GridLayout contentLayout = new GridLayout();
		contentComposite.setLayout(contentLayout);
		GridData contentData = new GridData(GridData.FILL_HORIZONTAL);
		contentComposite.setLayoutData(contentData);
		
		// contentComposite has a single column, so creation order sets the vertical order:
		// selector, separator, protocol stack, then the authoring section.
		createRuntimeProtocolControl(contentComposite);
		stackComposite = new Composite(contentComposite, SWT.NONE);
		stackLayout = new StackLayout();
		stackComposite.setLayout(stackLayout);
		// Every composite must exist before a selection is made, so the domainCompositesHash
		// lookup below can find the one for the selected protocol.
		for(int i=0; i<factoryIds.length; i++) {
			createNewDomainControl(factoryIds[i], 
			                       ExtensionsMitigator.getProtocolFactory(factoryIds[i]),
			                       stackComposite);
		}
		
		// Built before any selection can fire, because protocolModified uses authoringCombo and
		// notAuthorableLabel.
		createAuthortimeProtocolControl(contentComposite);
		
		// pick the first button as selected
		if(usingRadioButtons){
			Iterator buttonsIterator = buttonsMap.values().iterator();
			if(buttonsIterator.hasNext())
				((Button)buttonsIterator.next()).setSelection(true);
			while(buttonsIterator.hasNext())
				((Button)buttonsIterator.next()).setSelection(false);
		}else{
			protocolDropDown.setText(protocolDropDown.getItem(0));
		}
		// Sets topControl directly instead of calling protocolModified, so the resource model is
		// not written here; setVisible calls protocolModified when the page is shown.
		Composite composite = (Composite)domainCompositesHash.get(getProtocolId());
		stackLayout.topControl = composite;
		stackComposite.layout();
		stackComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void createRuntimeProtocolControl(Composite parent){
		WizardEnvironment.traceEntry(PersWizardNBDeployment.class,"createRuntimeProtocolControl");
		Composite composite = new Composite(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		composite.setLayout(layout);
		composite.setLayoutData(data);
		if(usingRadioButtons){
			//use radio buttons
			WizardEnvironment.trace("protocol selection by radio buttons",WizardEnvironment.TRACE_LEVEL_FINE);
			// One column per protocol keeps all buttons on one row; makeColumnsEqualWidth gives
			// each the same share.
			layout.numColumns = factoryIds.length;
			buttonsMap.clear();
			buttonsKeyMap.clear();
			for(int i=0; i<factoryIds.length; i++) {
				WizardEnvironment.trace("initializing button for factory id="+factoryIds[i],WizardEnvironment.TRACE_LEVEL_FINE);
				Button nextButton = createRadioButton(composite, ExtensionsMitigator.getProtocolLabel(factoryIds[i]));
				// Spreads the buttons across the row. With three ids the alignments are BEGINNING,
				// CENTER, END, and a single id is aligned BEGINNING.
				if(i==0)
					nextButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
				else
					if(i==(factoryIds.length-1))
						nextButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
					else
						nextButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER ));
				//Collect all buttons
				buttonsMap.put(factoryIds[i], nextButton);
				//and Collect all buttons using the button as the key for quick reference:
				buttonsKeyMap.put(nextButton, factoryIds[i]);
			}
		}else{
			//use a drop down
			WizardEnvironment.trace("protocol selection by a combo box",WizardEnvironment.TRACE_LEVEL_FINE);
			layout.numColumns = 1;
			protocolDropDown = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			GridData protocolGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			protocolGD.widthHint = 50;
			protocolDropDown.setLayoutData(protocolGD);
			protocolIndexMap.clear();
			indexProtocolMap.clear();
			for(int i=0; i<factoryIds.length; i++) {
				WizardEnvironment.trace("initializing drop down for factory id="+factoryIds[i],WizardEnvironment.TRACE_LEVEL_FINE);
				// Items are appended in loop order, so i is exactly the item's combo index.
				protocolIndexMap.put(factoryIds[i],new Integer(i));
				indexProtocolMap.put(new Integer(i),factoryIds[i]);
				protocolDropDown.add(removeMnemonic(ExtensionsMitigator.getProtocolLabel(factoryIds[i])));
			}
		}
		//Hang a selection listener onto each one:
		if(usingRadioButtons){
			// SWT sends widgetSelected to both the radio button being selected and the one being
			// cleared. protocolModified reads the current selection each time, so both calls end
			// in the same state.
			Iterator iterator = buttonsKeyMap.keySet().iterator();
			while(iterator.hasNext()){
				((Button)iterator.next()).addSelectionListener(
					new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							protocolModified();
						}
						public void widgetDefaultSelected(SelectionEvent e) {}
					}
				);
			}
		}else{
			protocolDropDown.addSelectionListener(
				new SelectionListener() {
					public void widgetSelected(SelectionEvent e) {
						protocolModified();
					}
					public void widgetDefaultSelected(SelectionEvent e) {}
				}
			);
		}
		
		// Added to parent rather than to the selector composite, so it spans the full width below
		// the selector.
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WizardEnvironment.traceExit(PersWizardNBDeployment.class,"createRuntimeProtocolControl");
	}
	/** 
	 * We need labels which don't have mnemonics in them.
	 */
	public String removeMnemonic(String label){
		int index = label.indexOf("&");
		if(index>=0)
			label = label.substring(0,index)+label.substring(index+1);
		return label;
	}

	public void createAuthortimeProtocolControl(Composite parent){
		WizardEnvironment.traceEntry(PersWizardNBDeployment.class,"createAuthortimeProtocolControl");
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Two columns: the repository label and combo share one row, and notAuthorableLabel spans
		// both on the next row.
		authoringControl = new Composite(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.horizontalSpacing = 22;
		layout.marginHeight = 5;
		layout.marginWidth = 15;
		authoringControl.setLayout(layout);
		authoringControl.setLayoutData(data);
		Label authoringRepositoryLabel = new Label(authoringControl, SWT.LEFT);
		authoringRepositoryLabel.setText(messages.getString("AUTHORING_REPOSITORY"));
		authoringRepositoryLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
 
        authoringCombo = new Combo(authoringControl, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData authorComboGD = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		authorComboGD.horizontalIndent = 3;
		authoringCombo.setLayoutData(authorComboGD);
		String[] authoringIds = ExtensionsMitigator.getAuthoringProtocolIds();
        authorProtocolIndexMap.clear();
        indexAuthorProtocolMap.clear();
        for(int i = 0; i < authoringIds.length; i++) {
		    WizardEnvironment.trace("initializing authoring drop down for authoring id="+authoringIds[i],WizardEnvironment.TRACE_LEVEL_FINE);
			authorProtocolIndexMap.put(authoringIds[i],new Integer(i));
			indexAuthorProtocolMap.put(new Integer(i),authoringIds[i]);
			authoringCombo.add(removeMnemonic(ExtensionsMitigator.getProtocolLabel(authoringIds[i])));
		}
		authoringCombo.addSelectionListener(new SelectionListener() {

	        public void widgetSelected(SelectionEvent e) {
				// When the page has no model yet, the user's choice is not stored anywhere.
				IResourceModel resourceModel = notebookPage.getResourceModel();
				if(resourceModel != null) {
					int index = authoringCombo.getSelectionIndex();
					resourceModel.setAuthoringProtocol((String)indexAuthorProtocolMap.get(new Integer(index)));	
					resourceModel.notify(null);
				}
			}

	        public void widgetDefaultSelected(SelectionEvent e) {}
        });		
        // select() does not send a selection event, so the model's authoring protocol is not set
        // here. With no authoring ids the combo stays empty.
        if(authoringCombo.getItemCount() > 0)
        	authoringCombo.select(0);

		notAuthorableLabel = new Label(authoringControl, SWT.LEFT);
  		GridData notAuthorableGD = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
  		notAuthorableGD.horizontalSpan = 2;
		notAuthorableLabel.setLayoutData(notAuthorableGD);
		WizardEnvironment.traceExit(PersWizardNBDeployment.class,"createAuthortimeProtocolControl");
	}

	private Composite createNewDomainControl(String protocolId,
	                                         IDomainProviderCompositeFactory factory,
	                                         Composite parent) {
		WizardEnvironment.traceEntry(PersWizardNBDeployment.class,"createNewDomainControl");
		WizardEnvironment.trace("creating control for protocol id="+protocolId,WizardEnvironment.TRACE_LEVEL_FINE);
		AbstractDomainProviderComposite childComposite = null;
		try {
			Composite parentComposite = parent;
			// Any Throwable from a factory is reported through handleThrowable and only drops that
			// protocol, so the other protocols still get their panels.
			childComposite = factory.createComposite(parentComposite, SWT.NONE, true);
		} catch(Throwable t) {
			WizardEnvironment.handleThrowable(t);
			return null;
		}
		if(childComposite != null) {
			GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
			childComposite.setLayoutData(data);
			// notebookPage must be a WizardPage already attached to a wizard, or this cast or
			// getContainer() fails while the page is being built.
			childComposite.setRunnableContext(((WizardPage)notebookPage).getWizard().getContainer());
			domainCompositesHash.put(protocolId,childComposite);
		}
		WizardEnvironment.traceExit(PersWizardNBDeployment.class,"createNewDomainControl");
		return childComposite;
	}

	/**
	 * In radio mode, returns the id of the selected button. In combo mode, maps the selection
	 * index, so index 1 gives factoryIds[1]. Falls back to "SQL" when nothing is selected, since
	 * index -1 has no entry in indexProtocolMap.
	 */
	public String getProtocolId() {
		//Find the selected button and return the associated factory id:
		//Return the selected factory:
		if(usingRadioButtons){
			Iterator buttonsIterator = buttonsKeyMap.keySet().iterator();
			while(buttonsIterator.hasNext()){
				Button button =(Button)buttonsIterator.next();
				if(button.getSelection())
					return (String)(buttonsKeyMap.get(button));
			}
			//default in case none is selected, none should be!  We picked one in the constructor!
			return "SQL";
		}else{			
			int index = protocolDropDown.getSelectionIndex();
			String protocol = (String)indexProtocolMap.get(new Integer(index));
			if(protocol != null){
				return protocol;
			}else{
				return "SQL";
			}
		}
	}

	/**
	 * Invoked after a protocol has been selected from the list.
	 */
	private void protocolModified() {
		// Requires the notebook page to have a resource model, because it is used here without a
		// null check. notify(null) comes last so listeners see both the new deployment protocol
		// and the new authoring flag.
		String protocolId = getProtocolId();
		Composite composite = (Composite)domainCompositesHash.get(protocolId);
		stackLayout.topControl = composite;
		stackComposite.layout();
		notebookPage.getResourceModel().setDeploymentProtocol(protocolId);
		if(ExtensionsMitigator.isAuthorable(protocolId)) {
			authoringCombo.setEnabled(true);
			// The text is set in both branches so it always names the current protocol. Laying out
			// the parent again lets the changed text and visibility resize the row.
			notAuthorableLabel.setText(MessageFormat.format(messages.getString("PROTOCOL_NOT_AUTHORABLE_LABEL"),
														  new String[] {
														  removeMnemonic(ExtensionsMitigator.getProtocolLabel(protocolId))}));
			notAuthorableLabel.setVisible(false);
			notAuthorableLabel.getParent().layout();
			notebookPage.getResourceModel().setAuthoringEnabled(true);
		} else {
			authoringCombo.setEnabled(false);
			notAuthorableLabel.setText(MessageFormat.format(messages.getString("PROTOCOL_NOT_AUTHORABLE_LABEL"),
														  new String[] {
														  removeMnemonic(ExtensionsMitigator.getProtocolLabel(protocolId))}));
			notAuthorableLabel.setVisible(true);
			notAuthorableLabel.getParent().layout();
			notebookPage.getResourceModel().setAuthoringEnabled(false);
		}
		notebookPage.getResourceModel().notify(null);
	}

	public void setVisible(boolean visibility) {
		if(visibility) {			
			// Copies the model's state into the widgets before the page appears. An id that is
			// missing or null selects the "SQL" button if there is one, or combo item 0.
			// protocolModified then writes the resulting selection back into the model.
			String newProtocol = notebookPage.getResourceModel().getDeploymentProtocol();
			String oldProtocol = getProtocolId();
			if(!oldProtocol.equals(newProtocol)){
				if(usingRadioButtons){
					Iterator keys = buttonsMap.keySet().iterator();
					boolean found = false;
					while(keys.hasNext()){
						String key = (String)keys.next();
						// key.equals(null) is false, so a null model protocol clears every button
						// and falls through to the SQL default below.
						boolean selected = key.equals(newProtocol);
						found = found || selected;
						((Button)buttonsMap.get(key)).setSelection(selected);
					}
					//make sure we mark a selection, so let's default to SQL:
					if(!found){
						Button button = (Button)buttonsMap.get("SQL");
						if(button != null)
							button.setSelection(true);
					}
				}else{
					// HashMap accepts a null key for lookup, so an unknown or null protocol yields
					// null here and index 0 is used.
					Integer indexObject = (Integer)protocolIndexMap.get(newProtocol);
					int index = (indexObject == null ? 0 : indexObject.intValue());
					protocolDropDown.setText(protocolDropDown.getItem(index));
				}
			}
			// Runs even when the selection did not change, so the authoring state and the model
			// are refreshed each time the page is shown.
			protocolModified();
			
        	String newAuthorProtocol = notebookPage.getResourceModel().getAuthoringProtocol();
            Integer index = null;
            // A missing or unknown authoring protocol clears the combo's selection instead of
            // keeping a stale one.
            if ( newAuthorProtocol != null) {
				index = (Integer)authorProtocolIndexMap.get(newAuthorProtocol);
            }
			if( index != null)
				authoringCombo.select(index.intValue());
			else
				authoringCombo.deselectAll();
		}		
		
		// Called after syncing, so the page appears with widgets that already match the model;
		// hiding the page only hides it.
		super.setVisible(visibility);	
	}

	/**
	 * The model must exist before this is called. For each protocol composite, settings missing
	 * from the model are created by that composite and stored in the model before init, so later
	 * lookups share the same object.
	 */
	public void initialize() {
		WizardEnvironment.traceEntry(PersWizardNBDeployment.class,"initialize");
		Iterator keys = domainCompositesHash.keySet().iterator();
		while(keys.hasNext()) {
			String key = (String)keys.next();
			AbstractDomainProviderComposite domainComposite = (AbstractDomainProviderComposite)domainCompositesHash.get(key);
			IDomainSettings domainSettings = notebookPage.getResourceModel().getDomainSettings(key);
			if(domainSettings == null) {
				domainSettings = domainComposite.createDomainSettings();
				notebookPage.getResourceModel().setDomainSettings(key,domainSettings);
			}
			domainComposite.init(domainSettings);
		}
		WizardEnvironment.traceExit(PersWizardNBDeployment.class,"initialize");
	}

	/**
	 * Creates a radio button with the given label.
	 */
	public static Button createRadioButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(label);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		button.setLayoutData(data);
		return button;
	}
}
