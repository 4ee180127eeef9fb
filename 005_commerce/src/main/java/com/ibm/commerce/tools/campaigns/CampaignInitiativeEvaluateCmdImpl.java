package com.ibm.commerce.tools.campaigns;

import com.ibm.commerce.catalog.beans.CategoryDataBean;
import com.ibm.commerce.catalog.objects.CatalogAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupAccessBean;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.condition.ConditionConstants;
import com.ibm.commerce.condition.ConditionUtil;
import com.ibm.commerce.condition.OpenCondition;
import com.ibm.commerce.condition.SimpleCondition;
import com.ibm.commerce.couponpromotion.objects.CouponPromotionAccessBean;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.fulfillment.objects.CalculationRuleAccessBean;
import com.ibm.commerce.fulfillment.objects.CalculationRuleMemberGroupRelationshipAccessBean;
import com.ibm.commerce.marketing.beans.CollateralDataBean;
import com.ibm.commerce.marketing.beans.EMarketingSpot;
import com.ibm.commerce.marketingcenter.campaign.objects.CollateralAccessBean;
import com.ibm.commerce.marketingcenter.events.dbobjects.CpgnLog;
import com.ibm.commerce.marketingcenter.events.dbobjects.CpgnStats;
import com.ibm.commerce.marketingcenter.objects.EMarketingSpotAccessBean;
import com.ibm.commerce.membergroup.commands.CheckCurrentUserInMemberGroupCmd;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.price.utils.CurrencyManager;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.rule.Action;
import com.ibm.commerce.rules.PersonalizationRuleServerInfo;
import com.ibm.commerce.rules.RuleServiceKey;
import com.ibm.commerce.rules.RulesSystemDataModel;
import com.ibm.commerce.rules.commands.CreatePersonalizationRuleServiceCommand;
import com.ibm.commerce.rules.commands.InvokePersonalizationRuleServiceCommand;
import com.ibm.commerce.rules.helpers.CatalogGroupResultBean;
import com.ibm.commerce.rules.likeminds.LMRecommender;
import com.ibm.commerce.rules.likeminds.WCSRecommendationServer;
import com.ibm.commerce.rules.objects.MerchantCenterInfrastructureJDBCHelperAccessBean;
import com.ibm.commerce.search.rulequery.RuleQuery;
import com.ibm.commerce.search.rulequery.SelectQuery;
import com.ibm.commerce.server.ConfigProperties;
import com.ibm.commerce.server.WcsApp;
import com.ibm.commerce.tools.common.ToolsConfiguration;
import com.ibm.commerce.tools.epromotion.databeans.RLPromotionBean;
import com.ibm.commerce.tools.epromotion.databeans.RLPromotionListBean;
import com.ibm.commerce.user.objects.MemberGroupAccessBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the implementation class of the command interface 
 * {@link com.ibm.commerce.tools.campaigns.CampaignInitiativeEvaluateCmd}.
 * 
 * This command runs campaigns and writes the result of the campaigns to
 * an online eMarketing Spot.
 * <p>
 * This command implements rule actions, rule condition evaluations and an execute method.
 * The rule action and condition evaluation code is called during rule processing.  The
 * execute method kicks off rule processing.
 * <p>
 * Set the inputs before calling the execute method:
 * <ul>
 * <li> {@link #setEMarketingSpotName java.lang.String}
 * <li> {@link #setCommandContext(com.ibm.commerce.command.CommandContext)}
 * <li> {@link #setMaximumNumberOfCatalogEntries int}
 * <li> {@link #setMaximumNumberOfCollateral int}
 * <li> {@link #setMaximumNumberOfCategories int}
 * </ul>
 * 
 * Required input parameters: {@link #setEMarketingSpotName}
 *
 * On return from this command, Result elements will have been set for each
 * catalog entry, collateral, or category result by the action implementations that are invoked
 * for the triggered rules that are executed.
 * Users of <code>CampaignInitiativeEvaluateCmdImpl</code> can get this elements
 * through the public <code><b>get</b></code> methods.
 * <p>
 * This command implements the following command interfaces:
 * <ul>
 * <li>{@link com.ibm.commerce.tools.campaigns.CampaignInitiativeEvaluateCmd}
 * <li>{@link com.ibm.commerce.tools.campaigns.CampaignConstants}
 * <li>{@link com.ibm.commerce.command.TaskCommand}
 * <li>{@link com.ibm.commerce.command.ECCommand}
 * <li>{@link com.ibm.commerce.condition.ConditionConstants}
 * </ul>
 * </p>
 */
public class CampaignInitiativeEvaluateCmdImpl
       extends TaskCommandImpl
    implements CampaignInitiativeEvaluateCmd,
	           CampaignConstants, ConditionConstants
{
    //------------------------------------------------
    // constants
    //------------------------------------------------

    /**
     * Copyright notice.
     */
    public static final String COPYRIGHT =
            "(c) Copyright Example Co 2000,2001";

    //------------------------------------------------
    // fields
    //------------------------------------------------

    /**
     * Marketing spot name.
     * Required input parameter, specified by client prior to execution.
     */
    protected String _eMarketingSpotName = null;
    
    /**
     * Marketing spot ID.
     * Internally set during execution.
     */
    protected Integer _eMarketingSpotId = null;
    
    /**
     * Maximum number of results that will be stored in catalogEntryResults.
     * Optional input parameter, specified by client prior to execution.
     * The default value for this field is 20.
     */
    protected int _maximumNumberOfCatalogEntries = 20;
    
    /**
     * Maximum number of results that will be stored in collateralResults.
     * Optional input parameter, specified by client prior to execution.
     * The default value for this field is 20.
     */
    protected int _maximumNumberOfCollateral = 20;
    
    /**
     * Maximum number of results that will be stored in categoryResults.
     * Optional input parameter, specified by client prior to execution.
     * The default value for this field is 20.
     */
    protected int _maximumNumberOfCategories = 20;
    
    /**
     * Command that checks whether the current user is in a member group.
     */
    protected CheckCurrentUserInMemberGroupCmd _checkCurrentUserInMemberGroupCmd = null;
      
    /**
     * Day of week.
     * Internally set during rule evaluation.
     */
    protected String _dayOfWeek = null;

 	/**
   	 * Order access bean for the shopping cart.
   	 * Internally set during rule evaluation.
   	 */
   	protected OrderAccessBean _shoppingCartOrderAccessBean = null;
   
  	/**
   	 * Order items of the shopping cart.  
   	 * Internally set during rule evaluation.
   	 */
   	protected OrderItemAccessBean[] _shoppingCartOrderItems = null;

  	/**
   	 * Catalog groups associated with the shopping cart catalog entries. The top dimension of
   	 * the array holds two entries per shopping cart order item: the catalog groups of the
   	 * catalog entry and the catalog groups of its parent catalog entry.
   	 * Internally set during rule evaluation.
   	 */
   	protected CatalogGroupResultBean[][] _shoppingCartCatalogGroups = null;

   	/**
     * Locale name for the cached shopping cart catalog groups.
   	 * Internally set during rule evaluation.
   	 */
  	protected String _shoppingCartCatalogGroupsLanguage = null;

  	/**
  	 * Order items of the purchase history.
  	 * Internally set during rule evaluation.
  	 */
  	protected OrderItemAccessBean[] _purchaseHistoryOrderItems = null;

  	/**
   	 * Catalog groups associated with the purchase history catalog entries. The top dimension of
   	 * the array holds two entries per purchase history order item: the catalog groups of the
   	 * catalog entry and the catalog groups of its parent catalog entry.
   	 * Internally set during rule evaluation.
   	 */
   	protected CatalogGroupResultBean[][] _purchaseHistoryCatalogGroups = null;
       
   	/**
     * Locale name for the cached purchase history catalog groups.
   	 * Internally set during rule evaluation.
   	 */
   	protected String _purchaseHistoryCatalogGroupsLanguage = null;

   	/**
  	 * Categories associated with the purchase history  catalog entries. Set internally.
   	 * Internally set during rule evaluation.
   	 */
   	protected String[] _purchaseHistoryCategories = null;
   
  	/**
   	 * Context for evaluating a Campaign Initiative.
   	 * Internally set during rule evaluation.
   	 */
   	protected CampaignInitiativeContext _campaignInitiativeContext = null;
  	  
   	/**
   	 * Shopping cart total.
   	 * Internally set during rule evaluation.
   	 */
   	protected BigDecimal _shoppingCartTotal = null;

   	/**
   	 * Select query used to calculate the results for a catalog entry query. 
   	 * This is used in action handling during rule processing.  
   	 * Internally set during rule evaluation.
   	 */
   	protected SelectQuery _selectQuery = null;
   	
   	/**
     * Catalog entry ID results that are collaborative filtering results.
     * Used in action handling during rule processing.
   	 * Internally set during rule evaluation.
     */
	protected Vector _catalogEntryIds = null;

	/**
	 * Collateral names for the current initiative.
	 * Internally set during rule evaluation.
	 */
	protected Vector _collateralNames = null;

	/**
	 * Category names for the current initiative.
	 * Internally set during rule evaluation.
	 */
	protected Vector _categoryNames = null;
	
	//------------------------------------------------
	// Results
	//
	// Do not access these fields directly.
	//------------------------------------------------

	/**
	 * Catalog entry results.
	 * Internally set during rule evaluation.
	 */
	protected Vector _catalogEntryResults = null;

	/**
	 * Collateral results.
	 * Internally set during rule evaluation.
	 */
	protected Vector _collateralResults = null;

	/**
	 * Category results.
	 * Internally set during rule evaluation.
	 */
	protected Vector _categoryResults = null;
	
	/**
	 * Campaign Log results.
	 * Internally set during rule evaluation.
	 */
	protected String _campaignLogResults = null;
	
	/**
	 * Campaign Log segment results.
	 * Internally set during rule evaluation.
	 */
	protected String _campaignLogSegments = null;
	
    /**
     * Invocation command object instance.
     * Internally set during rule evaluation.
     */
    protected InvokePersonalizationRuleServiceCommand
    	_invokePersonalizationRuleServiceCommand = null;

    /**
     * Default Constructor.
     */
    public CampaignInitiativeEvaluateCmdImpl()
    {
    }
    
    /**
     * Adds a catalog entry to the catalog entry results.
     * @param catalogEntryId String ID for the catalog entry.
     * @param initiativeId Integer ID for the campaign initiative.
     */
    protected void addCatalogEntry(String catalogEntryId, Integer initiativeId)
    {
    	boolean duplicate = false;
    	for (int i = 0; i < _catalogEntryResults.size(); i++)
    	{
    		// Catalog entries are compared by ID against every result already collected in this
    		// run, including those from earlier initiatives.
    		if (catalogEntryId.equals(
    			((EMarketingSpot.CatalogEntry)
    				_catalogEntryResults.elementAt(i)).getCatalogEntryID())) {
    			duplicate = true;
    		}
    	}
    	if (duplicate == false) {
    		EMarketingSpot.CatalogEntry ce = new EMarketingSpot.CatalogEntry();
    		ce.setCatalogEntryID(catalogEntryId);
    		ce.setCommandContext(getCommandContext());
    		ce.setInitiativeId(initiativeId);
    		try {
    			ce.populate();
    			_catalogEntryResults.addElement(ce);
    		} catch (Exception e) {
    			// no-op
    		}
    		// The ID is logged for every non-duplicate, even when populating the bean failed and
    		// it was not added to the results.
    		appendCampaignLogResults(catalogEntryId);
    	}
    }
    
    /**
     * Adds a category to the category results.
     * @param categoryIdentifier String identifier for the category.
     * @param initiativeId Integer ID for the campaign initiative.
     * @param memberIds Vector of member IDs for the catalogs owned by store.
     */
    protected void addCategory(String categoryIdentifier, Integer initiativeId,
    	Vector memberIds)
    {
    	// Each catalog member that owns a group with this identifier adds its own result. A member
    	// without a match, or a failing lookup, is skipped.
    	for (int i = 0; i < memberIds.size(); i++)
    	{
    		if (_categoryResults.size() >= _maximumNumberOfCategories) {
    			break;
    		}
    		Long memberId = (Long)memberIds.elementAt(i);
    		try {
    			CatalogGroupAccessBean cgBean = new CatalogGroupAccessBean();
    			cgBean = cgBean.findByMemberIdAndIdentifier(memberId,
    				categoryIdentifier);
	   			if (cgBean == null) {
	   				//Category not found
	   				throw new ECApplicationException();
	    		}
	    		boolean duplicate = false;
	    		for (int k = 0; k < _categoryResults.size(); k++) {
	    			if (cgBean.getCatalogGroupReferenceNumber().equals(
	    				((CategoryDataBean)_categoryResults.elementAt(k))
	    					.getCatalogGroupReferenceNumber())) {
	    				duplicate = true;
	    			}
	    		}
	    		if (duplicate) {
	    			continue;
	    		}
		   		EMarketingSpot.Category c =
	   				new EMarketingSpot.Category(cgBean, getCommandContext());
	    		c.setInitiativeId(initiativeId);
	    		((CategoryDataBean)c).populate();
	    		_categoryResults.addElement(c);
	    		appendCampaignLogResults(
	    			cgBean.getCatalogGroupReferenceNumber());
    		} catch (Exception e) {
    			// no-op
    		}
    	}
    }

    /**
     * Adds a collateral to the collateral results.
     * @param collateralName String name of the collateral.
     * @param initiativeId Integer ID for the campaign initiative.
     * @param storeId Integer object containing the store ID.
     * @param langId Integer object containing the language ID.
     */
    protected void addCollateral(String collateralName, Integer initiativeId,
    	Integer storeId, Integer langId)
    {
    	boolean duplicate = false;
    	
    	//Skip collateral that we already have been added
    	for (int i = 0; i < _collateralResults.size(); i++)
    	{
    		// Collateral is compared by name against all collateral already collected in this run.
    		if (collateralName.equals(
    			((EMarketingSpot.Collateral)
    				_collateralResults.elementAt(i)).getName())) {
    			duplicate = true;
    		}
    	}
    	if (duplicate == false
    		&& _collateralResults.size() < _maximumNumberOfCollateral) {
    		try {
    			//Try to find the collateral using
    			//the given store ID and collateral name
    			CollateralAccessBean cBean = new CollateralAccessBean()
    				.findByStoreAndName(storeId, collateralName);
    			// Collateral not found for this store is silently skipped and not logged.
    			if (cBean != null) {
    				//Populate DataBean and add to list
    				EMarketingSpot.Collateral cd =
    					new EMarketingSpot.Collateral();
    				cd.setCollateralID(cBean.getCollateralIdInEJBType());
    				cd.setLanguageId(langId);
    				cd.setInitiativeId(initiativeId);
  					((CollateralDataBean)cd).populate();
  					_collateralResults.addElement(cd);
  					appendCampaignLogResults(cBean.getCollateralId());
    			}
    		} catch (Exception e) {
    			// no-op
    		}
    	}
    }

    /**
     * Appends a string to campaignLogResults.
     * @param foo Object to be appended.
     */
    protected void appendCampaignLogResults(Object foo)
    {
    	// The first value starts the string and later values are comma-separated. For example,
    	// appending 10 and then 12 gives "10,12".
    	if (_campaignLogResults == null) {
    		_campaignLogResults = "";
    	}
    	else {
    		_campaignLogResults += ",";
    	}
		_campaignLogResults += foo;
    }

	/**
	 * Performs a condition evaluation.
	 * @param name Name of the condition.
	 * @param operator Operator used for condition comparison.
	 * @param value Condition value.
	 * @param qualifiers List of Qualifiers used for condition comparison.
	 * @return <code>true</code> if successful; <code>false</code> otherwise.
	 */
    public boolean evaluate( String name, String operator, String value, SimpleCondition.Qualifier[] qualifiers )
    {
		boolean result = false;
        // Unknown condition names evaluate to false.
        if ("segment".equals(name)) {
            result = evaluateSegmentCondition(operator, value, qualifiers);
        }
    	else if ("shoppingCartSku".equals(name)) {
         	result = evaluateShoppingCartSku(operator, value, qualifiers);
        }
    	else if ("shoppingCartCategory".equals(name)) {
          	result = evaluateShoppingCartCategory(operator, value, qualifiers);
        }    
    	else if ("purchaseHistorySku".equals(name)) {
          	result = evaluatePurchaseHistorySku(operator, value, qualifiers);
        }
    	else if ("purchaseHistoryCategory".equals(name)) {
          	result = evaluatePurchaseHistoryCategory(operator, value, qualifiers);
        }
    	else if ("shoppingCartTotal".equals(name)) {
          	result = evaluateShoppingCartTotal(operator, value, qualifiers);
        }
    	else if ("dayOfWeek".equals(name)) {
          	result = evaluateDayOfWeek(operator, value, qualifiers);
        }
        return result;
	}

	/**
	 * Performs a condition evaluation.
	 * This method calls the rules engine and is used for the open condition.
	 * @param conditionName Name of the condition.
	 * @param parameters Parameters required to evaluate the condition.
	 * @return <code>true</code> if successful; <code>false</code> otherwise.
	 */
    public boolean evaluate( String conditionName, OpenCondition.Parameter[] parameters )
    {
		// initialize context
		CampaignInitiativeContext ctx = getCampaignInitiativeContext();
		// The result is reset before each open condition so that a value left from an earlier
		// evaluation is not returned if the service fails.
		ctx.setResult(false);
		ctx.setConditionName(conditionName);
		ctx.setParameters(parameters);

		// invoke service
   		return invokeService("CampaignInitiativeEvaluator", ctx);
	}

	/**
	 * Evaluates a coupon.
	 * @param couponName String name of the coupon.
	 * @return <code>true</code> if successful; <code>false</code> otherwise.
	 */
    protected boolean evaluateCoupon(String couponName) throws Exception
    {
    	if (couponName.equals("")) {
    		//If no coupon name is given fail
    		return false;
    	}
    	
    	//Find collateral
    	CollateralAccessBean c = new CollateralAccessBean()
    		.findByStoreAndName(getCommandContext().getStoreId(), couponName);
    	if (c == null) {
    		//Collateral not found
    		return false;
    	}

    	//Extract promo name from collateral URL
    	String url = c.getUrlLink();
    	String promoName = "";
    	String s1 = "?promoName=";
    	String s2 = "&storeId=";
    	int i = url.indexOf(s1);
    	if (i > -1) {
    		// This keeps the text after "?promoName=" up to the next "&storeId=". For example,
    		// "x?promoName=ABC&storeId=1" yields "ABC". If the marker is absent, the promotion is
    		// looked up with an empty name.
    		promoName = url.substring(i + s1.length(), url.length());
    		i = promoName.indexOf(s2);
    		if (i > -1) {
    			promoName = promoName.substring(0, i);
    		}
    	}

    	//Find corresponding promotion
    	CouponPromotionAccessBean promBean = new CouponPromotionAccessBean()
    		.findByPromoNameStoreId(promoName, getCommandContext().getStoreId());
    	if (promBean == null) {
    		//Promo not found
    		return false;
    	}

    	//Examine promo fields to determine expiration
    	Timestamp startDate = promBean.getStartDate();
    	Timestamp endDate = promBean.getEndDate();
    	Timestamp currentTime = new Timestamp(new Date().getTime());
    	// A promotion with no start date is never published.
    	if (startDate == null) {
    		//No start date exists - can't publish coupon
    		return false;
    	}
    	// With no end date the coupon stays valid indefinitely once the start date has passed.
    	if (endDate == null) {
    		//No end date exists - can publish coupon indefinitely
    		if (currentTime.before(startDate)) {
    			return false;
    		}
    	}
    	else {
    		//End date exists - can publish coupon until end date
    		if (currentTime.before(startDate) || currentTime.after(endDate)){
    			return false;
    		}
    	}

    	//If promotion is not active then fail
    	String active = "A";
    	// Only status "A" counts as active. Any other status, including a different letter case,
    	// fails.
    	if (promBean.getStatus().equals(active) == false) {
    		return false;
    	}

    	//If promotion count is reached then fail
    	Integer maxCount = promBean.getTotalNumOffer();
    	Integer currentCount = promBean.getNumOffered();
   		// A total offer count of -1 means the offer count is unlimited. Otherwise the coupon fails
   		// once the number offered reaches the total; for example, a total of 100 with 100 already
   		// offered fails.
   		if (maxCount.compareTo(new Integer(-1)) != 0) {
   			//Max count does not equals -1 => compare to current count
   			if (currentCount.compareTo(maxCount) >= 0) {
   				//Count reached - can't publish coupon
   				return false;
   			}
   		}
    	
   		return true;
    }

	/**
	 * Evaluates the day of the week.
	 * @param operator Operator used in the condition.
	 * @param value Value used to in the comparison.
	 * @param qualifiers Any qualifiers used in the condition.
	 * @return <code>true</code> if successful; <code>false</code> otherwise.
	 */
    protected boolean evaluateDayOfWeek( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
    {
    	return ConditionUtil.evaluateString(getDayOfWeek(), operator, value);
    }
    
    /**
     * Evaluates a discount.
     * @param usageCode String usage code for the discount.
     * @param discountCode String calculation code for the discount.
     * @return <code>true</code> if discount is active; <code>false</code> otherwise.
     */
    protected boolean evaluateDiscount(String usageCode, String discountCode)
        throws Exception
    {
    	if (usageCode.equals("") || discountCode.equals("")) {
    		return false;
    	}

    	Timestamp startDate = null;
    	Timestamp endDate = null;
    	Timestamp now = new Timestamp(new Date().getTime());
    	Integer behavior = null;
    	Integer behaviorCorrect = new Integer(1);
    	Vector possibleMemberGroups = new Vector();
    	
    	CalculationCodeAccessBean ccBean = new CalculationCodeAccessBean()
    		.findByCalculationUsageCodeAndStoreEntity(
    				new Integer(usageCode),
    				discountCode,
    				getCommandContext().getStoreId());
    	if (ccBean == null) {
    		//Discount not found
    		return false;
    	}

    		// When rules-based discounts are enabled, dates, the publish flag and member groups
    		// come from the rules-based promotion beans. Otherwise they come from the calculation
    		// code and its first calculation rule.
    		if(ToolsConfiguration.isComponentEnabled("RulesBasedDiscount")){
	    		RLPromotionListBean rlpromBeanList=new RLPromotionListBean();
				rlpromBeanList.setCommandContext(getCommandContext());
				rlpromBeanList.populate();
				RLPromotionBean rlpromBean=new RLPromotionBean();
				rlpromBean.setCalCodeId(ccBean.getCalculationCodeId());
				rlpromBean.setCommandContext(getCommandContext());
				rlpromBean.populate();		
				int rlIndex;
				if(rlpromBeanList!=null){
				 for(rlIndex=0;rlIndex<rlpromBeanList.getLength();rlIndex++)
				 {
					// Only the first promotion in the list with a matching calculation code ID is
					// used.
					if(rlpromBeanList.getCalcode_Id(rlIndex).equals(ccBean.getCalculationCodeId())){					
						try{
							// Timestamp.valueOf only accepts the JDBC timestamp format. If parsing
							// fails, the dates or behavior stay null and the checks below reject
							// the discount.
							startDate = Timestamp.valueOf(rlpromBeanList.getStartDate(rlIndex));
							endDate = Timestamp.valueOf(rlpromBeanList.getEndDate(rlIndex));
							behavior = new Integer(rlpromBeanList.getPublished(rlIndex));											
						}
						catch(Exception e){}
						break;
					}
				 }									
				}
				if(rlpromBean!=null){
					possibleMemberGroups = rlpromBean.getMemberGroupName();
				}
	    	}
    		else{
    	
	    	CalculationRuleAccessBean crBean = null;
	    	Enumeration e = new CalculationRuleAccessBean()
	    		.findByCalculationCode(ccBean.getCalculationCodeIdInEJBType());
	    	// Only the first calculation rule for the code is considered when collecting member
	    	// groups.
	    	if (e.hasMoreElements()) {
	    		crBean = (CalculationRuleAccessBean)e.nextElement();
	    	}
	    	else {
	    		//Calculation rule not found
	    		return false;
	    	}
	
	    	startDate = ccBean.getStartDateInEJBType();
	    	endDate = ccBean.getEndDateInEJBType();
	    	behavior = ccBean.getPublishedInEJBType();
	 
	    	//If there are one or more member groups then
	    	//one of these must apply to the current user.
	    	Enumeration e2 = new CalculationRuleMemberGroupRelationshipAccessBean()
	    		.findByCalculationRule(crBean.getCalculationRuleIdInEJBType());
	    	if (e2.hasMoreElements() == false) {
	    		//No member groups for this calculation rule
	    	}
	    	else {
	    		while (e2.hasMoreElements()) {
	    			CalculationRuleMemberGroupRelationshipAccessBean r =
	    				(CalculationRuleMemberGroupRelationshipAccessBean)e2.nextElement();
	    			if (r != null) {
	    				MemberGroupAccessBean m = new MemberGroupAccessBean();
	    				m.setInitKey_MemberId(r.getMemberGroupId());
	    				possibleMemberGroups.addElement(m.getMbrGrpName());
	    			}
	    		}
	    	}
    	}
    	// A discount with no start date never passes.
    	if (startDate == null) {
    		//Start date not defined for discount
    		return false;
    	}
    	if (endDate == null) {
    		//End date not defined for discount
    		if (now.before(startDate)) {
    			return false;
    		}
    	}
    	else {
    		//End date is defined for discount
    		if (now.before(startDate) || now.after(endDate)) {
    			return false;
    		}
    	}
    	if (behavior == null) {
    		//Behavior not defined for discount
    		return false;
    	}
    	// Only a published value of exactly 1 passes. Any other value, including null, rejects the
    	// discount.
    	if (behavior.compareTo(behaviorCorrect) != 0) {
    		//Behavior is incorrect for discount
    		return false;
    	}
    	
    	//Is at least one member group in the vector possibleMemberGroups affected
    	//by the given discount
    	boolean possiblePass = false;
    	// An empty member group list means the discount applies to every user.
    	if (possibleMemberGroups.size() == 0) {
    		//No member groups are associated with the current discount
    		possiblePass = true;
    	}
    	else {
    		//There are member groups associated with the current discount
    		//Is the current user in one of these member groups?
    		for (int i = 0; i < possibleMemberGroups.size(); i++) {
    			String mGroup = possibleMemberGroups.elementAt(i).toString();
    			CheckCurrentUserInMemberGroupCmd cmd
    				= getCheckCurrentUserInMemberGroupCmd();
			cmd.setMemberGroupName(mGroup);
    			// A failure while checking one group only skips that group. The discount passes as
    			// soon as any group contains the current user.
    			try {
    				cmd.execute();
    				if (cmd.getResult()) {
    		    			possiblePass = true;
    		    			break;
    				}
    			} catch (Exception e) {
    				//No-op
    			}
    		}
    	}
    	if (possiblePass == false) {
    		//None of the member groups associated with the current
    		//discount includes the current user
    		return false;
    	}
    	
    	return true;
    }

    /**
     * Evaluates a purchase history category condition.
     * @param operator Operator used in the condition.
     * @param value Value used to in the comparison.
     * @param qualifiers Any qualifiers used in the condition.
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    protected boolean evaluatePurchaseHistoryCategory( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
    {
    	String language = null;
    	if (qualifiers != null) {
	        for (int i = 0; i < qualifiers.length; i++) {
	    		SimpleCondition.Qualifier q = qualifiers[i];
	    		if ((q != null) && "language".equals(q.getName())) {
	    			language = q.getData();
	    		}
	    	}
    	}

    	CatalogGroupResultBean[][] catalogGroupBeans = getPurchaseHistoryCatalogGroups(language);

    	boolean result = false;
    	if (catalogGroupBeans != null) {
	        for (int i = 0; i < catalogGroupBeans.length; i++) {
	        	CatalogGroupResultBean[] bean = catalogGroupBeans[i];
	        	if (bean != null) {
			   		for (int j = 0; j < bean.length; j++) {
			   			// Category names must match exactly and are case-sensitive, unlike SKU
			   			// part numbers.
			   			if (bean[j].getName().equals(value)) {
			   				result = true;
			   			}
			   		}
	    		}
	    	}
    	}

    	// Any operator other than "!=" is treated as equality.
    	if ("!=".equals(operator)) {
           	result = !result;
       	}
    	    	
       	return result;
   	}
  	
   	/**
   	 * Evaluates a purchase history SKU condition.
   	 * @param operator Operator used in the condition.
   	 * @param value Value used to in the comparison.
   	 * @param qualifiers Any qualifiers used in the condition.
   	 * @return <code>true</code> if successful; <code>false</code> otherwise.
   	 */
   	protected boolean evaluatePurchaseHistorySku( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
   	{
   		OrderItemAccessBean[] purchaseHistoryOrderItems = getPurchaseHistoryOrderItems();
       
   		boolean matched = false;
   		
   		for (int i = 0; i < purchaseHistoryOrderItems.length; i++) {
   			String partnumber = null;
   			try {
   				partnumber = purchaseHistoryOrderItems[i].getPartNumber();
   			} catch (Exception e) {
   				// no-op
   			}
   			
   			if (partnumber != null) {
   				// Part numbers are compared ignoring case. Items whose part number cannot be read
   				// are skipped.
   				if (partnumber.equalsIgnoreCase(value)) {
   					matched = true;
   					break;
   				}
   			}
   		}
		if ("!=".equals(operator)) {
   			matched = !matched;
   		}
   		return matched;
   	}
   	
    /**
     * Evaluates a segment condition.
     * @param operator Operator used in the condition.
     * @param value Value used to in the comparison.
     * @param qualifiers Any qualifiers used in the condition.
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    protected boolean evaluateSegmentCondition( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
    {
    	boolean result = false;
    	CheckCurrentUserInMemberGroupCmd cmd =
    		getCheckCurrentUserInMemberGroupCmd();
    	cmd.setMemberGroupName(value);
	    try {
	    	cmd.execute();
	   		result = cmd.getResult();
	   		if (result) {
	   			// Only segments the user is actually in are logged, comma-separated. The log
	   			// records the raw segment value whatever the operator.
	   			if (_campaignLogSegments == null) {
		    		_campaignLogSegments = "";
		    	}
		    	else {
		    		_campaignLogSegments += ",";
		    	}
				_campaignLogSegments += value;
	   		}   		
	    } catch (Exception e) {
	    	// no-op
	    }
	    // For "!=", the membership result is inverted. A failed membership check therefore counts
	    // as a match for "!=".
	    if ("!=".equals(operator)) {
           	result = !result;
       	}
	    return result;
	}

    /**
     * Evaluates a shopping cart category condition.
     * @param operator Operator used in the condition.
     * @param value Value used to in the comparison.
     * @param qualifiers Any qualifiers used in the condition.
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    protected boolean evaluateShoppingCartCategory( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
    {
    	String language = null;
    	if (qualifiers != null) {
	        for (int i = 0; i < qualifiers.length; i++) {
	    		SimpleCondition.Qualifier q = qualifiers[i];
	    		if ((q != null) && "language".equals(q.getName())) {
	    			language = q.getData();
	    		}
	    	}
    	}

    	CatalogGroupResultBean[][] catalogGroupBeans = getShoppingCartCatalogGroups(language);

    	boolean result = false;
    	if (catalogGroupBeans != null) {
	        for (int i = 0; i < catalogGroupBeans.length; i++) {
	        	CatalogGroupResultBean[] bean = catalogGroupBeans[i];
	        	if (bean != null) {
			   		for (int j = 0; j < bean.length; j++) {
			   			if (bean[j].getName().equals(value)) {
			   				result = true;
			   			}
			   		}
	    		}
	    	}
    	}

    	if ("!=".equals(operator)) {
           	result = !result;
       	}
    	    	
       	return result;
   	}
     
   	/**
   	 * Evaluates a shopping cart SKU condition.
   	 * @param operator Operator used in the condition.
   	 * @param value Value used to in the comparison.
   	 * @param qualifiers Any qualifiers used in the condition.
   	 * @return <code>true</code> if successful; <code>false</code> otherwise.
   	 */
   	protected boolean evaluateShoppingCartSku( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
   	{
   		OrderItemAccessBean[] shoppingCartOrderItems = getShoppingCartOrderItems();
       
   		boolean matched = false;
   		
   		for (int i = 0; i < shoppingCartOrderItems.length; i++) {
   			String partnumber = null;
   			try {
   				partnumber = shoppingCartOrderItems[i].getPartNumber();
   			} catch (Exception e) {
   				// no-op
   			}
   			
   			if (partnumber != null) {
   				// Part numbers are compared ignoring case. Items whose part number cannot be read
   				// are skipped.
   				if (partnumber.equalsIgnoreCase(value)) {
   					matched = true;
   					break;
   				}
   			}
   		}

		if ("!=".equals(operator)) {
   			matched = !matched;
   		}

   		return matched;
   	}
      
   	/**
   	 * Evaluates a shopping cart total condition.
   	 * @param operator Operator used in the condition.
   	 * @param value Value used to in the comparison.
   	 * @param qualifiers Any qualifiers used in the condition.
   	 * @return <code>true</code> if successful; <code>false</code> otherwise.
   	 */
   	protected boolean evaluateShoppingCartTotal( String operator, String value, SimpleCondition.Qualifier[] qualifiers )
   	{
   		String currencyCode = null;
   		if (qualifiers != null) {
   			for (int i = 0; i < qualifiers.length; i++) {
   				SimpleCondition.Qualifier q = qualifiers[i];
   				if ((q != null) && "currency".equals(q.getName())) {
   					currencyCode = q.getData();
   				}
   			}
   		}
   		
   		// The cart total is compared in the qualifier's currency, or the store default currency
   		// when there is no qualifier.
   		return ConditionUtil.evaluateBigDecimal(
   				getShoppingCartTotal(currencyCode),
   				operator,
   				CampaignUtil.toBigDecimal(value));
   	}
   	
	/**
	 * Access method for the <code>campaignInitiativeContext</code> field.
	 * This object is also known as a rules context and is used
	 * to interface with the rule engine.
	 * @return CampaignInitiativeContext object.
	 */
    protected CampaignInitiativeContext getCampaignInitiativeContext()
    {
		if (_campaignInitiativeContext == null) {
			_campaignInitiativeContext = new CampaignInitiativeContext();
			_campaignInitiativeContext.setCommandContext(getCommandContext());
		}
		return _campaignInitiativeContext;
    }    
    
    /**
     * This method gets the list of catalog entries produced by a campaign
     * run by this command.
     * <p>
     * The catalog entries are returned as an array of
     * {@link com.ibm.commerce.marketing.beans.EMarketingSpot.CatalogEntry}.
     * Include the databeans to include DataBean methods on the catalog entries.
     * </p>
     * This method will only return valid results after command execution completes.
     * @return EMarketingSpot.CatalogEntry[] Repeating group of EMarketingSpot.CatalogEntry.
     */
    public EMarketingSpot.CatalogEntry[] getCatalogEntries()
    {
    	// This returns null before execution, and a copy of the list afterwards, so changes to the
    	// array do not affect the stored results.
    	if (_catalogEntryResults != null) {
   			EMarketingSpot.CatalogEntry[] ce =
   				new EMarketingSpot.CatalogEntry[_catalogEntryResults.size()];
   			_catalogEntryResults.copyInto(ce);
    		return ce;
    	}
    	return null;
    }

    /**
     * This method gets the list of categories produced by a campaign
     * run by this command.
     * <p>
     * The categories are returned as an array of
     * {@link com.ibm.commerce.marketing.beans.EMarketingSpot.Category}.
     * Include the databeans to include DataBean methods on the categories.
     * </p>
     * This method will only return valid results after command execution completes.
     * @return EMarketingSpot.Category[] Repeating group of EMarketingSpot.Category.
     */
    public EMarketingSpot.Category[] getCategories()
    {
    	if (_categoryResults != null) {
    		EMarketingSpot.Category[] cats =
    			new EMarketingSpot.Category[_categoryResults.size()];
    		_categoryResults.copyInto(cats);
    		return cats;
    	}
    	return null;
    }
    
    /**
     * Finds the name of the category defined by the given category identifier.
     * @param catIdent String identifier of the category.
     * @return String name of the category.
     */
    protected String getCategoryName(String catIdent) {
    	String catName = "";
    	try {
    		Vector mIds = new Vector();
    		Enumeration eCats = (new CatalogAccessBean()).findByStoreId(
    			getCommandContext().getStoreId());
    		while (eCats.hasMoreElements()) {
    			mIds.addElement(((CatalogAccessBean)eCats.nextElement())
    				.getMemberIdInEJBType());
    		}
    		for (int i = 0; i < mIds.size(); i++)
    		{
    			Long mId = (Long)mIds.elementAt(i);
    			CatalogGroupAccessBean cgBean = new CatalogGroupAccessBean();
    			cgBean = cgBean.findByMemberIdAndIdentifier(mId, catIdent);
    			if (cgBean != null) {
    				// The first catalog in which the identifier is found supplies the name.
    				return cgBean.getDescription(getCommandContext()
    						.getLanguageId()).getName();
    			}
    		}
    	} catch (Exception e) {
    		// no-op
    	}
    	
    	return catName;
    }
    
	/**
	 * Access method for the <code>checkCurrentUserInMemberGroupCmd</code> field.
	 * @return CheckCurrentUserInMemberGroupCmd object.
	 */
    protected CheckCurrentUserInMemberGroupCmd
    	getCheckCurrentUserInMemberGroupCmd()
    {
		// The member group command is created lazily, once per command instance, for this store.
		if (_checkCurrentUserInMemberGroupCmd == null) {
			try {
				_checkCurrentUserInMemberGroupCmd =
					(CheckCurrentUserInMemberGroupCmd)CommandFactory
						.createCommand(
							"com.ibm.commerce.membergroup.commands.CheckCurrentUserInMemberGroupCmd",
							getStoreId());
				_checkCurrentUserInMemberGroupCmd
					.setCommandContext(getCommandContext());
			} catch (Exception e) {
				// no-op
			}
		}
		// The shared command is reused across evaluations, so the member group condition is
		// cleared on every call. Callers then set the group name for the check.
		_checkCurrentUserInMemberGroupCmd.setMemberGroupCondition(null);
		return _checkCurrentUserInMemberGroupCmd;
    }

    /**
     * This method gets the list of collateral produced by a campaign
     * run by this command.
     * <p>
     * The collateral are returned as an array of
     * {@link com.ibm.commerce.marketing.beans.EMarketingSpot.Collateral}.
     * Include the databeans to include DataBean methods on the collateral.
     * </p>
     * This method will only return valid results after command execution completes.
     * @return EMarketingSpot.Collateral[] Repeating group of EMarketingSpot.Collateral.
     */
    public EMarketingSpot.Collateral[] getCollateral()
    {
    	if (_collateralResults != null) {
    		EMarketingSpot.Collateral[] coll =
    			new EMarketingSpot.Collateral[_collateralResults.size()];
    		_collateralResults.copyInto(coll);
    		return coll;
    	}
    	return null;
    }
	
    /**
	 * Access method for the <code>dayOfWeek</code> field.
	 * @return String day of the week.
	 */
    protected String getDayOfWeek()
    {
    	// The day is computed once per command instance from the default time zone. It is stored
    	// as an uppercase English name such as "MONDAY".
    	if (_dayOfWeek == null) {
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(new Date());
    		switch (cal.get(Calendar.DAY_OF_WEEK)) {
    		case Calendar.SUNDAY:
    			_dayOfWeek = "SUNDAY";
    			break;
    		case Calendar.MONDAY:
    			_dayOfWeek = "MONDAY";
    			break;
    		case Calendar.TUESDAY:
    			_dayOfWeek = "TUESDAY";
    			break;
    		case Calendar.WEDNESDAY:
    			_dayOfWeek = "WEDNESDAY";
    			break;
    		case Calendar.THURSDAY:
    			_dayOfWeek = "THURSDAY";
    			break;
    		case Calendar.FRIDAY:
    			_dayOfWeek = "FRIDAY";
    			break;
    		case Calendar.SATURDAY:
    			_dayOfWeek = "SATURDAY";
    			break;
    		}
    	}
    	return _dayOfWeek;
    }

	/**
     * This method gets the marketing spot ID produced by a campaign
     * run by this command.
     * This method will only return a valid result after command execution completes.
  	 * @return Integer ID for marketing spot.
     */
    public Integer getEMarketingSpotId() {
    	return _eMarketingSpotId;
    }

    /**
     * Access method for the <code>invokePersonalizationRuleServiceCommand</code> field.
     * @return InvokePersonalizationRuleServiceCommand object.
     */
    protected InvokePersonalizationRuleServiceCommand
    getInvokePersonalizationRuleServiceCommand()
    {
	// try to get the invokeRuleCommand object instance
		if (_invokePersonalizationRuleServiceCommand  == null)
		{
	    	try
	    	{
	    		_invokePersonalizationRuleServiceCommand  = 
	    			(InvokePersonalizationRuleServiceCommand)
	    			CommandFactory.createCommand(
						InvokePersonalizationRuleServiceCommand.class.getName(), getStoreId());
			_invokePersonalizationRuleServiceCommand
		    			.setCommandContext(getCommandContext());
	    	}
	    	catch (Exception e)
	    	{
	    		// no-op
	    	}
		}
		return _invokePersonalizationRuleServiceCommand;
    }

    /**
     * Access method for the purchase history category catalog groups.
     * The returned array holds two elements per purchase history order item: the catalog
     * groups of the order item's catalog entry and the catalog groups of its parent catalog entry.
     * @param language String locale name.
     * @return Array of arrays of catalog group result beans.
     */
    protected CatalogGroupResultBean[][] getPurchaseHistoryCatalogGroups(String language)
    {
    	// The cache is rebuilt whenever the requested language differs from the cached one.
    	// Because a null cached language always forces a rebuild, calls with a null language query
    	// the database every time.
    	if ((_purchaseHistoryCatalogGroups == null) || (_purchaseHistoryCatalogGroupsLanguage == null) ||
    		    (_purchaseHistoryCatalogGroupsLanguage.equals(language) == false)) {
    		
    		OrderItemAccessBean[] oiBeans = getPurchaseHistoryOrderItems();
    		// Two slots are allocated per order item. Slot i*2 holds the groups of the item's own
    		// catalog entry and slot i*2+1 holds the groups of its parent entry. For example, a
    		// cart of 3 items gives 6 slots, and item 1 uses slots 2 and 3.
    		_purchaseHistoryCatalogGroups = new CatalogGroupResultBean[oiBeans.length * 2][];
    			
    		Integer langId = CampaignUtil.getLanguageIdFromLocaleName(language);
    			
    		MerchantCenterInfrastructureJDBCHelperAccessBean ejbBean = new MerchantCenterInfrastructureJDBCHelperAccessBean();
    		for (int i = 0; i < oiBeans.length; i++) {
    			try {
    				Long catEntryId = oiBeans[i].getCatalogEntryIdInEJBType();
    	    		_purchaseHistoryCatalogGroups[i * 2] =
    	    			ejbBean.findCatGroupsByCatEntryId(
    	    					catEntryId,
    	    					new Long(langId.longValue()), false);
 
    	    		// The parent slot starts as an empty array, so it is non-null even when the
    	    		// entry has no parent. If a lookup throws, that item's remaining slots stay
    	    		// null, and the readers skip null slots.
    	    		_purchaseHistoryCatalogGroups[i * 2 + 1] =
    	    			new CatalogGroupResultBean[0];
    	    		
    	    		//Also collect the catalog groups of the parent catalog entry, if any
    	    		Enumeration mAndReBeans = new CatalogEntryAccessBean()
    	    			.findByChildCatalogEntry(catEntryId);
    	    		if (mAndReBeans.hasMoreElements()) {
    	    			CatalogEntryAccessBean ceBean =
    	    				(CatalogEntryAccessBean)mAndReBeans.nextElement();
    	    			Long catEntryRefNo = ceBean.getCatalogEntryReferenceNumberInEJBType();
    	    			_purchaseHistoryCatalogGroups[i * 2 + 1] =
    	    				ejbBean.findCatGroupsByCatEntryId(
    	    						catEntryRefNo,
    	    						new Long(langId.longValue()), false);
    	    		}
    	    	} catch (Exception e) {
    	    		//no-op
    	    	}
     		}
    		
     		
    		_purchaseHistoryCatalogGroupsLanguage = language;
    	}
    	return _purchaseHistoryCatalogGroups;
    }
    
    /**
     * Access method for the purchase history categories.
     * @param language String locale name.
     * @return Array of category names.
     */
    protected String[] getPurchaseHistoryCategories(String language)
    {
    	// The category list is built once per command instance from the groups of the first
    	// language requested. Later calls return the same list whatever language they pass.
    	if (_purchaseHistoryCategories == null) {
    		CatalogGroupResultBean[][] catalogGroupBeans = getPurchaseHistoryCatalogGroups(language);
    		
    		Vector categories = new Vector();
    		if (catalogGroupBeans != null) {
    	        for (int i = 0; i < catalogGroupBeans.length; i++) {
    	        	CatalogGroupResultBean[] bean = catalogGroupBeans[i];
    		        if (bean != null) {
    			   		for (int j = 0; j < bean.length; j++) {
    			   			String category = bean[j].getName();
    			   			boolean add = true;
    			   			for (int k = 0; k < categories.size(); k++) {
    			   				if (categories.elementAt(k).equals(category)) {
    			   					add = false;
    			   					break;
    			   				}
    			   			}
    			   			if (add) {
    			   				categories.addElement(category);
    			   			}
    			   		}
    		    	}
    	    	}
    		}
    		
    		_purchaseHistoryCategories = new String[categories.size()];
    		categories.copyInto(_purchaseHistoryCategories);
    	}
    	return _purchaseHistoryCategories;
    }
    
    /**
     * Access method for the purchase history order items
     * @return OrderItemAccessBean[] array of access beans.
     */
   	protected OrderItemAccessBean[] getPurchaseHistoryOrderItems()
   	{
   		if (_purchaseHistoryOrderItems == null) {
	   		Vector items = new Vector();
	   		try {
	   			OrderAccessBean oBean = new OrderAccessBean();
	   			// This selects all of the user's orders in this store except those with status P,
	   			// X or I. Each matching order's items are then collected.
	   			Enumeration orderEnum = oBean.findWithPushDownQuery(
	   				new StringBuffer("STATUS NOT IN (").
	   				append('\'').append('P').append('\'').append(',').
	   				append('\'').append('X').append('\'').append(',').
	   				append('\'').append('I').append('\'').append(')').
	   				append(" AND MEMBER_ID=").
	   				append(((Long)getUserId()).toString()).
	   				append(" AND STOREENT_ID=").
	   				append(getStoreId().toString()).toString());
	   			while (orderEnum.hasMoreElements()) {
	   				oBean = (OrderAccessBean)orderEnum.nextElement();
	   				Enumeration orderItemEnum = new OrderItemAccessBean()
	   					.findByOrder(oBean.getOrderIdInEJBType());
	   				while (orderItemEnum.hasMoreElements()) {
	   					items.addElement(orderItemEnum.nextElement());
	   				}
	   			}
	   		   
	   		} catch (Exception e) {
	   			// no-op
	   		}
	   		// On failure, the items gathered so far are kept, and an empty array is returned
	   		// rather than null.
	   		_purchaseHistoryOrderItems = new OrderItemAccessBean[items.size()];
	   		items.copyInto(_purchaseHistoryOrderItems);
   		}
   		return _purchaseHistoryOrderItems;
   	}

   	/**
   	 * Gets the SelectQuery operator that matches the given operator.
   	 * Unknown operators map to the equals operator.
   	 * @param operator String operator.
   	 * @return Correct integer value for SelectQuery operator.
   	 */
   	protected int getSelectQueryOperator(String operator)
   	{
   		// "=" and any unrecognized operator, including null, map to 30; "<" maps to 33 and ">"
   		// maps to 31.
   		int o = 30;
   		if ("=".equals(operator)) {
			o = 30;
	   	} else if ("<".equals(operator)) {
	   		o = 33;
   		} else if (">".equals(operator)) {
   			o = 31;
   		}
		return o;
   	}
   	
   	/**
     * Access method for the shopping cart catalog groups.
     * The returned array holds two elements per shopping cart order item: the catalog
     * groups of the order item's catalog entry and the catalog groups of its parent catalog entry.
     * @param language String locale name.
     * @return Array of arrays of catalog group result beans.
     */
    protected CatalogGroupResultBean[][] getShoppingCartCatalogGroups(String language)
    {
    	// The cache is rebuilt whenever the requested language differs from the cached one. A null
    	// language is never reused from the cache and always triggers a rebuild.
    	if ((_shoppingCartCatalogGroups == null) || (_shoppingCartCatalogGroupsLanguage == null) ||
    		    (_shoppingCartCatalogGroupsLanguage.equals(language) == false)) {
    		
    		OrderItemAccessBean[] oiBeans = getShoppingCartOrderItems();
    		_shoppingCartCatalogGroups = new CatalogGroupResultBean[oiBeans.length * 2][];

    		Integer langId = CampaignUtil.getLanguageIdFromLocaleName(language);
    			
    		MerchantCenterInfrastructureJDBCHelperAccessBean ejbBean = new MerchantCenterInfrastructureJDBCHelperAccessBean();
    		for (int i = 0; i < oiBeans.length; i++) {
    			try {
    				Long catEntryId = oiBeans[i].getCatalogEntryIdInEJBType();
    	    		_shoppingCartCatalogGroups[i * 2] =
    	    			ejbBean.findCatGroupsByCatEntryId(
    	    					catEntryId,
    	    					new Long(langId.longValue()), false);

    	    		_shoppingCartCatalogGroups[i * 2 + 1] =
    	    			new CatalogGroupResultBean[0];
    	    		
    	    		//Also collect the catalog groups of the parent catalog entry, if any
    	    		Enumeration mAndReBeans = new CatalogEntryAccessBean()
    	    			.findByChildCatalogEntry(catEntryId);
    	    		if (mAndReBeans.hasMoreElements()) {
    	    			CatalogEntryAccessBean ceBean =
    	    				(CatalogEntryAccessBean)mAndReBeans.nextElement();
    	    			Long catEntryRefNo = ceBean.getCatalogEntryReferenceNumberInEJBType();
    	    			_shoppingCartCatalogGroups[i * 2 + 1] =
    	    				ejbBean.findCatGroupsByCatEntryId(
    	    						catEntryRefNo,
    	    						new Long(langId.longValue()), false);
    	    		}

    	    	} catch (Exception e) {
    	    		//no-op
    	    	}
    		}
    		
    		_shoppingCartCatalogGroupsLanguage = language;
    	}
    	
    	return _shoppingCartCatalogGroups;
    }
    
    /**
     * Access method for the shopping cart order access bean.
     * @return OrderAccessBean object.
     */
   	protected OrderAccessBean getShoppingCartOrderAccessBean()
   	{  
   	if (_shoppingCartOrderAccessBean == null) {
   		try {
   			Timestamp tEnd = null;
   			Enumeration eShoppingCarts = (new OrderAccessBean())
   				.findCurrentPendingOrdersByMemberAndStore(
   					getUserId(), getStoreId());
   			// If the user has no current pending order in this store, orders with status "P" for
   			// the same user and store are searched instead. The newest of those is then chosen
   			// below.
   			if ((eShoppingCarts == null) || (eShoppingCarts.hasMoreElements() == false)) {
   				eShoppingCarts = new OrderAccessBean()
   					.findByStatusMemberAndStore(
   							"P",
   							getUserId(), getStoreId());
   			}
   				
   			// keep the most recently updated order
   			while (eShoppingCarts.hasMoreElements()) {
   				OrderAccessBean oBean = (OrderAccessBean)eShoppingCarts
   					.nextElement();
   				Date dt = oBean.getLastUpdateInEJBType();
   				// The first order is always taken, so tEnd is never compared while it is still
   				// null. After that, an order replaces the current pick only if its last update is
   				// strictly later. When two orders tie, the earlier one in the enumeration is kept.
   				if ((_shoppingCartOrderAccessBean == null) ||
   					(dt.compareTo(tEnd) > 0)) {
   					_shoppingCartOrderAccessBean = oBean;
   					tEnd = (Timestamp)dt;
   				}
   			}
   		} catch (Exception e) {
   			// no-op
   		}	
   	}
   	return _shoppingCartOrderAccessBean;
   }

   	/**
   	 * Access method for the shopping cart order items.
   	 * @return Array of OrderItemAccessBean objects.
   	 */
   	protected OrderItemAccessBean[] getShoppingCartOrderItems()
   	{
   		if (_shoppingCartOrderItems == null) {
   			OrderAccessBean oBean = getShoppingCartOrderAccessBean();
   			Vector items = new Vector();
	   		try {
	   			if (oBean != null) {
	   	   			Enumeration e2 = new OrderItemAccessBean().findByOrder(
	   	   				oBean.getOrderIdInEJBType());
	   	   			while (e2.hasMoreElements()) {
	   	   				items.addElement(e2.nextElement());
	   	   			}
	   	   		}
	   		} catch (Exception e) {
	   			// no-op
	   		}
	   		// With no cart order, or on failure, this is an empty array, so callers can loop over
	   		// it without a null check.
	   		_shoppingCartOrderItems = new OrderItemAccessBean[items.size()];
	   		items.copyInto(_shoppingCartOrderItems);
   		}
   		return _shoppingCartOrderItems;
   	}
   	
   	/**
   	 * Access method for the shopping cart total.
   	 * @return Shopping cart total.
   	 */
   	protected BigDecimal getShoppingCartTotal(String currencyCode)
   	{
   		// The total is computed only on the first call, in that call's currency. Later calls
   		// return the cached value even if they pass a different currency code.
   		if (_shoppingCartTotal == null) {
   			// The total starts at zero, so a failure partway through leaves the sum of the items
   			// already processed rather than null.
   			_shoppingCartTotal = new BigDecimal(0.0);
   			try
   			{
   	   			StoreAccessBean store = (StoreAccessBean) WcsApp.storeRegistry.find(getStoreId());
   	   			Integer langId = store.getLanguageIdInEJBType();
   	   			CurrencyManager currMgr = CurrencyManager.getInstance();
   	   			// With no currency qualifier, the store's default currency for the store's own
   	   			// language is used.
   	   			if (currencyCode == null) {
   	   				// default currency for this store
   	   				currencyCode = currMgr.getDefaultCurrency(store, langId);
   	   			}
   				OrderItemAccessBean[] oiBeans = getShoppingCartOrderItems();
   				if (oiBeans != null) {
   					for (int i = 0; i < oiBeans.length; i++) {
   						OrderItemAccessBean oiBean = oiBeans[i];
   						String oiCurrency = oiBean.getCurrency();
   						BigDecimal productTotal = oiBean.getTotalProductInEJBType();
   						BigDecimal adjTotal = oiBean.getTotalAdjustmentInEJBType();
   						// A null adjustment is treated as no adjustment. Otherwise it is added to
   						// the product total, so a product total of 50.00 with an adjustment of
   						// -5.00 contributes 45.00.
   						if (adjTotal != null) {
   							productTotal = productTotal.add(adjTotal);
   						}
   						// Items already in the target currency are added unchanged. Items in
   						// another currency are converted through the store's currency manager
   						// first.
   						if (oiCurrency.equals(currencyCode)) {
   							_shoppingCartTotal = _shoppingCartTotal.add(productTotal);
   						} 
   						else {
   							// item's currency is not the same so convert it
   							MonetaryAmount oldPrice =
   								new MonetaryAmount(productTotal, oiCurrency);
   							MonetaryAmount newPrice =
   								currMgr.convert(oldPrice, store, currencyCode);
   							_shoppingCartTotal = _shoppingCartTotal.add(newPrice.getValue());
   						}
   					}
   				}
   			}
   			catch (Exception e)
   			{
   				// no-op
   			}
   		}
   		return _shoppingCartTotal;
   	}
  
    /**
     * Creates a new instance of the WCSRecommendationServer class.
     * @return WCSRecommendationServer object.
     */
    protected WCSRecommendationServer getWCSRecommendationServer() {
		// A new recommender instance is created on each call.
		return new LMRecommender();
	}
	
    /**
     * Invokes a rule service.
     * @param serviceName Name of the service.
     * @param context CampaignInitiativeContext to set on the service.
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    protected boolean invokeService(String serviceName, CampaignInitiativeContext context)
    {
    	// create the server, if needed
		if ("CampaignInitiativeEvaluator".equals(serviceName)
			&& (! RulesSystemDataModel.getInstance()
					    .ruleServiceConfigurationExists(
								PersonalizationRuleServerInfo.getName(), 
								new RuleServiceKey(serviceName, getStoreId()))))
		{
			try
			{	
		    	// The rule project path is built from the instance install directory plus
		    	// rules/campaigns and the file CampaignInitiativeEvaluator.adv.
		    	String installDirPath = new StringBuffer(String.valueOf(ConfigProperties.singleton().getValue("Instance/WCSInstallDir")))
				     .append(File.separator).append("rules")
				     .append(File.separator).append("campaigns").toString();
		    	String parentPath = new File(installDirPath).getCanonicalPath();
		    	String modelPath = new StringBuffer(parentPath)
		    			.append(File.separator).toString();
		    	CreatePersonalizationRuleServiceCommand createCmd =
	    			(CreatePersonalizationRuleServiceCommand)
	    			CommandFactory.createCommand(
	    					CreatePersonalizationRuleServiceCommand.class.getName(),
	    					getStoreId());
	    		createCmd.setCommandContext(getCommandContext());
	    		createCmd.setServiceName(serviceName);
				createCmd.setProjectPath(new File(new StringBuffer(modelPath).append(
				"CampaignInitiativeEvaluator.adv").toString()));
				createCmd.setAgents(new Integer(-1));
	    		createCmd.execute();
			}
			catch (Exception e)
			{ 
				// no-op
			}
		}

		// invoke service to test the rule
		
		try
		{
			InvokePersonalizationRuleServiceCommand invokeCmd =
				getInvokePersonalizationRuleServiceCommand();
			invokeCmd.setServiceName(serviceName);
			invokeCmd.setInvocationContext(context);
			invokeCmd.execute();
		}
		catch (Exception e)
		{
			// no-op
		}
		// If service creation or invocation throws, this returns whatever result the context
		// holds, which is false after the reset in evaluate.
		return context.getResult();
    }

	/**
	 * <b>(From ECCommand)</b>
	 * This method determines whether the command is ready to be executed,
	 * returning true if it is ready, and false otherwise.
	 *
	 * @return boolean Whether the command is ready to be executed.
	 */
	public boolean isReadyToCallExecute()
	{
		// Execution also requires a marketing spot name. The other inputs have defaults.
		return (super.isReadyToCallExecute()
				&& _eMarketingSpotName != null);
	}

    /**
     * This method performs a campaign action.
     * The name of the action determines which action
     * implementation method is called.
     * @param action Object representing the action.
     */
    public void performAction(Action action)
    {
    	String actionName = action.getName();
    	Action.Parameter[] parameters = action.getParameters();
        // Unknown action names are ignored.
        if ("suggestiveSell".equals(actionName)) {
            performSuggestiveSell(parameters);
        }
    	else if ("awarenessAd".equals(actionName)) {
        	performAwarenessAd(parameters);
        }
		else if ("discountAd".equals(actionName)) {
			performDiscountAd(parameters);
	    }
		else if ("couponAd".equals(actionName)) {
			performCouponAd(parameters);
	    }
		else if ("categoryRecommendation".equals(actionName)) {
			performCategoryRecommendation(parameters);
	    }
		else if ("collaborativeFiltering".equals(actionName)) {
			performCollaborativeFiltering(parameters);
	    }
    }

	/**
	 * Action implementation for an Awareness Ad.
	 * @param parameters Input Parameter values in the form of a Parameter array.
	 */
    protected void performAwarenessAd(Action.Parameter[] parameters) {
    	if (parameters != null) {
	    	for (int i = 0; i < parameters.length; i++) {
	    		Action.Parameter parm = parameters[i];
	    		String name = parm.getName();
	    		String value = parm.getValue();
	    		if ("collateral".equals(name)) {
	    			_collateralNames.addElement(value);
	    		}
	    	}
    	}
    }
	
	/**
	 * Action implementation for a Category Recommendation.
	 * @param parameters Input Parameter values in the form of a Parameter array.
	 */
    protected void performCategoryRecommendation(Action.Parameter[] parameters) {
    	if (parameters != null) {
	    	for (int i = 0; i < parameters.length; i++) {
	    		Action.Parameter parm = parameters[i];
	    		String name = parm.getName();
	    		String value = parm.getValue();
	    		if ("category".equals(name)) {
	    			_categoryNames.addElement(value);
	    		}
	    	}
    	}
    }

	/**
	 * Action implementation for Collaborative Filtering.
	 * @param parameters Input Parameter values in the form of a Parameter array.
	 */
    protected void performCollaborativeFiltering(Action.Parameter[] parameters) {
    	
    	WCSRecommendationServer recServer =
    		getWCSRecommendationServer();
    	
    	//set the individual rec list results
    		
    	_catalogEntryIds =
			recServer.getRecommendations(getCommandContext(),
				_maximumNumberOfCatalogEntries, null, null);
    }
    
	/**
	 * Action implementation for a Coupon Ad.
	 * @param parameters Input Parameter values in the form of a Parameter array.
	 */
    protected void performCouponAd(Action.Parameter[] parameters) {
    	if (parameters != null) {
	    	for (int i = 0; i < parameters.length; i++) {
	    		Action.Parameter parm = parameters[i];
	    		String name = parm.getName();
	    		String value = parm.getValue();
	    		if ("couponCollateral".equals(name)) {
	    			try {
	    				// A coupon collateral name is added only if the coupon's promotion is
	    				// currently valid. Any lookup error skips that coupon.
	    				if (evaluateCoupon(value)) {
		    				_collateralNames.addElement(value);
	    				}
	    			} catch (Exception e) {
	    				// no-op
	    			}
	    		}
	    	}
    	}
    }

	/**
	 * Action implementation for a Discount Ad.
	 * @param parameters Input Parameter values in the form of a Parameter array.
	 */
    protected void performDiscountAd(Action.Parameter[] parameters) {
    	String usageCode = "";
    	String discountCode = "";
    	Vector collateralAds = new Vector();
    	if (parameters != null) {
	    	for (int i = 0; i < parameters.length; i++) {
	    		Action.Parameter parm = parameters[i];
	    		String name = parm.getName();
	    		String value = parm.getValue();
	    		if ("discountUsage".equals(name)) {
	    			usageCode = value;
	    		}
	    		if ("discountCode".equals(name)) {
	    			discountCode = value;
	    		}
	    		if ("discountCollateral".equals(name)) {
	    			collateralAds.addElement(value);
	    		}
	    	}
    	}
		try {
			if (evaluateDiscount(usageCode, discountCode)) {
				// This replaces the collateral name list rather than appending to it. Names added
				// earlier in the same initiative by awareness or coupon actions are discarded when
				// the discount passes.
				_collateralNames = collateralAds;
			}
		} catch (Exception e) {
			// no-op
		}
    }
    
    /**
     * <b>(From ECCommand)</b>
     * This method runs the cached initiatives of the marketing spot and
     * collects their results.
     * <p>After the command has been executed, the public get methods
     * can be used to obtain the results of the command.</p>
     *
     * @exception ECException Not thrown; errors during execution are ignored.
     */
    public void performExecute() throws ECException
    {
    	final String METHOD_NAME = "performExecute";
    	ECTrace.entry(ECTraceIdentifiers.COMPONENT_MARKETING,
    		this.getClass().getName(), METHOD_NAME);
    	
    	try {
    		Integer storeId = getStoreId();
    		EMarketingSpotAccessBean eBean  =
    			(new EMarketingSpotAccessBean())
    				.findByStoreIdAndName(
    					storeId,
    					_eMarketingSpotName);
    		
    		// The result lists are recreated on each execution, so results never carry over
    		// between runs. They are shared across all initiatives of one run, so duplicate
    		// catalog entries and collateral are dropped across initiatives.
    		_catalogEntryResults = new Vector();
    		_collateralResults = new Vector();
    		_categoryResults = new Vector();
    		
    		// If no marketing spot matches the name, the result lists stay empty and the spot ID
    		// stays null.
    		if (eBean != null) {
    			_eMarketingSpotId = eBean.getEMarketingSpotIdInEJBType();
    			Vector cachedInitiatives =
    				CampaignInitiativeCache.getCachedInitiatives(
    						_eMarketingSpotId);
    			for (int i = 0; i < cachedInitiatives.size(); i++) {

    				// A fresh select query is built for each initiative, so query attributes from
    				// one initiative's actions do not leak into the next.
    				_selectQuery = new SelectQuery(getStoreId(),
    						getCommandContext().getCurrentTradingAgreements(), getUserId());
    				_selectQuery.setDistinct(true);
    				
    				// The per-initiative action inputs are cleared before the rule runs. The
    				// actions invoked by the rule append to these lists.
    				_catalogEntryIds = new Vector();
    				_collateralNames = new Vector();
    				_categoryNames = new Vector();
    				
    				// The log strings are reset so that each log event holds only this
    				// initiative's results and matched segments.
    				_campaignLogResults = null;
    				_campaignLogSegments = null;
    				
    				CampaignInitiativeCache.CachedInitiative c =
    					(CampaignInitiativeCache.CachedInitiative)cachedInitiatives.elementAt(i);
    				if ((c != null) && (c._rule != null)) {
    					// Running the rule calls back into evaluate and performAction on this
    					// object, which fill the per-initiative lists.
    					c._rule.invoke(this, this);
	    				// The campaign log and statistics are written only when populateResults
	    				// reports that something was processed for this initiative.
	    				if (populateResults(c._initiativeId)) {
			    			CpgnLog cpLog = new CpgnLog();
			    			cpLog.addEvent(
			    					new Long(getCommandContext().getActivityId()),
			    					c._campaignId,
			    					c._campaignName,
			    					c._initiativeId,
			    					c._initiativeName,
			    					null,
			    					c._resultType,
			    					_eMarketingSpotId,
			    					_eMarketingSpotName,
			    					storeId,
			    					_campaignLogSegments,
			    					_campaignLogResults);
			    			CpgnStats cpStats = new CpgnStats();
			    			cpStats.addEvent(_eMarketingSpotId,
			    					_eMarketingSpotName,
			    					c._initiativeId,
			    					c._initiativeName,
			    					storeId,
			    					null,
			    					c._resultType);
	    				}
    				}
    			}
    		}
    	} catch (Exception e) {
    		// no-op
    	}
    	ECTrace.exit(ECTraceIdentifiers.COMPONENT_MARKETING,
        		this.getClass().getName(), METHOD_NAME);
    }
  
	/**
	 * Action implementation for Suggestive Selling.
	 * @param parameters Input Parameter values in the form of a Parameter array.
	 */
   protected void performSuggestiveSell(Action.Parameter[] parameters) {
    	if (parameters != null) {
	    	for (int i = 0; i < parameters.length; i++) {
	    		Action.Parameter parm = parameters[i];
	    		String name = parm.getName();
	    		String value = parm.getValue();
	    		// A failure while handling one parameter skips only that parameter; the remaining
	    		// parameters are still applied.
	    		try {
	    			if ("queryOperator".equals(name)) {
	    				if ("or".equals(value)) {
	    					// or
	    					_selectQuery.addSelectOperator(RuleQuery.OR_Operator);
	    				}
	    				else if ("and".equals(value)) {
	    					// and
	    					_selectQuery.addSelectOperator(RuleQuery.AND_Operator);
	    				}
	    			}
	    			else if ("queryType".equals(name)) {
	    				if ("skuQuery".equals(value)) {
	    					_selectQuery.addRule(RuleQuery.CATENTRY_SKU_QueryType);
	    				}
	    				else if ("bothQuery".equals(value)) {
	    					_selectQuery.addRule(RuleQuery.BOTH_QueryType);
	    				} 
	    				else if ("genericQuery".equals(value))
	    				{
	    					_selectQuery.addRule(RuleQuery.GENERIC_QueryType);
	    				}
	    			}
	    			else if ("sku".equals(name)) {
	    				// part number equals value
   						_selectQuery.addSelectAttribute(
   								RuleQuery.CATENTRY_SKU_Attr,
   								RuleQuery.EQ_Operator, value);
   					}
	    			else if ("skuPrefix".equals(name)) {
	    				// part number starts with value
   						_selectQuery.addSelectAttribute(
   								RuleQuery.CATENTRY_SKU_Attr,
   								RuleQuery.LEFT_LIKE_Operator,
   								value, RuleQuery.UPPER_Function);
   					}
	    			else if ("category".equals(name)) {
   						// The category identifier is replaced by its name in the command's
   						// language. If no catalog of the store has the identifier, the name
   						// becomes an empty string.
   						value = getCategoryName(value);
   						// category equals the category name
   						_selectQuery.addSelectAttribute(
   								RuleQuery.CATGRPDESC_NAME_Attr,
   								RuleQuery.EQ_Operator,
   								value);
   						Action.Parameter[] subParms = parm.getSubParameters();
   						if (subParms != null) {
   	   						for (int j = 0; j < subParms.length; j++) {
   	   							Action.Parameter sb = subParms[j];
   	   							if ("language".equals(sb.getName())) {
   	   								Integer langId =
   	   									CampaignUtil.getLanguageIdFromLocaleName(sb.getValue());
   	   								if (langId != null) {
   	   									// catalog group language
   	   									_selectQuery.addSelectAttribute(
   	   											RuleQuery.CATGRPDESC_LANGUAGE_ID_Attr,
   	   											RuleQuery.EQ_Operator,
   	   											langId.toString());
   	   								}
   	   							}
   	   						}
   						}
   					}
	   				else if ("productDescription".equals(name)) {
	   					// product description contains value
   						_selectQuery.addSelectAttribute(
   								RuleQuery.CATENTDESC_NAME_Attr,
   								RuleQuery.LIKE_Operator,
   								value, RuleQuery.UPPER_Function);
   						Action.Parameter[] subParms = parm.getSubParameters();
   						if (subParms != null) {
   	   						for (int j = 0; j < subParms.length; j++) {
   	   							Action.Parameter sb = subParms[j];
   	   							if ("language".equals(sb.getName())) {
   	   								Integer langId =
   	   									CampaignUtil.getLanguageIdFromLocaleName(sb.getValue());
   	   								if (langId != null) {
   	   									// product description language
   	   									_selectQuery.addSelectAttribute(
   	   											RuleQuery.CATENTDESC_LANGUAGE_ID_Attr,
   	   											RuleQuery.EQ_Operator,
   	   											langId.toString());
   	   								}
   	   							}
   	   						}
   						}
   					}
	   				else if ("inventoryQuantity".equals(name)) {
   						// Without a comparisonOperator sub-parameter the equals code (30) is used.
   						int op = 30;
   						Action.Parameter[] subParms = parm.getSubParameters();
   						if (subParms != null) {
   	   						for (int j = 0; j < subParms.length; j++) {
   	   							Action.Parameter sb = subParms[j];
   	   							if ("comparisonOperator".equals(sb.getName())) {
   	   		    					op = getSelectQueryOperator(sb.getValue());
   	   							}
   	   						}
   						}
   						// inventory quantity
   						_selectQuery.addSelectAttribute(
   								RuleQuery.INVSTVW_QUANTITY_AVAILABLE_Attr, op, value);
   					}
	   				else if ("listPrice".equals(name)
	   						|| "offerPrice".equals(name)) {
   						int op = 30;
   						Action.Parameter[] subParms = parm.getSubParameters();
   						if (subParms != null) {
   	   						for (int j = 0; j < subParms.length; j++) {
   	   							Action.Parameter sb = subParms[j];
   	   							if ("comparisonOperator".equals(sb.getName())) {
   	   		    					op = getSelectQueryOperator(sb.getValue());
   	   							}
   	   							else if ("currency".equals(sb.getName())) {
   	   								// store currency
   	   								_selectQuery.addSelectAttribute(
   	   										RuleQuery.OFFERPRICE_CURRENCY_Attr,
   	   										RuleQuery.EQ_Operator,
   	   										sb.getValue());
   	   							}
   	   						}
   						}
   						// price attribute, used for both list and offer price
   						_selectQuery.addSelectAttribute(
   								RuleQuery.OFFERPRICE_PRICE_Attr, op, value);
   					}
	   				else if ("availabilityDate".equals(name)) {
   						int op = 30;
   						Action.Parameter[] subParms = parm.getSubParameters();
   						if (subParms != null) {
   	   						for (int j = 0; j < subParms.length; j++) {
   	   							Action.Parameter sb = subParms[j];
   	   							if ("comparisonOperator".equals(sb.getName())) {
   	   		    					op = getSelectQueryOperator(sb.getValue());
   	   							}
   	   						}
   						}
   						// A date value V becomes "V-00.00.00" before it is passed to the query.
   						value = new StringBuffer(String.valueOf(value)).append("-00.00.00").toString();
   						// product availability date
   						_selectQuery.addSelectAttribute(
   								RuleQuery.CATENTDESC_AVAILABILITY_DATE_Attr,
   								op, value);
   					}

	    		} catch (Exception e) {
	    			//no-op
	    		}
	    	}
    	}
    }

	/**
	 * Populates the catalog entry results
	 * using the results of the select query and the data in the internal
	 * catalogEntryIds Vector, which holds catalog entry IDs from
	 * collaborative filtering.
	 * @param initiativeId Integer ID of the initiative.
	 * @return boolean representing true if catalog entries where stored
	 * and false if not.
	 */
    protected boolean populateCatalogEntryResults(Integer initiativeId)
    {
    	boolean populateCatalogEntries = false;
    	
    	//Run the select query.
		try {
	    	// The select query is capped at the configured maximum number of catalog entries. The
	    	// recommendation IDs below are added without a further cap here.
	    	Vector results = _selectQuery
    			.execute(_maximumNumberOfCatalogEntries, true);
	    	for (int i = 0; i < results.size(); i++) {
	    		String ce = results.elementAt(i).toString();
	    		addCatalogEntry(ce, initiativeId);
	    		// This returns true once any ID is processed, even when addCatalogEntry drops it
	    		// as a duplicate or fails to populate it.
	    		populateCatalogEntries = true;
	    	}
	    } catch (Exception e) {
	    	// no-op
	    }
    	
    	if (_catalogEntryIds != null) {
    		for (int i = 0; i < _catalogEntryIds.size(); i++) {
    			String catEntryId = _catalogEntryIds.elementAt(i).toString();
				addCatalogEntry(catEntryId, initiativeId);
		        populateCatalogEntries = true;
    		}
    	}
    	
    	return populateCatalogEntries;
    }

    /**
     * Populates the category results
     * using the data in the internal
     * categoryNames Vector.
     * This Vector will contain category identifiers gained from running actions.
     * @param initiativeId Integer ID of the initiative.
     * @return boolean representing true if a category where stored
     * and false if not.
     */
    protected boolean populateCategoryResults(Integer initiativeId)
    {
    	boolean populateCategories = false;
   		try {
			if (_categoryNames != null) {
				Vector categories = new Vector();
				Integer storeId = getCommandContext().getStoreId();
				Vector mIds = new Vector();
				// The member IDs of every catalog owned by the store are gathered once and reused
				// for each category identifier.
				Enumeration eCats = (new CatalogAccessBean())
					.findByStoreId(storeId);
				while (eCats.hasMoreElements()) {
					mIds.addElement(((CatalogAccessBean)eCats.nextElement())
						.getMemberIdInEJBType());
				}
				for (int i = 0; i < _categoryNames.size(); i++) {
					String catIdent = (String)_categoryNames.elementAt(i);
					addCategory(catIdent, initiativeId, mIds);
					// This is true once any identifier is processed, even if no category is found
					// for it.
					populateCategories = true;
				}
			}
		} catch (Exception e) {
			// no-op
		}
		return populateCategories;
    }
    
    /**
     * Populates the collateral results
     * using the data in the internal
     * collateralNames Vector.
     * This Vector will contain collateral names gained from running actions.
     * @param initiativeId Integer ID of the initiative.
     * @return boolean representing true if a collateral where stored
     * and false if not.
     */
    protected boolean populateCollateralResults(Integer initiativeId)
    {
    	boolean populateCollateral = false;
		try {
			if (_collateralNames != null) {
				Integer langId = getCommandContext().getLanguageId();
				Integer storeId = getCommandContext().getStoreId();
				for (int i = 0; i < _collateralNames.size(); i++) {
					String cName = (String)_collateralNames.elementAt(i);
					addCollateral(cName, initiativeId, storeId, langId);
					// This is true once any name is processed, even if no collateral is found or
					// it is a duplicate.
					populateCollateral = true;
				}
			}
		} catch (Exception e) {
			// no-op
		}
		return populateCollateral;
    }
    
    /**
     * Populates the catalog entry, collateral and category results
     * for the given initiative.
     * @param initiativeId Integer ID of the initiative.
     * @return boolean representing true if any results where stored
     * and false if not.
     */
    protected boolean populateResults(Integer initiativeId)
    {
    	boolean populateResults = false;

    	if (populateCatalogEntryResults(initiativeId)) {
    		populateResults = true;
    	}
    	if (populateCollateralResults(initiativeId)) {
    		populateResults = true;
    	}
    	if (populateCategoryResults(initiativeId)) {
    		populateResults = true;
    	}
    	
    	return populateResults;
    }
    
    /**
     * Set the name of the marketing spot.
     * This parameter is required.
     * @param name String marketing spot name.
     */
    public void setEMarketingSpotName(String name) {
    	_eMarketingSpotName = name;
    }
    
    /**
     * Set the maximum number of catalog entries to be processed by the execute method.
     * This parameter is optional.  The default value is 20.
     * @param x Integer maximum number to process.
     */
    public void setMaximumNumberOfCatalogEntries(int x) {
    	_maximumNumberOfCatalogEntries = x;
    }
    
    /**
     * Set the maximum number of categories to be processed by the execute method.
     * This parameter is optional.  The default value is 20.
     * @param x Integer maximum number to process.
     */
    public void setMaximumNumberOfCategories(int x) {
    	_maximumNumberOfCategories = x;
    }
    
    /**
     * Set the maximum number of collateral to be processed by the execute method.
     * This parameter is optional.  The default value is 20.
     * @param x Integer maximum number to process.
     */
    public void setMaximumNumberOfCollateral(int x) {
    	_maximumNumberOfCollateral = x;
    }

}
