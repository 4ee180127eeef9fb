/*
 * Holds one channel record as a Resource: twenty-six plain properties, mostly Strings plus four
 * Integers, each paired in the static column map with a table-qualified column name and a Java
 * type name. TITLE doubles as the identifier: the one-argument constructor sets it, getId returns
 * it, and no setter changes it. Every property is an ordinary field with no property domain or
 * lazy loading behind it, so getters return only what a constructor or setter stored. Extra
 * untyped values live in a Hashtable created on the first put.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Generated class
 */

public class RsschannelGen implements Resource{
    //For use in metadata tables
	private final static String [][] PROPERTY_COLUMN_MAP = {
        {"XMLCONTENT", "RSSCHANNEL.WCPRSXMLCONTENT", String.class.getName()} ,
        {"COPYRIGHT", "RSSCHANNEL.WCPRSCOPYRIGHT", String.class.getName()} ,
        {"DESCRIPTION", "RSSCHANNEL.WCPRSDESCRIPT", String.class.getName()} ,
        {"DOCS", "RSSCHANNEL.WCPRSDOCS", String.class.getName()} ,
        {"EXPIRATIONDAYS", "RSSCHANNEL.WCPRSEXP_DAYS", Integer.class.getName()} ,
        {"IMAGE_DESCRIPTION", "RSSCHANNEL.WCPRSIMG_DESC", String.class.getName()} ,
        {"IMAGE_HEIGHT", "RSSCHANNEL.WCPRSIMG_HEIGHT", Integer.class.getName()} ,
        {"IMAGE_LINK", "RSSCHANNEL.WCPRSIMG_LINK", String.class.getName()} ,
        {"IMAGE_TITLE", "RSSCHANNEL.WCPRSIMG_TITLE", String.class.getName()} ,
        {"IMAGE_URL", "RSSCHANNEL.WCPRSIMG_URL", String.class.getName()} ,
        {"IMAGE_WIDTH", "RSSCHANNEL.WCPRSIMG_WIDTH", Integer.class.getName()} ,
        {"LANGUAGE", "RSSCHANNEL.WCPRSLANGUAGE", String.class.getName()} ,
        {"LASTBUILDDATE", "RSSCHANNEL.WCPRSLASTBLDDAT", String.class.getName()} ,
        {"LINK", "RSSCHANNEL.WCPRSLINK", String.class.getName()} ,
        {"MANAGINGEDITOR", "RSSCHANNEL.WCPRSMANAGINGED", String.class.getName()} ,
        {"PUBDATE", "RSSCHANNEL.WCPRSPUBDATE", String.class.getName()} ,
        {"RATING", "RSSCHANNEL.WCPRSRATING", String.class.getName()} ,
        {"SKIPDAYS", "RSSCHANNEL.WCPRSSKIPDAYS", String.class.getName()} ,
        {"SKIPHOURS", "RSSCHANNEL.WCPRSSKIPHOURS", String.class.getName()} ,
        {"TIMESTAMP", "RSSCHANNEL.WCPRSTIMESTAMP", Integer.class.getName()} ,
        {"TITLE", "RSSCHANNEL.WCPRSTITLE", String.class.getName()} ,
        {"TEXTINPUT_DESCRIPTION", "RSSCHANNEL.WCPRSTXT_DESC", String.class.getName()} ,
        {"TEXTINPUT_LINK", "RSSCHANNEL.WCPRSTXT_LINK", String.class.getName()} ,
        {"TEXTINPUT_NAME", "RSSCHANNEL.WCPRSTXT_NAME", String.class.getName()} ,
        {"TEXTINPUT_TITLE", "RSSCHANNEL.WCPRSTXT_TITLE", String.class.getName()} ,
        {"WEBMASTER", "RSSCHANNEL.WCPRSWEBMASTER", String.class.getName()} ,
	};

