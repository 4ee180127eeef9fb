/*
 * Chooses which rule a content spot should run, runs it, and exposes the results as content,
 * classifications or profiles. A caller first supplies a request, which yields the RequestContext,
 * and optionally a rule name. Any getter then calls trigger() lazily. trigger() asks
 * getRuleAccessInfo() for the rule mapping picked among the active campaigns, fires that rule
 * through an executor, and filters the results through an optional RuleExit. It also writes audit
 * and analytics records. The campaign list and a random split fraction are cached in the session,
 * so every spot in one session sees the same campaigns and the same split choice. The resolved
 * rule is cached per instance, and setRequest or setContext must come before any getter.
 */
package com.ibm.websphere.personalization;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.campaigns.ICampaignValue;
import com.ibm.servlet.personalization.campaigns.web.IRuleMappingValue;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.servlet.personalization.util.guinls.GuiNLS;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.utils.XMLProperties;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.ResourceInfo;
import com.ibm.wcp.analysis.event.RuleEvent;
import com.ibm.wcp.analysis.event.RuleInfo;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.runtime.ScopeManager;
import com.ibm.wcp.runtime.util.RuntimeUtils;
import com.ibm.websphere.personalization.campaigns.CampaignsFinder;
import com.ibm.websphere.personalization.preview.IPreviewState;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * Standardized Content Spot that makes a rule execution accessible.<br>
 */
public class RuleTrigger implements Serializable {

    /**
     * Hook called before the rule fires and again to filter its results. It starts as the
     * class-wide default and can be replaced with setRuleExit; null means no hook runs.
     */
    protected RuleExit ruleExit;
    
    /**
     * Loaded once by the static block below. It stays null when the configuration stream is
     * absent, the key is empty, or instantiation fails.
     */
    protected static RuleExit defaultRuleExit;
    
    /**
     * True unless the system property is set to "false", ignoring case. An absent property or any
     * other value leaves it on.
     */
    public static boolean includeRuntimeResultsInPreview = System.getProperty("includeRuntimeResultsInPreview") == null ||
    		!System.getProperty("includeRuntimeResultsInPreview").equalsIgnoreCase(Boolean.FALSE.toString());

    /**
     * Follows the same rule as above but is read per instance at construction;
     * setUseCascadingCampaigns overrides it. When on, trigger() falls back to the next rule
     * mapping after an empty content result.
     */
    public boolean useCascadingCampaigns = (System.getProperty("useCascadingCampaigns") == null) ||
    		!System.getProperty("useCascadingCampaigns").equalsIgnoreCase(Boolean.FALSE.toString());

    protected static TraceComponent tc =
        Tr.register(RuleTrigger.class.getName(),
		      "IBM WebSphere Portal content publishing", null);

    protected boolean isRuleLogEnabled = true;
    
    /**
     * Filled lazily by getScopeId() and never reset for the life of this object.
     */
    protected String scopeId = null;
    
    /**
     * Per-instance cache built by getRuleAccessInfo(). setName() discards it when the name
     * changes, and the cascading fallback in trigger() mutates it in place.
     */
    protected RuleAccessInfo ruleAccessInfo;
    
    protected CampaignsFinder campaignsFinder;
    
    /**
     * Null means no trigger has completed yet, and the getter then triggers. trigger() stores ""
     * when no collection is registered, so the getter does not fire the rule again.
     */
    protected String resourceCollectionName = null;
    
    static {
    	String defRuleExitClassName = "";
    	InputStream in = null;
        try {
        	// Reads the personalization configuration once per class load to find an optional
        	// default RuleExit implementation.
        	in = WASUtils.getPersConfigAsStream();
        	if (in != null) {
                XMLProperties helper = new XMLProperties();                
                helper.load(new InputStreamReader(in, "UTF-8")); 
                defRuleExitClassName = helper.getOptionalTextValue("/rules/defaultRuleExit");
                if (defRuleExitClassName!=null && defRuleExitClassName.length() > 0) {
               		// Instantiated by reflection through its no-argument constructor. A class that
               		// does not implement RuleExit fails the cast and lands in the catch below.
               		defaultRuleExit = (RuleExit) Class.forName(defRuleExitClassName).newInstance();
               		if(tc.isDebugEnabled()) 
               			Tr.debug(tc,"RuleTrigger.defaultRuleExit loaded:"+defRuleExitClassName);
               }
        	}
           }
           catch (Exception e) {
               // Any failure only prints the trace: the class still loads and defaultRuleExit
               // stays null.
               e.printStackTrace();
           }
           finally {
               if (in != null) {
                   try { in.close(); } catch (Exception ce) { }
               }
           }
    }
    /**
     * Timestamp pattern used by getFormattedDateString on every platform except OS/400.
     */
    public static final String TIMESTAMP_PATTERN_352 = "yyyy-MM-dd HH:mm:ss";

    /**
     * Dotted variant that getFormattedDateString picks when the os.name property is "OS/400".
     */
    public static final String TIMESTAMP_PATTERN_OS400_352 = "yyyy-MM-dd-HH.mm.ss";
    
    public static final String CONTENT_SPOT_GIF_NAME = "placeholder.gif";
    
    /**
     * ID of the hidden iframe that every preview anchor on a page shares. The script in
     * getPreviewAnchorTag writes it only when it is not already present.
     */
    public static final String ACTIVATE_SPOT_IFRAME_ID = "wcp_activateSpotIFrame";

    /** Key for cache of resourceCollectionNames in RequestContext */
    public static final String RESOURCE_COLLECTION_NAMES_KEY = "com.ibm.wcp.resourceCollectionNames";

    /** Key for the scoped list of campaigns stored in the session */
    public static final String CAMPAIGN_LIST_KEY = "com.ibm.wcp.campaignList";

    /** Key for the session's trigger number used to choose among split rule mappings */
    public static final String TRIGGER_NUMBER_KEY = "com.ibm.wcp.triggerNumber";

    /** Extension identifying action rules */
    public static final String ACTION_DOT_EXTENSION = ".act";

    /** Extension identifying binding rules */
    public static final String BINDING_RULE_DOT_EXTENSION = ".rul";

    /** Extension identifying classifiers */
    public static final String CLASSIFIER_DOT_EXTENSION = ".clf";

    /** 
     * List of supported rule extensions
     */
    private static final Set ruleExtensions;
    static {
        // Entries keep their leading dot because getExtension returns the extension including the
        // dot.
        ruleExtensions = new HashSet();
        ruleExtensions.add(ACTION_DOT_EXTENSION);
        ruleExtensions.add(BINDING_RULE_DOT_EXTENSION);
        ruleExtensions.add(CLASSIFIER_DOT_EXTENSION);
    }
    
        
    
