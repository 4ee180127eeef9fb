/*
 * Runs an XML-defined recommendation action. It walks the action element's children, firing the
 * referenced rules and actions to build an item context and an include-only id list, and reads the
 * limit and order settings into a SelectQuery. It then asks the LikeMinds content class, loaded by
 * reflection, for recommendations for the current user, and queries the action's resource
 * collection for the recommended ids. A copy of the results is sorted by id so that
 * addPredictionInfo can find each recommended resource with the binary search in findResourceIndex
 * and attach its scores. The results are then shuffled or trimmed as the order and limit
 * statements ask.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.wcp.analysis.likeminds.ILMRecommendContent;
import com.ibm.wcp.analysis.likeminds.PznLmItem;
import com.ibm.wcp.analysis.likeminds.PznLmUser;
import com.ibm.wcp.runtime.util.RuntimeUtils;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Interprets an XML defined recommendation action.  XML recommendation 
 * actions are the XML equivalent of recommendation actions that are hand coded
 */
public class PznXMLRecommendationInterpreter extends PznXMLActionInterpreter {

	/**
	 * Resource attribute that is matched against the id in the first column of each LikeMinds
	 * recommendation row.
	 */
	private static final String PZN_ID = "pzn.id";

	/**
	 * Loaded by name at run time, so a missing LikeMinds client shows up as an exception passed to
	 * handleException rather than as a link failure.
	 */
	private static final String LM_RECOMMEND_CONTENT_CLASS_NAME = "com.ibm.wcp.analysis.likeminds.LMRecommendContent";
	
	/**
	 * Ascending order on id. findResourceIndex does a binary search, which only works on a list
	 * ordered this way.
	 */
	private static final OrderBy ORDER_BY_ID;
	static{
		ORDER_BY_ID =new OrderBy();
		ORDER_BY_ID.setOrderByExpression(new OrderByExpression(new Operator("ASC"),new Attribute("id")));
	}
	