	/**
	 * Fields follow the row order of PROPERTY_COLUMN_MAP, and each field's Java type matches the
	 * class name in its row; adding or retyping a property means changing both places.
	 */
	protected String XMLCONTENT = null;
	protected String COPYRIGHT = null;
	protected String DESCRIPTION = null;
	protected String DOCS = null;
	/**
	 * One of four Integer-typed properties, matching the Integer class name in its map row; null
	 * means no value, so code that unboxes it must check for null first.
	 */
	protected Integer EXPIRATIONDAYS = null;
	protected String IMAGE_DESCRIPTION = null;
	/**
	 * IMAGE_HEIGHT and IMAGE_WIDTH are independent nullable Integers; nothing here ties them
	 * together or limits their range.
	 */
	protected Integer IMAGE_HEIGHT = null;
	protected String IMAGE_LINK = null;
	protected String IMAGE_TITLE = null;
	protected String IMAGE_URL = null;
	protected Integer IMAGE_WIDTH = null;
	protected String LANGUAGE = null;
	/**
	 * Held as a String per its map row; this class never parses or formats it, so its text is
	 * whatever the setter received, and the same holds for PUBDATE.
	 */
	protected String LASTBUILDDATE = null;
	protected String LINK = null;
	protected String MANAGINGEDITOR = null;
	protected String PUBDATE = null;
	protected String RATING = null;
	/**
	 * SKIPDAYS and SKIPHOURS are each one String, so any list of days or hours is kept in whatever
	 * text form the caller supplies.
	 */
	protected String SKIPDAYS = null;
	protected String SKIPHOURS = null;
	protected Integer TIMESTAMP = null;
	/**
	 * Identifier field: set by the one-argument constructor and read by getId and getTITLE; no
	 * method here assigns it afterwards.
	 */
	protected String TITLE = null;
	protected String TEXTINPUT_DESCRIPTION = null;
	protected String TEXTINPUT_LINK = null;
	protected String TEXTINPUT_NAME = null;
	protected String TEXTINPUT_TITLE = null;
	protected String WEBMASTER = null;

	/**
	 * Stays null until the first put; get, remove and keys all treat null as an empty table.
	 */
	protected java.util.Hashtable dynamicProperties;


	/**
	 * Leaves TITLE null, so getId returns null, and no public method here can set an identifier
	 * afterwards.
	 */
	public RsschannelGen(){
	}

    /**
     * The only public way to give the record an identifier; example: new
     * RsschannelGen("News").getId() returns "News".
     */
    public RsschannelGen(String _id){
        //<!-- start generated code -->
		this.TITLE = _id;
		//<!-- end generated code -->
		}

	/**
	 * Returns the same text as getTITLE; the null check keeps toString from being called on a
	 * missing title.
	 */
	public String getId(){
		if (TITLE != null)
			return TITLE.toString();
		else
			return null;
	}