    /**
     * Trims any known extensions from the given string that contains a rule's contextId.
     *
     * @param ruleContextId  the string to trim
     * @return  the string without any known extensions
     */
    public static String trimRuleExtension(String ruleContextId) {
        // Example: "promo.Gold.rul" has extension ".rul", which is in the set, so the result is
        // "promo.Gold". "promo.Gold.txt" is returned unchanged. For null input getExtension
        // returns null, which the set does not contain, so null comes back.
        if (ruleExtensions.contains(getExtension(ruleContextId))) {
            ruleContextId = trimExtension(ruleContextId);
        }
        return ruleContextId;
    }

    
    /**
     * Trims an '.' extension from the given string.
     * <br>The method does nothing if the string does not contain a '.' extension.
     * <br>The string may be NULL.
     * @param stringToTrim  the string from which to trim
     * @return the string without an extension
     */
    private static String trimExtension(String stringToTrim) {
        int index;

        // Cuts at the last dot only: "a.b.c" becomes "a.b". Strings without a dot, and null, are
        // returned as given.
        if (stringToTrim != null && (index = stringToTrim.lastIndexOf('.')) != -1) {
            stringToTrim = stringToTrim.substring(0, index);
        }
        return stringToTrim;
    }


    /**
     * Returns the trailing extension from the given string's.
     * <br>The following tests are used:
     * <br>   1)  If the string is NULL,  NULL is always returned
     * <br>   2)  If the string length is <= 4,  or there is no '.'  extension, then an empty string is returned
     * <br>   3)  Else the extension (which may be empty) is returned
     * 
     * @param stringWithExtension  the string to be tested
     * @return  the extension if one exists, NULL if the source string was NULL, or "" if no extension exists
     */
    private static String getExtension(String stringWithExtension) {
        String extension = null; 

        if (stringWithExtension != null) {
	        extension = "";
	        // Strings of four characters or fewer always yield "". So ".rul" alone is never seen
	        // as an extension, while "x.rul" (five characters) yields ".rul".
	        if (stringWithExtension.length() > 4) {
	            int extensionIndex = stringWithExtension.lastIndexOf(".");
	            if (extensionIndex >= 0) {
	                // The substring starts at the dot, so "x.rul" gives ".rul", and a trailing dot
	                // gives ".".
	                extension = stringWithExtension.substring(extensionIndex, stringWithExtension.length());
	            }
	        }
        }
        return extension;
    }

    /**
     * Results of the last trigger. Null means not yet triggered, and every getter treats that as
     * the signal to call trigger(). After a caught failure it becomes an empty array, so getters
     * do not fire again.
     */
    protected Object[] content = null;


    protected String name = null;

    /**
     * Used only by dateUsed(), and only when it is longer than eight characters.
     */
    protected String asOfDate = null;
    protected String startIndex = null;
    protected boolean showErrors = false;
    protected boolean audit = false;
    protected String idOfUser = null;
    protected String limit = null;


    protected RequestContext requestContext = null;
    /**
     * Raw servlet request, set only through setRequest(HttpServletRequest). getScopeId() needs it
     * to read the application attribute, and logRuleInfo() logs nothing while it is null.
     */
    protected HttpServletRequest req = null;

                    
    /**
     *
     * Make a RuleTrigger object that invokes one trigger
     *
     */
    public RuleTrigger() {
        super();
        try {
        	// Every new instance starts with the shared default exit, which may be null.
        	ruleExit = defaultRuleExit;
        	 // If we get here we got the default rule exit 
        }catch(Exception e) {
        	e.printStackTrace();
        }

    }

    /**
     * This method will fill in the instance variable fields that
     * are common across all request object types
     */
    protected void commonRequestObjectInit() {
        //try and get from request context
        try {requestContext.get("pzn.InitialContext");}catch (Exception ex) {
        }

        try {
            // A null or failing username becomes "anonymous". This value ends up in the audit file
            // name.
            idOfUser = requestContext.getRequestUsername();
            if(idOfUser==null) idOfUser = "anonymous";
        } catch (Exception e) {
            idOfUser = "anonymous";
        }

    }