	/**
	 *   <recommendations resourceCollection="" engineType="">
	 *     <itemContext>
	 *       <actionRef name=""/>
	 *       <ruleRef name=""/>
	 *     </itemContext>
	 *     <limitStatement/>
	 *     <orderStatements orderType="">
	 *     </orderStatements>
	 *     <includeOnlyActions>
	 *       <actionRef name=""/>
	 *       <ruleRef name=""/>
	 *     </includeOnlyActions>
	 *   </recommendations>
	 */
	public RuleResultSet evaluateActionXML(Element recommendationActionParams, Map attrValues, Object[] params, RequestContext persContext) 
	                                       throws PersonalizationException  {
	  // Returns null when the context has no user name. Otherwise every exception goes to
	  // handleException, and if that returns, the results gathered so far are returned.
	  if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.evaluateActionXML");
		RuleResultSet results = new RuleResultSet();
	  ArrayList itemContext = new ArrayList();
	  ArrayList includeOnly = new ArrayList();
		// Set by orderStatements: random shuffles the final results, and any orderType other than
		// sort or random makes addPredictionInfo keep the LikeMinds ranking.
		boolean toRandomize = false;
	  boolean defaultOrder = false;

		try {
		  SelectQuery sq = new SelectQuery();

		  // DOM getAttribute returns an empty string for an absent attribute. This collection is
		  // both the one queried for resources and the one passed to LikeMinds.
		  String resourceCollection = recommendationActionParams.getAttribute("resourceCollection");
      //add content Resource Collection
      RuleTrigger.addContentResourceCollectionName(resourceCollection, getRuleName(), persContext);
		  
		  // Every child node is cast to Element, so the action XML must have only element
		  // children, with no text or whitespace nodes between them. Tags not handled below are
		  // ignored.
		  for (Element childElement = (Element)recommendationActionParams.getFirstChild(); childElement != null; 
		       childElement = (Element)childElement.getNextSibling()) {
		  	if (childElement.getTagName().equals("itemContext")) {
		      for (Element itemContextChildElement = (Element)childElement.getFirstChild(); 
		           itemContextChildElement != null; 
		           itemContextChildElement = (Element)itemContextChildElement.getNextSibling()) {
		      	if (itemContextChildElement.getTagName().equals("actionRef") ||
		      		itemContextChildElement.getTagName().equals("ruleRef")) {
		      		// The referenced rule or action is fired with the same context and parameters
		      		// as this action, through the executor stored under ruleExecutor in
		      		// attrValues. Its results become LikeMinds context items.
		      		Object res = ((AbstractRuleExecutor)attrValues.get("ruleExecutor"))
		      											.fire(persContext, params, itemContextChildElement.getAttribute("name"));
		      		String itemContextResourceCollection = RuleTrigger.getContentResourceCollectionName(itemContextChildElement.getAttribute("name"), persContext);

					// The collection is chosen in order: the one registered for the referenced
					// rule, then the element's own resourceCollection attribute, then the action's
					// collection. For example, a ruleRef with neither resolves to the action's
					// collection.
					if (itemContextResourceCollection == null || itemContextResourceCollection.length() == 0) {
            //take content resourceCollection, if referenced object do not have its own name.
						itemContextResourceCollection = itemContextChildElement.getAttribute("resourceCollection");
						if (itemContextResourceCollection == null ||
							itemContextResourceCollection.length() == 0) {
							itemContextResourceCollection = resourceCollection;
						}
					}

					addToItemContext(res, itemContextResourceCollection, itemContext);
		      	}
		      }
		  	} else if (childElement.getTagName().equals("limitStatement")) {
		  		// Kept on the query so that it limits the resource lookup, and read back below as
		  		// the LikeMinds recommendation count.
		  		sq.setLimit(evaluateLimitStatment(childElement, attrValues, persContext));
		  	} else if (childElement.getTagName().equals("orderStatements")) {
		  		String orderType = childElement.getAttribute("orderType");
		  		if (orderType.equals("sort")) {
		  			sq.setOrderBy(evaluateSortStatement(childElement));
		  		} else if (orderType.equals("random")) {
		  			toRandomize = true;
		  		} else {
	          // Any other value, including an empty attribute, keeps the LikeMinds ranking.
	          defaultOrder = true;
	        }
		  	} else if (childElement.getTagName().equals("includeOnlyActions")) {
		  		for (Element includeOnlyChildElement = (Element)childElement.getFirstChild(); 
		  		     includeOnlyChildElement != null; 
		  		     includeOnlyChildElement = (Element)includeOnlyChildElement.getNextSibling()) {
			      if (includeOnlyChildElement.getTagName().equals("actionRef") ||
			          includeOnlyChildElement.getTagName().equals("ruleRef")) {
			          // The ids from these referenced results restrict which items LikeMinds may
			          // recommend.
			          addToIncludeOnly(((AbstractRuleExecutor)attrValues.get("ruleExecutor")).fire(persContext, 
			                                                                                       params, 
			                                                                                       includeOnlyChildElement.getAttribute("name")), includeOnly);
			        }
			    }
		  	}
		  }

		  // The user name is the LikeMinds user key. Without it no recommendation can be made, so
		  // null is returned before LikeMinds is touched.
		  Object primKey = persContext.get("pzn.userName");
		  if (tc.isDebugEnabled()) Tr.debug(tc, "PznXMLRecommendationInterpreter.evaluateActionXML: Likeminds User key = " + primKey);
		  if (primKey == null) {
		  	return null;
		  }
		  
			PznLmUser lmUser = null;
			try {
				// Created by reflection, so an absent LikeMinds client surfaces as
				// ClassNotFoundException. Other reflection exceptions fall through to the outer
				// catch.
				Class lmUserClass = Class.forName("com.ibm.wcp.analysis.likeminds.PznLmUser");
				Constructor constructor = lmUserClass.getConstructor(new Class[] {String.class});
				lmUser = (PznLmUser) constructor.newInstance(new Object[] {primKey.toString()});
			} catch (ClassNotFoundException cnfe) {
				handleException(cnfe, "PznXMLRecommendationInterpreter.evaluateActionXML: could not create LikeMinds Recommendation Content " +
												 "class.  Check that the LikeMinds client is properly installed.", persContext);
			}
		  
		  // -1 means no limit statement was given. The same value reaches getRecommendations and
		  // the final trim, which is skipped for -1.
		  int limit = -1;
		  if (sq.getLimit() != null) {
		    limit = sq.getLimit().getLimitValue();
		  }
		  String engineType = recommendationActionParams.getAttribute("engineType");
		  ILMRecommendContent lmContent = null;
		  try {
    		lmContent = (ILMRecommendContent)Class.forName(LM_RECOMMEND_CONTENT_CLASS_NAME).newInstance();
                    // A per-request exception-handling strategy overrides the runtime default.
                    String strategy = (String)persContext.getRequestAttribute("wcpRuntimeExceptionHandlingKey");
                    if(strategy ==null){
                    	strategy = RuntimeUtils.getRuntimeExceptionHandlingScheme();
                    }
                    lmContent.setExceptionStrategy(strategy);
		    // LMFilter holds the names of other request attributes. Each named attribute whose
		    // value is a String or a String[] becomes a LikeMinds filter under that name; a
		    // missing value or a value of any other type is skipped.
		    Object filterKeys = persContext.getRequestAttribute("LMFilter");
                    // Caching is switched off for the LikeMinds call and the resource query, and
                    // switched back on before the normal return or the error handler.
                    persContext.setRequestAttribute("pzn.enableCache", "false");
		    if (filterKeys !=null && filterKeys instanceof String[]){
		    	
		    	String[] keys = (String[])filterKeys;
		    	for (int count=0; count < keys.length; count++){
		    		Object value = persContext.getRequestAttribute(keys[count]);
		   		if (value!=null && value instanceof String[]){  
		    		        	lmContent.addFilter(keys[count], (String[])value);
		    		} else if (value!=null && value instanceof String){
		    			lmContent.addFilter(keys[count], (String)value);
		    		} 	   
		    	}
		    }	    
		  } catch (Throwable t) {
		    handleException(t, "PznXMLRecommendationInterpreter.evaluateActionXML: could not create LikeMinds Recommendation Content " +
		                     "class.  Check that the LikeMinds client is properly installed.", persContext);
		  }
    
		  // map the rule's engine type to the LikeMinds engine name
		  if (engineType.equals("clickStream")) {
		    engineType = "engActivity";
		  } else if (engineType.equals("preference")) {
		    engineType = "engPreference";
		  } else if (engineType.equals("itemAffinity")) {
				engineType = "engSampleItmAffinity";        	        		
		  }

		  // Engine types other than the three mapped above go to LikeMinds unchanged. Each
		  // returned row holds the item id in column 0, followed by score, confidence, ratability,
		  // rating and average rating, as addPredictionInfo reads them.
		  Object[][] recommendations = lmContent.getRecommendations(lmUser, (PznLmItem[]) itemContext.toArray(new PznLmItem[itemContext.size()]), null, 
		                                                     limit, resourceCollection, engineType, (String[]) includeOnly.toArray(new String[includeOnly.size()]));
		  // The recommended ids are looked up through the resource domain of the action's
		  // collection for this request.
		  ResourceHierarchyNameSpace rhns = PersonalizationContext.getNameSpace();
      ResourceCollection rc = rhns.getResourceCollection(resourceCollection);
      ResourceDomainWrapper rd = rc.getResourceDomain(persContext);

      // query for the recommended resources by id
      Condition condition = new Condition(new Attribute(PZN_ID), 
		              new Operator("IN"));
      // One IN operand per recommendation row, so rows with ids a, b and c give pzn.id IN (a, b,
      // c). Any limit or sort set on the query also applies to this lookup.
      ArrayList values = new ArrayList();
      for (int i = 0; i < recommendations.length; i++) {
        values.add(new Value(((String)recommendations[i][0]), PZN_ID));
      }
      condition.setRightOperands((Value[]) values.toArray(new Value[values.size()]));
      sq.setPredicate(condition);
      Object actionResults = rd.findResourcesByQuery(sq, persContext);
		  addToResults(actionResults, results);
		  
		  //  resort results by id
		  RuleResultSet resultsSortedById = new RuleResultSet();
		  // A second set is filled and sorted by id so that findResourceIndex can binary-search it
		  // while the prediction columns are attached.
		  addToResults(results, resultsSortedById);
		  resortResults(ORDER_BY_ID, resultsSortedById);
		  addPredictionInfo(resultsSortedById, recommendations, defaultOrder); 
		  if (defaultOrder) {
			  results = resultsSortedById;
		  }
		  // Shuffling comes before trimming, so a random order still returns at most limit items.
		  if (toRandomize) {
			  randomizeResults(results); 
		  }		
		  if(limit > -1){
			  results.limit(limit);
		  }
    persContext.setRequestAttribute("pzn.enableCache", "true");
		  return results;
		} catch (Exception e) {
			persContext.setRequestAttribute("pzn.enableCache", "true");
			handleException(e,"",persContext);
		}
		// Reached only when handleException returns without rethrowing.
		return results;
	}
	
