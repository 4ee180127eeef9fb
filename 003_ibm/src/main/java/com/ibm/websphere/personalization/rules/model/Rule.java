/*
 * Wraps a stored rule resource and its metadata record as an editable rule model. The rule body is
 * an XML string that is parsed lazily into a parameters object on first access and written back
 * into the resource when the resource is requested. Parsing picks one parameters class by the tag
 * name of the root's first element child. Generation writes type, context id, output type and
 * custom-implementation attributes on the rule element, then lets the parameters object append its
 * own child. Name, path and context id are kept in step through the resource's PATH entry, and
 * workspace, publishable and cacheable values are looked up once and cached in fields.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.CtarulesGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.author.IModifiedStatus;
import com.ibm.websphere.personalization.common.IRuleReference;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.xml.PznDOMWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.Collator;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Inherits tag naming and generateToDOMParent from RuleArtifact, which calls back into
 * generateContentsToDOM here; compareTo orders rules by collated simple name.
 */
public abstract class Rule extends RuleArtifact implements IRuleReference, IModifiedStatus, Comparable {
	
	private final static String copyright="Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00A9 Copyright Example Corp.  2001, 2002";
	
	/**
	 * Attribute name under which the context id is written on the rule element.
	 */
	public static final String ID_PROPERTY = "contextId";
	/**
	 * Fallback returned by getPublishable when the stored value is missing or is neither "0" nor
	 * "1"; CACHEABLE_DEFAULT plays the same role for getCacheable.
	 */
	protected static final String PUBLISHABLE_DEFAULT = "2";
 	protected static final String CACHEABLE_DEFAULT = "2";
	protected String customImpl;
	/**
	 * Null until getRuleParams parses the body, and set back to null when parsing fails or the
	 * child tag is unknown, so the next call parses again.
	 */
	protected AbstractRuleParams ruleParams;
	protected CTARule ruleResource;
	protected String contextId;
	/**
	 * Filled by getWorkspace on its first non-null lookup.
	 */
	protected Cmworkspace workspace;
	protected WPCPMetadata metadata;
	/**
	 * Cached effective values; the setters write both this cache and the resource entry.
	 */
	protected String publishable;
	protected String cacheable;
	
	protected UIUtility utility;
	

/**
 * Reads the context id and metadata from the resource once; later id changes go through
 * setContextId, which also rewrites PATH.
 */
public Rule(CTARule ruleResource) {
    this.ruleResource = ruleResource;
	contextId = ((CtarulesGen)ruleResource).getRuleContextId();
	metadata = WPCPMetadata.getWPCPMetadataFromResource(ruleResource);
	utility = new UIUtility();
}
public boolean hasData() {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "hasData");
	// Starts true and is overwritten inside the try, so if getRuleParams or the parameters'
	// hasData throws, the result stays true.
	boolean hasData = true;
	try {
		hasData = getRuleParams() != null && ((RuleArtifact)getRuleParams()).hasData();
	}
	catch (Exception e) {}
    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit(this, "hasData", new Boolean(hasData));
	return hasData;
}
/**
 * Serializes the current model into the resource's rule body and returns the same resource object.
 * The null check comes first, so a body that failed to parse raises ERR_GET_RULE_RESOURCE instead
 * of writing a rule element without parameters; generateToDocument then fills the fresh document
 * and nodeToString turns it into the stored string.
 */
public CTARule getRuleResource() throws PersonalizationException {
	try {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PznDOMWriter writer = new PznDOMWriter(out, false);
		Document doc = new DocumentImpl();
		if (getRuleParams() == null) {
			String[] msgArgs = new String[1];
			msgArgs[0] = "Rule parameters could not be read from the rule body";
			throw new PersonalizationException("ERR_GET_RULE_RESOURCE", msgArgs);
		}
		// Goes through generateToDOMParent, which creates the root element named by getTagName (by
		// default "rule") and calls generateContentsToDOM on it.
		generateToDocument(doc);

		((CtarulesGen)ruleResource).setRuleBody(writer.nodeToString(doc));
	} catch (IOException ioe) {
		ioe.printStackTrace();
		String[] msgArgs = new String[1];
		msgArgs[0] = ioe.getMessage();
		throw new PersonalizationException("ERR_GET_RULE_RESOURCE", msgArgs);
	}
	return ruleResource;
}
/**
 * With false, returns the resource as last stored without re-serializing, so model edits are not
 * in its body yet.
 */
