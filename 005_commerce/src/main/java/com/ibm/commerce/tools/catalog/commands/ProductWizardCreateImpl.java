/*
 * Creates a new catalog entry, either a product or a kit, from the XML form data of the product
 * creation wizard, then sends back a response that redirects to wizard navigation. performExecute
 * takes the first Hashtable of the EC_XMLObject request property. The details, description, image,
 * vendor, advanced and category handlers copy their panel values onto a catalog-entry add command,
 * and performExecute then runs that command. Using the new entry id, the packaging, fulfillment,
 * discount, sales tax, shipping tax and shipping handlers then write rows keyed by that id and the
 * store. The four calculation-code handlers set a shared flag, which tells performExecute to
 * refresh the calculation code registry once after all of them have run. Any failure becomes an
 * application exception that carries a localized message and the WizardNavigation error view.
 */
package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommand;
import com.ibm.commerce.command.ECCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.objects.CatalogEntryCalculationCodeAccessBean;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.inventory.objects.BaseItemAccessBean;
import com.ibm.commerce.inventory.objects.StoreItemAccessBean;
import com.ibm.commerce.pa.dbsync.UpdateSearchSpaces;
import com.ibm.commerce.pa.metaphor.ProductFamily;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.tools.catalog.util.CatalogEntryCreateUpdateHelper;
import com.ibm.commerce.tools.catalog.util.CatalogToolException;
import com.ibm.commerce.tools.catalog.util.PASyncHelper;
import com.ibm.commerce.tools.command.ToolsControllerCommandImpl;
import com.ibm.commerce.tools.util.ResourceDirectory;
import com.ibm.commerce.tools.xml.XMLUtil;
import com.ibm.sfc.cmd.CommandException;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

