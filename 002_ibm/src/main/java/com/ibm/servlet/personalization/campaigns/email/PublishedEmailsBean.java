/*
 * Entity bean behind the published email remote interface; its public fields are the stored
 * record, and the container fills and saves them. activate and deactivate move emailState between
 * "0" (inactive) and "1" (active). dispatchEmailPromotion checks that the record is active and
 * that the current time lies within start and stop. It then creates and activates an
 * EmailPromotions entry if none exists under the same promotion id and scope, and calls
 * adjustStartTime to advance emailStart. That step can push the start past the stop time and mark
 * the record inactive, at which point finished() returns true.
 */
package com.ibm.servlet.personalization.campaigns.email;

import com.ibm.servlet.personalization.util.EJSUtil;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.ejb.CreateException;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;

public class PublishedEmailsBean implements javax.ejb.EntityBean {

	private static final String copyright = 
	   "Licensed Materials - Property of Acme\n\n5724-B88\n\n\u00a9 Copyright Acme Corp.  2001, 2002";


	/**
	 * Several fields are read under other names: emailSender is the from address, emailName the
	 * promotion name, and recipRuleContextId the recipient rule name.
	 */
	public String emailBodyURL; 
	public String emailSender; 
	public String emailReplyTo; 
	public String emailPromotionId; 
	public String campaignName; 
	public String scopeId;  
	public String emailName; 
	public String emailSubject; 
	public String recipRuleContextId; 
	/**
	 * "0" means inactive and "1" means active. Both activate and deactivate call equals on this
	 * field, so it must be non-null; ejbCreate always sets it.
	 */
	public String emailState; 
	/**
	 * At creation this equals emailStart, but it is never moved by scheduling. It supplies the
	 * weekday or day of month for later sends and the base for quarterly and yearly steps.
	 */
	public java.sql.Timestamp firstEmail;
	public java.sql.Timestamp emailStart;  
	public java.sql.Timestamp emailStop;  
	public String addressAttribute; 
	public String languageAttribute; 
	/**
	 * This is the step size for adjustStartTime. Its unit depends on emailTimeUnit, and a value of
	 * zero or less ends the schedule.
	 */
	public int emailRepeatEvery; 
	public String emailTimeUnit; 
	/**
	 * emailRepeatFor and emailRepeatCount are set to 0 by ejbCreate and are only stored.
	 */
	public int emailRepeatFor; 
	public int emailRepeatCount;
	
  final static long serialVersionUID = 3206093459760846163L;
	/**
	 * The container supplies this context through setEntityContext, and unsetEntityContext clears
	 * it again.
	 */
	private EntityContext entityContext = null;

   
	/**
	   * Make the email promotion active.
	   * 
	   * @exception Exception with an error message if unable to activate
	   */
	  public void activate() throws Exception {
	    // The current time is taken once, so the stop-time check compares against a single
	    // instant.
	    GregorianCalendar currentTime = new GregorianCalendar();
	
	    // Check for a valid state
	    if ( !this.getEmailState().equals("0") ) {
	      // Only an inactive record can be activated. Calling this on a record that is already
	      // active throws rather than doing nothing.
	      throw new Exception("To activate a promotion, the promotion must be inactive.");
	    } 
	
	    // Need a start time, recipient rule and body URL
	    if ( this.emailStart == null || this.getToRuleName() == null || this.getBodyURL() == null) {
	      // emailStart is tested directly, because getStartTime would dereference it while
	      // building a new Calendar.
	      throw new Exception("To activate a promotion, the promotion must have a start time, recipient rule, and body URL");
	    }
	
	    //check end time
	    if (emailStop != null && currentTime.getTime().after(emailStop) ) {
	      // Activation fails only when a stop time exists and the current time is already after
	      // it. A null stop time skips this check.
	      throw new Exception("To activate a promotion, the promotion end time must be earlier than or equal to the current time. ");
	    }
	    
	    // The state is written only after every check has passed, so a failed activation leaves it
	    // unchanged.
	    this.setEmailState("1");
	  }
	
