/*
 * Holds one product advisor constraint (a feature, an operation and a value for each language,
 * under an optional parent Concept) and keeps it in step with the database through access beans.
 * Values live in a Hashtable from language ID to DsData, and langIDs lists the languages that add
 * and update write out as description rows. retrieve loads the main fields, then the data type
 * from the feature's row, then every language's value. add writes the main row and its description
 * rows, falling back to update when the key already exists. fromStream and toStream convert to and
 * from a semicolon-separated text form in which ';' and '#' in the value are escaped as '#' plus
 * two hex digits.
 */
package com.ibm.commerce.pa.metaphor;

import com.ibm.commerce.marketingcenter.productadvisor.objects.ConstraintAccessBean;
import com.ibm.commerce.marketingcenter.productadvisor.objects.ConstraintDescriptionAccessBean;
import com.ibm.commerce.marketingcenter.productadvisor.objects.ProductFamilyFeatureAccessBean;
import com.ibm.commerce.pa.datatype.DsData;
import com.ibm.commerce.pa.datatype.DsDate;
import com.ibm.commerce.pa.datatype.DsString;
import com.ibm.commerce.pa.db.IDataStore;
import com.ibm.commerce.pa.db.KeyedPersistent;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.util.SQLQuoteHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.DuplicateKeyException;

/**
 * A Constraint is a boolean operation having four parts:  A ProductFamilyFeature object, a boolean operation, a value 
 * and an optional Concept parent. The ProductFamilyFeature object ideally would be passed to the constructor or added 
 * later through a set method, but the Constraint parser can be initialized with a String that contains the name
 * of the ProductFamilyFeature object.  A reference to a ProductFamilyFeatureList object is passed to the Constraint
 * parser so that the ProductFamilyFeature object can be looked up later in that list.  
 *
 */

public class Constraint extends KeyedPersistent
{
   /**
    * Parent concept's reference number; add and update refresh it from concept when a concept
    * object is attached.
    */
   protected Integer conceptID;
   /**
    * Reference number of the ProductFamilyFeature; getFeature uses it to load the feature lazily.
    */
   protected Integer featureID;
   /**
    * Copied from the feature's column name by setFeature, not from its description; toString and
    * toStream use it as the feature's identifier.
    */
   protected String featureName;
   protected String operation;
   /**
    * Feature data type name, passed to DsData.instantiate to pick the DsData subclass for string
    * values.
    */
   protected String dataType;
   /**
    * Maps an Integer language ID to the DsData value for that language; it is created lazily by
    * setValue and shared with clones.
    */
   protected Hashtable value;
   /**
    * Taken from the feature's relevance in setFeature.
    */
   protected int ranking = 0;
   
   // Parent reference.
   protected Concept concept;
   
   // To be built in post processing
   protected ProductFamilyFeature feature;
   
   /**
    * Every character in this string is escaped by encodeStream; '#' must be in it so that
    * decodeStream can treat each '#' as the start of an escape.
    */
   private static String specialChars = ";#"; // any special characters are encoded with # and a two digit hexidecimal number 
   private static char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' }; //array of hex digits
   /**
    * Languages whose values add and update write as description rows, in insertion order; it stays
    * null until addLangID or setLangIDs is called.
    */
   private Vector langIDs;
   
   /**
    * Whether this constraint is page scoped.
    */
   protected boolean pageScoped = false;
   

    // Constructor
    public Constraint(){
        // The other constructors chain here before setting fields, and finish by clearing the
        // modified flag that their setters raised.
        super();
    }
    
    /**
     * A null concept is allowed here, and then no data store is taken from it.
     */
    public Constraint(Concept concept){
        this();
        setConcept(concept);
        if(this.concept != null){
            // A constraint takes its data store from its parent, so a later getConcept or
            // getFeature lookup uses the same store.
            setDataStore(concept.getDataStore());
        }
        // setConcept marks the object modified, but a newly built constraint has no pending
        // change, so the flag is cleared.
        setModified(false);
    }
    
