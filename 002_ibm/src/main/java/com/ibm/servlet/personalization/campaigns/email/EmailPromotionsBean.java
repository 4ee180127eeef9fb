/*
 * Entity bean behind EmailPromotions. Its public fields hold a promotion's settings, its state and
 * its recipient position, and ejbLoad and ejbStore are empty, so loading and storing those fields
 * is left to the container. Recipients live in separate EmailAddresses entities, reached through
 * the home that getEmailAddressesHome looks up by name. The state is a string code: ejbCreate sets
 * "0", activate moves "0" to "1", and setToAddresses moves "1" to "2" and writes numbered
 * recipient records. getNextTo reads those records in number order and sets "3" when the next
 * number is missing, and deactivate returns "1" or "3" to "0".
 */
package com.ibm.servlet.personalization.campaigns.email;

import com.ibm.servlet.personalization.util.EJSUtil;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EmailPromotionsBean implements EntityBean {

    /**
     * Together with scopeId, this selects the promotion's recipient records in every
     * EmailAddressesHome finder call.
     */
    public String emailPromotionId;

    public String campaignName;

    public String scopeId;

    public String emailName;

    public String emailBodyURL;

    public String emailSender;

    public String emailReplyTo;

    public String recipRuleContextId;

    public String emailSubject;

    /**
     * State code: "0" inactive, "1" activated, "2" recipients stored and being handed out, "3" all
     * recipients handed out. Within this class only setEmailState assigns it.
     */
    public String emailState;

    /**
     * Stored as a Timestamp. getStartTime and setStartTime convert it to and from a Calendar
     * through milliseconds.
     */
    public Timestamp emailStart;

    /**
     * May be null, and activate compares against it only when it is set.
     */
    public Timestamp emailStop;
	
    public String addressAttribute;

    public String languageAttribute;
	
	/**
	 * This field is shared by both the getRepeatEvery and getEmailRepeatEvery accessor pairs, so
	 * they always agree.
	 */
	public int emailRepeatEvery ;
	
	/**
	 * This field is shared by both the getTimeUnit and getEmailTimeUnit accessor pairs.
	 */
	public String emailTimeUnit;
	
	public int emailRepeatFor;

	/**
	 * Set to 0 by ejbCreate, and otherwise changed only through its two setters.
	 */
	public int emailRepeatCount;

    /**
     * Activates an inactive promotion and clears its previous address records.
     */
    public void activate() throws Exception {
	GregorianCalendar currentGregTime  = new GregorianCalendar();
	if (!this.getEmailState().equals( "0" ) ) {
	    throw new Exception( "To activate a promotion, the promotion must be inactive.");
	}
	if ( emailStart == null || this.getToRuleName()==null || this.getBodyURL()==null ) {
	    throw new Exception( "To activate a promotion, the promotion must have a start time, recipient rule, and body URL"); 
	}
	// A stop time equal to the current instant still passes, because after() is false for equal
	// instants. A null stop time skips this test.
	if ( emailStop != null && currentGregTime.getTime().after( emailStop ) ) {//end time already passed
	    throw new Exception( "To activate a promotion, the promotion end time must be earlier than or equal to the current time. ");
	}

	// The state changes before the cleanup, and a RemoteException or RemoveException from the
	// cleanup propagates out of activate.
	setEmailState( "1" );
	// remove previous records to reactivating promotions with records
	this.removeEmailAddresses(this.getEmailAddressesHome());
    }
    /**
     * Returns an active or finished promotion to the inactive state.
     */
    public void deactivate() throws Exception {
	// Returning early means that deactivating twice does not throw.
	if ( this.getEmailState().equals( "0" ) ) {//promotion is already inactive
	    return;
	}

	// State "2" falls through to the else branch, so a promotion whose recipients are being handed
	// out cannot be deactivated.
	if ( this.getEmailState().equals( "1" ) || this.getEmailState().equals( "3" ) ) {
	    setEmailState( "0" );
	    // Only this line and ejbCreate reset the position. Because activate requires state "0" and
	    // does not reset it itself, every activation starts from recipient 0.
	    emailAddressIndex = 0;
	}
	else {
	    throw new Exception( "To deactivate a promotion, the promotion must be active, inactive, or finished.");
	}
    }

    public void ejbActivate() throws EJBException{

    }

    /**
     * create email promotion record
     */
    public EmailPromotionsKey ejbCreate(String newEmailPromotionId, 
	String newCampaignName, String newScopeId, String newEmailName, 
	String newEmailBodyURL, String newRecipRuleContextId, String newAddressAttribute,
	Timestamp newEmailStart, Timestamp newEmailStop, 
	int newEmailRepeatEvery, String newEmailTimeUnit) throws CreateException, EJBException{
	// Only the parameters and the derived fields below are set. Sender, subject, reply-to,
	// language attribute and repeatFor stay null or 0 until their setters are called.
	emailPromotionId = newEmailPromotionId;
	campaignName = newCampaignName;
	scopeId = newScopeId;
	emailName = newEmailName;
	emailBodyURL = newEmailBodyURL;
	recipRuleContextId = newRecipRuleContextId;
	addressAttribute = newAddressAttribute;
	emailStart = newEmailStart;
	emailStop = newEmailStop;
	// The first-email time starts out equal to the start time.
	firstEmail = newEmailStart;
	emailAddressIndex = 0;
	emailRepeatEvery = newEmailRepeatEvery;
	emailTimeUnit = newEmailTimeUnit;
	emailRepeatCount = 0;
	// The promotion starts inactive, so it must be activated before setToAddresses or getNextTo do
	// anything.
	setEmailState( "0" );
	return null; // the container builds the primary key
    }


    /**
     * Empty, because the container fills the public fields and nothing here is derived from them.
     */
    public void ejbLoad() throws EJBException{

    }

    public void ejbPassivate() throws EJBException{

    }

    /**
     * Takes the same parameters as ejbCreate and has no work to do.
     */
    public void ejbPostCreate(String newEmailPromotionId, 
	String newCampaignName, String newScopeId, String newEmailName, 
	String newEmailBodyURL, String newRecipRuleContextId, String newAddressAttribute,
	Timestamp newEmailStart, Timestamp newEmailStop, 
	int newEmailRepeatEvery, String newEmailTimeUnit) throws EJBException{

    }

    /**
     * delete email addresses
     */
    public void ejbRemove() throws EJBException, RemoveException{
	// Failures while deleting recipient records are printed and not rethrown, so removal of the
	// promotion goes on even if some records remain.
	try{
	    removeEmailAddresses(this.getEmailAddressesHome());
	}
	catch (Exception e){
	    System.err.println("Error removing email history from email promtion " + 
		this.emailPromotionId + "-" + e.getMessage());
	    e.printStackTrace();
	}

    }

    public void ejbStore() throws EJBException{

    }
    /**
     * Get the address attribute for this entity.
     *
     * @return a <code>String</code> value.
     */
    public String getAddressAttribute(){
	return this.addressAttribute;
    }

    public String getLanguageAttribute(){
	return this.languageAttribute;
    }

    public String getCampaignName(){
	return this.campaignName;
    }
    public String getScopeId(){
	return this.scopeId;
    }

    /**
     * Get a URL link for the body of this email.
     *
     * @return a <code>String</code> value.
     */
    public String getBodyURL(){
	return this.emailBodyURL;
    }

    /**
     *							
     * @return EmailAddressesHome	
     *                                                              
     * Gets a home to get/create delivered email records.           
     */
    private EmailAddressesHome getEmailAddressesHome(){
	// The home interface class is loaded once and cached in a static field, but every call asks
	// EJSUtil.getHome again for the home named "EmailAddresses".
	EmailAddressesHome emailAddressesHome = (EmailAddressesHome)EJSUtil.getHome("EmailAddresses",emailAddressesHomeClass == null ? (emailAddressesHomeClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome")) :emailAddressesHomeClass);
	return emailAddressesHome;
    }

    /**
     * Get the time to stop sending emails for the promotion.
     *
     * @return a <code>Calendar</code> value.
     */
    public Calendar  getStopTime(){
	// Each call returns a new calendar in the default time zone, so changing it does not change
	// the stored stop time; setStopTime is needed for that. A null stop time gives null.
	if ( emailStop == null ) {
	    return null;
	}
	Calendar gc = new GregorianCalendar();
	gc.setTime(new Date(emailStop.getTime()));
	return gc;
    }

    /**
     * get the entity context
     *
     * @return a <code>EntityContext</code> value.
     */
    public EntityContext getEntityContext(){
	return this.entityContext;
    }

    /**
     * Get the From addresses used by this promotion.
     *
     * @return a <code>String</code> value.
     */
    public String getFrom(){
	return this.emailSender;
    }

    /**
     * Get the Reply To address for this promotion.
     *
     * @return a <code>String</code> value.
     */
    public String getReplyTo(){
	return this.emailReplyTo;
    }

    private EntityContext entityContext = null;

    /**
     * Sequence number of the next recipient getNextTo will read, which is also how many recipients
     * have been handed out. getSentTo uses it as that count.
     */
    public int emailAddressIndex;

    /**
     * Get the next address from this promotion to send an email to.
     *                                                              
     * @exception RemoveException                                               
     * @exception FinderException                                               
     * @exception NamingException
     *
     * @return the next address, or null if there is none
     */
    public EmailAddress getNextTo( ) throws  NamingException, FinderException, RemoveException {
	EmailAddress to = null;

	String emstate = getEmailState();
	// States "0" and "3" return null at once without logging anything.
	if ( emstate.equals( "0" ) || emstate.equals( "3" ) ) {
	    return null;
	}


	// A negative position, or state "1" (activated but no recipients stored), only prints a
	// message and returns null, leaving the state and position unchanged.
	if( emailAddressIndex < 0){
	    System.err.println("Invalid recipient index: " + emailAddressIndex);
	}
	else if (!emstate.equals( "2" )) { 
	    System.err.println("Invalid Email Promotion State Transition");
	}
	else {
	    // Any failure while reading the record, including RemoteException, is rethrown as an
	    // EJBException that carries only the message.
	    try {
		to = getToFromDatabase( emailAddressIndex );	
	    }
	    catch (Exception e){
		e.printStackTrace();
		throw new EJBException(e.getMessage());
	    }

	    // Example: with records numbered 0 and 1, three calls return record 0 (position becomes
	    // 1), then record 1 (position 2), then null, and the third call moves the state to "3".
	    if (to != null) { 	
		emailAddressIndex++;
			
	    }
	    else {
		// The first missing sequence number ends sending, so the numbers must run without gaps
		// from 0, as setToAddresses writes them.
		setEmailState( "3" );
	    }


	}
	return to;
    }


    /**
     * Gets the promotionName of the email promotion.
     *
     * @return a <code>String</code> value.
     */
    public String getPromotionName(){
	return this.emailName;
    }
	

    /**
     * Get the repeatEvery period used by this promotion.
     *											
     * @return an <code>int</code> value.				
     */
    public int getRepeatEvery(){
	return this.emailRepeatEvery;
    }
	

    /**
     * Get the timeUnit for the repeat period.
     *
     * @return a <code>String</code> value.
     */
    public String getTimeUnit(){
	return this.emailTimeUnit;
    }
	


    /**
     * Get the repeatFor value of this promotion.
     *											
     * @return an <code>int</code> value.	
     */
    public int getRepeatFor(){
	return this.emailRepeatFor;
    }
	

    /**
     * Get the repeatCount value of this promotion.
     *											
     * @return an <code>int</code> value.		
     */
    public int getRepeatCount(){
	return this.emailRepeatCount;
    }

    public void setCampaignName(String argCampaignName){
	this.campaignName = argCampaignName;
    }

    public void setScopeId(String argScopeId){
	this.scopeId = argScopeId;
    }
	
    /**
     * Set the name of the promotion.
     *
     * @param newValue a <code>String</code> value.
     */
    public void setPromotionName(String newValue){
	this.emailName = newValue;
    }
	

    public  com.ibm.servlet.personalization.campaigns.email.EmailAddress[] getSentTo() throws RemoteException, NamingException, FinderException{
	    // Example: after two recipients have been handed out, the array has length 2 and holds the
	    // first two entries of getToAddresses in finder order. At position 0 the array is empty
	    // and no lookup is made. If fewer records are found than the position, the copy throws
	    // ArrayIndexOutOfBoundsException.
	    EmailAddress[] sentTo = new EmailAddress[ emailAddressIndex ];
	    if ( emailAddressIndex > 0 ) {
		    EmailAddress[] toAddresses = getToAddresses();
		    for ( int i=0; i < sentTo.length; i++ )
			    sentTo[ i ] = toAddresses[ i ];
	    }
	    return sentTo;
    }

    /**
     * Get the time this promotion is scheduled to begin.
     *
     * @return a <code>Calendar</code> value.
     */
    public Calendar getStartTime(){
	// Uses the same conversion as getStopTime, applied to emailStart.
	Calendar gc = new GregorianCalendar();
	gc.setTime(new Date(emailStart.getTime()));
	return gc;
    }

    /**
     * Get the current state of this email promotion.
     *
     * @return a <code>String</code> value.
     */
    public String getEmailState(){
	return this.emailState;
    }

    /**
     * Get the subject used by this promotion.
     *
     * @return a <code>String</code> value.
     */
    public String getSubject(){
	return this.emailSubject;
    }


    /**
     * Get all the recipients of this promotion
     */													
    public com.ibm.servlet.personalization.campaigns.email.EmailAddress[] getToAddresses() throws RemoteException, NamingException, FinderException{
	// Builds a new EmailAddress for each record found for this promotion and scope, in the order
	// the finder returns them, and tags each with the promotion's address attribute. Sequence
	// numbers are ignored, and finding no records gives an empty array.
	EmailAddressesHome emailAddressesHome = this.getEmailAddressesHome();

	List emailRecords = new ArrayList(); 
	com.ibm.servlet.personalization.campaigns.email.EmailAddresses emailRecord;
	com.ibm.servlet.personalization.campaigns.email.EmailAddress emailAddress;
	Enumeration emailAddresses = emailAddressesHome.findByEmailPromotionId( this.emailPromotionId, this.scopeId );
	while( emailAddresses.hasMoreElements() ) {
	    // Elements of a remote finder Enumeration are narrowed with PortableRemoteObject before
	    // the cast. The interface class is cached in the same way as the home class.
	    emailRecord = (com.ibm.servlet.personalization.campaigns.email.EmailAddresses) 
		PortableRemoteObject.narrow(emailAddresses.nextElement(),emailAddressesClass==null ? (emailAddressesClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailAddresses")) : emailAddressesClass);
	    emailAddress = new EmailAddress(emailRecord.getResourceId(), emailRecord.getScopeId(), emailRecord.getEmailAddress());
	    emailAddress.setAddressAttribute(this.getAddressAttribute());
	    emailRecords.add(emailAddress );		
	}	
	return (EmailAddress[])emailRecords.toArray(new EmailAddress[emailRecords.size()]);

    }

    /**
     * Get the recipient for a specific record in the database									
     *						
     * @return the recipient, or null if there is no such record
     */
    protected com.ibm.servlet.personalization.campaigns.email.EmailAddress getToFromDatabase(int emailAddressIndex) throws RemoteException, NamingException, FinderException{
	// The parameter hides the field of the same name, so only the given number is looked up. If
	// several records share that number only the first is used, and if none has it the method
	// returns null.
	EmailAddress to = null;
	    EmailAddressesHome emailAddressesHome = this.getEmailAddressesHome();

	    com.ibm.servlet.personalization.campaigns.email.EmailAddresses emailRecord;
	    Enumeration emailAddresses = emailAddressesHome.findByEmailPromotionIdAndSequenceNumber( this.emailPromotionId, this.scopeId, emailAddressIndex );
	    if( emailAddresses.hasMoreElements() ) {
		    emailRecord = (com.ibm.servlet.personalization.campaigns.email.EmailAddresses) 
                          PortableRemoteObject.narrow(emailAddresses.nextElement(), emailAddressesClass==null ? (emailAddressesClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailAddresses")) : emailAddressesClass);
		    to = new EmailAddress(emailRecord.getResourceId(), emailRecord.getScopeId(),
				 emailRecord.getEmailAddress());
		    to.setAddressAttribute(this.getAddressAttribute());
	    }

	return to;

    }

    /**
     * Get the recipientRuleName attribute used in this promotion.
     *
     * @return a <code>String</code> value.
     *
     */
    public String getToRuleName(){
	return this.recipRuleContextId;
    }



    /**
     * Set the address attribute for this entity.
     *
     * @param newValue a <code>String</code> value.
     */
    public void setAddressAttribute(String newValue){
	this.addressAttribute = newValue;
    }


    /**
     * Set the languageAttribute attribute for this entity.
     *
     * @param newValue a <code>String</code> value.
     */
    public void setLanguageAttribute(String newValue){
	this.languageAttribute = newValue;
    }

    /**
     * Set the body URL for the promotion.
     */
    public void setBodyURL(String newValue){
	this.emailBodyURL = newValue;
    }

    /**
     * Set the stop time for this promotion.
     */
    public void setStopTime(Calendar newStopTime){
	// Only the calendar's instant in milliseconds is kept; its time zone is not stored.
	this.emailStop = new Timestamp(newStopTime.getTime().getTime());
    }


    /**
     * set the given entity context into the bean
     *
     * @param ctx an <code>EntityContext</code> value
     * @exception EJBException 
     */
    public void setEntityContext(EntityContext ctx) throws EJBException{
	this.entityContext = ctx;
    }

    /**
     * Set the from addresses for this promotion.
     */
    public void setFrom(String newValue){
	this.emailSender = newValue;
    }

    /**
     * Set the Reply To address for this promotion.
     */
    public void setReplyTo(String newValue){
	this.emailReplyTo = newValue;
    }
	

    /**
     * Set the start time for this promotion.
     */
    public void setStartTime(Calendar newStartTime){
	this.emailStart = new Timestamp(newStartTime.getTime().getTime());
    }
	

    /**
     * Set the state for this promotion.
     */
    private void setEmailState(String newEmailState){

	// Because this setter is private, state changes happen only through ejbCreate, activate,
	// deactivate, setToAddresses and getNextTo.
	this.emailState = newEmailState;
    }

    /**
     * Set the subject for this promotion.
     */
    public void setSubject(String newValue){
	this.emailSubject = newValue;
    }

    /**
     * Deletes every recipient record of this promotion and scope. A FinderException means nothing
     * is deleted and no error is reported. A RemoteException or RemoveException from one record
     * stops the loop and leaves the remaining records in place.
     */
    private void removeEmailAddresses(EmailAddressesHome home) throws RemoteException, RemoveException {
	Enumeration emailAddresses;
	try {
	    emailAddresses = home.findByEmailPromotionId( emailPromotionId, scopeId );
	}
	catch(FinderException fe){
	    return;
	}
	// The null check covers a finder that returns no Enumeration at all.
	while( emailAddresses != null && emailAddresses.hasMoreElements() ) {
	    com.ibm.servlet.personalization.campaigns.email.EmailAddresses email = (com.ibm.servlet.personalization.campaigns.email.EmailAddresses) 
		PortableRemoteObject.narrow(emailAddresses.nextElement(),emailAddressesClass==null ? (emailAddressesClass = loadClass("com.ibm.servlet.personalization.campaigns.email.EmailAddresses")) : emailAddressesClass);
	    ((EJBObject) email).remove();
	}
    }

    /**
     * Set the to addresses used in this promotion.
     */
    public void setToAddresses(com.ibm.servlet.personalization.campaigns.email.EmailAddress[] to) throws Exception{
	// In any state other than "1" the call silently does nothing, so recipients can be stored only
	// once per activation.
	if ( getEmailState().equals( "1" ) ) { 
	    // The state is already "2" before any record is written, and the catch below rethrows
	    // without changing it back.
	    setEmailState( "2" );		
	    try {
		// Delete any records that may already exist.
		EmailAddressesHome emailAddressesHome = this.getEmailAddressesHome();
		this.removeEmailAddresses(emailAddressesHome);
		// userIds holds the trimmed ids already stored, so repeats can be skipped. j is the next
		// sequence number and grows only when a record is written.
		Vector userIds = new Vector();
		String resourceId;
		int j = 0; //counter
		com.ibm.servlet.personalization.campaigns.email.EmailAddresses emailAddresses;
		for( int i=0; i < to.length; i++ ) {
		    resourceId = to[ i ].getUserId();
		    if ( resourceId != null) {
			resourceId = resourceId.trim();
		    }
		    // Example: for user ids "a", " a ", null and "b", "a" gets number 0, " a " trims to a
		    // repeat and is skipped, null is skipped and reported by the duplicate message as
		    // "null", and "b" gets number 1.
		    if ( resourceId != null && !userIds.contains( resourceId ) ) {
			userIds.addElement( resourceId );
				
			emailAddresses = emailAddressesHome.create( this.emailPromotionId, resourceId, this.scopeId );
			emailAddresses.setSequenceNumber(j);
			// The email address is taken untrimmed from the same array entry.
			emailAddresses.setEmailAddress(to[i].getEmailAddress());
			j++;
		    }
		    else {													
			System.out.println( "Duplicate user id found " + resourceId );
		    }	
		}
	    }
	    catch(Exception e  ){
		// Logs to standard output, then rethrows the original exception to the caller.
		e.printStackTrace(System.out);
		System.out.println(e.getMessage());
		to = new EmailAddress[]{};
                throw e;
	    }
	}
    }
	

    /**
     * Set the to rule name for this promotion.
     */
    public void setToRuleName(String newValue){
	this.recipRuleContextId = newValue;
    }
	

    /**
     * Set the repeat period for this promotion.
     */
    public void setRepeatEvery(int newValue){
	this.emailRepeatEvery = newValue;
    }
	

    /**
     * Set the time unit for the repeatEvery number.
     */
    public void setTimeUnit(String newValue){
	this.emailTimeUnit = newValue;
    }
	

    /**
     * Set the repeatFor value for this promotion.
     */
    public void setRepeatFor(int newValue){
	this.emailRepeatFor = newValue;
    }
	

    /**
     * Set the repeatCount value for this promotion.
     */
    public void setRepeatCount(int newValue){
	this.emailRepeatCount = newValue;
    }

    public void unsetEntityContext() throws EJBException{
	this.entityContext = null;
    }

    /**
     * Get the reply to address for this promotion.
     *
     * @return a <code>String</code> value.
     */
    public String getEmailReplyTo() {
        // Reads the same field as getReplyTo, so the two accessor pairs can be used
        // interchangeably.
        return emailReplyTo;
    }

    /**
     * Set the emailreplyto property for this entity.
     *
     * @param newEmailReplyTo a <code>String</code> value.
     */
    public void setEmailReplyTo(String newEmailReplyTo) {
        this.emailReplyTo = newEmailReplyTo;
    }


    /**
     * Set to the start time by ejbCreate, and otherwise changed only through setFirstEmail.
     */
    public Timestamp firstEmail ;

    /**
     * Get the firstemail property for this entity.
     *
     * @return a <code>Timestamp</code> value.
     */
    public Timestamp getFirstEmail() {
        return firstEmail;
    }

    /**
     * Set the firstemail property for this entity.
     *
     * @param newFirstEmail a <code>Timestamp</code> value.
     */
    public void setFirstEmail(Timestamp newFirstEmail) {
        this.firstEmail = newFirstEmail;
    }

    /**
     * Get the emailrepeatevery property for this entity.
     *
     * @return an <code>int</code> value.
     */
    public int getEmailRepeatEvery() {
        return this.emailRepeatEvery;
    }

    /**
     * Set the emailrepeatevery property for this entity.
     *
     * @param newEmailRepeatEvery an <code>int</code> value.
     */
    public void setEmailRepeatEvery(int newEmailRepeatEvery) {
        this.emailRepeatEvery = newEmailRepeatEvery;
    }
	
    /**
     * Get the emailtimeunit property for this entity.
     *
     * @return a <code>String</code> value.
     */
    public String getEmailTimeUnit() {
        return this.emailTimeUnit;
    }

    /**
     * Set the emailtimeunit property for this entity.
     *
     * @param newEmailTimeUnit a <code>String</code> value.
     */
    public void setEmailTimeUnit(String newEmailTimeUnit) {
        this.emailTimeUnit = newEmailTimeUnit;
    }
	
    /**
     * Get the emailrepeatfor property for this entity.
     *
     * @return an <code>int</code> value.
     */
    public int getEmailRepeatFor() {
        return this.emailRepeatFor;
    }

    /**
     * Set the emailrepeatfor property for this entity.
     *
     * @param newEmailRepeatFor an <code>int</code> value.
     */
    public void setEmailRepeatFor(int newEmailRepeatFor) {
        this.emailRepeatFor = newEmailRepeatFor;
    }

    /**
     * Get the emailrepeatcount property for this entity.
     *
     * @return an <code>int</code> value.
     */
    public int getEmailRepeatCount() {
        return this.emailRepeatCount;
    }

    /**
     * Set the emailrepeatcount property for this entity.
     *
     * @param newEmailRepeatCount an <code>int</code> value.
     */
    public void setEmailRepeatCount(int newEmailRepeatCount) {
        this.emailRepeatCount = newEmailRepeatCount;
    }

  /**
   * A fixed serialVersionUID keeps serialized instances compatible across recompilation.
   */
  static final long serialVersionUID = 3206093459760846163L;
   /**
    * Filled on first use by the lookups above and shared by all instances of the bean.
    */
   static Class emailAddressesHomeClass;
   static Class emailAddressesClass;
  /**
   * A ClassNotFoundException becomes a NoClassDefFoundError, which is an Error, so the callers
   * need not declare it.
   */
  static Class loadClass (String className) { 
		    try { 
			return Class.forName(className); 
		    } 
		    catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError (e.getMessage());
		} 
    } 
}