	  /**
	   * Make the email promotion inactive.
	   * 
	   * @exception Exception with an error message if unable to deactivate
	   */
	  public void deactivate() throws Exception {
	    // Deactivating an inactive record is a no-op, so repeated calls are harmless.
	    if ( this.getEmailState().equals("0") ) 
	      return;
	
	    // Check for correct state
	    if ( this.getEmailState().equals("1") ) {
	      this.setEmailState("0");
	    } else {
	      // Any state other than "0" or "1" is rejected and left as it is.
	      throw new Exception("To deactivate a promotion, the promotion must be active or inactive.");
	    }
	  }

	
	public void ejbActivate() throws javax.ejb.EJBException {}
	
	/**
	 * Copies the arguments into the fields, fixes the derived values and starts the record in the
	 * inactive state. The sender, reply-to, subject and language attribute stay null until their
	 * setters are called.
	 */
	public com.ibm.servlet.personalization.campaigns.email.PublishedEmailsKey ejbCreate(
	    String newEmailPromotionId, 
	    String newCampaignName, 
	    String newScopeId, 
	    String newEmailName, 
	    String newEmailBodyURL, 
	    String newRecipRuleContextId, 
	    String newAddressAttribute, 
	    Timestamp newEmailStart, 
	    Timestamp newEmailStop, 
	    int newEmailRepeatEvery, 
	    String newEmailTimeUnit) 
	       throws javax.ejb.CreateException, javax.ejb.EJBException {
	
	  this.emailPromotionId = newEmailPromotionId;     
	  this.campaignName = newCampaignName;             
	  this.scopeId = newScopeId;                       
	  this.emailName = newEmailName;			               
	  this.emailBodyURL = newEmailBodyURL;                
	  this.recipRuleContextId = newRecipRuleContextId;
	  this.addressAttribute = newAddressAttribute;         
	  this.emailStart = newEmailStart;                  
	  // The first send anchor takes the initial start time and keeps it while emailStart advances.
	  this.firstEmail = newEmailStart;			              
	  this.emailStop = newEmailStop;                    
	  this.emailRepeatEvery = newEmailRepeatEvery;         
	  this.emailTimeUnit = newEmailTimeUnit;               
	  this.emailRepeatFor = 0;                      
	  this.emailRepeatCount = 0;                     
	  this.setEmailState("0");   
	   
	  // It returns null and leaves the key to the container, as container-managed entity beans do.
	  return null;
	}

	public void ejbLoad() throws javax.ejb.EJBException {}
	
	public void ejbPassivate() throws javax.ejb.EJBException {}

	public void ejbPostCreate(
	    String newEmailPromotionId, 
	    String newCampaignName, 
	    String newScopeId, 
	    String newEmailName, 
	    String newEmailBodyURL, 
	    String newRecipRuleContextId, 
	    String newAddressAttribute, 
	    Timestamp newEmailStart, 
	    Timestamp newEmailStop, 
	    int newEmailRepeatEvery, 
	    String newEmailTimeUnit) 
	       throws javax.ejb.EJBException {}
   
	public void ejbRemove() throws javax.ejb.EJBException, javax.ejb.RemoveException {}
	
	public void ejbStore() throws javax.ejb.EJBException {}

	public String getAddressAttribute() {
	  return this.addressAttribute;
	}
	
	public String getLanguageAttribute() {
		return this.languageAttribute;
	}

	public java.lang.String getCampaignName() {
	    return campaignName;
	}

	public java.lang.String getScopeId() {
	    return scopeId;
	}

	public java.lang.String getBodyURL() {
	    return emailBodyURL;
	}