	/**
	 * Expects results sorted by id. For each prediction row it finds the resource with the same id
	 * and copies columns 1 to 5 onto it under the pzn.likeminds keys; rows whose id the query did
	 * not return are skipped. With preserveOrder set, the found resources are moved to the front
	 * in prediction order once all scores are attached.
	 */
	protected void addPredictionInfo(RuleResultSet results, Object[][] predictions, boolean preserveOrder) {
	  ArrayList resources = results.values();
	  ArrayList ordered = new ArrayList();
	  for (int i = 0; i < predictions.length; i++) {
	    String id = (String) predictions[i][0];
	    int index = findResourceIndex(results, id, 0, results.size() - 1);
	    if (index != -1) {
        Resource work = (Resource) resources.get(index);
        work.put("pzn.likeminds.score", predictions[i][1]);
        work.put("pzn.likeminds.confidence", predictions[i][2]);
        work.put("pzn.likeminds.ratability", predictions[i][3]);
        work.put("pzn.likeminds.rating", predictions[i][4]);
        work.put("pzn.likeminds.avgrating", predictions[i][5]);
          
        if (preserveOrder && !ordered.contains(work)) {
          // preserve LM's ordering of the results if there is no order statement
          ordered.add(work);
        }
      }
	  }	
	  if (preserveOrder) {
	    resources.removeAll(ordered);
	    resources.addAll(0, ordered);
	  }
	}
	