    public Constraint(ConstraintAccessBean myEjb){
        // Fills every field from the given bean, including the data type and per-language values;
        // a failed load is printed and the fields read so far stay set.
        retrieveThisByEJB(myEjb);
    }
    
    public Constraint(IDataStore dataStore) {
        super(dataStore);
    }
    
    public Constraint(Concept concept, ProductFamilyFeature feature){
        this();
        setConcept(concept);
        setFeature(feature);
        // Unlike the Concept-only constructor, this one calls concept.getDataStore() with no null
        // check, so concept must not be null.
        setDataStore(concept.getDataStore());
        setModified(false);
    }
    
    public Constraint(ProductFamilyFeature feature){
        this();
        setFeature(feature);
        // setFeature rejects null with IllegalArgumentException, so feature must be non-null here
        // as well.
        setDataStore(feature.getDataStore());
        setModified(false);
    }
    
    
    // Methods
    
    /**
     * The add() method inserts itself to the database. If the reference number
     * has already been set, then Constraint is added to the table using the
     * reference number. If the reference number has NOT been set, then Constraint
     * is added to the table and the new reference number is retrieved and set.
     * Returns true if this object is added to the database; false otherwise.
     */
    public boolean add(){
        // setConcept copied the concept's reference number when it was called; reading it again
        // here picks up a number assigned to the concept after that, for example when the concept
        // was added later.
        if (concept != null)
            conceptID = concept.getReferenceNumber();
        return addThisByEJB();
    }
    
    /**
     * Methods to add locales to the localizable values for this constraint.
     */
    public void addLangID(Integer langID){
        // Appends without checking for duplicates, so adding the same language twice makes add and
        // update write that row twice.
        if (langIDs == null)
            langIDs = new Vector();
        langIDs.addElement(langID);
    }
        
    private boolean addThisByEJB() {

        // The entry trace is paired with the exit trace in the finally block, so it is closed on
        // every return path, including the duplicate-key fallback.
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "addThisByEJB");