	private com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome getEmailAddressesHome()
	  {
	    com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome PublishedEmailsHome;
	    
	    // Looks up the home registered under "EmailAddresses" through EJSUtil.getHome. The class
	    // argument is resolved once and cached in the static field.
	    PublishedEmailsHome = (EmailAddressesHome) EJSUtil.getHome("EmailAddresses", class$com$ibm$servlet$personalization$campaigns$email$EmailAddressesHome != null ? class$com$ibm$servlet$personalization$campaigns$email$EmailAddressesHome : (class$com$ibm$servlet$personalization$campaigns$email$EmailAddressesHome = class$("com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome")));
	    
	    return PublishedEmailsHome;
	  }
 
  public Calendar getStopTime() {
    // Each call returns a new GregorianCalendar. Callers can therefore shift it without touching
    // emailStop, which must be non-null.
    Calendar ret = new GregorianCalendar();
    ret.setTime(new Date(emailStop.getTime()));
    return ret;
  }
  
public javax.ejb.EntityContext getEntityContext() {
	return entityContext;
}
  public java.lang.String getFrom() {
      return emailSender;
  }
  public java.lang.String getReplyTo() {
      return emailReplyTo;
  }
  public java.lang.String getPromotionName() {
      return emailName;
  }
  public int getRepeatEvery() {
      return emailRepeatEvery;
  }
  public java.lang.String getTimeUnit() {
      return emailTimeUnit;
  }
  public int getRepeatFor() {
      return emailRepeatFor;
  }
  public int getRepeatCount() {
      return emailRepeatCount;
  }
  public void setCampaignName(String argCampaignName) {
      campaignName = argCampaignName;
  }
  public void setScopeId(String argScopeId) {
      scopeId = argScopeId;
  }
  /**
   * Set a new name for this promotion.
   * @param newValue the new Name value
   */
  public void setPromotionName(java.lang.String newValue) {
      emailName = newValue;
  }

  public java.util.Calendar getStartTime() {
    // Returns a fresh Calendar, like getStopTime. adjustStartTime moves such copies and writes
    // them back only through setStartTime.
    Calendar ret = new GregorianCalendar();
    ret.setTime(new Date( emailStart.getTime() ) );
    return ret;
  }
  public java.lang.String getEmailState() {
      return emailState;
  }

  public java.lang.String getSubject() {
      return emailSubject;
  }
  public java.lang.String getToRuleName() {
      return recipRuleContextId;
  }
  public void setAddressAttribute(String newValue) {
    this.addressAttribute = newValue;
  }

  public void setLanguageAttribute(String newValue) {
    this.languageAttribute = newValue;
  }

  /**
   * Sets a new body URL for this promotion.
   * @param newValue the new body URL
   */
  public void setBodyURL(java.lang.String newValue) {
      emailBodyURL = newValue;
  }

  public void setStopTime(java.util.Calendar newStopTime) {
    // The Calendar is reduced to its millisecond instant, so its time zone is not kept.
    // newStopTime must be non-null.
    emailStop = new Timestamp(newStopTime.getTime().getTime());
  }
  
  /**
   * Sets the entity context in this bean.
   * @param ctx the entity context
   * @exception EJBException in case of problems during processing
   */
  public void setEntityContext(javax.ejb.EntityContext ctx) throws javax.ejb.EJBException {
  	entityContext = ctx;	
  }
  /**
   * Set a new from address for this promotion.
   * @param newValue the new From value
   */
  public void setFrom(java.lang.String newValue) {
      emailSender = newValue;
  }
  public void setReplyTo(java.lang.String newValue) {
      emailReplyTo = newValue;
  }
  public void setStartTime(java.util.Calendar newStartTime) {
    emailStart =  new Timestamp( newStartTime.getTime().getTime() );
  }