	/**
	 * do a binary search (on a sorted list)
	 */
	protected int findResourceIndex(RuleResultSet data, String id, int start, int end) {
	  // The bounds check also ends the search on an empty set, where end is -1. Ids compare as
	  // strings. For ids a, c, f and target c, start 0 and end 2 give index 1, which matches. For
	  // target d the search moves to index 2 (f), then to start 2 and end 1, and returns -1.
	  if (end >= start && end < data.size()) {
	    int index = start + ((end - start) / 2);
	    String currId = data.get(index).getId();
	    int comparison = currId.compareTo(id);
	    if (comparison > 0) {
	      return findResourceIndex(data, id, start, index - 1);
	    } else if (comparison < 0) {
        return findResourceIndex(data, id, index + 1, end);
	    } else {
	      return index; // found
	    }
	  } else {
	    return -1;
	  }
	}	
		
	/**
	 * Add results of evaluating components of action to itemContext.
	 * 
	 * @param actionResults results to add to itemContext
	 * @param resourceCollection resource collection context in which actionResults belong
	 * @param itemContext list to add actionResults to
	 */
	protected void addToItemContext(Object actionResults, String resourceCollection, ArrayList itemContext) 
	                                throws PersonalizationException {
	  if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.addToItemContext");
		// A null result adds nothing. Only an Enumeration or an Object array is read; any other
		// object adds nothing. Each element contributes its Resource id, or its toString for
		// non-resources, paired with the given collection.
		if (actionResults == null) {
			return;
		} else {
			if (actionResults instanceof Enumeration) {
			  int i = 0;
				while (((Enumeration)actionResults).hasMoreElements()) {
				  // The enumeration is consumed here, so the same result object cannot be read
				  // again afterwards.
				  Object o = ((Enumeration)actionResults).nextElement();           
	          String id = null;
	          if (o instanceof Resource) {
	            id = ((Resource)o).getId();
	          } else {
	            id = o.toString();
	          }
						
					itemContext.add(new PznLmItem(id, resourceCollection));					
					i++;
				}
        // The count is used only for this trace message.
        if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.addToItemContext: adding " + i + " context items");
			} else if (actionResults.getClass().isArray()) {
        if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.addToItemContext: adding " + ((Object[])actionResults).length + " context items");
				for (int i = 0; i < ((Object[])actionResults).length; i++) {
				  Object o = ((Object[])actionResults)[i];
				  String id = null;
	        if (o instanceof Resource) {
	          id = ((Resource)o).getId();
	        } else {
	          id = o.toString();
	        }
					itemContext.add(new PznLmItem(id, resourceCollection));					
				}
			}
		}
	}
	
	/**
	 * Add results of evaluating components of action to includeOnly
	 * 
	 * @param actionResults results to add to includeOnly
	 * @param includeOnly list to add actionResults to
	 */
	protected void addToIncludeOnly(Object actionResults, ArrayList includeOnly) {
	  if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.addToIncludeOnly");
		// Works the same way as addToItemContext, but keeps bare id strings with no collection,
		// for the include-only list.
		if (actionResults == null) {
			return;
		} else {
			if (actionResults instanceof Enumeration) {
        int i = 0;
        while (((Enumeration)actionResults).hasMoreElements()) {
          Object o = ((Enumeration)actionResults).nextElement();           
          String id = null;
          if (o instanceof Resource) {
            id = ((Resource)o).getId();
          } else {
            id = o.toString();
          }
            
          includeOnly.add(id);          
          i++;
        }
        if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.addToIncludeOnly: adding " + i + " context items");
      } else if (actionResults.getClass().isArray()) {
				if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLRecommendationInterpreter.addToIncludeOnly: adding " + ((Object[])actionResults).length + " include only items");
				for (int i = 0; i < ((Object[])actionResults).length; i++) {
          Object o = ((Object[])actionResults)[i];
          String id = null;
          if (o instanceof Resource) {
            id = ((Resource)o).getId();
          } else {
            id = o.toString();
          }
					includeOnly.add(id);					
				}
			}
		}
	}
}
