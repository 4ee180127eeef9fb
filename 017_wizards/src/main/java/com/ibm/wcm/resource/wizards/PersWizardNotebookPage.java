/*
 * Wizard page that holds a tabbed notebook of sub-pages over one shared resource model. The tabs
 * are for tables, a single table, columns, joins, user preferences, mappings and deployment. The
 * first time the page is shown, initializeModelAndPages builds the model. When an existing
 * definition is present it makes a model with no domain, for the "SQL" protocol an
 * SQLResourceModel, and otherwise a ResourceModelImpl over the method page's domain, setting one
 * enable flag per sub-page. Those flags decide which tabs addNBPages shows, which pages
 * initializeNBPages prepares and which pages modelModified refreshes. The page listens to its
 * model, so every model change refreshes the pages and recomputes the error message and page
 * completion.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.etools.sqlwizard.utils.PageContainerFillLayout;
import com.ibm.etools.sqlwizard.utils.SWWorkbook;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IModelListener;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ModelChangeEvent;
import com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl;
import com.ibm.wcm.resource.wizards.model.sql.SQLResourceModel;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.util.ResourceBundle;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;

/**
 * Registered as a listener on whichever model setResourceModel last installed, so modelModified
 * runs for changes to that model only.
 */
public class PersWizardNotebookPage extends WizardPage
      implements
      IModelListener

   {
   private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
         + "\u00a9 Copyright Example Corp.  2001, 2002";

   /**
    * Every page string below is read from this bundle while the page is constructed, so a missing
    * key throws MissingResourceException from the constructor.
    */
   private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

   /**
    * Sub-page controls stay null until createControl runs. They are created once and kept; later
    * rebuilds only remove and re-add their tabs.
    */
   PersWizardNBColumns persColumnsPage;
   PersWizardNBJoins persJoinsPage;
   PersWizardNBTables persTablesPage;
   PersWizardNBOneTable persOneTablePage;
   PersWizardNBMappings persMappingsPage;
   PersWizardNBDeployment persDeploymentPage;
   PersWizardNBUPref persUserPreferencePage;

   // Flags which keep track of which notebook pages are shown.
   boolean persColumnsPageIsEnabled = false;
   boolean persJoinsPageIsEnabled = false;
   boolean persTablesPageIsEnabled = false;
   boolean persOneTablePageIsEnabled = false;
   boolean persDeploymentPageIsEnabled = false;
   boolean persMappingsPageIsEnabled = false;
   /**
    * Besides initialization, setVisible overwrites this flag on each showing, according to whether
    * the model's resource type is USER.
    */
   boolean persUserPreferencePageIsEnabled = false;

   SWWorkbook persWorkbook;

   /**
    * Tab images are fetched from the plugin registries when the page is constructed. The one-table
    * tab reuses the tables image and title.
    */
   Image persTablesImage = SQLWizardPlugin.getPlugin()
         .getImage(
               "tables_tab");
   Image persColumnsImage = SQLWizardPlugin.getPlugin()
         .getImage(
               "columns_tab");
   Image persJoinsImage = SQLWizardPlugin.getPlugin()
         .getImage(
               "joins_tab");
   Image persMappingsImage = WCMPlugin
         .getDefault().getImage("mappings.gif");
   Image persDeploymentImage = WCMPlugin
         .getDefault().getImage("deployment.gif");
   Image persUserPreferencesImage = WCMPlugin
         .getDefault().getImage("userPreferences.gif");

   /**
    * Empty until initializeModelAndPages copies the method page's protocol; only the value "SQL"
    * selects the SQL model path.
    */
   String protocol = "";

   // When the wizard originally opens, we need to do a
   // different type of initialization.  To keep track of
   // this, a simple boolean is used.  The first
   // time we advance to this page we look at this variable
   // and set it to false after we are finished.
   boolean isOpening = true;

   /**
    * Also selects which title and message the error dialog uses when loading a definition returns
    * a status.
    */
   boolean domainBasedModel = true; // False indicates a modifiable model where no datasource defn.

   /**
    * True when, at initialization, a definition element exists and a model had already been built,
    * that is when the page is being rebuilt over earlier edits.
    */
   boolean isEditing = false;

   // Variables for the page strings.
   String persTables = messages
         .getString("TABLES_PAGE_TITLE");
   String persTablesDesc = messages
         .getString("TABLES_PAGE_TOOLTIP");
   String persColumns = messages
         .getString("COLUMN_PAGE_TITLE");
   String persColumnsDesc = messages
         .getString("COLUMN_PAGE_TOOLTIP");
   String persJoins = messages
         .getString("JOINS_PAGE_TITLE");
   String persJoinsDesc = messages
         .getString("JOINS_PAGE_TOOLTIP");
   String persMappings = messages
         .getString("MAPPINGS_PAGE_TITLE");
   String persMappingsDesc = messages
         .getString("MAPPINGS_PAGE_TOOLTIP");
   String persUserPreferences = messages
         .getString("USER_PREFERENCES_PAGE_TITLE");
   String persUserPreferencesDesc = messages
         .getString("USER_PREFERENCES_PAGE_TOOLTIP");
   String persDeployment = messages
         .getString("DEPLOYMENT_PAGE_TITLE");
   String persDeploymentDesc = messages
         .getString("DEPLOYMENT_PAGE_TOOLTIP");

   // Page variables
   protected IResourceModel resourceModel;

   /**
    * Set by the SQL path to the SQL model itself and by the generic path to the method page's
    * domain; the no-domain path leaves it as it was.
    */
   private IDomain domain;

   /**
    * Only names the page; all widgets are built later in createControl.
    */
   public PersWizardNotebookPage(String pageName)
      {
      super(pageName);
      }

   /**
    * @see IDialogPage#createControl(Composite)
    */
   public void createControl(Composite parent)
      {
      setTitle(messages.getString("NOTEBOOK_PAGE_TITLE"));
      setDescription(messages.getString("NOTEBOOK_PAGE_DESCRIPTION"));

      // Create the composite to hold the widgets for this page.
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout());
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));

      // The workbook's client composite is the parent of every sub-page; which of them appear as
      // tabs is decided later in addNBPages.
      persWorkbook = new SWWorkbook(composite);

      persTablesPage = new PersWizardNBTables(persWorkbook.getClientComposite(), this);
      // Only the tables page is laid out here; the sizes below come from computeSize, which needs
      // no prior layout.
      persTablesPage.layout(true);

      persOneTablePage = new PersWizardNBOneTable(persWorkbook.getClientComposite(), this);

      persColumnsPage = new PersWizardNBColumns(persWorkbook.getClientComposite(), this);

      persJoinsPage = new PersWizardNBJoins(persWorkbook.getClientComposite(), this);

      persMappingsPage = new PersWizardNBMappings(persWorkbook.getClientComposite(), this);

      persUserPreferencePage = new PersWizardNBUPref(persWorkbook.getClientComposite(), this);
      persDeploymentPage = new PersWizardNBDeployment(persWorkbook.getClientComposite(), this);

      // Now get a good default setting for the size of this notebook page.
      int[] widths =
      {
            persTablesPage.computeSize(
                  -1,
                  -1,
                  true).x,
            persOneTablePage.computeSize(
                  -1,
                  -1,
                  true).x,
            persColumnsPage.computeSize(
                  -1,
                  -1,
                  true).x,
            persJoinsPage.computeSize(
                  -1,
                  -1,
                  true).x,
            persMappingsPage.computeSize(
                  -1,
                  -1,
                  true).x,
            persUserPreferencePage.computeSize(
                  -1,
                  -1,
                  true).x,
            persDeploymentPage.computeSize(
                  -1,
                  -1,
                  true).x };
      int[] heights =
      {
            persTablesPage.computeSize(
                  -1,
                  -1,
                  true).y,
            persOneTablePage.computeSize(
                  -1,
                  -1,
                  true).y,
            persColumnsPage.computeSize(
                  -1,
                  -1,
                  true).y,
            persJoinsPage.computeSize(
                  -1,
                  -1,
                  true).y,
            persMappingsPage.computeSize(
                  -1,
                  -1,
                  true).y,
            persUserPreferencePage.computeSize(
                  -1,
                  -1,
                  true).y,
            persDeploymentPage.computeSize(
                  -1,
                  -1,
                  true).y };

      // Each entry above is a page's preferred size (SWT.DEFAULT hints, changed=true). The largest
      // width and height, each at least 50, set the target. For example, a tallest page of 340
      // becomes 350 with the tab allowance, and the width rises to max(300, 350*8/7) = 400 when
      // the widest page is 300.
      int maxWidth = 50;
      for (int i = 0; i < widths.length; i++)
         maxWidth = Math.max(
               maxWidth,
               widths[i]);
      int maxHeight = 50;
      for (int i = 0; i < heights.length; i++)
         maxHeight = Math.max(
               maxHeight,
               heights[i]);

      // Adjust for the height of the tabs.
      maxHeight = maxHeight + 10;

      // Want the entire thing to be roughly 8 by 7 in a ratio, so...
      maxWidth = Math.max(
            maxWidth,
            (int) ((maxHeight * 8.0) / 7.0));

      // Now calculte the trim around these to determine the total
      // size needed by the page container of the Workbook.
      Rectangle rec = persWorkbook
            .getTabFolder()
            .computeTrim(
                  0,
                  0,
                  maxWidth,
                  maxHeight);

      // Create the custom layout with a target size which is larger than the controls on each page.
      PageContainerFillLayout pageCnrFillLayout = new PageContainerFillLayout(
            5,
            5,
            rec.width,
            rec.height);

      // computeTrim adds the tab folder's borders and tab strip to that client size. The layout
      // installed here with the trimmed size is the one addNBPages casts back and lays out, so it
      // must stay a PageContainerFillLayout.
      persWorkbook.getTabFolder().setLayout(
            pageCnrFillLayout);

      // The page starts incomplete; only setPageComplete() after a model change can mark it
      // complete.
      setPageComplete(false);

      setControl(composite);
      // Attaches the page's help context id to its top control.
      WorkbenchHelp.setHelp(
            getControl(),
            "com.ibm.wcm.resource.wizards.pres0002");
      }

   /**
    * Each time the page is shown, the model is built (on the first visit only), the user
    * preference tab's visibility is recomputed and the tabs are rebuilt. Hiding just passes
    * through to the superclass.
    */
   public void setVisible(boolean visible)
      {

      // If being made visible...
      if (visible == true)
         {

         // If it is the first time to the page...
         if (isOpening == true)
            {
            initializeModelAndPages();
            }

         // Show the user preference page only for user resources.
         if (persUserPreferencePage != null && resourceModel != null)
            {

            // modelModified skips disabled pages, so a user preference page that was hidden missed
            // updates. It is refreshed when it switches from hidden to shown.
            boolean newUserPrefVisibility = resourceModel.getResourceType() == IResourceModel.USER;
            WizardEnvironment
                  .trace(
                        "setting user preference page visibility to "//$NON-NLS-1$ 
                              + newUserPrefVisibility, WizardEnvironment.TRACE_LEVEL_FINEST);

            if (newUserPrefVisibility == true && persUserPreferencePageIsEnabled == false)
               {
               persUserPreferencePage.refreshResourceView();
               }

            persUserPreferencePageIsEnabled = newUserPrefVisibility;
            }

         // Rebuilding the tabs on every showing makes flag changes from initialization or from the
         // resource type take effect.
         addNBPages();
         }
      super.setVisible(visible);
      }

   /**
    * Also callable directly to rebuild from scratch. It picks a model and page flags by protocol,
    * loads any resource definition into the new model, initializes the enabled pages and the
    * finish page, then reports problems from the definition in a dialog.
    */
   public void initializeModelAndPages()
      {
      WizardEnvironment.traceEntry(
            PersWizardNotebookPage.class,
            "initializeModelAndPages");//$NON-NLS-1$ 

      PersWizardMethodPage methodPage = ((NewResourceWizard) getWizard()).getMethodPage();
      // Tabs are cleared here and re-added by addNBPages in setVisible after the flags are
      // settled.
      persWorkbook.removeAllTabs();

      // Only the no-domain path clears this again, so each rebuild starts as domain based.
      domainBasedModel = true;

      // Determine what type of protocol was selected.
      protocol = ((NewResourceWizard) getWizard()).getMethodPage().getProtocol();

      // Initiate default page disabled/enabled settings...
      Element resourceDefinition = ((NewResourceWizard) getWizard())
            .getResourceDefinitionElement();

      // Columns, mappings, deployment and user preference pages start enabled on every path; the
      // three table pages vary by path.
      persColumnsPageIsEnabled = true;
      persMappingsPageIsEnabled = true;
      persDeploymentPageIsEnabled = true;
      persUserPreferencePageIsEnabled = true;

      // When the page is rebuilt over an existing model, the definition is regenerated from that
      // model into a new DOM document. Loading it afterwards carries the user's current edits into
      // the fresh model instead of the original definition.
      if (resourceDefinition != null && resourceModel != null)
         {
         resourceDefinition = resourceModel.generateContentsToDOM(new DocumentImpl());
         isEditing = true;
         }
      else
         isEditing = false;

      // Only the first opening with a definition uses the model without a domain; later rebuilds
      // take the SQL or domain path and reload the regenerated definition.
      if (isOpening && resourceDefinition != null)
         {
         initializeNoDomainResourceModel();
         }
      else if (protocol.equals("SQL"))
         {
         // Built from the connection page's database settings and the method page's RDB database.
         // The same object serves as domain and model and is handed to the method page.
         SQLResourceModel persSql = new SQLResourceModel(
               ((NewResourceWizard) getWizard()).getConnPage()
                     .getSQLDatabaseSettings(),
               ((NewResourceWizard) getWizard()).getMethodPage().getRDBDatabase());
         domain = persSql;

         methodPage.setSQLDomain(persSql);
         setResourceModel(persSql);
         persTablesPageIsEnabled = true;
         persOneTablePageIsEnabled = false;
         persJoinsPageIsEnabled = true;

         // Set the resource type settings (1 = user, 2 = service).
         if (((NewResourceWizard) getWizard()).getMethodPage()
               .isUserResourceTypeSelected())
            persSql.setResourceType(1);
         else
            persSql.setResourceType(2);

         }
      else
         {
         domain = methodPage.getDomain();

         // Initialize settings for the given protocol in the model.
         IDomainSettings domainSettings = domain.createDomainSettings();

         // Create the resource model with the domain the user has
         // specified.
         IResourceModel resourceModel = new ResourceModelImpl(domain);

         // Set the deployment protocol.
         resourceModel.setDeploymentProtocol(protocol);
         resourceModel.setDomainSettings(
               protocol,
               domainSettings);

         // The local resourceModel above shadows the field; the field changes only through
         // setResourceModel. For a protocol that is not authorable, authoring is turned off in the
         // new model.
         if (ExtensionsMitigator.isAuthorable(protocol) == false)
            resourceModel.setAuthoringEnabled(false);

         // Set the generic resource model as the resource model for this page.
         setResourceModel(resourceModel);

         // All three table-related pages start off so that only codes from the protocol's page
         // list turn them on.
         persTablesPageIsEnabled = false;
         persOneTablePageIsEnabled = false;
         persJoinsPageIsEnabled = false;

         // Codes from the extension list name the single-table, tables and joins pages. Other codes
         // are ignored, and duplicates are harmless.
         short pages[] = ExtensionsMitigator.getPages(protocol);

         // With no page list, the default is the tables and joins pages without the one-table
         // page.
         if (pages != null)
            {

            for (int i = 0; i < pages.length; i++)
               {

               switch (pages[i])
                  {

                  case ExtensionsMitigator.ONE_TABLE_PAGE:
                     {
                     persOneTablePageIsEnabled = true;
                     break;
                     }
                  case ExtensionsMitigator.MULTI_TABLES_PAGE:
                     {
                     persTablesPageIsEnabled = true;
                     break;
                     }
                  case ExtensionsMitigator.JOINS_PAGE:
                     {
                     persJoinsPageIsEnabled = true;
                     break;
                     }

                  }
               }
            }

         else
            {

            WizardEnvironment.trace(
                  "No page list found from ExtensionsMitigator.  Using default page list.",
                  WizardEnvironment.TRACE_LEVEL_FINEST);

            persJoinsPageIsEnabled = true;
            persTablesPageIsEnabled = true;
            persOneTablePageIsEnabled = false;
            }

         // Having already stripped out the table selection pages, if there is
         // an arbitrary default table, add it to the model for non-tables based domains.
         if (persTablesPageIsEnabled == false && persOneTablePageIsEnabled == false)
            {

            // Only when neither table selection page is shown, the first domain table becomes both
            // a resource table and the primary table. A null or empty table list leaves the model
            // with no table.
            IResourceTable[] resourceTables = domain.getDomainTables();

            // As long as there is a table, add the "first one".
            if (resourceTables != null && resourceTables.length > 0)
               {
               resourceModel.addResourceTable(resourceTables[0]);
               resourceModel.setPrimaryTable(resourceTables[0]);
               }
            }

         // Determine if the resource type should be set to user (1) or service (2).
         if (((NewResourceWizard) getWizard()).getMethodPage()
               .isUserResourceTypeSelected())
            resourceModel.setResourceType(IResourceModel.USER);
         else
            resourceModel.setResourceType(IResourceModel.CONTENT);
         }

      // Cleared before loading the definition so that any later rebuild takes the domain-based
      // paths.
      isOpening = false;
      IStatus resourceDefinitionStatus = null;
      if (resourceDefinition != null)
         {
         resourceDefinitionStatus = initializeModelFromDOM(resourceDefinition);
         }
      // Runs after loading the definition because initializeModelFromDOM may turn on the one-table
      // page.
      initializeNBPages();

      // Initialize the Finish page of the wizard.
      ((NewResourceWizard) getWizard()).getFinishPage().initialize();

      // At the very end of a full page load, or re-load, trigger a full refresh.
      // This finally refreshes all of the controls on the pages.
      resourceModel.notify((ModelChangeEvent) null);

      // Opened only when loading returned a status. A domain-based model reports differences
      // between the resource and the data source; a model without a domain reports problems
      // reading the definition. The mask lets error, warning and info details be listed.
      if (resourceDefinitionStatus != null)
         {
         ErrorDialog.openError(
               getShell(),
               domainBasedModel ? messages.getString("RESOURCE_DIFFERENCE_REPORT_TITLE") : messages.getString("PROBLEM_READING_RESOURCE_DEFINITION_TITLE"),//$NON-NLS-1$ //$NON-NLS-2$
               domainBasedModel ? messages
                     .getString("DIFFERENCES_BETWEEN_RESOURCE_AND_DATASOURCE") : messages.getString("PROBLEMS_OCCURED_READING_RESOURCE_DEFINITION_FROM_HRF"),//$NON-NLS-1$ //$NON-NLS-2$
               resourceDefinitionStatus,
               IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
         }

      WizardEnvironment.traceExit(
            PersWizardNotebookPage.class,
            "initializeModelAndPages");//$NON-NLS-1$ 
      }

   /**
    * Builds a model with a null domain for editing an existing definition. Every page but the
    * one-table page is enabled, and domainBasedModel is cleared so the error dialog wording
    * changes; the domain field is not touched.
    */
   private void initializeNoDomainResourceModel()
      {
      IResourceModel resourceModel = new ResourceModelImpl(null);

      // Set the generic resource model as the resource model for this page.
      setResourceModel(resourceModel);

      persTablesPageIsEnabled = true;
      persOneTablePageIsEnabled = false;
      persColumnsPageIsEnabled = true;
      persJoinsPageIsEnabled = true;
      persMappingsPageIsEnabled = true;
      persUserPreferencePageIsEnabled = true;

      persDeploymentPageIsEnabled = true;

      domainBasedModel = false;
      }

   /**
    * Loads the definition into the current model. If neither table page is enabled, the one-table
    * page is turned on so some table page is present. The returned status may be null.
    */
   private IStatus initializeModelFromDOM(Element resourceDefinition)
      {
      IStatus status = getResourceModel().initializeFromDOM(
            resourceDefinition);
      if (!persOneTablePageIsEnabled && !persTablesPageIsEnabled)
         persOneTablePageIsEnabled = true;
      return status;
      }

   /**
    * Tabs are re-added in a fixed order: one table, tables, columns, joins, user preferences,
    * mappings, deployment. It needs createControl to have installed the PageContainerFillLayout,
    * since the cast fails otherwise.
    */
   private void addNBPages()
      {
      persWorkbook.removeAllTabs();
      if (persOneTablePageIsEnabled == true)
         {
         persWorkbook.addPage(
               persOneTablePage,
               persTables,
               persTablesImage,
               persTablesDesc);
         }
      if (persTablesPageIsEnabled == true)
         {
         persWorkbook.addPage(
               persTablesPage,
               persTables,
               persTablesImage,
               persTablesDesc);
         }
      if (persColumnsPageIsEnabled == true)
         {
         persWorkbook.addPage(
               persColumnsPage,
               persColumns,
               persColumnsImage,
               persColumnsDesc);
         }

      if (persJoinsPageIsEnabled == true)
         {
         persWorkbook.addPage(
               persJoinsPage,
               persJoins,
               persJoinsImage,
               persJoinsDesc);
         }

      if (persUserPreferencePageIsEnabled == true)
         {
         persWorkbook.addPage(
               persUserPreferencePage,
               persUserPreferences,
               persUserPreferencesImage,
               persUserPreferencesDesc);
         }

      if (persMappingsPageIsEnabled == true)
         {
         persWorkbook.addPage(
               persMappingsPage,
               persMappings,
               persMappingsImage,
               persMappingsDesc);
         }

      if (persDeploymentPageIsEnabled == true)
         {
         persWorkbook.addPage(
               persDeploymentPage,
               persDeployment,
               persDeploymentImage,
               persDeploymentDesc);
         }

      PageContainerFillLayout pcfLayout = (PageContainerFillLayout) persWorkbook
            .getTabFolder().getLayout();
      pcfLayout.layout(
            persWorkbook.getTabFolder(),
            true);
      }

   /**
    * Initializes only enabled pages, in the same order as the tabs; pages enabled later are not
    * initialized here.
    */
   private void initializeNBPages()
      {

      if (persOneTablePageIsEnabled == true)
         {
         persOneTablePage.initialize();
         }
      if (persTablesPageIsEnabled == true)
         {
         persTablesPage.initialize();
         }
      if (persColumnsPageIsEnabled == true)
         {
         persColumnsPage.initialize();
         }

      if (persJoinsPageIsEnabled == true)
         {
         persJoinsPage.initialize();
         }

      if (persUserPreferencePageIsEnabled == true)
         {
         persUserPreferencePage.initialize();
         }

      if (persMappingsPageIsEnabled == true)
         {
         persMappingsPage.initialize();
         }

      if (persDeploymentPageIsEnabled == true)
         {
         persDeploymentPage.initialize();
         }
      }

   /**
    * Refreshes each enabled page in the list and always the finish page's preview, then recomputes
    * the error message and completion. The deployment page is not in this list.
    */
   public void modelModified(ModelChangeEvent mce)
      {

      if (persTablesPageIsEnabled == true)
         {
         persTablesPage.refreshResourceView();
         }
      if (persOneTablePageIsEnabled == true)
         {
         persOneTablePage.refreshResourceView();
         }
      if (persColumnsPageIsEnabled == true)
         {
         persColumnsPage.refreshResourceView();
         }
      if (persJoinsPageIsEnabled == true)
         {
         persJoinsPage.refreshResourceView();
         }
      if (persUserPreferencePageIsEnabled == true)
         {
         persUserPreferencePage.refreshResourceView();
         }
      if (persMappingsPageIsEnabled == true)
         {
         persMappingsPage.refreshResourceView();
         }

      // Always refresh the "Finish" page which provides a preview.
      ((NewResourceWizard) getWizard()).getFinishPage().refreshResourceView();

      setPageComplete();
      }

   /**
    * A null status from the model means valid. One more rule applies: more than one resource table
    * needs a protocol that supports multi-table selects. For example, two tables under a protocol
    * without that support give the multiple-tables message and an incomplete page.
    */
   protected void setPageComplete()
      {

      String status = getResourceModel().checkDataModelStatus();

      if (status == null)
         {

         IResourceModel model = getResourceModel();

         if (model.getResourceTables().length > 1
               && !ExtensionsMitigator.isMultiTableSelectSupported(model
                     .getDeploymentProtocol()))
            {

            status = messages
                  .getString("UI_ER_MULTIPLE_TABLES_NOT_SUPPORTED_BY_DEPLOYMENT_PROTOCOL");
            }
         }

      // A null status clears any earlier error message.
      setErrorMessage(status);
      setPageComplete(status == null);
      }

   /*
    * Returns the resourceModel.
    */
   public IResourceModel getResourceModel()
      {
      return this.resourceModel;
      }

   /*
    * Sets the resourceModel.
    */
   public void setResourceModel(IResourceModel resourceModel)
      {
      if (this.resourceModel != null)
         {
         this.resourceModel.removeModelListener(this);
         }

      resourceModel.addModelListener(this);

      this.resourceModel = resourceModel;
      }
   /**
    * Null until initialization sets it; the SQL path returns the SQL model itself.
    */
   public IDomain getDomain()
      {
      return domain;
      }

   /**
    * The plugin flag allows moving to the next page even when this page is incomplete or invalid.
    */
   public boolean canFlipToNextPage()
      {
      boolean result = WCMPlugin.getDefault().allowGenerationOfInvalidResources
            || super.canFlipToNextPage();
      return result;
      }

   /**
    * Reports the flag computed by the last initializeModelAndPages; it is false before the first
    * one.
    */
   public boolean isEditing()
      {
      return isEditing;
      }
   }
