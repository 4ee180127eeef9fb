/*
 * Updates one catalog entry's description for a single language, and creates that description
 * through the add command when none exists yet for the entry and language. Callers fill the input
 * fields through the setters. validateParameters must run before getResources or performExecute,
 * because it defaults a missing language from the command context. performExecute looks up the
 * description, stages each supplied value on the access bean and commits them together. When a
 * long or short description was given and the entry's type is product, package or dynamic kit, it
 * then copies those texts to the entry's base item through InventoryHelper.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/******************************************************************************************
 * This command updates catalog entry description.
 * The inputs include auxdescription1, auxdescription2, availabilitydate, available,
 * catentryId, keyword, fullimage, longdescription, name, published, shortdescription,
 * thumbnail, and xmlQdetail of a given catentry in a given language.
 *
 * This command calls AddCatalogEntryDescCmd at Java level if the catentry description
 * does not exist.
 *
 * This command calls InventoryHelper to update base item description at Java level.
 *
 * <h3>Input Properties</h3>
 * <ul>
 * <li>catentryId - catalog entry id.
 * <li>auxdescription1 - catalog entry auxiliary description line 1.
 * <li>auxdescription2 - catalog entry auxiliary description line 2.
 * <li>availabilitydate - catalog entry availability date.
 * <li>available - Availability flag.
 * <li>keyword - catalog entry keyword.
 * <li>fullimage - catalog entry image line.
 * <li>longdescription - catalog entry long descritpion.
 * <li>name - catalog entry name.
 * <li>published - Publication flag.
 * <li>shortdescription - catalog entry short description.
 * <li>thumbnail - catalog entry thumbnail.
 * <li>xmlQdetail - catalog entry XML detail.
 * <li>descLanguage - description language (input).
 * </ul>
 *
 * @see com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd
 * @see com.ibm.commerce.catalogmanagement.commands.InventoryHelper
 *
 ******************************************************************************************
 */

public class UpdateCatalogEntryDescCmdImpl extends com.ibm.commerce.command.TaskCommandImpl implements com.ibm.commerce.catalogmanagement.commands.UpdateCatalogEntryDescCmd
{
    /////////////////////////
    ////  MEMBERVARIABLES
    /////////////////////////

    // string to identify the copyright notice
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
    /**
     * Class identifier passed to every trace call and to every ECSystemException raised here, so
     * messages and traces point back to this command.
     */
    public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.UpdateCatalogEntryDescCmdImpl";

    // initialize local variables
    protected Long inCatentryId = null;
    /**
     * Inputs are wrapper types and start as null, so null means "not supplied": performExecute
     * writes a field to the description only when it is non-null, and an omitted input leaves the
     * stored column as it was.
     */
    protected Integer inAvailable = null;
    /**
     * Part of the description's key together with inCatentryId; when still null at validation,
     * preSetParameters fills it from the command context's language.
     */
    protected Integer inDescLanguage = null;
    protected Integer inPublished = null;
    protected String istrAuxdescription1 = null;
    protected String istrAuxdescription2 = null;
    protected String istrFullimage = null;
    protected String istrKeyword = null;
    protected String istrLongdescription = null;
    protected String istrName = null;
    protected String istrShortdescription = null;
    protected String istrThumbnail = null;
    protected String istrXMLdetail = null;
    /**
     * Availability date, staged on the description only when non-null, like the other optional
     * inputs.
     */
    protected java.sql.Timestamp itmAvailabilitydate = null;
    /**
     * Read only when a new description has to be created, where it is handed to the add command;
     * the update path itself does not use it.
     */
    protected TypedProperty requestProperties  = null;


    ////////////////////////////
    ////  METHODS
    ////////////////////////////

    /**
     * This method returns the catentryId.
     *
     * @return java.lang.Long
     */
    public Long getCatentryId()
    {
        // Returns the value given to setCatentryId, or null if it was never set; callers here call
        // toString on it, so it must be set before execute.
        return inCatentryId;
    }

    /**
     * This method returns the Description language.
     *
     * @return java.lang.Integer
     */
    public Integer getDescLanguage()
    {
        // Returns the explicit language if one was set, otherwise the context language once
        // validateParameters has run, and null before that.
        return inDescLanguage;
    }