public CTARule getRuleResource(boolean generateToDom) throws PersonalizationException {
	if (generateToDom)
		getRuleResource();
	return ruleResource;
}
/**
 * Null or empty values are left out rather than written as empty attributes.
 */
public void generateContentsToDOM(Element element) {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "generateContentsToDOM");

	if (getRuleType() != null && getRuleType().length() > 0)
		element.setAttribute("type", getRuleType());
	if (getContextId() != null && getContextId().length() > 0)
		element.setAttribute(ID_PROPERTY, getContextId());
	if (getOutputType() != null && getOutputType().length() > 0)
		element.setAttribute("outputType", getOutputType());
	if (customImpl != null && customImpl.length() > 0)
		element.setAttribute("customImpl", customImpl);

	// Calling getRuleParams here may parse the stored body first; null means no known parameters
	// element was found.
	if (getRuleParams() == null)
		throw new IllegalStateException("Rule parameters could not be read from the rule body");
	((RuleArtifact) getRuleParams()).generateToDOMParent(element);
}
/**
 * A null document leaves ruleParams unchanged.
 */
public void initializeFromDocument(Document document) {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "initializeFromDocument", document);
	if (document != null)
		initializeFromDOM(document.getDocumentElement());
}
public void initializeFromDOM(Element element) {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "initializeFromDOM");
	// DOM getAttribute yields an empty string for a missing attribute, so customImpl becomes empty
	// rather than null.
	setCustomImpl(element.getAttribute("customImpl"));
	// Takes the first element child of the root, skipping whitespace or comments before it; an
	// empty root makes the tag lookup fail.
	Node childNode = element.getFirstChild();
	while (childNode != null && childNode.getNodeType() != Node.ELEMENT_NODE)
		childNode = childNode.getNextSibling();
	Element childElement = (Element) childNode;
	// Chooses the parameters class by tag name; for example a first child <emailParams> yields an
	// EmailActionParams initialized from that element, and any other tag sets ruleParams to null,
	// which getRuleResource then reports as an error.
	if ("selectActionParams".equals(childElement.getTagName())) {
		ruleParams = new SelectActionParams();
		((RuleArtifact) ruleParams).initializeFromDOM(childElement);
	}
	else if ("updateActionParams".equals(childElement.getTagName())) {
		ruleParams = new UpdateActionParams();
		((RuleArtifact) ruleParams).initializeFromDOM(childElement);
	}
 	else if ("recommendationActionParams".equals(childElement.getTagName())) {
    ruleParams = new RecommendationActionParams();
    ((RuleArtifact) ruleParams).initializeFromDOM(childElement);
   }
	else if ("emailParams".equals(childElement.getTagName())) {
		ruleParams = new EmailActionParams();
		((RuleArtifact) ruleParams).initializeFromDOM(childElement);
	}
	else if ("bindingParams".equals(childElement.getTagName())) {
		ruleParams = new BindingRuleParams();
		((RuleArtifact) ruleParams).initializeFromDOM(childElement);
	}

	else if ("profilerParams".equals(childElement.getTagName())) {
		ruleParams = new ProfilerRuleParams();
		((RuleArtifact) ruleParams).initializeFromDOM(childElement);
	}
	else
		ruleParams = null;
}
/**
 * The cast is to the superclass, so the inherited generateToDOMParent runs with the document
 * itself as parent.
 */
public void generateToDocument(Document document) {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "generateToDocument", document);
	((RuleArtifact) this).generateToDOMParent(document);
}
/**
 * Parses the rule body only while ruleParams is null and caches the result; once set, later
 * changes to the stored body are not read again unless setRuleParams(null) clears it.
 */