  /**
   * This is private, so remote clients can change the state only through activate and deactivate.
   * Creation and scheduling set it directly.
   */
  private void setEmailState(String newEmailState) {
    emailState =newEmailState;
  }
  /**
   * Sets a new subject line for this promotion. 
   * @param newValue the new subject
   */
  public void setSubject(java.lang.String newValue) {
      emailSubject = newValue;
  }
  public void setToRuleName(java.lang.String newValue) {
      recipRuleContextId = newValue;
  }
  public void setRepeatEvery(int newValue) {
      emailRepeatEvery = newValue;
  }
  public void setTimeUnit(java.lang.String newValue) {
      emailTimeUnit = newValue;
  }
  public void setRepeatFor(int newValue) {
      emailRepeatFor = newValue;
  }
  public void setRepeatCount(int newValue) {
      emailRepeatCount = newValue;
  }

  public void unsetEntityContext() throws javax.ejb.EJBException {
	entityContext = null;
  }
  /**
   * used for Campaigns
   */
  public Timestamp getFirstEmail() {
    return firstEmail;
  }
  public void setFirstEmail(Timestamp newFirstEmail) {
    firstEmail = newFirstEmail;
  }

/**
 * These getters and setters share their fields with getReplyTo, getRepeatEvery, getTimeUnit,
 * getRepeatFor and getRepeatCount.
 */
public String getEmailReplyTo() {
	return this.emailReplyTo;
}

public void setEmailReplyTo(String newEmailReplyTo) {
	this.emailReplyTo = newEmailReplyTo;
}

public int getEmailRepeatEvery() {
	return this.emailRepeatEvery;
}

public void setEmailRepeatEvery(int newEmailRepeatEvery) {
	this.emailRepeatEvery = newEmailRepeatEvery;
}

public String getEmailTimeUnit() {
	return this.emailTimeUnit;
}

public void setEmailTimeUnit(String newEmailTimeUnit) {
	this.emailTimeUnit = newEmailTimeUnit;
}

public int getEmailRepeatFor() {
	return this.emailRepeatFor;
}

public void setEmailRepeatFor(int newEmailRepeatFor) {
	this.emailRepeatFor = newEmailRepeatFor;
}

public int getEmailRepeatCount() {
	return this.emailRepeatCount;
}

public void setEmailRepeatCount(int newEmailRepeatCount) {
	this.emailRepeatCount = newEmailRepeatCount;
}

/**
 * Whether the start time has moved past the stop time.
 * @return true if this email is finished
 */
public boolean finished()  {
  // The test is strict: a start equal to the stop time is not finished. adjustStartTime ends a
  // schedule by moving the start at least one day past the stop.
  return ( this.getStartTime().after( this.getStopTime() ) );
}


/**
* Creates a new email promotion from this published one.
* @exception CreateException when an error occurs creating the email promotion
* @exception RemoteException upon a remote error
*/
public void dispatchEmailPromotion() 
  throws CreateException, RemoteException {
    
    EmailPromotions emailPromotion;
    EmailPromotionsHome emailPromotionHome;

    // check for active state and send the email promotion
    Timestamp now = new Timestamp(System.currentTimeMillis());
    // The method does nothing while the record is inactive, before emailStart, or after emailStop.
    // emailStart must be non-null, because before() dereferences it; a null emailStop means no end.
    if (this.getEmailState().equals("0") || 
        now.before(emailStart) ||
        (emailStop != null && now.after(emailStop)) ) return;

    //get emailpromotion home
    emailPromotionHome = (EmailPromotionsHome) EJSUtil.getHome("EmailPromotions", EmailPromotionsHome.class);

    // If a promotion already exists under the same promotion id and scope, the method leaves it
    // alone. In that case the start time is not advanced either.
    try {
        //if we found this email promotion already exists, don't create a new one
        emailPromotion = emailPromotionHome.findByPrimaryKey(
        new EmailPromotionsKey(emailPromotionId, scopeId));
    } catch (FinderException e) {
        // A FinderException means no entry was found, so this is the only path that creates one.
        emailPromotion = createEmailPromotion(emailPromotionHome);
        
        // This must run after createEmailPromotion, because that call copies the current
        // emailStart into the new promotion. Only then does this record move on to its next send
        // time.
        this.adjustStartTime();
        try {
            // Activation errors are swallowed, so the new promotion may stay inactive while this
            // record has already advanced.
            emailPromotion.activate();
        } catch (Exception ex) {
            //errors activating the promotion are ignored
        }
    }   
}


/**
 * Moves this object's start time forward to the next time
 * the promotion is to be sent, according to the time unit
 * and the repeatEvery parameter.
 */
private void adjustStartTime() {
    Calendar newStartTime;
    Calendar nextStartTime;
    Calendar firstEmailTime = new GregorianCalendar();
    // getFirstEmail must be non-null here; ejbCreate guarantees this by copying the start time
    // into it.
    firstEmailTime.setTime(new Date(this.getFirstEmail().getTime()));
    Calendar now;
    // nextStartTime is a copy, so emailStart changes only through the setStartTime calls below.
    nextStartTime = this.getStartTime();
    now = Calendar.getInstance();
    // Handling a step of zero or less first also keeps the loops below safe, since each loop needs
    // a positive step to pass the current time.
    if(getRepeatEvery() <= 0) { 
        //Move the start past the stop time so the promotion becomes inactive
        if (emailStop == null) {
            // Without a stop time the record is made inactive directly
            this.setEmailState("0");
            return;
        }
        newStartTime = this.getStopTime();
        // One day past the stop time makes finished() true and triggers the deactivation at the
        // end of this method.
        newStartTime.add(Calendar.DAY_OF_MONTH, 1);
        setStartTime(newStartTime);
    } else {
    	// Is the email promotion to be sent daily
      if (this.getTimeUnit().equals("Daily")) {
      	// Steps by repeatEvery days until the start is no longer before now. Example: a start on
      	// day 1 at 09:00, repeatEvery 2 and now day 4 at 10:00 go through day 3 at 09:00, which is
      	// still before now, and stop at day 5 at 09:00.
      	while (nextStartTime.before(now)) {
      		nextStartTime.add(Calendar.DAY_OF_MONTH, getRepeatEvery());
      	}
      	newStartTime = nextStartTime;
      }  
    	// Is the email promotion to be sent weekly
      else if (this.getTimeUnit().equals("Weekly")) {
      	//Need to remember the day we are supposed to send on each week
      	int dofWeek = firstEmailTime.get(Calendar.DAY_OF_WEEK);
        // The step is repeatEvery days, not weeks, for example 7 for a weekly send.
        while (nextStartTime.before(now)) {
         	nextStartTime.add(Calendar.DAY_OF_MONTH, getRepeatEvery());
        }
        // Snaps the date to the first email's weekday within the same week, which can move it
        // earlier than now. In that case it is pushed one week further.
        nextStartTime.set(Calendar.DAY_OF_WEEK, dofWeek);
        newStartTime = nextStartTime;
        if(newStartTime.before(now)) {
        	newStartTime.add(Calendar.DAY_OF_MONTH, 7);
        }
      }
      // The email promotion is emailed on a specific day of the month
      else if (this.getTimeUnit().equals("Monthly")
               || this.getTimeUnit().equals("Quarterly")) {
        //Need to remember desired day or date we mail on each month
        int dofMonth = firstEmailTime.get(Calendar.DAY_OF_MONTH);
        // A quarterly schedule counts from the first email instead of the current start. It also
        // reuses that Calendar object rather than a copy.
        if (this.getTimeUnit().equals("Quarterly")) {
        	nextStartTime = firstEmailTime;
        }
        // The loop leaves nextStartTime at or after now. The day-of-month snap that follows may
        // move it back before now.
        while (nextStartTime.before(now)) {
        	nextStartTime.add(this.getTimeUnit().equals("Quarterly") ? Calendar.MONTH : Calendar.DAY_OF_MONTH, getRepeatEvery());
        }
        // A day past the 30th stands for the end of the month
        if (dofMonth > 30 || dofMonth > nextStartTime.getActualMaximum(Calendar.DAY_OF_MONTH)) {
        	// Will be the last day of the received month
        	dofMonth = nextStartTime.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // With dofMonth 31 and a loop that ends in a 30-day month, the send lands on day 30; in
        // February it lands on day 28 or 29.
        nextStartTime.set(Calendar.DAY_OF_MONTH, dofMonth);
        newStartTime = nextStartTime;
        if(newStartTime.before(now)) {
        	// If snapping the day moved the date before now, it is pushed forward by repeatEvery
        	// months.
        	newStartTime.add(Calendar.MONTH, getRepeatEvery());
        }
      }
      // The email promotion is emailed every year
      else if (this.getTimeUnit().equals("Yearly")) {
        // Start from the first email and move it forward
       	nextStartTime = firstEmailTime; 
       	// Counting from the first email, this adds repeatEvery years until that date is no longer
       	// before now.
       	while (nextStartTime.before(now)) {
       		nextStartTime.add(Calendar.YEAR, getRepeatEvery());
       	}               
      }
      // If the time unit is not recognized, nextStartTime is still a copy of the current start, so
      // the stored value stays the same.
      setStartTime(nextStartTime);
    }
    if (emailStop != null && this.getStartTime().after(this.getStopTime())) {
    	// Once the next start falls after the stop time, the record becomes inactive, so later
    	// dispatches return early.
    	this.setEmailState("0");
    }
}


/**
* Creates a new email promotion from this published one.
* @param emailPromotionHome  the email promotion home   
 * @exception CreateException when error occurs
 * @exception RemoteException upon remote error
 * 
*/
protected EmailPromotions createEmailPromotion(
    EmailPromotionsHome emailPromotionHome) 
	    throws CreateException, RemoteException {
        
    EmailPromotions emailPromotion;
    // Passes the core schedule and addressing fields. emailStart here is the value before
    // adjustStartTime moves it.
    emailPromotion = emailPromotionHome.create(
        emailPromotionId, 
        campaignName, 
        scopeId, 
        emailName, 
        emailBodyURL, 
        recipRuleContextId,
        addressAttribute, 
        emailStart, 
        emailStop, 
        emailRepeatEvery, 
        emailTimeUnit);
        
    // Optional fields are set only when non-null, so the new promotion keeps its own defaults for
    // any unset ones.
    if (emailSubject != null) 
        emailPromotion.setSubject(emailSubject);
    if (emailSender != null) 
        emailPromotion.setFrom(emailSender);
    if (emailReplyTo != null) 
        emailPromotion.setReplyTo(emailReplyTo);
    if (languageAttribute != null) 
        emailPromotion.setLanguageAttribute(languageAttribute);
        
    return emailPromotion;
}

  /**
  * Gets a value copy of this published email.
  * @return value copy of this published email
  */
  public PublishedEmailValue getPublishedEmailValue() {

	// The value copy leaves out firstEmail, emailState, emailRepeatFor and emailRepeatCount.
	return new PublishedEmailValue (
	    emailPromotionId, 
	    campaignName,
	    scopeId,
	    emailBodyURL, 
	    emailSender, 
	    emailReplyTo, 
	    emailName, 
	    emailSubject, 
	    recipRuleContextId, 
	    addressAttribute,
	    languageAttribute, 
	    emailRepeatEvery, 
	    emailTimeUnit, 
	    emailStart,
	    emailStop
	);
  }
  


	static Class class$(String className)
	  {
	    try
	    {
	      // Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError,
	      // so callers need no checked-exception handling.
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException e)
	    {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }
	/**
	 * Stays null until its first use and then holds the resolved class, so later lookups skip the
	 * Class.forName call.
	 */
	static Class class$com$ibm$servlet$personalization$campaigns$email$EmailAddressesHome;
}