public class ProductWizardCreateImpl extends ToolsControllerCommandImpl
                                     implements ProductWizardCreate {
    private static final String COPYRIGHT =
         "(c) Copyright IBM Corporation 2000,2001";
    /**
     * Entry type taken from the details panel's type key, defaulting to ProductBean. It chooses
     * which message bundle (product or kit) is used and is passed to the add command as the
     * catalog entry type id.
     */
    private String catalogEntryType = null;
    /**
     * Id of the newly created catalog entry as a string, set right after the add command runs. The
     * post-create panel handlers need it, and it goes back to the wizard as KIT_CatentryId.
     */
    public String productId;
    /**
     * Set to true by each calculation-code panel handler that received data. performExecute reads
     * it after all of them have run, so the registry is refreshed at most once per request,
     * however many of the four panels were submitted.
     */
    private boolean m_bNeedRefreshCalcCodeReg = false;

    /**
     * Adds one catalog entry to the PA search spaces, but only when PA product families exist;
     * otherwise it only traces. catentryId must parse as a long and storeId as an integer, or the
     * wrapper constructors throw NumberFormatException before any update starts.
     */
    void paSynchronize (String catentryId, String storeId)
       throws ECApplicationException, ECException {
       final String METHOD_NAME = "paSynchronize";
       ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
                     METHOD_NAME,
                     "Synchronizing PA tables.");

       // The presence of product families is taken as the sign that PA is installed, and this
       // check gates the whole update.
       if (ProductFamily.familiesExist()) {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
               METHOD_NAME,
               "PA product families exist therefore PA is installed. "
                  + "Continue with PA synchronization.");
          // updateProducts takes a list of entry ids, so the single id is wrapped in a one-element
          // Vector of Long.
          Vector inCatentries = new Vector(); 

          inCatentries.addElement (new Long (catentryId));

          UpdateSearchSpaces update = new UpdateSearchSpaces();

          update.updateProducts (inCatentries, new Integer (storeId));

       }
       else {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
               METHOD_NAME,
               "PA product families do not exist therefore PA is "
                  + "not installed.");
       }

    }


   /**
    * performExecute() creates the catalog entry from the product wizard data
    * and sets the response properties for the wizard navigation.
    * @exception ECException
    * @return void
    */
   public void performExecute() throws ECException {
      final String METHOD_NAME = "performExecute";
      final String TYPE = "type";

      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
          this.getClass().getName(), METHOD_NAME);

      // The locale is read up front because it picks the message bundle. The error handlers below
      // also rely on the messages it yields.
      Locale locale = getCommandContext().getLocale();
      // The base tools command runs its own processing before this command reads the wizard data
      // from requestProperties.
      super.performExecute();
      // Stays null until the bundle lookup below succeeds. If the failure comes before that point,
      // both catch blocks fall back to the fixed text "Error: Create Failed" instead of a
      // localized message.
      Hashtable messages = null;

      // Root of the submitted wizard data. Every panel handler reads its own subtree from it
      // through XMLUtil.get with an "XML." path.
      Hashtable xmlHashtable = null;

      try {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
                     METHOD_NAME,
                     "Executing the ITEM NOTEBOOK UPDATE COMMAND");

         // The wizard posts its data as a Vector, and only the first element is used. If the
         // property is missing, xmlHashtable stays null and every later XMLUtil.get call receives
         // a null table.
         Vector inVector = (Vector) requestProperties.get("EC_XMLObject");
         if (inVector != null) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                     this.getClass().getName(),
                     METHOD_NAME,
                     "SIZE of VECTOR IS :"+inVector.size());
            // Elements after index 0 are ignored.
            xmlHashtable = (Hashtable)inVector.elementAt(0);
         }

         // This store id from the XML drives the calculation-code and packaging lookups. The add
         // command itself is created for getStoreId() from the command context, and fulfillment
         // uses the context store as well.
         String storeRefNum = (String)XMLUtil.get(xmlHashtable,
             "XML.storeId");
         // langId is only traced. The description language given to the add command comes from the
         // command context.
         String langId = (String)XMLUtil.get(xmlHashtable,
             "XML.langId");

         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
             METHOD_NAME, "storeRefNum="+storeRefNum+
             "  langId="+langId);
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
               METHOD_NAME,
               "XML stream from product notebook="+xmlHashtable);

         // The details subtree carries both the product fields and the type key that separates
         // products from kits.
         Hashtable details = (Hashtable)XMLUtil.get(xmlHashtable,
             "XML.details");
         if (details != null)
         {
            catalogEntryType = (String)details.get(TYPE);
            if (catalogEntryType == null)
            {
               // A details panel without a type is treated as a product. For example, details
               // {sku=A1, name=Lamp} gives ProductBean and the ProductNLS bundle.
               catalogEntryType = "ProductBean";
            }
         }
         // Only the exact string ProductBean selects ProductNLS. Any other type value, such as a
         // kit type, selects KitNLS, so error keys are looked up in that bundle.
         if (catalogEntryType.equals("ProductBean"))
         {
            messages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS", locale);
         }
         else
         {
            // Kit messages are used for every non-product type. The later panel handlers still
            // look up ProductNLS directly for their log headings.
            messages = (Hashtable)ResourceDirectory.lookup("catalog.KitNLS", locale);
         }
         String errorMsg = null;
         // Catalog Entry Object

         CatalogEntryAddCmd addCatalogEntry = null;

         // The add command is built through the command factory for the context store. It is given
         // this command's context so that it runs for the same user, store and language.
         addCatalogEntry = (CatalogEntryAddCmd) CommandFactory.createCommand(
                               "com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd", getStoreId());
                
         addCatalogEntry.setDescLanguage(getCommandContext().getLanguageId());
         ((ECCommand)addCatalogEntry).setCommandContext(getCommandContext());
         // The six handlers that follow only set fields on the command; nothing is stored until
         // execute runs. Only processDetailsPanel has no local catch, so bad details data aborts
         // the create. Bad data in the description, image, vendor, advanced or category panels is
         // only traced, and the entry is created without those fields.
         addCatalogEntry.setCatenttypeId(catalogEntryType);

         // process details panel
         processDetailsPanel(xmlHashtable, addCatalogEntry);

         // process description panel
         processDescriptionPanel(xmlHashtable, addCatalogEntry);

         // process image panel
         processImagePanel(xmlHashtable, addCatalogEntry);

         // process vendor panel
         processVendorPanel(xmlHashtable, addCatalogEntry);

         // process advanced panel
         processAdvancedPanel(xmlHashtable, addCatalogEntry);

         // process category panel
         processCategoryPanel(xmlHashtable, addCatalogEntry);

         // initialize extraEntryProperties
         addCatalogEntry.setField1( null );
         // The five extra fields are cleared explicitly, so the new entry carries no values from
         // the wizard in them.
         addCatalogEntry.setField2( null );
         addCatalogEntry.setField3( null );
         addCatalogEntry.setField4( null );
         addCatalogEntry.setField5( null );

         // execute the command
         ((ControllerCommand)addCatalogEntry).setRequestProperties(null);
         ((ControllerCommand)addCatalogEntry).execute();
         // The id can only be read after execute, and the packaging, fulfillment and
         // calculation-code panels need it as the key for the rows they write.
         productId = addCatalogEntry.getCatentryId().toString();
         // The post-create handlers run in this order: packaging, fulfillment, discount, sales
         // tax, shipping tax, then shipping. Exceptions from the four calculation-code handlers
         // are not caught locally. They reach the catch blocks below, which report a failure even
         // though the catalog entry has already been created.
         if (productId != null)
         {
            
            // process packaging panel
            processPackagingPanel( xmlHashtable, productId );

            // process fulfillment panel
            processFulfillmentPanel( xmlHashtable, productId, storeRefNum );

            // process discount panel
            processDiscountPanel( xmlHashtable, productId, storeRefNum );

            // process sales tax panel
            processSalesTaxPanel( xmlHashtable, productId, storeRefNum );

            // process shipping tax panel
            processShippingTaxPanel( xmlHashtable, productId, storeRefNum );

            // process shipping panel
            processShippingPanel( xmlHashtable, productId, storeRefNum );

            // The refresh runs once, after all calculation-code rows for the entry have been added
            // or removed, and only if at least one of those panels sent data.
            if (m_bNeedRefreshCalcCodeReg)
            {
               CatalogEntryCreateUpdateHelper.refreshCalcCodeRegistry();
            }
         }
         // PA Sync Start
         PASyncHelper.addCatentryToSearchSpace(Long.valueOf(productId));
         // PA Sync ends.

         responseProperties = new TypedProperty();
         // The success response names RedirectView to WizardNavigation and returns the new entry
         // id under KIT_CatentryId.
         try {
            // The wizard file name is echoed back so the navigation view can reload the same
            // wizard; a missing XMLFile key gives null, whose put fails and is ignored, and the
            // response is sent without it.
            Hashtable h = (Hashtable)((Vector)requestProperties.get("EC_XMLObject")).firstElement();
            String xmlFile = (String)XMLUtil.get(h, "XML.XMLFile");
            ((Hashtable)responseProperties).put("XMLFile", xmlFile);
         } catch (NullPointerException pnfe) {
         }
         ((Hashtable)responseProperties).put("viewTaskName", "RedirectView");
         ((Hashtable)responseProperties).put("redirecturl", "WizardNavigation");
         ((Hashtable)responseProperties).put("KIT_CatentryId", productId);
      }
      // error handling
      catch(ECException ce) {
         // Application and system exceptions from the add command or the panel handlers land here.
         // A NLS key is chosen, and then an error response is built in place of the redirect.
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
                       METHOD_NAME,
                       "GOT EXCEPTION...");
         // The message key is chosen in three steps. A duplicate-key cause gives
         // duplicateProductMessage. A CatalogToolException cause replaces that with its own
         // message text, used as the key. If neither applies, the key is
         // productWizardCreateFailed.
         String key = null;
         String errorMsg = null;
         // The wrapped cause is inspected, not the ECException itself. A duplicate catalog entry,
         // for example one with the same part number, surfaces as a DuplicateKeyException inside
         // it.
         if (((CommandException) ce).getException() instanceof DuplicateKeyException) {
           ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                         this.getClass().getName(),
                         METHOD_NAME,
                         "Error. Duplicate Key Exception");
           key = "duplicateProductMessage";
         }

         // This check runs after the duplicate-key check, so a CatalogToolException cause always
         // decides the key.
         if (((CommandException) ce).getException() instanceof CatalogToolException) {
            key = ce.getMessage(); 
         }

         if (key == null ) {
            key = "productWizardCreateFailed";
         }
         // A key that is missing from the bundle yields a null errorMsg, and the response then
         // carries a null message.
         if ( messages != null )
         {
            errorMsg = (String) messages.get(key);
         }
         else
         {
            errorMsg = "Error: Create Failed";
         }


         // A fresh response replaces anything the success path may already have built. The wizard
         // therefore receives only XMLFile and the two SubmitError entries.
         responseProperties = new TypedProperty();
         try {
            Hashtable h = (Hashtable)((Vector)requestProperties.get("EC_XMLObject")).firstElement();
            String xmlFile = (String)XMLUtil.get(h, "XML.XMLFile");
            ((Hashtable)responseProperties).put("XMLFile", xmlFile);
         } catch (NullPointerException pnfe) {
         }
         ((Hashtable)responseProperties).put("SubmitErrorStatus", "ERROR");
         ((Hashtable)responseProperties).put("SubmitErrorMessage", errorMsg);
         // The thrown exception names the WizardNavigation view and carries the error response, so
         // the wizard shows the message instead of moving on.
         throw new ECApplicationException(ECMessage._ERR_GENERIC,
                                          getClass().getName(),
                                          METHOD_NAME,
                                          new String[] { errorMsg },
                                          "WizardNavigation",
                                          responseProperties);
      } catch (Exception e) {
         // Covers exceptions that are not ECException, such as NumberFormatException from id
         // parsing, or naming and remote failures from the access beans.
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(),
                       METHOD_NAME,
                       "GOT EXCEPTION...");
         String key = null;
         String errorMsg = null;

         // Here a CatalogToolException is matched directly, not as a wrapped cause. There is no
         // duplicate-key branch in this handler.
         if ( e instanceof  CatalogToolException) {
            key = ((CatalogToolException)e).getMessage(); 
         }

         if (key == null) {
            key = "productWizardCreateFailed";
         }

         // The same fallback applies as in the ECException handler: the bundle is used when it was
         // loaded, and the fixed English text otherwise.
         if ( messages != null ) {
            errorMsg = (String) messages.get(key);
         } else {
            errorMsg = "Error: Create Failed";
         }


         responseProperties = new TypedProperty();
         try {
            Hashtable h = (Hashtable)((Vector)requestProperties.get("EC_XMLObject")).firstElement();
            String xmlFile = (String)XMLUtil.get(h, "XML.XMLFile");
            ((Hashtable)responseProperties).put("XMLFile", xmlFile);
         } catch (NullPointerException pnfe) {
         }
         ((Hashtable)responseProperties).put("SubmitErrorStatus", "ERROR");
         ((Hashtable)responseProperties).put("SubmitErrorMessage", errorMsg);
         // Both catch blocks end by throwing, so the exit trace below is reached only on success.
         throw new ECApplicationException(ECMessage._ERR_GENERIC,
                                          getClass().getName(),
                                          METHOD_NAME,
                                          new String[] { errorMsg },
                                          "WizardNavigation",
                                          responseProperties);

      }

      // Reached only when the create and every post-create panel handler completed without an
      // uncaught exception.
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
            this.getClass().getName(), METHOD_NAME);
   }

   /**
    * Process the data contained in the Product create wizard - Advanced Tab
    * @param hp - The Hashtable that represents the data in the Advanced tab
    * @param addCatEnt - The catalog entry object
    */
   void processAdvancedPanel(Hashtable hp, CatalogEntryAddCmd addCatEnt)
      throws CreateException, FinderException, NamingException,
            RemoteException, CatalogToolException, SQLException {

      final String METHOD_NAME = "processAdvancedPanel";
      final String AUXILARYURL = "aurl";

      // Returns null when the wizard did not send the advanced panel. In that case the URL on the
      // command is left untouched.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.advanced");

      // Any exception is caught and only traced. The entry is then created without an auxiliary
      // URL, and performExecute never sees the failure.
      try {
         if (linkhash != null)
         {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Hashtable Data:" + linkhash.toString());

            // The aurl value is passed through as it is, including null when the key is absent.
            String auxurl = (String)linkhash.get(AUXILARYURL);

            addCatEnt.setCatEntURL(auxurl);
         }
         else
         {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "No data to process.");
         }
      } catch (Exception e) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Failed in the processAdvancedPanel method");
      }
   }

   /**
    * Process the data contained in the Product create wizard - Category Tab
    * @param hp - The Hashtable that represents the data in the Category tab
    * @param addCatEnt - The catalog entry object
    */
   void processCategoryPanel(Hashtable hp, CatalogEntryAddCmd addCatEnt)
       throws CreateException, FinderException, NamingException,
              RemoteException, CatalogToolException, SQLException {

      final String METHOD_NAME = "processCategoryPanel";

      final String CATEGORY_ID = "category_id";
      final String CATEGORY_NAME = "category_name";
      final String CATALOG_ID = "masterCatalogId";

      // Category data sits under XML.productcategory. When it is missing, the entry is created
      // without a category or catalog link set here.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.productcategory");

      try {
         if (linkhash != null) {

            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                 this.getClass().getName(), METHOD_NAME,
                      "Hashtable Data:" + linkhash.toString());

            String categoryId = (String)linkhash.get(CATEGORY_ID);
            String categoryName = (String)linkhash.get(CATEGORY_NAME);
            // Sub catalog support
            String subcatalogId = (String)linkhash.get(CATALOG_ID);

            // The category and catalog ids are set only when present. A non-numeric value such as
            // "abc" makes new Long throw NumberFormatException. That exception is caught below and
            // only traced, so any link not yet set is dropped.
            if (categoryId != null) {
               addCatEnt.setCatgroupId(new Long(categoryId));
            }

            // Sub catalog support
            if (subcatalogId != null) {
               // This catalog id, the sub-catalog, is read from the masterCatalogId key of the
               // same panel.
               addCatEnt.setCatalogId(new Long(subcatalogId));
            }
         } else {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "No data to process");
         }
      } catch (Exception e) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Failed in the processCategoryPanel method");

      }
   }

   /**
    * Process the data contained in the Product create wizard - Description Tab
    * @param hp - The Hashtable that represents the data in the Description tab
    * @param addCatEnt - The catalog entry object
    */
   void processDescriptionPanel(Hashtable hp, CatalogEntryAddCmd addCatEnt)
      throws CreateException, FinderException, NamingException,
            RemoteException, CatalogToolException, SQLException {
      final String METHOD_NAME = "processDescriptionPanel";

      final String SHORT_DESCRIPTION = "shortDesc";
      final String LONG_DESCRIPTION = "longDesc";
      final String AUX_DESCRIPTION1 = "auxDesc1";
      final String AUX_DESCRIPTION2 = "auxDesc2";

      // Returns null when the wizard sent no description panel. In that case the four description
      // setters are not called at all.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.description");

      try {
         if (linkhash != null) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Hashtable Data:" + linkhash.toString());

         // All four texts are copied as they are. A missing key gives null on the command, not an
         // empty string.
         String shortDesc = (String)linkhash.get(SHORT_DESCRIPTION);
         String longDesc = (String)linkhash.get(LONG_DESCRIPTION);
         String auxDesc1 = (String)linkhash.get(AUX_DESCRIPTION1);
         String auxDesc2 = (String)linkhash.get(AUX_DESCRIPTION2);

         // Any failure while setting these values is caught below and only traced, and creation
         // then continues without the remaining descriptions.
         addCatEnt.setShortdescription(shortDesc);
         addCatEnt.setLongdescription(longDesc);
         addCatEnt.setAuxdescription1(auxDesc1);
         addCatEnt.setAuxdescription2(auxDesc2);
         }
         else
         {
               ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                           this.getClass().getName(),
                           METHOD_NAME,
                           "No data to process");
         }
      } catch (Exception e) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Failed in the processDescriptionPanel method");
      }

   }

   /**
    * Process the data contained in the Product create wizard - Details Tab
    * @param hp - The Hashtable that represents the data in the Details tab
    * @param addCatEnt - The catalog entry object
    */
   void processDetailsPanel(Hashtable hp, CatalogEntryAddCmd addCatEnt)
      throws CreateException, FinderException, NamingException,
             RemoteException, CatalogToolException, SQLException {
      
      final String METHOD_NAME = "processDetailsPanel";

      final String SKU = "sku";
      final String NAME = "name";
      final String PUBLISHED = "published";
      final String SPECIAL = "special";
      final String BUYABLE = "buyable";
      final String MEMBERID = "memberid";

      // Unlike the other pre-create handlers, this one has no local catch. An exception here
      // reaches performExecute, which reports productWizardCreateFailed and creates nothing.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.details");

      if (linkhash != null) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Hashtable Data:" + linkhash.toString());

         // The wizard's sku value becomes the part number, and name becomes the entry name.
         String sku = (String)linkhash.get(SKU);
         String name = (String)linkhash.get(NAME);
         String published = (String)linkhash.get(PUBLISHED);
         String buyable = (String)linkhash.get(BUYABLE);

         // Set the data in the command
         addCatEnt.setName(name);

         // The command always receives a null member id, whatever the panel holds.
         addCatEnt.setMemberId(null);

         addCatEnt.setPartnumber(sku);
         // Only the exact string "true" gives 1; any other value, such as "false", "TRUE" or
         // "yes", gives 0. The buyable key must be present, because a missing value makes equals
         // throw NullPointerException and the create fails.
         if (buyable.equals("true"))
         {
            addCatEnt.setBuyable(new Integer("1"));
         }
         else
         {
            addCatEnt.setBuyable(new Integer("0"));
         }
         // The published key follows the same rule as buyable: "true" gives 1, anything else gives
         // 0, and the key is required.
         if (published.equals("true"))
         {
            addCatEnt.setPublished(new Integer("1"));
         }
         else
         {
            addCatEnt.setPublished(new Integer("0"));
         }
      }
      else
      {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                        this.getClass().getName(),
                        METHOD_NAME,
                        "No data to process");
      }
   }

   /**
    * Process the data contained in the Product create wizard - Discount Tab
    * @param hp - The Hashtable that represents the data in the Discount tab
    * @param catentryId - The catalog entry id
    * @param storeRefNum - The store reference number.
    */
   void processDiscountPanel(Hashtable hp, String catentryId, String storeRefNum )
       throws CreateException, FinderException, NamingException,
              RemoteException, RemoveException, ECSystemException {

      final String PANEL_NAME = "DiscountPanel";
      final String ID = "id";
      // Discount data sits under XML.discount. When it is missing, the handler only traces, leaves
      // the refresh flag unchanged and logs nothing.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.discount");

   // The ProductNLS bundle is loaded only for the log headings logOldDiscount and logNewDiscount.
   Hashtable messages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS", getCommandContext().getLocale());

      // defaultValue lists every default id the wizard sent, and selectedValue lists every id now
      // chosen. Both are used only to build the audit log message.
      Vector defaultValue = new Vector();
      Vector selectedValue = new Vector();
      if (linkhash != null) {
         ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
               this.getClass().getName(), PANEL_NAME,
               "Hashtable Data:" + linkhash.toString());

         // refresh  CalcCode Registry at the end
         m_bNeedRefreshCalcCodeReg = true;

         // find existing discount codes
         CatalogEntryCalculationCodeAccessBean beanFinder = new CatalogEntryCalculationCodeAccessBean();
         // The finder returns every calculation-code row for this entry and store, not only
         // discount codes. The hash keyed by calculation code id therefore also includes rows
         // written earlier in the same request.
         Enumeration existingDiscountCodeEnum = beanFinder.findByCatalogEntryAndStore( Long.valueOf(catentryId), Integer.valueOf(storeRefNum) );
         Hashtable hash = new Hashtable();
         while (existingDiscountCodeEnum.hasMoreElements())
         {
            CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)existingDiscountCodeEnum.nextElement();
            // Each existing row is indexed by its calculation code id, so default ids from the
            // wizard can be matched to the row that would be kept or deleted.
            hash.put(cecBean.getCalculationCodeId(), cecBean);
         }
         Hashtable defaultHash = new Hashtable();

         // look for default code assignment, if any
         if( !linkhash.get("default_discount").toString().trim().equals("") )
         {
            // This runs only when default_discount is not blank text. The value is then a
            // Hashtable whose values are Hashtables, each with an id entry. A missing
            // default_discount key makes the blank check throw NullPointerException.
            Hashtable defaultValHash = (Hashtable)linkhash.get("default_discount");
            Enumeration elems = defaultValHash.elements();
            while(elems.hasMoreElements())
            {
               Hashtable temp = (Hashtable) elems.nextElement();

               // Every default id is logged, even if no row exists for it.
               defaultValue.addElement(temp.get(ID));
               // The stored value is the existing bean for this id; an id with no row in the store
               // is not stored, since there is no row to keep or delete.
               if (hash.get(temp.get(ID)) != null) {
                  defaultHash.put(temp.get(ID), hash.get(temp.get(ID)));
               }

            }
         }

         // The selected list uses the same blank-text check and the same structure as the default
         // list, under the key selected_discount.
         if( !linkhash.get("selected_discount").toString().trim().equals("") )
         {
            Hashtable selectedValHash = (Hashtable)linkhash.get("selected_discount");
            Enumeration elems2 = selectedValHash.elements();
            while(elems2.hasMoreElements())
            {
               Hashtable temp2 = (Hashtable) elems2.nextElement();
               String tempId = (String) temp2.get(ID);
               selectedValue.addElement(tempId);
               // A selected id with no matching default row gets a new row; a selected id that is
               // a default keeps its row and leaves defaultHash. For example, with defaults 5 and
               // 7 both having rows and selections 7 and 9: 9 is inserted, 7 is kept, and 5 stays
               // in defaultHash and is deleted below.
               if (defaultHash.get(tempId) == null) {

                  // The arguments are store, calculation code id and entry id, in that order. A
                  // non-numeric id throws NumberFormatException, which is not caught here and
                  // fails the whole request.
                  CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean(Integer.valueOf(storeRefNum), Integer.valueOf(tempId), Long.valueOf(catentryId));
                  // commitCopyHelper writes the new assignment row to the database.
                  bean.commitCopyHelper();
               } else {
                  defaultHash.remove(tempId);
               }
            }
         }

         // Whatever is left in defaultHash was a default that the user deselected, so its row is
         // deleted.
         Enumeration enumeration = defaultHash.elements();
         while (enumeration.hasMoreElements())
         {
            CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)enumeration.nextElement();
            if (cecBean != null) {
               // Removing through the EJB reference deletes the row of a default the user
               // deselected.
               cecBean.getEJBRef().remove();
            }
         }

         // Log part
         StringBuffer userInfo = new StringBuffer("User id: ");
         // The log message consists of the user id, then the old-list heading with one default id
         // per line, then the new-list heading with one selected id per line. It is written as an
         // informational message under the panel name.
         userInfo.append(this.getUserId().toString());
         StringBuffer oldData = new StringBuffer();
         // A heading key missing from the bundle yields null, which StringBuffer appends as the
         // text "null".
         oldData.append((String) messages.get("logOldDiscount"));
         oldData.append("\n");

         for (int k = 0; k < defaultValue.size(); k++)
         {
            oldData.append(defaultValue.elementAt(k).toString());
            oldData.append("\n");
         }
         StringBuffer newData = new StringBuffer();
         newData.append((String) messages.get("logNewDiscount"));
         newData.append("\n");

         for (int k = 0; k < selectedValue.size(); k++)
         {
            newData.append(selectedValue.elementAt(k).toString());
            newData.append("\n");
         }
         StringBuffer msg = new StringBuffer();
         msg.append("\n");
         msg.append(userInfo).append("\n");
         msg.append(oldData).append(newData);
         String args[] = new String[] {msg.toString()};
         ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), PANEL_NAME, args);
         // End log part.
      }
      else
      {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                     this.getClass().getName(),
                     PANEL_NAME,
                     "No data to process");
      }
   }

   /**
    * Process the data contained in the Product create wizard - Fulfillment Tab
    * @param hp - The Hashtable that represents the data in the Fulfillment tab
    * @param catentryId - The catalog entry id
    * @param storeRefNum - The store reference number.
    */
   void processFulfillmentPanel( Hashtable hp, String catentryId, String storeRefNum )
         throws CreateException, NamingException, RemoteException,
                RemoveException, FinderException, ECSystemException {

      final String METHOD_NAME = "processFulfillmentPanel";
      ECTrace.entry ( ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    this.getClass().getName(), 
                    METHOD_NAME );

      final String TRACKINV = "trackinventory";
      final String BACKORDER = "backorderable";
      final String FRCBACKORDER = "forcebackorder";
      final String REL_SEP = "releaseseparately";
      final String RET_NOT_DESR = "returnnotdesired";
      final String CREDITABLE = "creditable";
      final String QUANTITYMEASURE = "quantitymeasure";
      final String QUANTITYMULTIPLE = "quantitymultiple";
      Long baseItemId = null;

      // Inventory and fulfillment flags sit under XML.storeitem. When that subtree is missing,
      // only a trace is written.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
         "XML.storeitem");

      Hashtable messages = (Hashtable)ResourceDirectory.lookup("catalog.ProductNLS", getCommandContext().getLocale());

      // First update the storeItem table 
      if (linkhash != null) {
         try {
         
            // The flag values are read as strings and passed to the store item setters without
            // conversion or defaults.
            String trackInv = (String)linkhash.get(TRACKINV);
            String backOrder = (String)linkhash.get(BACKORDER);
            String frcBackOrder = (String)linkhash.get(FRCBACKORDER);
            String relSep = (String)linkhash.get(REL_SEP);
            String retNotDesr = (String)linkhash.get(RET_NOT_DESR);
            String qtyMeasure = (String)linkhash.get(QUANTITYMEASURE);
            String qtyMultiple = (String)linkhash.get(QUANTITYMULTIPLE);
            String creditable = (String)linkhash.get(CREDITABLE);


            // Retrieve baseItemId from the catalog entry to locate
            // the storeitem row
            CatalogEntryAccessBean aCatentryBean =  new  CatalogEntryAccessBean();
            // The catalog entry is loaded by the id from performExecute to get its base item id.
            // The store item and base item rows are keyed by that base item id, not by the entry
            // id.
            aCatentryBean.setInitKey_catalogEntryReferenceNumber(catentryId); 
            aCatentryBean.refreshCopyHelper();
            baseItemId = aCatentryBean.getBaseItemIdInEJBType();

            Integer storeId = getCommandContext().getStoreId(); 

            StoreItemAccessBean aBean = new StoreItemAccessBean();
            // The store item key uses the command context's store, not storeRefNum. Its current
            // row must be loaded before the setters, so that commit writes a complete row.
            aBean.setInitKey_baseItemId(baseItemId.toString());
            aBean.setInitKey_storeentId(storeId.toString());

            // In order to store storeitem data in the database	
            // you need to call refreshCopyHelper().
            aBean.refreshCopyHelper();

            // set the returned values to the access bean
            aBean.setBackOrderable(backOrder);
            // Each flag is set as received, so a missing key sets null on the bean.
            aBean.setForceBackOrder(frcBackOrder);
            aBean.setReleaseSeparately(relSep);
            aBean.setTrackInventory(trackInv);
            aBean.setReturnNotDesired(retNotDesr);
            aBean.setCreditable(creditable);

            //Call commitCopyhelper() to commit the changes to 
            //the database.
            aBean.commitCopyHelper(); 

          // Next update the baseItem table 
          try {
          
             // The base item update has its own catch. A failure here is traced and the handler
             // carries on, leaving the store item update in place.
             BaseItemAccessBean baseItemBean = new BaseItemAccessBean();
             baseItemBean.setInitKey_baseItemId(baseItemId.toString());
             baseItemBean.refreshCopyHelper();

  
             // Only non-empty values overwrite the base item. A blank or missing quantity measure
             // or multiple keeps the stored value.
             if(qtyMeasure != null && !qtyMeasure.equals("")) {         
                baseItemBean.setQuantityMeasure(qtyMeasure);
             }

             if(qtyMultiple !=null && !qtyMultiple.equals("")) {         
                baseItemBean.setQuantityMultiple(qtyMultiple);
             }
 
             baseItemBean.commitCopyHelper();
          } catch ( Exception e ) {
             ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                              this.getClass().getName(), 
                              METHOD_NAME,
                              "Product " + catentryId +
                              " Commit to the baseItem table failed." );
            
          }

          ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                              this.getClass().getName(), 
                              METHOD_NAME,
                              "Product " + catentryId +
                              " Fulfillment Information updated successfully." );

         } catch ( Exception e )
         {
            // Any failure in the entry lookup or the store item update is only traced.
            // performExecute continues to the calculation-code panels either way.
            ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                              this.getClass().getName(), 
                              METHOD_NAME,
                              "Product " + catentryId +
                              " Fulfillment Information updated successfully." );

         }
      }
      else
      {  
            ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                                  this.getClass().getName(), 
                                  METHOD_NAME,
                                  "No data to process." );
      }

      ECTrace.exit ( ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                     this.getClass().getName(), 
                     METHOD_NAME );
   }

   /**
    * Process the data contained in the Product create wizard - Image Tab
    * @param hp - The Hashtable that represents the data in the Image tab
    * @param addCatEnt - The catalog entry object
    */
   void processImagePanel(Hashtable hp, CatalogEntryAddCmd addCatEnt)
         throws CreateException, FinderException, NamingException,
                  RemoteException, CatalogToolException, SQLException {

      final String METHOD_NAME = "processImagePanel";

      final String FULL_IMAGE = "fullimage";
      final String THUMBNAIL = "thumbnail";

      // Image data sits under XML.image. When it is absent, no image fields are set on the add
      // command.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.image");

    try {
       if (linkhash != null) {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Hashtable Data:" + linkhash.toString());

          // Both image paths are passed through unchanged, and a missing key gives null on the
          // command.
          String fullimage = (String)linkhash.get(FULL_IMAGE);
          String thumbnail = (String)linkhash.get(THUMBNAIL);
   
          addCatEnt.setFullimage(fullimage);
          addCatEnt.setThumbnail(thumbnail);
       } else {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "No data to process.");
       }
    } catch (Exception e) {
          // A failure here is only traced, and the entry is created without the image values not
          // yet set.
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                      this.getClass().getName(),
                      METHOD_NAME,
                      "Failed in the processImagePanel method");
     }    
   }

   /**
    * Process the data contained in the Product create wizard - Packaging Tab
    * @param hp - The Hashtable that represents the data in the Packaging tab
    * @param catentryId - The catalog entry id
    */
   void processPackagingPanel( Hashtable hp, String catentryId )
      throws CreateException, NamingException, RemoteException,
             RemoveException, FinderException, ECSystemException {
      final String METHOD_NAME="processPackagingPanel";
      ECTrace.entry ( ECTraceIdentifiers.COMPONENT_CATALOG,
                      this.getClass().getName(), 
                      METHOD_NAME );

      final String WEIGHT = "weight";
      final String WEIGHTMEASURE = "weightmeasure";
      final String QUANTITYMEASURE = "quantitymeasure";
      final String QUANTITYMULTIPLE = "quantitymultiple";
      final String NOMNALQUANTITY = "nominalquantity";

      // Packaging data sits under XML.catentship, and its values go to a new shipping row for the
      // entry.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.catentship");

      Hashtable  messages = (Hashtable) ResourceDirectory.lookup("catalog.ProductNLS", getCommandContext().getLocale());

      if (linkhash != null) {
         try {
            String weight = (String)linkhash.get(WEIGHT);
            String weightmeasure = (String)linkhash.get(WEIGHTMEASURE);
            String qtymeasure = (String)linkhash.get(QUANTITYMEASURE);
            String qtymultiple = (String)linkhash.get(QUANTITYMULTIPLE);
            String nominalquantity = (String)linkhash.get(NOMNALQUANTITY);

            // Create the catentship row for the catalog entry
            try {
               // Constructing the bean with the entry id creates the catentship row for the new
               // entry. A failure to create it, for example a duplicate row, is caught by the
               // inner handler and only traced.
               CatalogEntryShippingAccessBean aBean =  new  CatalogEntryShippingAccessBean(Long.valueOf(catentryId));

               // The weight defaults to "0" when it is blank or missing. For example, "" is stored
               // as "0" and "2.5" is stored as "2.5".
               if(weight != null && !weight.equals("")) {
                  aBean.setWeight(weight);
               }
               else { 
                  aBean.setWeight("0");
               }

               // The remaining packaging fields are set only when they are non-empty. Otherwise
               // the row keeps whatever the new bean starts with.
               if(weightmeasure != null && !weightmeasure.equals("")) {   
                  aBean.setWeightMeasure(weightmeasure);
               }

               if(qtymeasure != null && !qtymeasure.equals("")) {         
                  aBean.setQuantityMeasure(qtymeasure);
               }

               if(qtymultiple !=null && !qtymultiple.equals("")) {         
                  aBean.setQuantityMultiple(qtymultiple);
               }

               if(nominalquantity !=null && !nominalquantity.equals("")) {         
                  aBean.setNominalQuantity(nominalquantity);
               }

               // commitCopyHelper writes the fields set above. Any exception from the create, the
               // setters or this commit is traced and not rethrown.
               aBean.commitCopyHelper();
            } catch ( Exception e )
            {
               ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOG,
                               this.getClass().getName(), 
                               METHOD_NAME, 
                               "Product " + catentryId + 
                               " Commit to the catentship table failed." ); 
            }


            ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOG,
                            this.getClass().getName(), 
                            METHOD_NAME, 
                            "Product " + catentryId + 
                            " Packaging Information updated successfully." ); 

         } catch ( Exception e )
         {
            ECTrace.trace ( ECTraceIdentifiers.COMPONENT_CATALOG,
                            this.getClass().getName(), 
                            METHOD_NAME, 
                            "Product " + catentryId +
                            " Packaging Information updated unsuccessfully." );
         }
      } 
      else 
      {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                         this.getClass().getName(),
                         METHOD_NAME,
                         "No data to process.");
      }
  
      ECTrace.exit ( ECTraceIdentifiers.COMPONENT_CATALOG,
                     this.getClass().getName(), 
                     METHOD_NAME );
   }

   /**
    * Process the data contained in the Product create wizard - Sales Tax Tab
    * @param hp - The Hashtable that represents the data in the Sales Tax tab
    * @param catentryId - The catalog entry id
    * @param storeRefNum - The store reference number.
    */
   void processSalesTaxPanel(Hashtable hp, String catentryId, String storeRefNum )
          throws CreateException, NamingException, RemoteException,
                 RemoveException, FinderException, ECSystemException {

      final String PANEL_NAME  = "SalesTaxPanel";
      final String ID = "id";
      // Sales tax data sits under XML.salestax. The handler reconciles it the same way
      // processDiscountPanel does, using the default_salestax and selected_salestax keys.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.salestax");

     // ProductNLS supplies the logOldSalesTax and logNewSalesTax log headings.
     Hashtable messages = (Hashtable) ResourceDirectory.lookup("catalog.ProductNLS", getCommandContext().getLocale());
      
     Vector defaultValue = new Vector();
     Vector selectedValue = new Vector();
     if (linkhash != null) {  
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), PANEL_NAME,
                "Hashtable Data: " + linkhash.toString());

        // refresh CalcCode Registry 
        m_bNeedRefreshCalcCodeReg = true;

        // find existing salestax codes
        CatalogEntryCalculationCodeAccessBean beanFinder = new CatalogEntryCalculationCodeAccessBean();
        // The finder runs after the discount handler, so rows it just inserted are already in this
        // hash under their code ids.
        Enumeration existingSalesTaxCodeEnum = beanFinder.findByCatalogEntryAndStore( Long.valueOf(catentryId), Integer.valueOf(storeRefNum) );
        Hashtable hash = new Hashtable();
        while (existingSalesTaxCodeEnum.hasMoreElements())
        {
           CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)existingSalesTaxCodeEnum.nextElement();
           hash.put(cecBean.getCalculationCodeId(), cecBean);
        }
        Hashtable defaultHash = new Hashtable();

        // look for default assignment
        if( !linkhash.get("default_salestax").toString().trim().equals("") )
        {
           Hashtable defaultValHash = (Hashtable)linkhash.get("default_salestax");
           Enumeration elems = defaultValHash.elements();
           while(elems.hasMoreElements())
           {
              Hashtable temp = (Hashtable) elems.nextElement();

              defaultValue.addElement(temp.get(ID));
              // Only default ids that have a stored row go into defaultHash. A default with no row
              // can be neither kept nor deleted.
              if (hash.get(temp.get(ID)) != null) {
                 defaultHash.put(temp.get(ID),hash.get(temp.get(ID)));
              }
          
           }
        }
        if (!linkhash.get("selected_salestax").toString().trim().equals(""))
        {
           Hashtable selectedValHash = (Hashtable)linkhash.get("selected_salestax");

           Enumeration elems2 = selectedValHash.elements();
           while(elems2.hasMoreElements())
           {
               Hashtable temp2 = (Hashtable) elems2.nextElement();
               String tempId = (String) temp2.get(ID);
               selectedValue.addElement(tempId);
               // A selected id not among stored defaults gets a new row, and a selected default is
               // removed from defaultHash so its row survives. Number format errors in the ids are
               // not caught and abort the request.
               if (defaultHash.get(tempId) == null) {
                   CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean(Integer.valueOf(storeRefNum), Integer.valueOf(tempId), Long.valueOf(catentryId));
                   bean.commitCopyHelper();
               } else {
                   defaultHash.remove(tempId);
               }
           }
        }
        Enumeration enumeration = defaultHash.elements();
        while (enumeration.hasMoreElements())
        {
           CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)enumeration.nextElement();
           if (cecBean != null) {
              // Each row still left in defaultHash belongs to a deselected default and is deleted.
              cecBean.getEJBRef().remove();
           }
        }

        // Log part
        StringBuffer userInfo = new StringBuffer("User id: ");
        // The audit message has the same layout as in processDiscountPanel, with sales tax
        // headings.
        userInfo.append( this.getUserId().toString() );
        StringBuffer oldData = new StringBuffer();
        oldData.append((String) messages.get("logOldSalesTax"));  
        oldData.append("\n");

        for (int k=0; k<defaultValue.size(); k++)
        {
           oldData.append(defaultValue.elementAt(k).toString());
           oldData.append("\n");
        }  
        StringBuffer newData = new StringBuffer();
        newData.append((String) messages.get("logNewSalesTax"));   
        newData.append("\n");

        for (int k=0; k<selectedValue.size(); k++)
        {
           newData.append(selectedValue.elementAt(k).toString());
           newData.append("\n");
        }  
        StringBuffer msg = new StringBuffer();
        msg.append("\n");
        msg.append(userInfo).append("\n");
        msg.append(oldData).append(newData);
        String args[] = new String[] {msg.toString()};
        ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), PANEL_NAME, args);
        // End log part.
     } else {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), PANEL_NAME,
                "No data to process.");
     }
   }

   /**
    * Process the data contained in the Product create wizard - Shipping Tab
    * @param hp - The Hashtable that represents the data in the Shipping tab
    * @param catentryId - The catalog entry id
    * @param storeRefNum - The store reference number.
    */
   void processShippingPanel(Hashtable hp, String catentryId, String storeRefNum )
      throws CreateException, NamingException, RemoteException,
             RemoveException, FinderException, ECSystemException {

      final String PANEL_NAME  = "ShippingPanel";
      final String ID = "id";
      // Shipping data sits under XML.shipping, with the default_shipping and selected_shipping
      // lists. This handler runs last of the four calculation-code handlers.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.shipping");

      // ProductNLS supplies the logOldShipping and logNewShipping headings.
      Hashtable messages = (Hashtable) ResourceDirectory.lookup("catalog.ProductNLS", getCommandContext().getLocale());
      
      Vector defaultValue = new Vector();
      Vector selectedValue = new Vector();
      if (linkhash != null) {

        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), PANEL_NAME,
              "Hashtable Data: " + linkhash.toString());

        // refresh CalcCode Registry 
        m_bNeedRefreshCalcCodeReg = true;

        // find existing shipping codes
        CatalogEntryCalculationCodeAccessBean beanFinder = new CatalogEntryCalculationCodeAccessBean();
        // By this point the finder also returns rows created by the discount, sales tax and
        // shipping tax handlers in this request.
        Enumeration existingShippingCodeEnum = beanFinder.findByCatalogEntryAndStore( Long.valueOf(catentryId), Integer.valueOf(storeRefNum) );
        Hashtable hash = new Hashtable();
        while (existingShippingCodeEnum.hasMoreElements())
        {
           CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)existingShippingCodeEnum.nextElement();
           hash.put(cecBean.getCalculationCodeId(), cecBean);
        }
        Hashtable defaultHash = new Hashtable();
        // The default list is read only when its text is not blank. A missing key throws
        // NullPointerException here, which fails the request.
        if( !linkhash.get("default_shipping").toString().trim().equals("") )
        {
           Hashtable defaultValHash = (Hashtable)linkhash.get("default_shipping");
           Enumeration elems = defaultValHash.elements();
           while(elems.hasMoreElements())
           {
              Hashtable temp = (Hashtable) elems.nextElement();

              defaultValue.addElement(temp.get(ID));
              if (hash.get(temp.get(ID)) != null) {
                 defaultHash.put(temp.get(ID),hash.get(temp.get(ID)));
              }
          
           }
        }

        if( !linkhash.get("selected_shipping").toString().trim().equals("") )
        {
           Hashtable selectedValHash = (Hashtable)linkhash.get("selected_shipping");

           Enumeration elems2 = selectedValHash.elements();
           while(elems2.hasMoreElements())
           {
              Hashtable temp2 = (Hashtable) elems2.nextElement();
              String tempId = (String) temp2.get(ID);
              selectedValue.addElement(tempId);
              // A selected id not among stored defaults gets a new row, and a selected default is
              // removed from defaultHash so its row survives. For example, defaults 3 and 4 with
              // rows and selection 4 leave 3 in defaultHash, and its row is deleted below.
              if (defaultHash.get(tempId) == null) {

                  CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean(Integer.valueOf(storeRefNum), Integer.valueOf(tempId), Long.valueOf(catentryId));
                  bean.commitCopyHelper();
               } else {
                  defaultHash.remove(tempId);
               }
            }
        }
        Enumeration enumeration = defaultHash.elements();
        while (enumeration.hasMoreElements())
        {
           CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)enumeration.nextElement();
           if (cecBean != null) {
              // Each row still left in defaultHash belongs to a deselected default and is deleted
              // through its EJB reference.
              cecBean.getEJBRef().remove();
           }
        }

        // Log part
        StringBuffer userInfo = new StringBuffer("User id: ");
        // The audit message has the same layout as in processDiscountPanel, with shipping
        // headings.
        userInfo.append( this.getUserId().toString() );
        StringBuffer oldData = new StringBuffer();
        oldData.append((String) messages.get("logOldShipping"));  
        oldData.append("\n");

        for (int k=0; k<defaultValue.size(); k++)
        {
           oldData.append(defaultValue.elementAt(k).toString());
           oldData.append("\n");
        }  
        StringBuffer newData = new StringBuffer();
        newData.append((String) messages.get("logNewShipping"));   
        newData.append("\n");

        for (int k=0; k<selectedValue.size(); k++)
        {
           newData.append(selectedValue.elementAt(k).toString());
           newData.append("\n");
        }  
        StringBuffer msg = new StringBuffer();
        msg.append("\n");
        msg.append(userInfo).append("\n");
        msg.append(oldData).append(newData);
        String args[] = new String[] {msg.toString()};
        ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), PANEL_NAME, args);
        // End log part.
      } else {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), PANEL_NAME,
                "No data to process.");
      }
   }

   /**
    * Process the data contained in the Product create wizard - Shipping Tax Tab
    * @param hp - The Hashtable that represents the data in the Shipping Tax tab
    * @param catentryId - The catalog entry id
    * @param storeRefNum - The store reference number.
    */
   void processShippingTaxPanel(Hashtable hp, String catentryId, String storeRefNum)
      throws CreateException, NamingException, RemoteException,
             RemoveException, FinderException, ECSystemException {

      final String PANEL_NAME  = "ShippingTaxPanel";
      final String ID = "id";

      // Shipping tax data sits under XML.shippingtax, with the default_shippingtax and
      // selected_shippingtax lists. It runs after sales tax and before shipping.
      Hashtable  linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.shippingtax");

      // ProductNLS supplies the logOldShipTax and logNewShipTax headings.
      Hashtable messages = (Hashtable) ResourceDirectory.lookup("catalog.ProductNLS", getCommandContext().getLocale());
      
      Vector defaultValue = new Vector();
      Vector selectedValue = new Vector();
      if (linkhash != null) {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), PANEL_NAME,
                "Hashtable Data: " + linkhash.toString());

        // refresh CalcCode Registry 
        m_bNeedRefreshCalcCodeReg = true;

        // find existing shipping tax codes
        CatalogEntryCalculationCodeAccessBean beanFinder = new CatalogEntryCalculationCodeAccessBean();
        // The finder returns all calculation-code rows for the entry and store, including those
        // added by the discount and sales tax handlers earlier in this request.
        Enumeration existingShippingTaxCodeEnum = beanFinder.findByCatalogEntryAndStore( Long.valueOf(catentryId), Integer.valueOf(storeRefNum) );
        Hashtable hash = new Hashtable();
        while (existingShippingTaxCodeEnum.hasMoreElements())
        {
           CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)existingShippingTaxCodeEnum.nextElement();
           hash.put(cecBean.getCalculationCodeId(), cecBean);
        }
        Hashtable defaultHash = new Hashtable();

        // look for default assignment
        if( !linkhash.get("default_shippingtax").toString().trim().equals("") )
        {
           Hashtable defaultValHash = (Hashtable)linkhash.get("default_shippingtax");
           Enumeration elems = defaultValHash.elements();
           while(elems.hasMoreElements())
           {
              Hashtable temp = (Hashtable) elems.nextElement();

              defaultValue.addElement(temp.get(ID));
              // A default id is kept for reconciliation only if a stored row matches it.
              if (hash.get(temp.get(ID)) != null) {
                 defaultHash.put(temp.get(ID), hash.get(temp.get(ID)));
              }
          
           }
        }

        if( !linkhash.get("selected_shippingtax").toString().trim().equals("") )
        {
           Hashtable selectedValHash = (Hashtable)linkhash.get("selected_shippingtax");

           Enumeration elems2 = selectedValHash.elements();
           while(elems2.hasMoreElements())
           {
              Hashtable temp2 = (Hashtable) elems2.nextElement();
              String tempId = (String) temp2.get(ID);
              selectedValue.addElement(tempId);
              // A selected id not among stored defaults gets a new row, and a selected default is
              // removed from defaultHash so its row is kept.
              if (defaultHash.get(tempId) == null) {

                  CatalogEntryCalculationCodeAccessBean bean = new CatalogEntryCalculationCodeAccessBean(Integer.valueOf(storeRefNum), Integer.valueOf(tempId), Long.valueOf(catentryId));
                  bean.commitCopyHelper();
               } else {
                  defaultHash.remove(tempId);
               }
            }
        }
        Enumeration enumeration = defaultHash.elements();
        while (enumeration.hasMoreElements())
        {
           CatalogEntryCalculationCodeAccessBean cecBean = (CatalogEntryCalculationCodeAccessBean)enumeration.nextElement();
           if (cecBean != null) {
              // Each row still left in defaultHash belongs to a deselected default and is deleted.
              cecBean.getEJBRef().remove();
           }
        }


        // Log part
        StringBuffer userInfo = new StringBuffer("User id: ");
        // The audit message has the same layout as in processDiscountPanel, with shipping tax
        // headings.
        userInfo.append( this.getUserId().toString() );
        StringBuffer oldData = new StringBuffer();
        oldData.append((String) messages.get("logOldShipTax"));  
        oldData.append("\n");

        for (int k=0; k<defaultValue.size(); k++)
        {
           oldData.append(defaultValue.elementAt(k).toString());
           oldData.append("\n");
        }  
        StringBuffer newData = new StringBuffer();
        newData.append((String) messages.get("logNewShipTax"));   
        newData.append("\n");

        for (int k=0; k<selectedValue.size(); k++)
        {
           newData.append(selectedValue.elementAt(k).toString());
           newData.append("\n");
        }  
        StringBuffer msg = new StringBuffer();
        msg.append("\n");
        msg.append(userInfo).append("\n");
        msg.append(oldData).append(newData);
        String args[] = new String[] {msg.toString()};
        ECMessageLog.out(ECMessage._INF_GENERIC, this.getClass().getName(), PANEL_NAME, args);
        // End log part.
      } else {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), PANEL_NAME,
                "No data to process.");
      }
   }

   /**
    * Process the data contained in the Product create wizard - Vendor Tab
    * @param hp - The Hashtable that represents the data in the Vendor tab
    * @param addCatEnt - The catalog entry object
    */
   void processVendorPanel(Hashtable hp, CatalogEntryAddCmd addCatEnt)
         throws CreateException, FinderException, NamingException,
                  RemoteException, CatalogToolException, SQLException {
      final String METHOD_NAME = "processVendorPanel";

      final String MFTNUM = "mftnum";
      final String MFTNAME = "mftname";

      // Manufacturer data sits under XML.manufacturer, and its values are set on the add command
      // before it runs.
      Hashtable linkhash = (Hashtable)XMLUtil.get(hp,
          "XML.manufacturer");
      try {
         if (linkhash != null) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                         this.getClass().getName(),
                         METHOD_NAME,
                         "Hashtable Data: " + linkhash.toString());

            // mftnum becomes the manufacturer part number and mftname the manufacturer name.
            // Missing keys give null.
            String mftnum = (String)linkhash.get(MFTNUM);
            String mftname = (String)linkhash.get(MFTNAME);

            addCatEnt.setMfpartnumber(mftnum);
            addCatEnt.setMfname(mftname);
         } else {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), METHOD_NAME,
                "No data to process.");
         }
      } catch (Exception e) {
        // A failure is only traced, so the entry is created without manufacturer data.
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), METHOD_NAME,
                "Failed in the processVendorPanel method");
      }
   }

   /**
    * Validate the parameters passed into the command.
    */
   public void validateParameters() throws ECException {
      // Performs no checks and only traces entry and exit. All reading and checking of wizard data
      // happens in performExecute and the panel handlers.
      final String METHOD_NAME = "validateParameters";

      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
           this.getClass().getName(), METHOD_NAME);
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
           this.getClass().getName(), METHOD_NAME);
   }
}