public AbstractRuleParams getRuleParams() {
	if (ruleParams == null) {
		try {
			InputStreamReader streamReader = PznUtility.convertStringToInputStreamReader(
															((CtarulesGen)ruleResource).getRuleBody()
                                                          );

		 	DOMParser p = new DOMParser();
			// do not resolve external entities from the stored rule body
			p.setFeature("http://xml.org/sax/features/external-general-entities", false);
			p.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The reader wraps the rule body string taken from the resource.
			p.parse(new InputSource(streamReader));
			Document document = p.getDocument();
			initializeFromDocument(document);
		}
		catch (Exception e) {
			// Any parse or initialization failure is printed and yields null, so callers see a
			// missing parameters object rather than an exception.
			ruleParams = null;
			e.printStackTrace();
		}
	}
	return ruleParams;
}
public void setRuleParams(AbstractRuleParams ruleParams) {
	this.ruleParams = ruleParams;
}
public void setContextId(String contextId) {
	// The id is sanitized first and PATH is then derived from it; getName later trims the package
	// part from this same id.
	this.contextId = PznUtility.sanitizeRuleContextId(contextId);
    ((CtarulesGen)ruleResource).put("PATH", PznUtility.getRulePath(getContextId())); 
}
public String getContextId() {
	return contextId;
}
public String getRulePathString(){
	return (String)((CtarulesGen)ruleResource).get("PATH");
	}
	
 public String getSimpleName(){
	return getName();
}
public String getName() {
    return PznUtility.trimPackage(getContextId());
    
}
public void setName(String name){
	// Rebuilds the id as current path plus the new name; setContextId then recomputes PATH from
	// that id.
	setContextId(PznUtility.sanitizeRuleContextId(getPath()+name));
}
public String getPath() {
    return (String)((CtarulesGen)ruleResource).get("PATH");
}
public void setPath(String path) {

	((CtarulesGen)ruleResource).put("PATH", path);
	// PATH is written first so the new path is in place, then the id is rebuilt from it and the
	// current name, and setContextId overwrites PATH again with the value derived from the new id.
	setContextId(PznUtility.sanitizeRuleContextId(path+getName()));
}
public void setCustomImpl(String customImpl) {
	this.customImpl = customImpl;
}
public String getCustomImpl() {
	return customImpl;
}
public void setDescription(String description) {
   ((CtarulesGen)ruleResource).setRuleDescription(description);
}
public String getDescription() {
    return ((CtarulesGen)ruleResource).getRuleDescription();
}
public void setOutputType(String outputType) {
   ((CtarulesGen)ruleResource).setContentType(outputType);
}
public String getOutputType() {
    return ((CtarulesGen)ruleResource).getContentType();
}
public String getOutputTypeSimpleName() {
	String outputTypeSimpleName = PznUtility.trimPackage(getOutputType());

	// Returns an empty string instead of null when trimPackage yields null.
	if (outputTypeSimpleName == null)
		outputTypeSimpleName = "";

	return outputTypeSimpleName;
}
public void setRuleType(String type) {
   ((CtarulesGen)ruleResource).setRuleType(type);
}
public String getRuleType() {
    return ((CtarulesGen)ruleResource).getRuleType();
}
public boolean isTyped() {
	String outputType = getOutputType();
	// A rule counts as typed only when it has a non-empty output type.
	return outputType != null && outputType.length() > 0;
}
public String getDefaultTagName() {
	return "rule";
}
public Vector getRuleReferenceNames() {
	// No references by default: an empty vector, and deleteReference and renameReference do
	// nothing.
	return new Vector();
}
public void deleteReference(String contextId) {
	return;
}
public void renameReference(String oldContextId, String newContextId) {
	return;
}
public int compareTo(Object o) {
    Rule compareTarget = (Rule)o;
    // Uses the default-locale Collator, so order follows locale rules rather than raw character
    // codes; a non-Rule argument throws ClassCastException.
    Collator c = Collator.getInstance();
    
    return c.compare(getSimpleName(), compareTarget.getSimpleName());
}
/*
 * getStatus
 * 
 * Returns the status of this instance: 'deleted', 'modified' or 'unModified'.
 * Does not include status relative to another rule.
 * 
 * @return String the status of this instantiation
 */
public String getStatus() {
	String status = null;
	
	// The deletion flag wins: a rule marked "Y" is deleted whatever its workspace; otherwise a
	// workspace that is not an edition counts as modified.
	if (((WpcpmetadataGen)metadata).getDeleted() != null && ((WpcpmetadataGen)metadata).getDeleted().equals("Y"))
		status = "deleted";
	else if (getWorkspace() != null && !getWorkspace().isEdition())
		status = "modified";
	else
		status = "unModified";
	
	return status;
}
/*
 * getWorkspace
 * 
 * Returns the workspace in which this rule is active
 * 
 * @return Cmworkspace the active workspace for this rule
 */