	/**
	 * This method gets the value.
	 * Getter method for XMLCONTENT.
	 * @see RsschannelGen#setXMLCONTENT
	 * @return String
	 */
	public String getXMLCONTENT(){
		// Getters here return whatever was last stored, with no default: a property never set
		// reads as null.
		return XMLCONTENT;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for XMLCONTENT.
	 * @see RsschannelGen#getXMLCONTENT
	 * @param String _XMLCONTENT
	 */
	public void setXMLCONTENT(String _XMLCONTENT){
		// Setters store the reference as given, with no validation or trimming, and accept null to
		// clear a value; every setter below behaves the same way.
		XMLCONTENT = _XMLCONTENT;
	}
	/**
	 * This method gets the value.
	 * Getter method for COPYRIGHT.
	 * @see RsschannelGen#setCOPYRIGHT
	 * @return String
	 */
	public String getCOPYRIGHT(){
		return COPYRIGHT;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for COPYRIGHT.
	 * @see RsschannelGen#getCOPYRIGHT
	 * @param String _COPYRIGHT
	 */
	public void setCOPYRIGHT(String _COPYRIGHT){
		COPYRIGHT = _COPYRIGHT;
	}
	/**
	 * This method gets the value.
	 * Getter method for DESCRIPTION.
	 * @see RsschannelGen#setDESCRIPTION
	 * @return String
	 */
	public String getDESCRIPTION(){
		// DESCRIPTION, IMAGE_DESCRIPTION and TEXTINPUT_DESCRIPTION are three separate fields;
		// setting one never affects the others.
		return DESCRIPTION;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for DESCRIPTION.
	 * @see RsschannelGen#getDESCRIPTION
	 * @param String _DESCRIPTION
	 */
	public void setDESCRIPTION(String _DESCRIPTION){
		DESCRIPTION = _DESCRIPTION;
	}
	/**
	 * This method gets the value.
	 * Getter method for DOCS.
	 * @see RsschannelGen#setDOCS
	 * @return String
	 */
	public String getDOCS(){
		return DOCS;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for DOCS.
	 * @see RsschannelGen#getDOCS
	 * @param String _DOCS
	 */
	public void setDOCS(String _DOCS){
		DOCS = _DOCS;
	}
	/**
	 * This method gets the value.
	 * Getter method for EXPIRATIONDAYS.
	 * @see RsschannelGen#setEXPIRATIONDAYS
	 * @return Integer
	 */
	public Integer getEXPIRATIONDAYS(){
		return EXPIRATIONDAYS;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for EXPIRATIONDAYS.
	 * @see RsschannelGen#getEXPIRATIONDAYS
	 * @param Integer _EXPIRATIONDAYS
	 */
	public void setEXPIRATIONDAYS(Integer _EXPIRATIONDAYS){
		// No range check: zero, negative or null counts are stored unchanged.
		EXPIRATIONDAYS = _EXPIRATIONDAYS;
	}
	/**
	 * This method gets the value.
	 * Getter method for IMAGE_DESCRIPTION.
	 * @see RsschannelGen#setIMAGE_DESCRIPTION
	 * @return String
	 */
	public String getIMAGE_DESCRIPTION(){
		return IMAGE_DESCRIPTION;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for IMAGE_DESCRIPTION.
	 * @see RsschannelGen#getIMAGE_DESCRIPTION
	 * @param String _IMAGE_DESCRIPTION
	 */
	public void setIMAGE_DESCRIPTION(String _IMAGE_DESCRIPTION){
		IMAGE_DESCRIPTION = _IMAGE_DESCRIPTION;
	}
	/**
	 * This method gets the value.
	 * Getter method for IMAGE_HEIGHT.
	 * @see RsschannelGen#setIMAGE_HEIGHT
	 * @return Integer
	 */
	public Integer getIMAGE_HEIGHT(){
		return IMAGE_HEIGHT;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for IMAGE_HEIGHT.
	 * @see RsschannelGen#getIMAGE_HEIGHT
	 * @param Integer _IMAGE_HEIGHT
	 */
	public void setIMAGE_HEIGHT(Integer _IMAGE_HEIGHT){
		IMAGE_HEIGHT = _IMAGE_HEIGHT;
	}
	/**
	 * This method gets the value.
	 * Getter method for IMAGE_LINK.
	 * @see RsschannelGen#setIMAGE_LINK
	 * @return String
	 */
	public String getIMAGE_LINK(){
		// IMAGE_LINK, IMAGE_URL and LINK are plain Strings; this class never checks that they are
		// well-formed addresses.
		return IMAGE_LINK;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for IMAGE_LINK.
	 * @see RsschannelGen#getIMAGE_LINK
	 * @param String _IMAGE_LINK
	 */
	public void setIMAGE_LINK(String _IMAGE_LINK){
		IMAGE_LINK = _IMAGE_LINK;
	}
	/**
	 * This method gets the value.
	 * Getter method for IMAGE_TITLE.
	 * @see RsschannelGen#setIMAGE_TITLE
	 * @return String
	 */
	public String getIMAGE_TITLE(){
		return IMAGE_TITLE;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for IMAGE_TITLE.
	 * @see RsschannelGen#getIMAGE_TITLE
	 * @param String _IMAGE_TITLE
	 */
	public void setIMAGE_TITLE(String _IMAGE_TITLE){
		IMAGE_TITLE = _IMAGE_TITLE;
	}
	/**
	 * This method gets the value.
	 * Getter method for IMAGE_URL.
	 * @see RsschannelGen#setIMAGE_URL
	 * @return String
	 */
	public String getIMAGE_URL(){
		return IMAGE_URL;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for IMAGE_URL.
	 * @see RsschannelGen#getIMAGE_URL
	 * @param String _IMAGE_URL
	 */
	public void setIMAGE_URL(String _IMAGE_URL){
		IMAGE_URL = _IMAGE_URL;
	}
	/**
	 * This method gets the value.
	 * Getter method for IMAGE_WIDTH.
	 * @see RsschannelGen#setIMAGE_WIDTH
	 * @return Integer
	 */
	public Integer getIMAGE_WIDTH(){
		return IMAGE_WIDTH;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for IMAGE_WIDTH.
	 * @see RsschannelGen#getIMAGE_WIDTH
	 * @param Integer _IMAGE_WIDTH
	 */
	public void setIMAGE_WIDTH(Integer _IMAGE_WIDTH){
		// Stored as given; setting the width leaves IMAGE_HEIGHT untouched, so one may be set
		// while the other stays null.
		IMAGE_WIDTH = _IMAGE_WIDTH;
	}
	/**
	 * This method gets the value.
	 * Getter method for LANGUAGE.
	 * @see RsschannelGen#setLANGUAGE
	 * @return String
	 */
	public String getLANGUAGE(){
		return LANGUAGE;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for LANGUAGE.
	 * @see RsschannelGen#getLANGUAGE
	 * @param String _LANGUAGE
	 */
	public void setLANGUAGE(String _LANGUAGE){
		LANGUAGE = _LANGUAGE;
	}
	/**
	 * This method gets the value.
	 * Getter method for LASTBUILDDATE.
	 * @see RsschannelGen#setLASTBUILDDATE
	 * @return String
	 */
	public String getLASTBUILDDATE(){
		return LASTBUILDDATE;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for LASTBUILDDATE.
	 * @see RsschannelGen#getLASTBUILDDATE
	 * @param String _LASTBUILDDATE
	 */
	public void setLASTBUILDDATE(String _LASTBUILDDATE){
		LASTBUILDDATE = _LASTBUILDDATE;
	}
	/**
	 * This method gets the value.
	 * Getter method for LINK.
	 * @see RsschannelGen#setLINK
	 * @return String
	 */
	public String getLINK(){
		return LINK;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for LINK.
	 * @see RsschannelGen#getLINK
	 * @param String _LINK
	 */
	public void setLINK(String _LINK){
		LINK = _LINK;
	}
	/**
	 * This method gets the value.
	 * Getter method for MANAGINGEDITOR.
	 * @see RsschannelGen#setMANAGINGEDITOR
	 * @return String
	 */
	public String getMANAGINGEDITOR(){
		return MANAGINGEDITOR;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for MANAGINGEDITOR.
	 * @see RsschannelGen#getMANAGINGEDITOR
	 * @param String _MANAGINGEDITOR
	 */
	public void setMANAGINGEDITOR(String _MANAGINGEDITOR){
		MANAGINGEDITOR = _MANAGINGEDITOR;
	}
	/**
	 * This method gets the value.
	 * Getter method for PUBDATE.
	 * @see RsschannelGen#setPUBDATE
	 * @return String
	 */
	public String getPUBDATE(){
		return PUBDATE;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for PUBDATE.
	 * @see RsschannelGen#getPUBDATE
	 * @param String _PUBDATE
	 */
	public void setPUBDATE(String _PUBDATE){
		PUBDATE = _PUBDATE;
	}
	/**
	 * This method gets the value.
	 * Getter method for RATING.
	 * @see RsschannelGen#setRATING
	 * @return String
	 */
	public String getRATING(){
		return RATING;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for RATING.
	 * @see RsschannelGen#getRATING
	 * @param String _RATING
	 */
	public void setRATING(String _RATING){
		RATING = _RATING;
	}
	/**
	 * This method gets the value.
	 * Getter method for SKIPDAYS.
	 * @see RsschannelGen#setSKIPDAYS
	 * @return String
	 */
	public String getSKIPDAYS(){
		return SKIPDAYS;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for SKIPDAYS.
	 * @see RsschannelGen#getSKIPDAYS
	 * @param String _SKIPDAYS
	 */
	public void setSKIPDAYS(String _SKIPDAYS){
		SKIPDAYS = _SKIPDAYS;
	}
	/**
	 * This method gets the value.
	 * Getter method for SKIPHOURS.
	 * @see RsschannelGen#setSKIPHOURS
	 * @return String
	 */
	public String getSKIPHOURS(){
		return SKIPHOURS;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for SKIPHOURS.
	 * @see RsschannelGen#getSKIPHOURS
	 * @param String _SKIPHOURS
	 */
	public void setSKIPHOURS(String _SKIPHOURS){
		SKIPHOURS = _SKIPHOURS;
	}
	/**
	 * This method gets the value.
	 * Getter method for TIMESTAMP.
	 * @see RsschannelGen#setTIMESTAMP
	 * @return Integer
	 */
	public Integer getTIMESTAMP(){
		// May return null when unset; unboxing the result straight into an int would throw
		// NullPointerException.
		return TIMESTAMP;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for TIMESTAMP.
	 * @see RsschannelGen#getTIMESTAMP
	 * @param Integer _TIMESTAMP
	 */
	public void setTIMESTAMP(Integer _TIMESTAMP){
		// Stored exactly as set, with no conversion between time units or formats.
		TIMESTAMP = _TIMESTAMP;
	}
	/**
	 * This method gets the value.
	 * Getter method for TITLE.
	 * @return String
	 */
	public String getTITLE(){
		// TITLE has no setter in this class, so the value fixed by the constructor stays in place
		// unless a subclass writes the protected field.
		return TITLE;
	}
	/**
	 * This method gets the value.
	 * Getter method for TEXTINPUT_DESCRIPTION.
	 * @see RsschannelGen#setTEXTINPUT_DESCRIPTION
	 * @return String
	 */
	public String getTEXTINPUT_DESCRIPTION(){
		return TEXTINPUT_DESCRIPTION;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for TEXTINPUT_DESCRIPTION.
	 * @see RsschannelGen#getTEXTINPUT_DESCRIPTION
	 * @param String _TEXTINPUT_DESCRIPTION
	 */
	public void setTEXTINPUT_DESCRIPTION(String _TEXTINPUT_DESCRIPTION){
		TEXTINPUT_DESCRIPTION = _TEXTINPUT_DESCRIPTION;
	}
	/**
	 * This method gets the value.
	 * Getter method for TEXTINPUT_LINK.
	 * @see RsschannelGen#setTEXTINPUT_LINK
	 * @return String
	 */
	public String getTEXTINPUT_LINK(){
		return TEXTINPUT_LINK;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for TEXTINPUT_LINK.
	 * @see RsschannelGen#getTEXTINPUT_LINK
	 * @param String _TEXTINPUT_LINK
	 */
	public void setTEXTINPUT_LINK(String _TEXTINPUT_LINK){
		TEXTINPUT_LINK = _TEXTINPUT_LINK;
	}
	/**
	 * This method gets the value.
	 * Getter method for TEXTINPUT_NAME.
	 * @see RsschannelGen#setTEXTINPUT_NAME
	 * @return String
	 */
	public String getTEXTINPUT_NAME(){
		// The four TEXTINPUT_ fields are independent; none is filled in from another.
		return TEXTINPUT_NAME;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for TEXTINPUT_NAME.
	 * @see RsschannelGen#getTEXTINPUT_NAME
	 * @param String _TEXTINPUT_NAME
	 */
	public void setTEXTINPUT_NAME(String _TEXTINPUT_NAME){
		TEXTINPUT_NAME = _TEXTINPUT_NAME;
	}
	/**
	 * This method gets the value.
	 * Getter method for TEXTINPUT_TITLE.
	 * @see RsschannelGen#setTEXTINPUT_TITLE
	 * @return String
	 */
	public String getTEXTINPUT_TITLE(){
		return TEXTINPUT_TITLE;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for TEXTINPUT_TITLE.
	 * @see RsschannelGen#getTEXTINPUT_TITLE
	 * @param String _TEXTINPUT_TITLE
	 */
	public void setTEXTINPUT_TITLE(String _TEXTINPUT_TITLE){
		TEXTINPUT_TITLE = _TEXTINPUT_TITLE;
	}
	/**
	 * This method gets the value.
	 * Getter method for WEBMASTER.
	 * @see RsschannelGen#setWEBMASTER
	 * @return String
	 */
	public String getWEBMASTER(){
		return WEBMASTER;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for WEBMASTER.
	 * @see RsschannelGen#getWEBMASTER
	 * @param String _WEBMASTER
	 */
	public void setWEBMASTER(String _WEBMASTER){
		WEBMASTER = _WEBMASTER;
	}
	/**
	 * Returns null both for an absent key and when no extra values exist yet; get(null) returns
	 * null while the table is absent but throws NullPointerException after the first put, since
	 * Hashtable rejects null keys.
	 */
	public Object get(String _key){
		if (dynamicProperties != null)
			return dynamicProperties.get(_key);
		else
			return null;
	}
	/**
	 * Hashtable rejects null keys and values, so a null argument throws NullPointerException; call
	 * remove to clear a key. Putting an existing key replaces its value.
	 */
	public void put(String _key, Object _value){
		if (dynamicProperties == null)
			dynamicProperties = new Hashtable();
		dynamicProperties.put(_key, _value);
	}
	/**
	 * Removing a missing key, or any key before the first put, does nothing.
	 */
	public void remove(String _key){
		if (dynamicProperties != null)
			dynamicProperties.remove(_key);
	}

	public Enumeration keys(){
		// Enumerates the live table's keys, which come in no guaranteed order.
		if (dynamicProperties != null)
			return dynamicProperties.keys();
		else{
			// A fresh empty Vector supplies an empty enumeration, so callers can loop without a
			// null check.
			Vector v = new Vector();
			return v.elements();
		}
	}

	/**
	 * This method provides access to the mapping from object attributes to
	 * database columns.  The optional metadata method should use this call to 
	 * return this data if it is available.
	 * @return String [][]
	 */
	public static String [][] getPropertyColumnMap(){
		// Hands out the shared static array itself, not a copy, so every caller sees the same
		// rows: property name, table-qualified column name, Java class name. Example: the row at
		// index 4 is "EXPIRATIONDAYS", "RSSCHANNEL.WCPRSEXP_DAYS", "java.lang.Integer".
		return PROPERTY_COLUMN_MAP;
	}

	public WPCPMetadata getWPCPMetadata(){
		// Passes this instance to WPCPMetadata.getWPCPMetadataFromResource and returns its result
		// unchanged.
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}


}