    protected String dateUsed() {
        // An explicit asOfDate longer than eight characters is returned verbatim. Otherwise the
        // request date, or the current time if there is none, is formatted as
        // year-month-day-hour.minute.
        if (asOfDate != null && asOfDate.length() > 8)
            return asOfDate;
        Date requestDate = requestContext.getRequestDate();
        if (requestDate == null) {
        	requestDate = new Date(System.currentTimeMillis());
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH.mm");
        return df.format(requestDate);        
    }
    public boolean getAudit() {
        return audit;
    }

    

    /** Return the name of the resource collection used for the contents of the last trigger of this object */
    public String getContentResourceCollectionName() throws Throwable {
        // Fires the rule on first access, so any Throwable from trigger() propagates to the
        // caller.
        if(resourceCollectionName==null)
            trigger();
        return resourceCollectionName;
    }
    /** Set the name of the resource collection used for the contents of the last trigger of this object */
    public void setContentResourceCollectionName(String resourceCollectionName) {
        this.resourceCollectionName = resourceCollectionName;
    }

    public String getClassification(int which) throws ArrayIndexOutOfBoundsException {
        // Any trigger failure is turned into ArrayIndexOutOfBoundsException, the same exception an
        // out-of-range index raises at the return. A non-String element raises ClassCastException
        // instead.
        try {
            if (content == null) {
                trigger();
            }
        } catch (Throwable e) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (content == null)
            throw new ArrayIndexOutOfBoundsException();
        return (String) content[which];
    }

	public String[] getClassifications() {
		String [] classifications = null;
		try {
			if(content==null) trigger();
		} catch (Throwable e) {			
		}
		// Returns an array only when the first element is a String; the later elements are cast
		// one by one. Null content, empty content, non-String content and swallowed trigger
		// failures all give null.
		if(content!=null && content.getClass().isArray() && content.length > 0 && content[0] instanceof String) {	
		  classifications = new String[content.length];
		  for (int i = 0; i < content.length; i++) {
			classifications[i] = (String)content[i]; 
		  }
		  return classifications;
		}
		return classifications;
	}

    public String getProfile(int which) throws Throwable {
        String retVal = "";
        
        // Unlike getClassification, errors from trigger() propagate unchanged here.
        if (content == null) {
            trigger();
        }
        if (content == null)
            throw new ArrayIndexOutOfBoundsException();
        // An index past the end, or a non-String element, yields "" rather than an exception. A
        // negative index still throws.
        if(content.length>which && content[which] instanceof String)
            retVal = (String) content[which];
        return retVal;
    }
    
	public String[] getProfiles() throws Throwable{
		String [] profiles = null;
      
		// Trigger errors propagate; the String check below matches getClassifications.
		if(content==null) trigger();		
		

		if(content!=null && content.getClass().isArray() && content.length > 0 && content[0] instanceof String) {	
		  profiles = new String[content.length];
		  for (int i = 0; i < content.length; i++) {
			profiles[i] = (String)content[i]; 
		  }
		  return profiles;
		}
		return profiles;
	}


	/**
	  * Getter method for accessing the content for display.
	 */
	public Object[] getContent() {
		try {
			// Trigger failures are swallowed. content stays null only when trigger() threw before
			// its rule-firing block, for example when no RequestContext is set.
			if(content==null) trigger();
		} catch (Throwable e) {			
		}
		return content;
	}
    
	public Object getContent(int which) {
		try {
			if(content==null) trigger();
		} catch (Throwable e) {			
		}		
		if (content == null)
			return null;
		return content[which];        
	}
    
	/**
	 * Getter method for accessing the rule results
	 * @throws Throwable
	 */
	public Object[] getRuleResults() throws Throwable {
		// Unlike getContent, this variant lets trigger errors reach the caller.
		if(content==null) trigger();
        return content;
	}

    /**
	 * Getter method for accessing a single rule result
	 * @param which index of the result
	 * @throws Throwable
	 */
	public Object getRuleResults(int which) throws Throwable {
        // Called only for its side effect of filling content before indexing into it.
        getRuleResults();
        return content[which];
    }

    private String getFormattedDateString(Date date) {
        String pattern = TIMESTAMP_PATTERN_352;
        // The os.name system property selects between the two timestamp patterns declared above.
        if (System.getProperty("os.name").equals("OS/400"))
            pattern = TIMESTAMP_PATTERN_OS400_352;
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String dateString = df.format(date);
        return dateString;
        
   }
    public boolean getLog(){
        return this.isRuleLogEnabled;
      }
	/**
	 * This getter method is used to get the anchor tag that will be inserted into content returned from a rule and will contain
	 * the link that opens the Content Editor launcher window.
	 * @return anchor tag
	 * @throws Throwable
	 */
    public String getPreviewAnchorTag() throws Throwable {
    	return getPreviewAnchorTag(null);
    }

	/**
	 * This getter method is used to get the anchor tag that will be inserted into content returned from a rule and will contain
	 * the link that opens the Content Editor launcher window.
	 * @param response the response object
	 * @return anchor tag
	 * @throws Throwable
	 */
	public String getPreviewAnchorTag(HttpServletResponse response) throws Throwable {
		String anchorTag = "";
		// Outside preview mode, or with no preview state in the session, the method returns "" and
		// never fires the rule.
		if(requestContext != null && requestContext.isPreviewMode()) {
			// We are in preview mode and we can add anchored text
			IPreviewState previewState = (IPreviewState)requestContext.getSessionAttribute("pzn.previewState");
			if(previewState != null) {
				if(tc.isEntryEnabled()) Tr.entry(tc, "RuleTrigger.getPreviewAnchorTag - response=" + response);

				// Cause rule logic to be executed, this will setup the rule access info
				trigger();
				
				String campaignString = null;
				String ruleString = null;
				String contentSpotString = null;
				String normalViewString = null;
				

				// Get the display labels from the preview state
				campaignString = (String)previewState.getPreviewValue("WCMCampaignString");
				ruleString = (String)previewState.getPreviewValue("WCMRuleString");
				contentSpotString = (String)previewState.getPreviewValue("WCMContentSpotString");
				normalViewString = (String)previewState.getPreviewValue("WCMNormalViewString");
				
				// English defaults apply whenever the preview state supplies no label or an empty
				// one.
				if(campaignString == null || campaignString.length() == 0) {
					campaignString = "Campaign";
				}
				if(ruleString == null || ruleString.length() == 0) {
					ruleString = "Rule";
				}
				if(contentSpotString == null || contentSpotString.length() == 0) {
					contentSpotString = "Content Spot";
				}
				if(normalViewString == null || normalViewString.length() == 0) {
					normalViewString = "Normal View";
				}
				
				RuleAccessInfo accessInfo = getRuleAccessInfo();
				
				String campaignInfo = null;
				// Campaigns other than the normal-view one are labelled with their name; the
				// normal-view campaign gets the normal-view label.
				if(!accessInfo.isNormalView()) {
					campaignInfo = campaignString + ": " + accessInfo.getCampaignName();
				}
				else {
					campaignInfo = normalViewString;
				}

				
				// Build up urls to editor image and launcher page
				String port = previewState.getOriginatorPort().equals("80") ? "" : (":" + previewState.getOriginatorPort());
				String originatorHostBaseUrl = previewState.getOriginatorScheme() + "://" + previewState.getOriginatorHost() + port + previewState.getOriginatorContextPath(); 
				String placeholderLoc = originatorHostBaseUrl + "/images/" + CONTENT_SPOT_GIF_NAME;
				// The spot name (this spot's class name) and the mapping ID are URL-encoded so
				// they survive as query parameters of the launcher page.
				String launcherUrl = originatorHostBaseUrl + "/preview/previewEditMappingLauncher.jsp" +
						"?" +
						"spotName" + "=" + URLEncoder.encode(accessInfo.getSlotName()) + 
						"&" + 
						"ruleMappingId" + "=" + URLEncoder.encode(accessInfo.getRuleMappingId());

				// The quotes are part of the value because it is inserted below as the ALT and
				// TITLE attributes without further quoting.
				String altText = "\"" + 
						contentSpotString + ": " + accessInfo.getSlotSimpleName() + ", " +
						ruleString + ": " + accessInfo.getResolvedRuleSimpleName() + ", " +
						campaignInfo + "\"";
				
		       
		        // doShow retries every 500 ms, at most 20 times (about ten seconds), until
		        // launcherLoaded is true and the iframe's doShow call succeeds. The click handler
		        // clears the flag, loads the launcher into the hidden iframe with
		        // location.replace, and starts polling from zero.
		        anchorTag = "<SCRIPT language=\"JavaScript\">var launcherLoaded= false; function doShow(count){ \n" +
		                    "try { if (count < 20){ if(!launcherLoaded) throw new Error(); window['" + ACTIVATE_SPOT_IFRAME_ID + "'].doShow(); } } "+
		                    "catch(e) { count++; setTimeout(\"doShow(\"+ count +\")\", 500); } }\n"+
		                    "     if (window['" + ACTIVATE_SPOT_IFRAME_ID + "'] == null) { document.write('<IFRAME ID=\""+ ACTIVATE_SPOT_IFRAME_ID + "\" NAME=\"" + ACTIVATE_SPOT_IFRAME_ID + 
		                    				"\" style=\"padding-top:0; visibility:hidden\" "+
		                    					"width=\"0\" height=\"0\" scrolling=\"no\" frameborder=\"0\" src=\"\"></IFRAME>'); }</SCRIPT>\n" +
		                    "<A HREF=\"#\" ONCLICK=\" " +
		                    "launcherLoaded=false; window['" + ACTIVATE_SPOT_IFRAME_ID + "'].location.replace('" + launcherUrl + "'); " + 
		                    	"doShow(0);\">" +
		                    "<IMG SRC=\"" + placeholderLoc + "\" " +
		                    	"BORDER=\"0\" " +
		                    	"ALT=" + altText + " " +
		                    	"TITLE=" + altText + ">" +
		                    "</A>";
			}
		}
		return anchorTag;		
	}

	/**
	 * Works in two phases. First it keeps only the mappings whose campaign has the smallest index
	 * in campaigns; a campaign missing from the array gets index campaigns.length. Then it makes a
	 * weighted pick among those by mapping split. An empty list makes get(0) throw, which is
	 * caught, so the result is null.
	 */
	protected IRuleMappingValue selectRule(ICampaignValue[] campaigns, List ruleMappings) {
		if(tc.isEntryEnabled()) Tr.entry(tc, "RuleTrigger.selectRule - campaigns=" + (campaigns!=null?Arrays.asList(campaigns):null) + " ruleMappings=" + ruleMappings);

        IRuleMappingValue ruleMapping = null;
        try {
            // first we collect the rules of the campaign that comes first in the campaign list
            int total = 0;
            int index = 0;
            List splits = new ArrayList();
            List competingRules = new ArrayList();
            // Position of the first mapping's campaign seeds the search for the smallest index.
            int lowestPosition = getCampaignIndex(campaigns, ((IRuleMappingValue)ruleMappings.get(0)).getCampaignName());
            Iterator iterator = ruleMappings.iterator();
            while (iterator.hasNext()) {
                ruleMapping = (IRuleMappingValue)iterator.next();
                int currentPosition = getCampaignIndex(campaigns, ruleMapping.getCampaignName());
                // A campaign at a smaller index discards every candidate collected so far and
                // restarts the totals.
                if (currentPosition < lowestPosition) {
                    lowestPosition = currentPosition;
                    splits.clear();
                    competingRules.clear();
                    total = 0;
                    index = 0;
                }
                if (currentPosition == lowestPosition) {
                    // index counts candidates so that splits and competingRules stay parallel
                    // lists.
                    competingRules.add(index, ruleMapping);
                    int split = ruleMapping.getMappingSplit();
                    splits.add(index, new Integer(split));
                    index++;
                    total = total + split;
                }
            }
            // here we select the rule from the set of applicable rules
            if (ruleMappings.size() > 0) {
                index = 0;
                // With all splits zero, total stays 0 and index 0, so the first candidate wins.
                if (total != 0) {
                    // Yields a number from 0 to total-1 based on the session's fixed fraction, so
                    // one visitor keeps getting the same mapping.
                    int triggerNumber = getTriggerNumber(total);
                    total = 0;
                    index = 0;
                    // Picks the first candidate whose running split sum exceeds the trigger
                    // number. Example: splits 30 and 70, trigger number 45. The sum 30 is not
                    // above 45, so index moves to 1; the sum 100 is above 45, so the second
                    // mapping is chosen.
                    while (index < splits.size()) {
                        total = total + ((Integer)splits.get(index)).intValue();
                        if (total > triggerNumber)
                            break;
                        else if(index < splits.size())
                            index++;
                    }
                }
                ruleMapping = (IRuleMappingValue)competingRules.get(index);
            }
        }catch(Exception e) {
        	e.printStackTrace();
        }
        return ruleMapping;
	}	
	
	protected RuleAccessInfo getRuleAccessInfo() {
		// Built once per instance. The slot name is the runtime class name, so each subclass acts
		// as its own content spot.
		if(ruleAccessInfo == null) {
			// Query and cache the rule access results in instance var so the lookup happens only once
			ruleAccessInfo = new RuleAccessInfo();
			ruleAccessInfo.setSlotName(getClass().getName());
			// Mappings are matched against the "pzn.requestDate" context value. If it is missing,
			// the NullPointerException is caught below and the info keeps only its slot name.
			Date compareDate = (Date)requestContext.get("pzn.requestDate");
			ICampaignValue[] campaigns = getCampaigns();
			// With no active campaigns, or no mappings for this spot, the resolved rule name later
			// falls back to the explicit name or the slot name.
			if(campaigns != null && campaigns.length > 0) {
				try {
					ruleAccessInfo.setRuleMappings(getCampaignsFinder().findRuleMappingsBySpotAndTime(
                            getScopeId(), getClass().getName(), new Timestamp(compareDate.getTime()), requestContext));
                    if (ruleAccessInfo.getRuleMappings().size() > 0) {
					    ruleAccessInfo.setRule(selectRule(campaigns, ruleAccessInfo.getRuleMappings()));
					    ICampaignValue campaign = getCampaign(campaigns, ruleAccessInfo.getRule().getCampaignName());
					    ruleAccessInfo.setCampaignName(campaign.getCampaignName());
					    ruleAccessInfo.setResolvedRuleName(ruleAccessInfo.getRule().getRuleContextId());
					    ruleAccessInfo.setRuleMappingId(ruleAccessInfo.getRule().getRuleMappingId());
					    // the normal view campaign has this priority
					    ruleAccessInfo.setNormalView(campaign.getPriority() == 2147483646);
                    }
				}catch(Exception e) {
					e.printStackTrace();
				}				
			}
		}
		if(tc.isEntryEnabled()) Tr.exit(tc, "RuleTrigger.getRuleAccessInfo - ruleAccessInfo=" + ruleAccessInfo);
		return ruleAccessInfo;
	}
	
    /**
     * Return the name of the rule resolved for this content spot.
     */
	
	public String getRuleName() {
		// The first call performs the campaign and mapping lookup.
		return getRuleAccessInfo().getResolvedRuleName();
	}

    /**
     * Set the name of the rule resolved for this content spot.
     */
	
	public void setRuleName(String ruleName) {
		// Overrides only the cached info. A later setName with a different name discards the
		// cache, and this override with it.
		getRuleAccessInfo().setResolvedRuleName(ruleName);
	}
	
	public void setRuleExit(RuleExit ruleExit) {
		this.ruleExit=ruleExit;
	}

	public String getCampaignName() {
		return getRuleAccessInfo().getCampaignName();
	}


    public boolean getShowError() {
        return showErrors;
    }

	protected ICampaignValue[] getCampaigns() {
		//first time through create and store in session attribute so its applicable for all RuleTriggers.
		ICampaignValue[] campaigns = null;
		// One list is stored per session and shared by every spot in it. It is reused only when it
		// was built for the current scope and holds campaigns.
		ScopedCampaignList cpnList = (ScopedCampaignList)requestContext.getSessionAttribute(CAMPAIGN_LIST_KEY);
		if ((cpnList != null) && cpnList.getScopeId().equals(getScopeId()) && (cpnList.getCampaigns() != null) ) {
			campaigns = cpnList.getCampaigns();
		} else {
			try {
				Date compareDate = requestContext.getRequestDate();
				// The result replaces any list cached for another scope. If the lookup fails, null
				// is returned and nothing is cached.
				campaigns = getCampaignsFinder().findActiveCampaignsByStateAndTime(getScopeId(), new Timestamp(compareDate.getTime()), requestContext);
				requestContext.setSessionAttribute(CAMPAIGN_LIST_KEY, new ScopedCampaignList(getScopeId(), campaigns));
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return campaigns;
	}

    protected String getScopeId() {
        // Scope resolution order: session attribute, then the servlet-context attribute when the
        // raw request is known, otherwise ScopeManager, and finally "ibm-wcp".
        if (scopeId == null) {
            scopeId = (String)requestContext.getSessionAttribute("wcp.scopeId");
            if(tc.isDebugEnabled()) Tr.debug(tc, "RuleTrigger.getScopeId - scopeId from session=" + scopeId);

            if (scopeId == null || scopeId.length() == 0) {
                if(req != null) {
                    scopeId = (String)req.getSession().getServletContext().getAttribute("wcp.scopeId");
                    if(tc.isDebugEnabled()) Tr.debug(tc, "RuleTrigger.getScopeId - scopeId from application=" + scopeId);
                } else {
                    scopeId = ScopeManager.getApplicationScope(requestContext);
                    if(tc.isDebugEnabled()) Tr.debug(tc, "RuleTrigger.getScopeId - scopeId from ScopeManager=" + scopeId);
                }

                if (scopeId == null || scopeId.length() == 0) {
                    scopeId = "ibm-wcp";
                    if(tc.isDebugEnabled()) Tr.debug(tc, "RuleTrigger.getScopeId - using default scopeId=" + scopeId);
                }                
            }
        }
        return scopeId;
    }
    
	protected ICampaignValue getCampaign(ICampaignValue[] campaigns, String campaignName) {
		ICampaignValue campaign = null;
		int index = getCampaignIndex(campaigns, campaignName);
		// getCampaignIndex returns campaigns.length when the name is absent, so this yields null
		// in that case.
		if (index >= 0 && index < campaigns.length) {
			campaign = campaigns[index];			
		}
		return campaign;		
	}
	
	protected int getCampaignIndex(ICampaignValue[] campaigns, String campaignName) {
		int index = 0;
		boolean found = false;
		// Linear search that stops at the first equal name. The absent case returns the array
		// length, which selectRule treats as the lowest precedence.
		while(index < campaigns.length && !found) {
			if(campaigns[index].getCampaignName().equals(campaignName)) {
				found = true;
			}
			else {
				index++;
			}
		}
		return index;		
	}
    private int getTriggerNumber(int max) {
        // The fraction lies in [0, 1) and is drawn once per session. Every spot and every later
        // request in that session reuse it.
        Double triggerNumber = (Double)this.requestContext.getSessionAttribute(TRIGGER_NUMBER_KEY);
        if (triggerNumber == null) {
            Random randomGenerator = new Random();
            double random = randomGenerator.nextDouble();
            triggerNumber = new Double(random);
            this.requestContext.setSessionAttribute(TRIGGER_NUMBER_KEY, triggerNumber);
        }
        // Scaled and truncated: 0.45 with max 100 gives 45. Because the fraction is below 1, the
        // result is always below max.
        return new Double(triggerNumber.doubleValue() * max).intValue();
    }

    protected String idOfUser() {
        return idOfUser;
    }

    public boolean isClassifiedAs(String c) throws Throwable {
        boolean isClassifiedAs = false;
        if (content == null)
            trigger();
       // Compares ignoring case and keeps looping after a match. Non-String first elements, or
       // empty content, give false.
       if(content!=null && content.getClass().isArray() && content.length > 0 && content[0] instanceof String)  {
           for(int i=0;i<content.length; i++) {
               if( ((String)content[i]).equalsIgnoreCase(c)) {
                   isClassifiedAs = true;
               }
           }
       }
       return isClassifiedAs;
    }

    public boolean isProfiledAs(String profile) throws Throwable {
        boolean isProfiledAs = false;
        if (content == null)
            trigger();
        if(content!=null && content.getClass().isArray() && content.length > 0 && content[0] instanceof String)  {
            for(int i=0;i<content.length; i++) {
                // Unlike isClassifiedAs, this comparison is case-sensitive.
                if( ((String)content[i]).equals(profile)) {
                    isProfiledAs = true;
                }
            }
        }
        return isProfiledAs;
    }

    public boolean isProfiledAsAll(String[] profileNames) throws Throwable {
        boolean tORf = true;
        
        if(content==null) trigger();	
           
        
        // Null or empty content, or an empty name list, gives true.
        if(content!=null && content.getClass().isArray() && content.length > 0 && content[0] instanceof String 
                && profileNames!=null && profileNames.length>0)  {
            for(int j=0;j<profileNames.length;j++) {
                // Every name must equal some content entry. Content {"gold"} with names
                // {"gold"} gives true. Content {"gold","silver"} with the same two names gives
                // true as well.
                if(!Arrays.asList(content).contains(profileNames[j]))
                    return false;
            }
        }
        return tORf;       
    }
    
    public boolean isProfiledAsAny(String[] profileNames) throws Throwable {
        boolean tORf = false;
        
        if(content==null) trigger();
           
        
        if(content!=null && content.getClass().isArray() && content.length > 0 && content[0] instanceof String 
                && profileNames!=null && profileNames.length>0)  {
            for(int i=0;i<content.length; i++) {
                for(int j=0;j<profileNames.length;j++) {
                    // The first equal content and name pair returns true. Empty inputs fall
                    // through to false.
                    if(((String)content[i]).equals(profileNames[j]))
                        return true;
                }
            }
        }
        return tORf;
    }    
/**
 * Setter that sets a date in a form of yyyy-MM-dd-HH.mm
 * which qualifies the content that can be returned.    
 *
 * @jsp:attribute required="false" rtexprvalue="true" description="A date in the form: yyyy-MM-dd-HH.mm"
 */
    public void setAsOfDate(String s) {
        asOfDate=s;
    }
    public void setAudit(boolean se) {
        audit = se;
    }
    public void setContext(RequestContext context)
    {
        // A null context, or one equal to the current one, is ignored. A new context refreshes the
        // user ID but leaves content and the cached rule info as they were.
        if( context !=null && !context.equals(requestContext) )
        {
            requestContext = context;
            commonRequestObjectInit();
        }
    }

   
    public RequestContext getContext() {
        return requestContext;
    }
    
    public void setLimit(String s) {
        limit = s;
    }

    public void setName(String ruleName) {	
    	// Discards the cached access info when the name changes, so the next lookup resolves with
    	// the new name. The stored name has any known rule extension trimmed.
    	if(ruleAccessInfo != null && (name == null || !name.equals(ruleName))) {
    		ruleAccessInfo = null;
    	}
        name = trimRuleExtension(ruleName);
    }

    public void setRequest(PznRequestObjectInterface roi) {
        // Only the first call creates a context; later calls leave it unchanged.
        if (requestContext == null) {
            setContext( PersonalizationContext.getRequestContext(roi, this) );
        }
    }
    public void setRequest(PznPortletRequestObjectInterface proi) {
        if (requestContext == null) {
            setContext( PersonalizationContext.getRequestContext(proi, this) );
        }       
    }   
    
    public void setRequest(HttpServletRequest sr) {
        // req is replaced on every call, but the context is created only once.
        req = sr;
        if (requestContext == null) {
            try {
                if( req instanceof PortletRequest )
                {
                    PznPortletRequestObjectInterface proi = new PortletRequestObjectWrapper( (PortletRequest)sr );
                    setContext( PersonalizationContext.getRequestContext(proi, this) );
                }
                else{
                    PznRequestObjectInterface roi = new HttpServletRequestObjectWrapper(sr);
                    setContext( PersonalizationContext.getRequestContext(roi, this) );
                }
            }catch(Throwable t){
                PznRequestObjectInterface roi = new HttpServletRequestObjectWrapper(sr);
                setContext( PersonalizationContext.getRequestContext(roi, this) );
            }
        }
      
    }
    
    public void setShowError(boolean se) {
        showErrors = se;
    }

    public void setStartIndex(String s) {
        startIndex = s;
    }

    

	/**
	 * Executes the resolved rule and stores its results as the content of this spot.
	 * @throws Throwable
	 */
	public void trigger() throws Throwable {

        if(requestContext==null) { 
            // Getters that swallow errors therefore leave content null when no request was set.
            throw new PersonalizationException(GuiNLS.getNLSFormattedMessage ("ruleTrigger.RequestContext" , new Object[] {getClass().getName()},  "RequestContext not set : call setRequest on your content spot {0}"));
        }
        // The rule name is read before the exit hook runs, so changes the hook makes to the rule
        // name do not affect this execution.
        String ruleName = getRuleName();

        if (ruleExit != null) {
            ruleExit.aboutToExecuteRule(this, requestContext);
        }
        
        // audit section
        FileOutputStream fos = null;
        PrintWriter auditStream = null;
        File theFile = null;
        

        
        // Appends one element per trigger to a file per user and rule under the install root's
        // audit directory. Slashes are replaced in the name, so user "anonymous" and rule "a/b"
        // write to "PznAudit_anonymous_a_b.xml". A setup failure disables auditing for this call
        // only.
        if (audit) {
            String theDate = dateUsed();
            String theUserId = idOfUser();

	        String sep = File.separator;
	        String path = WASUtils.getPznInstallRoot() +"audit" + sep;
	        String fileName = "PznAudit_" + theUserId + "_" + ruleName + ".xml";
	        fileName = fileName.replace('/','_');
	        fileName = fileName.replace('\\','_');	
	        
	        try {

	            theFile = new File(path);
	            theFile.mkdirs();
	            fos = new FileOutputStream(path + fileName, true);
	            auditStream = new PrintWriter(fos);      
	            auditStream.println("<PznRuleAudit ruleName=\"" + ruleName + 
	                    "\" userId=\"" + theUserId + "\" dateUsed=\"" + theDate + "\">");
	            
	        } catch (Exception ee) {
	            TraceManager.debug("RuleTrigger: Something went wrong setting up audit stream");
	            ee.printStackTrace();
	            fos = null;
	            auditStream = null;
	            theFile = null;
	        }
        }
	        
	        // end audit
        
		try {
		    // The executor is fetched on each call and also passed to the rule inside the
		    // parameter map, together with the scope.
		    AbstractRuleExecutor ruleExecutor = RuleMitigator.getInstance(requestContext);
            Map firingParams = new HashMap();
            firingParams.put("scopeId", getScopeId());
            firingParams.put("ruleExecutor", ruleExecutor);
            Object[] ruleInput = new Object[] {firingParams};
			Object fromTP = ruleExecutor.fire(requestContext, ruleInput, ruleName);
			// A non-array result raises ClassCastException, which is handled by the catch below.
			content = (Object[])fromTP;			
			if(ruleExit!=null) {
				content = ruleExit.getFilteredResults(this, requestContext, content);
			}
			// Read from the request-scoped table filled by addContentResourceCollectionName. "" is
			// stored when none is registered, so getContentResourceCollectionName() does not fire
			// again.
			String colName = getContentResourceCollectionName(ruleName, requestContext);
			if(colName==null) colName = "";
			setContentResourceCollectionName(colName);			
			// 32 is the log interest for content rules
			if(ruleExecutor.isContentRule() && LogSettings.getInstance().queryLogInterest(32)) {
				logRuleInfo();
			}
			// with cascading campaigns an empty result falls back to the next rule mapping
			if(ruleExecutor.isContentRule() && isUsingCascadingCampaigns() && 
			   (content == null || content.length == 0) && ruleAccessInfo.getRuleMappings() != null 
			   && ruleAccessInfo.getRuleMappings().size() > 1) {
				ICampaignValue[] campaigns = getCampaigns();
				// Removes the mapping that returned nothing from the shared list and picks again
				// with the same rules. Each recursive trigger() shrinks the list by one, so
				// recursion stops at non-empty content or a single remaining mapping. It relies on
				// ruleAccessInfo having been built by getRuleName() above.
				this.ruleAccessInfo.getRuleMappings().remove(ruleAccessInfo.getRule());
				ruleAccessInfo.setRule(selectRule(campaigns, ruleAccessInfo.getRuleMappings()));
			    ICampaignValue campaign = getCampaign(campaigns, ruleAccessInfo.getRule().getCampaignName());
			    ruleAccessInfo.setCampaignName(campaign.getCampaignName());
			    ruleAccessInfo.setResolvedRuleName(ruleAccessInfo.getRule().getRuleContextId());
			    ruleAccessInfo.setRuleMappingId(ruleAccessInfo.getRule().getRuleMappingId());
			    ruleAccessInfo.setNormalView(campaign.getPriority() == 2147483646);
				if(tc.isDebugEnabled()) Tr.debug(tc,"RuleTrigger.trigger - Cascading: ruleAccessInfo="+ruleAccessInfo);
				trigger();
			}				
		} catch (Exception brbe) {
		    if (content==null){
		        // An empty array stops the getters from firing the rule again after a failure.
		        content=new Object[0];
		    }
            // Depending on the handling scheme, this may itself rethrow, which ends the method
            // before the lines below.
            handleException(brbe, "ruleTrigger");
            String detailString = "RuleTrigger(" + ruleName + ")" + brbe.getMessage(); 
		    // With showErrors on, the audit element is closed and the failure surfaces as
		    // IllegalStateException carrying the rule name and message.
		    if (showErrors) {

		        
		        if (audit && auditStream != null) {
		            auditStream.println("</PznRuleAudit>");
		            try {
		                auditStream.close();
		                fos.close();
		            } catch (Exception io) {
		            }	            
		        }
		        
                
				throw new IllegalStateException(detailString);
			} else {
				// Otherwise, runtime exceptions are rethrown unless they are the business-rule
				// exception. That exception and checked exceptions are swallowed, leaving content
				// as set.
				if (!brbe.getClass().getName().equals(
					"com.ibm.websphere.brb.BusinessRuleBeansException")
					&& RuntimeException.class.isAssignableFrom(brbe.getClass())) {
					throw (RuntimeException) brbe;
				} else {
					// nothing much to do so just fall through to
					// return the original values...
				}
			}
		} finally {
		// audit section
		if (audit && auditStream != null) {
		    // Completion, normal or by a rethrown exception, closes the audit element opened above.
		    auditStream.println("</PznRuleAudit>");
		    try {
		        auditStream.close();
		        fos.close();
		    } catch (Exception e) {
		         if (tc.isDebugEnabled())
		            e.printStackTrace();
		    }
		}
		}

		//end audit
	}
    
    /**
     * This method is responsible for handling exceptions on behalf of content spot methods. 
     * It logs the error according to the runtime exception handling scheme
     * (taken from the request attribute or the runtime settings) and, depending
     * on that scheme, rethrows the original exception.
     *   
     * @param t - Throwable object, which represents error
     * @param message - exception messages
     * @throws Throwable
     */
    public void handleException(Throwable t, String message) throws Throwable{
        // A request attribute overrides the runtime-wide scheme. Each key names an output target
        // and whether to rethrow.
        String exceptionHandlingKey = (String)requestContext.getRequestAttribute("wcpRuntimeExceptionHandlingKey");
        if(exceptionHandlingKey == null) exceptionHandlingKey = RuntimeUtils.getRuntimeExceptionHandlingScheme();
        boolean rethrow = true;      
        
        // Unwraps to the original cause, so logging and rethrowing both use the underlying
        // exception.
        if (t instanceof PersonalizationException && ((PersonalizationException)t).getOriginalException() != null) {
            t = ((PersonalizationException)t).getOriginalException();
        }
        
        // "ignore" logs nothing. Unrecognised keys also log nothing and, by the check below, do
        // not rethrow.
        if(!"ignore".equals(exceptionHandlingKey)) {
            // log
            if("logMessage_stderr".equals(exceptionHandlingKey) || "logMessage_stderr_rethrow".equals(exceptionHandlingKey)) {
                System.err.println(t.getMessage());
            }else if("logMessage_stdout".equals(exceptionHandlingKey) || "logMessage_stdout_rethrow".equals(exceptionHandlingKey)) {
                System.out.println(t.getMessage());
            }else if("logStackTrace_stderr".equals(exceptionHandlingKey) || "logStackTrace_stderr_rethrow".equals(exceptionHandlingKey)) {
                t.printStackTrace();
            }else if("logStackTrace_stdout".equals(exceptionHandlingKey) || "logStackTrace_stdout_rethrow".equals(exceptionHandlingKey)) {
                t.printStackTrace(System.out);
            }else if("logMessageAndStackTrace_stderr".equals(exceptionHandlingKey) || "logMessageAndStackTrace_stderr_rethrow".equals(exceptionHandlingKey)) {
                System.err.println(t.getMessage());
                t.printStackTrace();
            }else if("logMessageAndStackTrace_stdout".equals(exceptionHandlingKey) || "logMessageAndStackTrace_stdout_rethrow".equals(exceptionHandlingKey)) {
                System.out.println(t.getMessage());
                t.printStackTrace(System.out);
            }
        }
        // Only "rethrow_exception" and the "_rethrow" variants rethrow. Example:
        // "logStackTrace_stdout" prints the trace to stdout and returns normally.
        if(!("rethrow_exception".equals(exceptionHandlingKey) || "logMessage_stderr_rethrow".equals(exceptionHandlingKey)
        || "logMessage_stdout_rethrow".equals(exceptionHandlingKey) || "logStackTrace_stderr_rethrow".equals(exceptionHandlingKey)
        || "logStackTrace_stdout_rethrow".equals(exceptionHandlingKey) || "logMessageAndStackTrace_stderr_rethrow".equals(exceptionHandlingKey)
        || "logMessageAndStackTrace_stdout_rethrow".equals(exceptionHandlingKey))) {
            rethrow = false;
        }
        if(rethrow) {
            throw t;
        }
    }
    
    /**
     * Get a handle to the CampaignsFinder object that provides access to the
     * various campaign rule and campaign data services.   Attempt to create
     * the object if it does not already exist
     * @return the CampaignsFinder instance to use
     * @throws PersonalizationException
     */
    public CampaignsFinder getCampaignsFinder() throws PersonalizationException {
		if (campaignsFinder == null) {
			// Created lazily per instance. setCampaignsFinder can inject one beforehand, and that
			// one is kept.
			campaignsFinder = CampaignMitigator.getInstance(requestContext);
		}
		return campaignsFinder;
	}
    
    /**
     * Set the CampaignsFinder object that can access rule definitions and the
     * campaign data layer.
     * @param campaignsFinder the CampaignsFinder instance to use
     */
	public void setCampaignsFinder(CampaignsFinder campaignsFinder) {
		this.campaignsFinder = campaignsFinder;
	}

    public static String getContentResourceCollectionName(String ruleName,RequestContext requestContext) {
        // The table lives in the request, so names registered during one request are seen by every
        // spot in it. The result is null when no table or entry exists.
        Hashtable ht = (Hashtable)requestContext.getRequestAttribute("com.ibm.wcp.resourceCollectionNames");
        if(ht==null) return null;
        return (String)ht.get(ruleName);
    }
    public static void addContentResourceCollectionName(String collectionName,String ruleName,RequestContext requestContext) {
        // Null or empty collection names are ignored. A later registration for the same rule
        // overwrites the earlier one, and a null rule name throws because Hashtable rejects null
        // keys.
        if(collectionName!=null && collectionName.length()>0) {
            Hashtable ht = (Hashtable)requestContext.getRequestAttribute("com.ibm.wcp.resourceCollectionNames");
            if(ht==null) {
                ht = new Hashtable();
                requestContext.setRequestAttribute("com.ibm.wcp.resourceCollectionNames",ht);
            }
            ht.put(ruleName, collectionName);
        }
    }       
  
	protected void logRuleInfo() throws Throwable {
        // Nothing is logged without the raw request or in preview mode.
        if (req != null && !requestContext.isPreviewMode()) {

            RuleInfo ruleInfo = new RuleInfo(getRuleName(), getCampaignName());
            ResourceInfo resInfo[] = new ResourceInfo[content==null?0:content.length];
            for(int i=0; i<resInfo.length; i++) {
            	// If any item is not a Resource, the whole event is skipped, even when earlier
            	// items were Resources.
            	if(!(content[i] instanceof Resource)) {
            		// This means an action or something else is calling us, don't log
            		return;
            	}
                // Create the resource info
            	resInfo[i] = new ResourceInfo(((Resource)content[i]).getId(), getContentResourceCollectionName());
            }
            
            RuleEvent ruleEvent = new RuleEvent(req, ruleInfo, resInfo);
            LogManager.getInstance().processEvent(ruleEvent);
        }

    }

	public String getDisplayName() {
		return this.getClass().getName();
	}

	public boolean isUsingCascadingCampaigns() {
		return useCascadingCampaigns;
	}

	public void setUseCascadingCampaigns(boolean useCascadingCampaigns) {
		this.useCascadingCampaigns = useCascadingCampaigns;
	}

	public String[] getIds(String resourceCollection) throws Exception {
		ResourceHierarchyNameSpace rhns = PersonalizationContext.getNameSpace();
		ResourceCollection rc = rhns.getResourceCollection(resourceCollection);
		ResourceDomainWrapper domain = rc.getResourceDomain(requestContext);
		// Runs a default-constructed SelectQuery against the collection's domain and collects each
		// result's ID in enumeration order.
		Enumeration resources = domain.findResourcesByQuery(new SelectQuery(), requestContext);

		ArrayList ids = new ArrayList();
		while(resources.hasMoreElements()) {
			Resource res = (Resource)resources.nextElement();
			ids.add(res.getId());
		}
		return (String[])ids.toArray(new String[ids.size()]);
	}

	public Resource getResource(String id, String resourceCollection) {
		ResourceHierarchyNameSpace rhns = PersonalizationContext.getNameSpace();
		ResourceCollection rc = rhns.getResourceCollection(resourceCollection);
		ResourceDomainWrapper domain = rc.getResourceDomain(requestContext);
		// Resolves the named collection to its domain for this request context, then looks the ID
		// up there.
		return domain.findById(id, requestContext);
	}
    
	/**
	 * Inner class, so getResolvedRuleName can read the outer name and getOutputType can reflect on
	 * the outer runtime class. String getters turn null into "", which keeps preview text and URL
	 * encoding free of nulls. bNormalView starts true, so a spot with no mapping is shown as
	 * normal view.
	 */
	public class RuleAccessInfo {
		protected String campaignName;
		protected String slotName;
		protected String resolvedRuleName;
		protected String ruleMappingId;
		protected String outputType;
		protected boolean bNormalView = true;
		protected List ruleMappings;
		protected IRuleMappingValue rule;

		protected RuleAccessInfo() {			
		}

		protected String getSlotName() {
			if(slotName == null) slotName = "";
			return slotName;
		}
		protected String getSlotSimpleName() {
			// Keeps the text after the last dot: "com.example.SpotA" becomes "SpotA".
			String simpleName = getSlotName();
			int dotIndex = simpleName.lastIndexOf(".");
			if(dotIndex >= 0) {
				simpleName = simpleName.substring(dotIndex + 1);
			}
			return simpleName;
		}
		protected void setSlotName(String slotName) {
			this.slotName = slotName;
		}
		protected String getCampaignName() {
			if(campaignName == null) campaignName = "";
			return campaignName;
		}
		protected void setCampaignName(String campaignName) {
			this.campaignName = campaignName;
		}
		protected String getRuleMappingId() {
			if(ruleMappingId == null) ruleMappingId = "";
			return ruleMappingId;
		}
		protected void setRuleMappingId(String ruleMappingId) {
			this.ruleMappingId = ruleMappingId;
		}
		protected String getResolvedRuleName() {
			// Falls back to the outer rule name, then the slot name, and caches whichever it uses
			// on first read.
			if(resolvedRuleName == null) {
				if (name==null) resolvedRuleName=getSlotName();
				else resolvedRuleName = name;
			}
			return resolvedRuleName;
		}
		protected void setResolvedRuleName(String resolvedRuleName) {
			this.resolvedRuleName = resolvedRuleName;
		}
		protected String getResolvedRuleSimpleName() {
			String rName = getResolvedRuleName();
			String simpleName = rName;
			// The resolved name is never null here unless set to null explicitly; the check guards
			// that case.
			if(simpleName != null) {
				int dotIndex = simpleName.lastIndexOf(".");
				if(dotIndex >= 0) {
					simpleName = simpleName.substring(dotIndex + 1);
				}
			}
			return simpleName;
		}
		protected String getOutputType() {
	        if (outputType == null) {
	            try {
	                // Looks for a public no-argument getRuleContent on the spot's runtime class.
	                // An array return type gives its element class name, and Object, or a missing
	                // method, gives "".
	                Method meth = RuleTrigger.this.getClass().getMethod("getRuleContent", null);
	                Class retType = meth.getReturnType();
	                if(retType != null) {
		                if (retType.isArray())
		                    outputType = retType.getComponentType().getName();
		                else
		                    outputType = retType.getName();
		                if (outputType.equals("java.lang.Object"))
		                    outputType = "";
	                }
	            } catch (NoSuchMethodException exc) {
	            }
	            if (outputType == null)
	                outputType = "";
	        }
			return outputType;
		}
		protected boolean isNormalView() {
			return bNormalView;
		}
		protected void setNormalView(boolean bNormalView) {
			this.bNormalView = bNormalView;
		}
		protected List getRuleMappings() {
			return ruleMappings;
		}
		protected void setRuleMappings(List ruleMappings) {
			this.ruleMappings = ruleMappings;
		}
		protected IRuleMappingValue getRule() {
			return rule;
		}
		protected void setRule(IRuleMappingValue rule) {
			this.rule = rule;
		}

        public String toString() {
            // Used by the trace output in getRuleAccessInfo and in the cascading branch of
            // trigger(). Calling these getters also fills in their null-to-default values.
            String s = "RuleTrigger.RuleAccessInfo" + 
            	" - spotName=" + getSlotName() + 
            	" campaignName=" + getCampaignName() + 
            	" ruleMappingId=" + getRuleMappingId() + 
            	" resolvedRuleName=" + getResolvedRuleName() + 
            	" isNormalView=" + isNormalView() +
            	" ruleMapping=" + getRule() +
            	" ruleMappings=" + getRuleMappings();
        	return s;
        }
	}
	

	
}