protected Cmworkspace getWorkspace() {
	// Looks the workspace up by the WORKSPACE and PROJECTID entries and caches it; with no
	// WORKSPACE entry the lookup uses an empty name, and a null result is looked up again on the
	// next call.
	if (workspace == null) {
		String workspaceName = (String)((CtarulesGen)ruleResource).get("WORKSPACE");
		String projectId = (String)((CtarulesGen)ruleResource).get("PROJECTID");
		if (workspaceName != null) {
			CmworkspaceManager cmWorkspaceManager = new CmworkspaceManager();
			workspace = (Cmworkspace)cmWorkspaceManager.findById(workspaceName, projectId, null);;
		}
		else {
			workspace = (Cmworkspace) new CmworkspaceManager().findById("", projectId, null);
		}
	}
	return workspace;
}
public String getPublishable() {
 // Example: a stored PUBLISHABLE of "1" is returned as "1", while a missing entry or a value such
 // as "yes" yields PUBLISHABLE_DEFAULT; the result stays cached until setPublishable.
 if (publishable == null) {
	 			if (((CtarulesGen)ruleResource).get("PUBLISHABLE") == null) {
		 publishable = PUBLISHABLE_DEFAULT;
	 }
	 else if (!((String)((CtarulesGen)ruleResource).get("PUBLISHABLE")).equals("0") && !((String)((CtarulesGen)ruleResource).get("PUBLISHABLE")).equals("1")) {
		 publishable = PUBLISHABLE_DEFAULT;
	 }
	 else {
		 publishable = (String)((CtarulesGen)ruleResource).get("PUBLISHABLE");
	 }
 }
 return publishable;
}
public void setPublishable(String publishable) {
 // Any string is cached and stored as given, and getPublishable returns it without the "0"/"1"
 // check.
 this.publishable = publishable;
 ((CtarulesGen)ruleResource).put("PUBLISHABLE",publishable);
	
}
public String getCacheable() {
 // Same rules as getPublishable, applied to the CACHEABLE entry and CACHEABLE_DEFAULT.
 if (cacheable == null) {
	 			if (((CtarulesGen)ruleResource).get("CACHEABLE") == null) {
		 cacheable = CACHEABLE_DEFAULT;
	 }
	 else if (!((String)((CtarulesGen)ruleResource).get("CACHEABLE")).equals("0") && !((String)((CtarulesGen)ruleResource).get("CACHEABLE")).equals("1")) {
		 cacheable = CACHEABLE_DEFAULT;
	 }
	 else {
		 cacheable = (String)((CtarulesGen)ruleResource).get("CACHEABLE");
	 }
 }
 return cacheable;
}
public void setCacheable(String cacheable) {
 // Like setPublishable, the value is cached and stored without the "0"/"1" check.
 this.cacheable = cacheable;
 ((CtarulesGen)ruleResource).put("CACHEABLE",cacheable);
	
}
public String getVersionID(){
 return ((WpcpmetadataGen)metadata).getVersionID();
}
public String getProjectID(){
 return ((WpcpmetadataGen)metadata).getProjectID();
}
public String getType(){
 return ((WpcpmetadataGen)metadata).getType();
}
public void setType(String type){
 ((WpcpmetadataGen)metadata).setType(type);
}
public String getTitle(){
 return ((WpcpmetadataGen)metadata).getTitle();
}
public void setTitle(String title){
 ((WpcpmetadataGen)metadata).setTitle(title);
}
public String getLanguage(){
 return ((WpcpmetadataGen)metadata).getLanguage();
}
public void setLanguage(String lang){
 ((WpcpmetadataGen)metadata).setLanguage(lang);
}
public String getKeywords(){
 return ((WpcpmetadataGen)metadata).getKeywords();
}
public void setKeywords(String key){
 ((WpcpmetadataGen)metadata).setKeywords(key);
}
public Timestamp getCreationDate(){
 return ((WpcpmetadataGen)metadata).getCreationDate();
}
public void setActivationDate(Timestamp ts){
 ((WpcpmetadataGen)metadata).setActivationDate(ts);
}
public Timestamp getActivationDate(){
 // When activation is disabled, the current time is returned instead of the stored date.
 if(!isActivationEnabled()){
  return new Timestamp(System.currentTimeMillis());
 }
 return ((WpcpmetadataGen)metadata).getActivationDate();
}
public void setExpirationDate(Timestamp ts){
 ((WpcpmetadataGen)metadata).setExpirationDate(ts);
}
public Timestamp getExpirationDate(){
 // When expiration is disabled, the current time is returned instead of the stored marker date.
 if(!isExpirationEnabled()){
  return new Timestamp(System.currentTimeMillis());
 }
 return ((WpcpmetadataGen)metadata).getExpirationDate();
}
public String getCreator(){
 return ((WpcpmetadataGen)metadata).getCreator();
}
public String getModifier(){
 return ((WpcpmetadataGen)metadata).getModifier();
}
public Timestamp getLastModified(){
 return ((WpcpmetadataGen)metadata).getLastModified();
}
public void setLastModified(Timestamp ts){
    metadata.setLastModified(ts);
     
 return;
}
/**
 * Config fields 1 to 10 are plain pass-through accessors on the metadata record.
 */