        try {
            // Committing this bean creates the main row; the reference number is then read back
            // from the bean, so a key assigned on insert becomes this object's reference number.
            ConstraintAccessBean constraint = new ConstraintAccessBean(getReferenceNumber(), getConceptID(), getFeatureID());

            constraint.setFeatureName(getFeatureName());
            constraint.setOperation(getOperation());
            constraint.commitCopyHelper();    // reset constraint reference       
            setReferenceNumber(constraint.getConstraintIdInEJBType());

            // Set the localizable values
            ConstraintDescriptionAccessBean desc;
            Integer langId;
            
            // Each language in langIDs gets its own description row keyed by the new reference
            // number, holding that language's unformatted value.
            Enumeration enumeration = getLangIDs();
    		while (enumeration != null && enumeration.hasMoreElements())
    		{
    			langId = (Integer)enumeration.nextElement();
		        desc = new ConstraintDescriptionAccessBean(getReferenceNumber(),langId);
		        desc.setValue(getValue(langId).getUnformattedData());
		        desc.commitCopyHelper();
            }
            setLoaded(true);
            setModified(false);

            return true;
        } catch (DuplicateKeyException dupe) {    // if it is a duplicate, then do an update instead
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "addThisByEJB", "******* hack to get around mangled SalesAssistant logic");
            return updateThisByEJB();
        } catch (Exception exc) {
            exc.printStackTrace();
            return false;
        }
        finally 
        {
            ECTrace.exit(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "addThisByEJB");
        }      
    }
    
    /**
     * Gives two uppercase hex digits, the high nibble first; for ';' (59) this is 59/16 = 3 and
     * 59%16 = 11, giving "3B". Only characters below 256 fit in two digits, which covers
     * specialChars.
     */
    private String charToHex(char c)
    {
      //get the hex value from hexDigit array
      //and return upper nibble+lower nibble (hex digits)
      // example: c = 150
      //          150/16 = 9 + 6/16 
      //          150 mod 16 = 6;
      //          answer: hexDigit[9],hexDigit[6] (hex formatted)
      //                  hexDigit[0x9],hexDigit[0x6] (int value as hex)
      //          answer: 96(hexadecimal)
      return (new String(new StringBuffer().append(hexDigit[(int)c / 16]).append("").append(hexDigit[(int)c % 16]).toString()));
    }

    /**
     * Returns a copy of this constraint. The reference number is also copied,
     * and the copy shares this constraint's table of values.
     */
    public Object clone()    {
        // Constructing through the Concept constructor copies the data store; the setters that
        // follow mark the copy modified again. langIDs and pageScoped are not copied.
        Constraint constraint = new Constraint(concept);
        
        constraint.setReferenceNumber(getReferenceNumber());

    	
		// setFeature also resets featureName, featureID, dataType and ranking from the feature,
		// and the explicit setters below then overwrite them with this object's own values.
		if (getFeature() != null)
			constraint.setFeature(getFeature());
        constraint.setFeatureID(getFeatureID());
        constraint.setFeatureName(getFeatureName());
        constraint.setOperation(getOperation());
        constraint.setDataType(getDataType());
        constraint.setValue(getValue());
        constraint.setRanking(getRanking());
        return constraint;
    }
    
    public Constraint copy(Concept concept){
        Constraint constraint = (Constraint) clone();
        // The reference number is cleared so that the copy no longer names this constraint's row,
        // and the copy is attached to the given concept, whose ID setConcept copies in.
        constraint.setReferenceNumber(null);
        constraint.setConcept(concept);
        return constraint;
    }
    /**
     * Reverses encodeStream: each '#' is followed by two hex digits that are parsed as one
     * character, so "a#3Bb" becomes "a;b". A '#' with fewer than two characters after it makes
     * substring throw.
     */
    private String decodeStream(String str) {
       StringBuffer buffer = new StringBuffer(str.length());
       int i = 0;
    
       while (i < str.length()) {    
           char ch = str.charAt(i++);
           if ( ch == '#' ) {
               ch = (char) Integer.parseInt(str.substring(i, i+2),16);
               i += 2;
           }
           buffer.append(ch);
       }
    
       return (buffer.toString());
    }
        
      
    // encodes the special characters (such as semicolons) in the data
    // as # followed by a two digit hex number
   private String encodeStream(String str)
   {
      // Capacity is twice the input length as a guess; each escaped character grows from one
      // character to three.
      StringBuffer buffer = new StringBuffer(str.length() * 2);
      String value = null;
      for ( int i = 0; i < str.length(); i++ )
      {
         value = null;
         char ch = str.charAt(i);
         // For example, "red;blue" becomes "red#3Bblue", because ';' is 0x3B.
         if ( specialChars.indexOf(ch) != -1 )
         {
            value = new StringBuffer().append('#').append(charToHex(ch)).toString();   
         }
    
         if ( value == null)
         {
            buffer.append(ch);
         }
         else
         {
            buffer.append(value);
         }
      }
    
      return (buffer.toString());
   }
    

    /**
     * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is Constraint. Two constraints match when both reference numbers are null, or
     * both are equal, and their toString() results are the same; a null number on only one side
     * always gives false.
     */
    public boolean equals( Constraint c )    {
        if((this.getReferenceNumber() == null) && (c.getReferenceNumber() == null) && (this.toString().equals(c.toString())))
            return true;
        if((this.getReferenceNumber() != null) && (c.getReferenceNumber() != null) && (this.getReferenceNumber().equals(c.getReferenceNumber())) && (this.toString().equals(c.toString())))
            return true;
        return false;    
    }
    
    public void fetchResults(ResultSet con) throws SQLException
    {}
    
    /**  assume that the stream has already been stripped of spaces, tabs, newlines etc.
      passed in string should look like this: conceptID;featureName;operation;value
      returns remaining stream, or null if stream was empty, or end of stream ";"
      TODO: ERROR HANDLING - BAD INPUT
    */
    public String fromStream(String stream, ProductFamilyFeatureList featureList, Integer langId)
    {
       // Parses one record of four semicolon-separated fields and returns what follows it. For
       // example, "5;color;=;red;6;size;>;3" sets conceptID 5, featureName "color", operation "="
       // and value "red", and returns "6;size;>;3".
       if ((stream == null) || (stream.length() == 0))
          return null;
       int j = 0;
       int k = 0;
       // A leading semicolon moves the starting index past the first character, and the empty
       // concept ID field is then not read.
       if (stream.charAt(0) == ';')
       {
          j++; //deal with null conceptID
          k++;   
       }
      
       String value;
       for (int i=(j > 0 ? 1 : 0); i<4; i++)
       {
        k = stream.indexOf(';', j);
        // The last field of a stream with no trailing semicolon runs to the end of the string.
        if (k==-1)
           k = stream.length();
        value = stream.substring(j,k);
        j=k+1;   //strip the semicolon after substring
                
        switch (i)
        {
          case 0: 
            // Integer.valueOf throws NumberFormatException if the first field isn't a decimal
            // integer.
            conceptID = Integer.valueOf(value);
            break;
          case 1: 
            featureName = value;
            break;
          case 2: 
            operation = value;
            break;
          case 3:
          {
            // The feature must be found by name, because setFeature throws
            // IllegalArgumentException for null, and its data type picks the DsData subclass that
            // parses the value.
            ProductFamilyFeature feature = featureList.findFeatureByName(featureName);
            setFeature(feature);
            setValue(langId, DsData.instantiate(feature.getDataType()));
            // Decoding is skipped when the value contains no escapes.
            if( value.indexOf('#') == -1 )
              this.getValue(langId).setData(value);
            else
              this.getValue(langId).setData(decodeStream(value));
            break;
          }
          default:
            break;
        }
       }
       // After the loop, k is the index of the semicolon that ended the value; stepping past it
       // gives the start of the next record.
       k++;
    
       String remaining;
       // For "5;color;=;red;" k reaches the string's length, so the last character ";" is taken,
       // and the check below turns it into null, meaning the stream has ended.
       if (k < stream.length())
          remaining = stream.substring(k);
       else
          // step back over the end of stream ";"
          remaining = stream.substring(k-1);
       if (remaining.length() == 0 || remaining.equals(";"))
          return null;
       return remaining;
    }
    
    public Concept getConcept() {
        // The parent is loaded once from conceptID and cached; it stays null when no ID is set.
        if(concept == null){
            if(conceptID != null){
                concept = Concept.instantiate(getDataStore(), conceptID);
            }
        }
        return concept;
    }
    
    public Integer getConceptID(){
        return conceptID;
    }
    public String getDataType(){return dataType;}
    
    public ProductFamilyFeature getFeature(){
        // The feature is loaded from featureID on first use; if retrieve fails it stays null, and
        // the next call tries again.
        if(this.feature == null){
            if(getFeatureID() != null){
                ProductFamilyFeature feature = new ProductFamilyFeature(getDataStore());
                feature.setReferenceNumber(getFeatureID());
                if( feature.retrieve() )
                    setFeature(feature);
            }
        }
        return this.feature;    // may be null
    }
    
    public Integer getFeatureID(){
        return featureID;
    }
    
    public String getFeatureName(){
        return featureName;
    }
    
    public String getInsertColumnNames()
    {
        // The insert column list has no datatype column, while the select list includes it.
        return " constraintid, conceptid, featureid, featurename, operation, value ";
    }
    
    public String getInsertValuesString()
    {
        return " VALUES(?,?,?,?,?,?) ";
    }
    
    public String getKeyClause()
    {
        // For reference number 42 this gives "constraintid=42"; a null number gives
        // "constraintid=null".
        return new StringBuffer().append("constraintid=").append(getReferenceNumber()).toString();
    }
    
    public String getKeyName()
    {
        return "constraintid";
    }    
    
    public Enumeration getLangIDs(){
        // Returns null rather than an empty enumeration when no language has been added.
        if(langIDs == null)
            return null;
        else
            return langIDs.elements();
    }
    
    public String getOperation(){
        return operation;
    }
    
    /**
     * Returns this constraint's ranking.
     * <p>
     * @return This constraint's ranking.
     */
    public int getRanking(){
        return ranking;
    }
    
    public String getSelectColumnNames()
    {    
        // Selected from the view named by getSelectTableName, while getTableName names the base
        // table.
        return " constraintid, conceptid, featureid, featurename, operation, datatype, value ";
    }
    
    public String getSelectTableName()
    {
        return "ICVCONSTRAINT";
    }
    
    public String getStringValue() {
	// When no language IDs are recorded, this starting value is returned unchanged.
	String str = "a";
	// One bean is reused: for each language its key is reset and its value read, and each
	// language's value is appended with no separator. A language whose lookup throws is printed
	// and skipped.
	ConstraintDescriptionAccessBean desc = new ConstraintDescriptionAccessBean();
    	Enumeration enumeration = getLangIDs();
    	if (enumeration != null) {
    		str = "";
    		while (enumeration.hasMoreElements()) {
    			try {
    				Integer langId = (Integer)enumeration.nextElement();
					desc.setInitKey_constraintId(getReferenceNumber().toString());
					desc.setInitKey_languageId(langId.toString());
							
					str = str + desc.getValue();
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
        
        return str;
    }
    
    public String getTableName()
    {
        return "ICCONSTRNT";
    }
    
    public String getUpdateValuesString()
    {
        return "  conceptid=?, featureid=?, featurename=?, operation=?, value=? ";
    }
    
    public Hashtable getValue(){
        return value;
    }
    
    public DsData getValue(Integer langId)
    {
        // Throws NullPointerException when no value has been set for any language, because the
        // table is created lazily.
        return (DsData)value.get(langId);
    }
    
    /**
     * Returns whether this constraint is page scoped.
     */
    public boolean isPageScoped() {
        return pageScoped; 
    }
   
    public String prepareInsertStatement(PreparedStatement statement) throws SQLException 
    {
        // add, update and retrieve in this class go through access beans and don't call this hook.
        return null;
    }
    
    public String prepareUpdateStatement(PreparedStatement statement) throws SQLException
    {
        return null;
    }
    
    /** 
     * The retrieve() method updates it self if it has already been added
     * to the database based upon the reference number. 
     */
    public boolean retrieve() {
        return retrieveThisByEJB();
    }
    
    private boolean retrieveThisByEJB() {
        ConstraintAccessBean sb =    new ConstraintAccessBean();
        // Requires a reference number; a null one makes toString throw outside the try block.
        sb.setInitKey_constraintId(getReferenceNumber().toString());
        return retrieveThisByEJB(sb);
    }
    
    private boolean retrieveThisByEJB(ConstraintAccessBean c) {
        try {
            setReferenceNumber(c.getConstraintIdInEJBType());
            setConceptID(c.getConceptIdInEJBType());
            setFeatureID(c.getFeatureIdInEJBType());
            setFeatureName(c.getFeatureName());
            setOperation(c.getOperation());
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "retrieveThisByEJB", "Finished loading language independent data for constraint " + getReferenceNumber());
    
            // Retrieve the product family feature to get the datatype.
            ProductFamilyFeatureAccessBean feature = new ProductFamilyFeatureAccessBean();
            // The data type lives on the feature's row, so the feature bean is read to fill it in.
            feature.setInitKey_productFamilyFeatureId(getFeatureID().toString());
            setDataType(feature.getDataType());
    
            ConstraintDescriptionAccessBean desc = new ConstraintDescriptionAccessBean();
            // Every stored language for this constraint becomes an entry in the value table and in
            // langIDs; addLangID appends, so loading twice lists each language twice.
            Enumeration enumeration = desc.findByConstraintId(getReferenceNumber());
            while (enumeration.hasMoreElements()) 
            {
                ConstraintDescriptionAccessBean constraintDescription = (ConstraintDescriptionAccessBean) enumeration.nextElement();
                Integer langId = constraintDescription.getLanguageIdInEJBType();
                setValue(langId,constraintDescription.getValue());
                addLangID(langId);
            }
            setLoaded(true);
            setModified(false);
            return true;
        } catch (Exception exc) {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "retrieveThisByEJB", "Error loading data for constraint " + getReferenceNumber());
            exc.printStackTrace();
            return false;
        }    
    }
    
    /**
     * sameParent returns true if both this object and the constraint passed in
     * have either the same conceptID, or a valid pointer to the same concept object.
     */
    public boolean sameParent(Constraint constraint){
        // A null argument never shares a parent.
        if(constraint == null)
            return false;
        // Zero is treated like a missing ID, so for IDs 0 and 7 the comparison falls through to
        // the concept objects.
        if(conceptID != null && constraint.getConceptID() != null &&    conceptID.intValue() != 0 && constraint.getConceptID().intValue() != 0)    {
            // if the DB is correct, then this should be sufficient for DS accesses
            return conceptID.equals(constraint.getConceptID());
        }
        // otherwise compare the parent concept objects
        Concept myParent = getConcept(), hisParent = constraint.getConcept();
        if(myParent != null && hisParent != null){
            // Concepts are compared by identity, so two separately loaded objects for the same
            // concept don't match.
            return myParent == hisParent;
        }
        return false;
    }    
    
    public void setConcept(Concept concept)    {
        this.concept = concept;
        if (this.concept != null) {
            // The ID is copied at this moment; add and update copy it again in case the concept
            // gets a number later.
            setConceptID(concept.getReferenceNumber());
        } else {
            setConceptID(null);
        }
        setModified(true);
    }
    
    public void setConceptID(Integer id){
        this.conceptID = id;
        setModified(true);
    }
    
    public void setDataType(String datatype){
        // Unlike most setters, this one doesn't mark the object modified.
        this.dataType = datatype;
    }
    
    public void setFeature(ProductFamilyFeature feature){
        if (feature == null) {
            throw new IllegalArgumentException("Null ProductFamilyFeature not allowed.");
        }
        this.feature = feature;
        // Besides the feature object, this sets featureName from the column name, featureID,
        // dataType, and ranking from the feature's relevance.
        setFeatureName(feature.getColumnName());
        setFeatureID(feature.getReferenceNumber());
        setDataType(feature.getDataType());
        setRanking(feature.getRelevance());
        setModified(true);
    }
    
    public void setFeatureID(Integer id){
        this.featureID = id;
        setModified(true);
    }
    
    public void setFeatureName(String featureName){
        this.featureName = featureName;
        setModified(true);
    }
    
    public void setLangIDs(Enumeration langIDs){
		// The list is always replaced, so passing null leaves an empty list rather than null.
		this.langIDs = new Vector();
		if (langIDs == null)
			return;
    	while (langIDs.hasMoreElements())
    		this.langIDs.addElement(langIDs.nextElement());
    }
    
    public void setOperation(String operation){
        this.operation = operation;
        setModified(true);
    }
    
    /**
     * Sets whether this constraint is page scoped.
     */
    public void setPageScoped( boolean pageScoped){
        this.pageScoped = pageScoped;
    }
    
    /**
     * Sets this constraint's ranking.
     * <p>
     * @param newRanking  This constraint's new ranking.
     */
    public void setRanking(int newRanking){
        ranking = newRanking;
        setModified(true);
    }
    
    public void setValue(Integer langId, DsData value){
        // The table is created on first use with room for ten languages.
        if (this.value == null)
            this.value = new Hashtable(10);
        this.value.put(langId,value);
        setModified(true);
    }
    
    public void setValue(Integer langId, String value){
        if (this.value == null) {
            this.value = new Hashtable(10);
        }
        // The data type picks which DsData subclass parses the string, so setFeature or
        // setDataType must come first.
        if (getDataType() == null) {
            throw new IllegalArgumentException("Can't set String value when DataType is null.");
        } else {
            DsData dsvalue = DsData.instantiate(getDataType());
            dsvalue.setData(value);
            this.value.put(langId, dsvalue);
            setModified(true);
        }
    }    
    
    public void setValue(Hashtable value){
        // The table is stored as given, not copied, and the object isn't marked modified; clone
        // relies on this to share values.
        this.value = value;
    }
    
    public String toFormattedString(Integer langId){
        String result = null;
        // feature should be cached, but get() will do check first
        if(feature == null)
            getFeature();
        // When the feature can be resolved, its description is shown in place of the stored
        // featureName.
        if (feature != null)
        {
            //use the catalog description here...
            result = new String(feature.getDescription() + " " + operation + " " + getValue(langId).getPresentationString());
        }
        else
        {
            result = new String(featureName + " " + operation + " " + getValue(langId).getPresentationString());
        }
        return result;
    }
    
    /**
      creates a string like this, with encoded value: conceptID;featureName;operation;value
      this may be used to import/export properties, so the value string is appended last.
      Special characters in the value are encoded as # followed by two hex digits.
    */
   public String toStream(Integer langId)
   {
      // For conceptID 5, featureName "color", operation "=" and value "red;blue", this gives
      // "5;color;=;red#3Bblue". A null conceptID is written as the text "null".
      return new StringBuffer(String.valueOf(conceptID)).append(";").append(featureName).append(";").append(operation).append(";").append(encodeStream(getValue(langId).getUnformattedData())).toString();   
   }
    
    public String toString(Integer langId){    
        // The value's quotes are passed through SQLQuoteHandler.escapeQuotes; string and date
        // values are also wrapped in single quotes, so a DsString "red" gives color = 'red' while
        // a numeric 3 gives size > 3.
        String strValue = getValue(langId).getUnformattedData();
        String q = SQLQuoteHandler.escapeQuotes(strValue, 0, strValue.length());
        if(value.get(langId) instanceof DsString || value.get(langId) instanceof DsDate)
            q = "'" + q + "'";
        return new String(featureName + " " + operation + " " + q);
    }
    
    /**
     * Update the database with new values. Returns true if this object successfully
     * commits changes to the database; false otherwise.
     */
    public boolean update(){
        if (concept != null)
            conceptID = concept.getReferenceNumber();
        return updateThisByEJB();
    }
    
    private boolean updateThisByEJB() {

        ECTrace.entry(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "updateThisByEJB");
    
        try {
            // Only the key, featureName and operation are set on the main row; conceptID and
            // featureID are not written here.
            ConstraintAccessBean con = new ConstraintAccessBean();
                    
            con.setInitKey_constraintId(getReferenceNumber().toString());
            con.setFeatureName(getFeatureName());
            con.setOperation(getOperation());
            con.commitCopyHelper();
            
            // Set the localizable values
    		Enumeration enumeration = getLangIDs();
	    	Integer langId;
            while (enumeration != null && enumeration.hasMoreElements()) 
            {
	    		langId = (Integer)enumeration.nextElement(); 
            	ConstraintDescriptionAccessBean desc = new ConstraintDescriptionAccessBean();
                desc.setInitKey_constraintId(getReferenceNumber().toString());
                desc.setInitKey_languageId(langId.toString());
        	    desc.setValue(getValue(langId).getUnformattedData());
                desc.commitCopyHelper();
            }
            
            setLoaded(true);
            setModified(false);

            return true;
        } catch (Exception exc) {
            exc.printStackTrace();
            return false;
        }
        finally {
            ECTrace.exit(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(), "updateThisByEJB");
        }
    }
}