    /**
     * This method returns the resources.
     *
     * @return com.ibm.commerce.accesscontrol.AccessVector
     * @exception com.ibm.commerce.exception.ECException The exception is thrown if error
     */
    public AccessVector getResources() throws ECException
    {
         // Method name used to label the trace entries and exceptions of this method.
         String  methodName    = "getResources";

         ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER,
                       this.CLASSNAME,
                       methodName);

         // The access bean is keyed only by catalog entry id, so access control is checked against
         // the catalog entry itself and not against one language's description.
         CatalogEntryAccessBean  ceab = new CatalogEntryAccessBean();

         try {
              // The access bean takes its key as a string, so the Long id is converted here; for
              // example, id 10001 becomes "10001".
              ceab.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
              // getEJBRef performs the actual lookup; a FinderException from it means no catalog
              // entry has this id.
              ceab.getEJBRef();
              ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                            this.CLASSNAME,
                            methodName,
                            "Catalog Entry found. Catalog Entry ID = " +
                            getCatentryId() + ".");
         }
         catch (FinderException ex) {
                // A missing entry is traced before being reported, so the failing id shows up in
                // the trace output as well as in the exception.
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                              this.CLASSNAME,
                              methodName,
                              "Catalog Entry not found. Catalog Entry ID = " +
                              getCatentryId() + ".");
                // Unlike the other handlers, the message parameter here is the input name
                // "catentryId" and not the exception text, and the cause is not attached.
                throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
                                            this.CLASSNAME,
                                            methodName,
                                            ECMessageHelper.generateMsgParms("catentryId"));
         }
         catch (CreateException ex) {
                // The remaining checked lookup failures are each wrapped in ECSystemException with
                // a message key that matches the exception kind, and the original exception is
                // kept as the cause.
                throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
                                            this.CLASSNAME,
                                            methodName,
                                            ECMessageHelper.generateMsgParms(ex.toString()),
                                            ex);
         }
         catch (NamingException ex) {
                throw new ECSystemException(ECMessage._ERR_GENERIC,
                                            this.CLASSNAME,
                                            methodName,
                                            ECMessageHelper.generateMsgParms(ex.toString()),
                                            ex);
         }
         catch (RemoteException ex) {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                              this.CLASSNAME,
                              methodName,
                              "Error. Catalog Entry. Catalog Entry ID = " + getCatentryId() +
                              ".");
                throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
                                            this.CLASSNAME,
                                            methodName,
                                            ECMessageHelper.generateMsgParms(ex.toString()),
                                            ex);
         }

         ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
                      this.CLASSNAME,
                      methodName);

         // Returns an access vector built from the resolved bean, which only happens after the
         // lookup above succeeded.
         return (new AccessVector(ceab));
    }


    /**
     * This method executes the command.
     *
     * @exception com.ibm.commerce.exception.ECException The exception is thrown if error
     */
    public void performExecute()
    throws ECException
    {
          String  methodName = "performExecute";

          ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
                        this.CLASSNAME,
                        methodName);

          // The parent's performExecute runs first, before any lookup or change is made.
          super.performExecute();

          // create an object for CatalogEntryDescriptionAccessBean
          CatalogEntryDescriptionAccessBean  cedab = new CatalogEntryDescriptionAccessBean();

          // determine if the catalog entry description already existed
          try {
               // The description is keyed by catalog entry id and language id, both passed as
               // strings. A null catentryId here throws a NullPointerException, not an
               // ECException, so it must be set before execute; a missing language was defaulted
               // in validateParameters.
               cedab.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
               // Language id is the second half of the description's key, so the same entry can
               // have one description per language; it was defaulted by validateParameters when
               // not given.
               cedab.setInitKey_language_id(getDescLanguage().toString());
               // A successful lookup means the description row exists and the staged values below
               // update it in place.
               cedab.getEJBRef();
               ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                             this.CLASSNAME,
                             methodName,
                             "Catalog Entry Description found. Catalog Entry ID = " +
                             getCatentryId() + ",  Language ID = " +
                             getDescLanguage() + ".");
          }
          catch (FinderException ex) {
                 // catalog entry description does not exist in this language
                 try {
                      // A FinderException is the case where this entry has no description in the
                      // requested language yet.
                      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                    this.CLASSNAME,
                                    methodName,
                                    "Catalog Entry Description not found.  " +
                                    "Create new Catalog Entry Description.");

                      // The add command is created through CommandFactory for the current store,
                      // so whichever implementation is registered for that store is used.
                      AddCatalogEntryDescCmd    aced = (AddCatalogEntryDescCmd)
                            CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryDescCmd",
                            getStoreId());

                      // Every input is copied to the add command as it stands, nulls included, so
                      // the new description is built from the same values a caller passed for the
                      // update.
                      aced.setAuxdescription1(istrAuxdescription1);
                      aced.setAuxdescription2(istrAuxdescription2);
                      aced.setAvailabilitydate(itmAvailabilitydate);
                      aced.setAvailable(inAvailable);
                      // The entry id and language passed here are the same key values the failed
                      // lookup used.
                      aced.setCatentryId(getCatentryId());
                      aced.setKeyword(istrKeyword);
                      aced.setFullimage(istrFullimage);
                      aced.setDescLanguage(getDescLanguage());
                      aced.setLongdescription(istrLongdescription);
                      aced.setName(istrName);
                      aced.setPublished(inPublished);
                      aced.setShortdescription(istrShortdescription);
                      aced.setThumbnail(istrThumbnail);
                      aced.setXMLdetail(istrXMLdetail);
                      // Request properties are passed on only in this creation path.
                      aced.setRequestProperties(requestProperties);

                      // The add command shares this command's context, so it runs with the same
                      // user, store and language settings.
                      aced.setCommandContext(getCommandContext());
                      // Runs the add command; any ECException it throws is caught just below.
                      aced.execute();
                      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                    this.CLASSNAME,
                                    methodName,
                                    "Catalog Entry Description created. Catalog Entry ID = " +
                                    getCatentryId() + ", Language ID = " +
                                    getDescLanguage() + ".");
                 }
                 catch (ECException eEx) {
                        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                      this.CLASSNAME,
                                      methodName,
                                      "Cannot create Catalog Entry Description. Catalog Entry ID = " +
                                      getCatentryId() + ", Language ID = " +
                                      getDescLanguage() + ".");
                        // The add command's own ECException is rethrown unchanged after tracing,
                        // so the caller sees its original error and message.
                        throw eEx;
                 }
          }
          catch (CreateException ex) {
                 // CreateException, NamingException and RemoteException from the description
                 // lookup are wrapped in ECSystemException, each with its own message key and the
                 // exception text as parameter.
                 throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }
          catch (NamingException ex) {
                 throw new ECSystemException(ECMessage._ERR_GENERIC,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }
          catch (RemoteException ex) {
                 // A remote failure is traced with both key values before being wrapped, to tell
                 // which entry and language failed.
                 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                               this.CLASSNAME,
                               methodName,
                               "Error. Catalog Entry ID = " +
                               getCatentryId() + ",  Language ID = " +
                               getDescLanguage() + ".");
                 throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }

          // set the parameters
          if (istrAuxdescription1 != null)
              cedab.setAuxDescription1(istrAuxdescription1);
          // Each column is written only when its input is non-null. For example, when only name
          // and keyword were set, just NAME and KEYWORD change and every other column keeps its
          // stored value.
          if (istrAuxdescription2 != null)
              cedab.setAuxDescription2(istrAuxdescription2);
          // Available and published are Integer flags; a null leaves the stored flag unchanged,
          // while an explicit value such as 0 is written.
          if (inAvailable != null)
              cedab.setAvailable(inAvailable);
          if (istrKeyword != null)
              cedab.setKeyWord(istrKeyword);
          if (istrFullimage != null)
              cedab.setFullImage(istrFullimage);
          if (istrLongdescription != null)
              cedab.setLongDescription(istrLongdescription);
          if (istrName != null)
              cedab.setName(istrName);
          if (inPublished != null)
              cedab.setPublished(inPublished);
          if (istrShortdescription != null)
              cedab.setShortDescription(istrShortdescription);
          if (istrThumbnail != null)
              cedab.setThumbNail(istrThumbnail);
          if (istrXMLdetail != null)
              cedab.setXmlDetail(istrXMLdetail);
          // The availability date follows the same rule: null keeps the stored date.
          if (itmAvailabilitydate != null)
              cedab.setAvailabilityDate(itmAvailabilitydate);

          // commit the changes
          try {
               // The setters above only stage values on the access bean; this call sends all of
               // them to the entity in one step, so either the whole set of changes is committed
               // or the exception below is raised.
               cedab.commitCopyHelper();
               ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                             this.CLASSNAME,
                             methodName,
                             "Catalog Entry Description updated. Catalog Entry ID = " +
                             getCatentryId() + ", Language ID = " +
                             getDescLanguage() + ".");
          }
          catch (DuplicateKeyException ex) {
                 // A duplicate key on commit is traced and reported with the duplicate-record
                 // message key.
                 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                               this.CLASSNAME,
                               methodName,
                               "Error. Duplicate Key. Catalog Entry Description.");
                 throw new ECSystemException(ECMessage._ERR_DUPLICATE_RECORD,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }
          catch (CreateException ex) {
                 throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }
          catch (FinderException ex) {
                 // A FinderException at commit means the description could not be found when
                 // writing, and it is reported with the finder message key.
                 throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }
          catch (NamingException ex) {
                 throw new ECSystemException(ECMessage._ERR_GENERIC,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }
          catch (RemoteException ex) {
                 // Remote failures during commit are traced with the entry and language ids before
                 // being wrapped.
                 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                               this.CLASSNAME,
                               methodName,
                               "Error. Cannot commit.  Catalog Entry ID = " +
                               getCatentryId() + ", Language ID = " +
                               getDescLanguage() + ".");
                 throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
                                             this.CLASSNAME,
                                             methodName,
                                             ECMessageHelper.generateMsgParms(ex.toString()),
                                             ex);
          }

          // long description or short description has changed.
          if (istrLongdescription != null | istrShortdescription != null)
          {
              // The base item is synchronised when either text was supplied. For example, when
              // only shortdescription is set, longdescription goes to UpdateBaseItemDsc as null.
              try {
                   // determine the base item.
                   CatalogEntryAccessBean  ceab = new CatalogEntryAccessBean();
                   // A separate catalog entry bean is resolved here to read the entry's type and
                   // its base item id; the description bean does not carry them.
                   ceab.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
                   ceab.getEJBRef();

                   // The type is read from the catalog entry and compared without regard to case
                   // in the check below.
                   String  type = ceab.getType();
                   // Only these three type values lead to a base item update; for any other type
                   // the description update above is all that happens.
                   if (type.equalsIgnoreCase("ProductBean") ||
                       type.equalsIgnoreCase("PackageBean") ||
                       type.equalsIgnoreCase("DynamicKitBean"))
                   {
                       // Update BaseItem description
                       Long  lBaseItemId = InventoryHelper.UpdateBaseItemDsc(ceab.getBaseItemIdInEJBType(),
                                                                             inDescLanguage,
                                                                             istrLongdescription,
                                                                             istrShortdescription);

                       // UpdateBaseItemDsc returns a base item id, which is used only in this
                       // trace message.
                       ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                     this.CLASSNAME,
                                     methodName,
                                     "BaseItem Description updated. BaseItem ID = " +
                                     lBaseItemId + ", Description Language ID = " +
                                     inDescLanguage + ".");
                   }
              }
              catch (CreateException ex) {
                     throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
                                                 this.CLASSNAME,
                                                 methodName,
                                                 ECMessageHelper.generateMsgParms(ex.toString()),
                                                 ex);
              }
              catch (FinderException ex) {
                     // A missing catalog entry at this stage is traced and then reported with the
                     // finder message key and the exception text.
                     ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                   this.CLASSNAME,
                                   methodName,
                                   "Error. Catalog Entry not found. Catalog Entry ID = " +
                                   getCatentryId() + ".");
                     throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
                                                 this.CLASSNAME,
                                                 methodName,
                                                 ECMessageHelper.generateMsgParms(ex.toString()),
                                                 ex);
              }
              catch (NamingException ex) {
                     throw new ECSystemException(ECMessage._ERR_GENERIC,
                                                 this.CLASSNAME,
                                                 methodName,
                                                 ECMessageHelper.generateMsgParms(ex.toString()),
                                                 ex);
              }
              catch (RemoteException ex) {
                     // Remote failures while updating the base item are traced with entry and
                     // language ids, then wrapped like the other remote errors.
                     ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                   this.CLASSNAME,
                                   methodName,
                                   "Error. Cannot commit. BaseItem Description. Catalog Entry ID = " +
                                   getCatentryId() + ", Language ID = " +
                                   getDescLanguage() + ".");
                     throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
                                                 this.CLASSNAME,
                                                 methodName,
                                                 ECMessageHelper.generateMsgParms(ex.toString()),
                                                 ex);
              }
          }

          ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
                       this.CLASSNAME,
                       methodName);
     }


    /**
     * This method gets all the parameters. If language Id isn't specified,
     * it will default to the language from context.
     *
     * @exception com.ibm.commerce.exception.ECException The exception is thrown if error
     */
    private void preSetParameters() throws ECException
    {
            // Method name used to label the trace entries and exceptions of this method.
            String  methodName    = "preSetParameters";

            ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
                          this.CLASSNAME,
                          methodName);

           // if the description language is not specified, use default one
           if (inDescLanguage == null)
           {
               // Only runs when no language was set, so an explicitly given language is kept as it
               // is and not checked here.
               try {
                    // Get language id from the command context
                    inDescLanguage = getCommandContext().getLanguageId();
               }
               catch (Exception ex) {
                      // Any exception while reading the context language, including a missing
                      // command context, is traced and turned into an invalid-language error.
                      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
                                    this.CLASSNAME,
                                    methodName,
                                    "Cannot set Language ID.");
                      // The failure is reported with the invalid-language message key and the
                      // original exception as cause; inDescLanguage then stays null.
                      throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID,
                                                  this.CLASSNAME,
                                                  methodName,
                                                  ex);
               }
           }

           ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
                        this.CLASSNAME,
                        methodName);

            // On return, inDescLanguage holds either the caller's value or the context language.
            return;
    }


    /**
     * This method initializes the local variables.
     * <p>
     */
    public void reset()
    {
           // Sets every input field back to null so the command instance can be filled again;
           // requestProperties is not among them and keeps its value.
           istrAuxdescription1 = null;
           istrAuxdescription2 = null;
           itmAvailabilitydate = null;
           inAvailable = null;
           inCatentryId = null;
           istrKeyword = null;
           istrFullimage = null;
           // With the language cleared, the next validateParameters call will default it from the
           // context again.
           inDescLanguage = null;
           istrLongdescription = null;
           istrName = null;
           inPublished = null;
           istrShortdescription = null;
           istrThumbnail = null;
           istrXMLdetail = null;

           return;
    }


    /**
     * This method sets the auxdescription1.
     *
     * @param auxdescription1 java.lang.String
     */
    public void setAuxdescription1(String auxdescription1)
    {
        // Stored as given; null means the column is left unchanged on update.
        this.istrAuxdescription1 = auxdescription1;

        return;
    }


    /**
     * This method sets the auxdescription2.
     *
     * @param auxdescription2 java.lang.String
     */
    public void setAuxdescription2(String auxdescription2)
    {
        this.istrAuxdescription2 = auxdescription2;

        return;
    }


    /**
     * This method sets the availabilitydate.
     *
     * @param availabilitydate java.sql.Timestamp
     */
    public void setAvailabilitydate(java.sql.Timestamp availabilitydate)
    {
        // The timestamp is stored as the given reference, not copied.
        this.itmAvailabilitydate = availabilitydate;

        return;
    }


    /**
     * This method sets the available.
     *
     * @param available Integer
     */
    public void setAvailable(Integer available)
    {
        // Integer flag stored as given; null means the stored flag is left unchanged.
        this.inAvailable = available;

        return;
    }


    /**
     * This method sets the catentryId.
     *
     * @param catentryId Long
     */
    public void setCatentryId(Long catentryId)
    {
        // Required: getResources and performExecute both call toString on this id.
        this.inCatentryId = catentryId;

        return;
   }


    /**
     * This method sets the Description language.
     *
     * @param descLanguage Integer
     */
    public void setDescLanguage(Integer descLanguage)
    {
        // An explicit language here overrides the context default that preSetParameters would
        // otherwise apply.
        this.inDescLanguage = descLanguage;

        return;
    }


    /**
     * This method sets the fullimage.
     *
     * @param fullimage java.lang.String
     */
    public void setFullimage(String fullimage)
    {
        // Stored as given; written to the description's full image column only when non-null.
        this.istrFullimage = fullimage;

        return;
    }


    /**
     * This method sets the keyword.
     *
     * @param keyword java.lang.String
     */
    public void setKeyword(String keyword)
    {
        // Stored as given; written to the keyword column only when non-null.
        this.istrKeyword = keyword;

        return;
    }


    /**
     * This method sets the longdescription.
     *
     * @param longdescription java.lang.String
     */
    public void setLongdescription(String longdescription)
    {
        // A non-null value also counts as a description change that may be copied to the base
        // item.
        this.istrLongdescription = longdescription;

        return;
    }


    /**
     * This method sets the name.
     *
     * @param name java.lang.String
     */
    public void setName(String name)
    {
        // Stored as given; written to the name column only when non-null.
        this.istrName = name;

        return;
    }


    /**
     * This method sets the published.
     *
     * @param published Integer
     */
    public void setPublished(Integer published)
    {
        // Integer flag stored as given; null means the stored flag is left unchanged.
        this.inPublished = published;

        return;
    }


    /**
     * This method sets the request properties.
     *
     * @param requestProperties com.ibm.commerce.datatype.TypedProperty
     * @exception com.ibm.commerce.exception.ECApplicationException The exception is thrown if error
     */
   public void setRequestProperties( TypedProperty requestProperties ) throws ECApplicationException
   {
        // Stored as given without any check, although the signature declares
        // ECApplicationException; it is used only when a new description must be created.
        this.requestProperties = requestProperties;

        return;
    }


    /**
     * This method sets the shortdescription.
     *
     * @param shortdescription java.lang.String
     */
    public void setShortdescription(String shortdescription)
    {
        // A non-null value also counts as a description change that may be copied to the base
        // item.
        this.istrShortdescription = shortdescription;

        return;
    }


    /**
     * This method sets the thumbnail.
     *
     * @param thumbnail java.lang.String
     */
    public void setThumbnail(String thumbnail)
    {
        // Stored as given; written to the thumbnail column only when non-null.
        this.istrThumbnail = thumbnail;

        return;
    }


    /**
     * This method sets the xmlQdetail.
     *
     * @param xmlQdetail java.lang.String
     */
    public void setXMLdetail(String xmlQdetail)
    {
        // Kept in istrXMLdetail and written through setXmlDetail on the description bean when
        // non-null.
        this.istrXMLdetail = xmlQdetail;

        return;
    }


    /**
     * This method validate all the input parameters.
     *
     * @exception com.ibm.commerce.exception.ECException The exception is thrown if error.
     *
     */
    public void validateParameters()
    throws ECException
    {
       // Method name used to label the trace entries of this method.
       String  methodName = "validateParameters";

       ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
                     this.CLASSNAME,
                     methodName);

       // Validation here delegates to the parent and defaults the language. Inputs such as
       // catentryId are not checked, so a missing id surfaces later, when performExecute or
       // getResources converts it to a string.
       super.validateParameters();
       // Runs after the parent's validation so the language default is applied once that has
       // passed; performExecute relies on inDescLanguage being set by then.
       preSetParameters();

       ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
                    this.CLASSNAME,
                    methodName);

       // After this returns, the only change to the inputs is the possibly defaulted language.
       return;
    }
}