public String getConfigField1(){
       return ((WpcpmetadataGen)metadata).getConfigField1();
}
public void setConfigField1(String field){
       ((WpcpmetadataGen)metadata).setConfigField1(field);
}
public String getConfigField2(){
       return ((WpcpmetadataGen)metadata).getConfigField2();
}
public void setConfigField2(String field){
          ((WpcpmetadataGen)metadata).setConfigField2(field);
}
public String getConfigField3(){
       return ((WpcpmetadataGen)metadata).getConfigField3();
}
public void setConfigField3(String field){
       ((WpcpmetadataGen)metadata).setConfigField3(field);
}
public String getConfigField4(){
       return ((WpcpmetadataGen)metadata).getConfigField4();
}
public void setConfigField4(String field){
       ((WpcpmetadataGen)metadata).setConfigField4(field);
}
public String getConfigField5(){
       return ((WpcpmetadataGen)metadata).getConfigField5();
}
public void setConfigField5(String field){
       ((WpcpmetadataGen)metadata).setConfigField5(field);
}
public String getConfigField6(){
       return ((WpcpmetadataGen)metadata).getConfigField6();
}
public void setConfigField6(String field){
          ((WpcpmetadataGen)metadata).setConfigField6(field);

}
public String getConfigField7(){
       return ((WpcpmetadataGen)metadata).getConfigField7();
}
public void setConfigField7(String field){
       ((WpcpmetadataGen)metadata).setConfigField7(field);
}
public String getConfigField8(){
       return ((WpcpmetadataGen)metadata).getConfigField8();
}
public void setConfigField8(String field){
       ((WpcpmetadataGen)metadata).setConfigField8(field);
}
public String getConfigField9(){
       return ((WpcpmetadataGen)metadata).getConfigField9();
}
public void setConfigField9(String field){
       ((WpcpmetadataGen)metadata).setConfigField9(field);
}
public String getConfigField10(){
       return ((WpcpmetadataGen)metadata).getConfigField10();
}
public void setConfigField10(String field){
       ((WpcpmetadataGen)metadata).setConfigField10(field);
}	
	// a far-future expiration date marks expiration as disabled
	public boolean isExpirationEnabled(){
			// Disabled is detected by exact equality with the same fixed timestamp that
			// setExpirationEnabled(false) writes; any other date, earlier or later, counts as
			// enabled.
			if(((WpcpmetadataGen)metadata).getExpirationDate().compareTo(Timestamp.valueOf("3076-12-05 00:00:00.0"))==0){
				return false;
			}
			return true;
		}
		public void setExpirationEnabled(boolean enabled){
 			// Passing true changes nothing, so the marker date stays until a real date is set with
 			// setExpirationDate.
 			if(!enabled){
				setExpirationDate(Timestamp.valueOf("3076-12-05 00:00:00.0"));
			}
		}
		// an activation date equal to the creation date marks activation as disabled
		public boolean isActivationEnabled(){
			if(((WpcpmetadataGen)metadata).getActivationDate().compareTo(((WpcpmetadataGen)metadata).getCreationDate())==0){
				return false;
			}
			return true;
		}

		public void setActivationEnabled(boolean enabled){
			// Disabling copies the creation date into the activation date, the exact match
			// isActivationEnabled checks for; passing true changes nothing.
			if(!enabled){
				setActivationDate(getCreationDate());
			}
		}

}
