/*
 * Interprets a content binding rule held as a DOM tree. evaluateXML reads the first element under
 * the rule and hands it to evaluateProfilerElement or evaluateInlineProfilerElement, which walk
 * their children in document order. A profiler fires a named profiler rule through the rule
 * executor stored under "ruleExecutor" and matches each binding's profile names against that
 * result. An inline profiler instead compares an operand value with each binding's operands.
 * Matching bindings fire referenced actions, rules or nested profilers, merging their resources
 * into a RuleResultSet that later exclude, order and limit elements edit in place; an error in one
 * child is logged and evaluation moves on to the next sibling.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.resources.Resource;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class PznXMLBindingInterpreter extends PznXMLInterpreter {

  private static final String	copyright	= "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	public PznXMLBindingInterpreter() {
    super();
  }

	/**
	 * Method evaluateXML.
	 * Evaluates a binding rule, and returns any resulting contents.
	 * @param persContext
	 * @param methodParams
	 * @param systemParams
	 * @return Object[]
	 */
	public Object[] evaluateXML(RequestContext persContext, Object methodParams[], Map systemParams) throws PersonalizationException {
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.evaluateActionXML");

    // Collects what the chosen profiler returns; it stays empty when the first element is neither
    // a profiler nor an inlineProfiler, or when evaluation fails before anything is added.
    RuleResultSet results = new RuleResultSet();
    AbstractRuleExecutor ruleExecutor = (AbstractRuleExecutor) systemParams.get("ruleExecutor");
    // Marks the executor as running a content rule before anything fires through it; every nested
    // evaluation fetches this same executor again from systemParams under the same key.
    ruleExecutor.setContentRule(true);
		// Evaluate the bindings element
		try {
	    // Note the getFirstChild() call, to get beyond the rule element itself....
	    Element bindingParams = (Element)super.ruleElement.getFirstChild();
			// Only the first child of the binding parameters is examined, so any later sibling
			// elements are never evaluated.
			Element profiler = (Element)bindingParams.getFirstChild();
      if (profiler.getTagName().equals("profiler"))
			  addToResults(evaluateProfilerElement(profiler, systemParams, methodParams, persContext), results);
      else
      if (profiler.getTagName().equals("inlineProfiler"))
			  addToResults(evaluateInlineProfilerElement(profiler, systemParams, methodParams, persContext), results);
		} catch (Throwable e) {
			// Any failure, including a failed cast or a missing element, is passed to
			// handleException with an empty message; if that returns, the results gathered so far
			// are still returned.
			handleException(e, "", persContext);
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateActionXML");
		return results.toArray();
	}

  /**
   * Fires the named profiler once and evaluates every child against its result in document order,
   * so position matters: excludeActions removes only resources added above it, and orderStatements
   * and limitStatement act only on what has been collected so far. A fresh set is returned, so a
   * nested call's own sort and limit apply before its resources are merged into the caller's set.
   */
  public RuleResultSet evaluateProfilerElement(Element profiler, Map systemParams, Object[] methodParams, RequestContext context) throws Exception {
      if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.evaluateProfilerElement");
      RuleResultSet bindingResults = new RuleResultSet();

      String profilerName = profiler.getAttribute("name");
	  AbstractRuleExecutor ruleExecutor = (AbstractRuleExecutor) systemParams.get("ruleExecutor");
      // The profiler's result is shared by every binding below; its type is not checked here and
      // it is handed as is to the profiles comparison.
      Object profilesList = ruleExecutor.fire(context, methodParams, profilerName);
	  if (tc.isEventEnabled()) {
              Tr.event(tc, "PznXMLBindingInterpreter.evaluateProfilerElement: ProfilerName" + profilerName);
              // Only array results are itemized in the trace; other result types are not listed.
              if (profilesList != null && profilesList.getClass().isArray()) {
		  for (int i=0; i<((Object[])profilesList).length; i++) {
	              Tr.entry(tc, "PznXMLBindingInterpreter.evaluateProfilerElement: Profile" + ((Object[])profilesList)[i]);
		  }
              }
          }

      // Stays true only while every binding seen so far reported that its profiles did not match;
      // one matching binding turns it false for good. Because children are read in order,
      // otherwiseActions runs only if none of the bindings before it matched. Example: bindings
      // returning true and then false leave it false, so the otherwise branch is skipped.
      boolean doOtherwise = true;
			for (Element bindingElement = (Element)profiler.getFirstChild(); bindingElement != null; bindingElement = (Element)bindingElement.getNextSibling()) {
				try {
          if (bindingElement.getTagName().equals("binding"))
						doOtherwise &= evaluateBindingsElement(bindingElement, systemParams, profilesList, bindingResults, methodParams, context);
          else if (bindingElement.getTagName().equals("otherwiseActions") && doOtherwise) {
			if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateProfilerElement : otherwiseActions");
            // Besides referenced actions and rules, the otherwise branch may nest a profiler or
            // inline profiler, whose own result set is merged in.
            for (Element otherwiseActionsChild = (Element)bindingElement.getFirstChild(); otherwiseActionsChild != null; otherwiseActionsChild = (Element)otherwiseActionsChild.getNextSibling()) {
              try {
                if (otherwiseActionsChild.getTagName().equals("actionRef")) {
		    	addToBindingResults(ruleExecutor.fire(context, methodParams, otherwiseActionsChild.getAttribute("name")), bindingResults);
                    // Each referenced action or rule adds its resources and then records, under
                    // this rule's name, the content resource collection name looked up for the
                    // referenced name.
                    RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(otherwiseActionsChild.getAttribute("name"),context), getRuleName(), context);
                } else if (otherwiseActionsChild.getTagName().equals("ruleRef")) {
			    addToBindingResults(ruleExecutor.fire(context, methodParams, otherwiseActionsChild.getAttribute("name")), bindingResults);
                    RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(otherwiseActionsChild.getAttribute("name"),context), getRuleName(), context);
                } else if (otherwiseActionsChild.getTagName().equals("profiler")) {
			    // A nested profiler records collection names for its own references while it runs,
			    // so nothing is recorded for it here.
			    addToBindingResults(evaluateProfilerElement(otherwiseActionsChild, systemParams, methodParams, context), bindingResults);
                } else if (otherwiseActionsChild.getTagName().equals("inlineProfiler")) {
			    addToBindingResults(evaluateInlineProfilerElement(otherwiseActionsChild, systemParams, methodParams, context), bindingResults);
			    }
		    } catch (Exception e) {
			Tr.error(tc, "PznXMLBindingInterpreter.evaluateProfilerElement : otherwiseActions : Exception processing " + otherwiseActionsChild.getTagName());
		      }
            }
          } else if (bindingElement.getTagName().equals("alwaysActions")) {
			if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateProfilerElement : alwaysActions");
            // Always actions run whether or not any binding matched, but only actionRef and
            // ruleRef children are honoured; other tags are passed over without a message.
            for (Element alwaysActionsChild = (Element)bindingElement.getFirstChild(); alwaysActionsChild != null; alwaysActionsChild = (Element)alwaysActionsChild.getNextSibling()) {
              try {
                if (alwaysActionsChild.getTagName().equals("actionRef")) {
		    	addToBindingResults(ruleExecutor.fire(context, methodParams, alwaysActionsChild.getAttribute("name")), bindingResults);
                    RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(alwaysActionsChild.getAttribute("name"),context), getRuleName(), context);
                } else if (alwaysActionsChild.getTagName().equals("ruleRef")) {
			    addToBindingResults(ruleExecutor.fire(context, methodParams, alwaysActionsChild.getAttribute("name")), bindingResults);
                    RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(alwaysActionsChild.getAttribute("name"),context), getRuleName(), context);
		    }
		    } catch (Exception e) {
			Tr.error(tc, "PznXMLBindingInterpreter.evaluateProfilerElement : alwaysActions : Exception processing " + alwaysActionsChild.getTagName());
		      }
            }
          } else if (bindingElement.getTagName().equals("excludeActions")) {
		    if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateProfilerElement: excludeActions");
            for (Element excludeActionsChild = (Element)bindingElement.getFirstChild(); excludeActionsChild != null; excludeActionsChild = (Element)excludeActionsChild.getNextSibling()) {
              try {
		    	if (excludeActionsChild.getTagName().equals("actionRef")) {
			    // Fires the referenced action or rule and removes each resource it returns from
			    // the set; no collection name is recorded, and removeFromResults expects an array
			    // result.
			    removeFromResults(ruleExecutor.fire(context, methodParams, excludeActionsChild.getAttribute("name")), bindingResults);
                } else if (excludeActionsChild.getTagName().equals("ruleRef")) {
			    removeFromResults(ruleExecutor.fire(context, methodParams, excludeActionsChild.getAttribute("name")), bindingResults);
			    }
		    } catch (Exception e) {
			Tr.error(tc, "PznXMLBindingInterpreter.evaluateProfilerElement : excludeActions : Exception processing " + excludeActionsChild.getTagName());
		      }
            }
		} else if (bindingElement.getTagName().equals("orderStatements")) {
		if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateProfilerElement: sort");
		    // Sorting acts only on resources gathered by earlier siblings; anything added by later
		    // siblings is not part of this sort.
		    handleSort(bindingElement, bindingResults);
          } else if (bindingElement.getTagName().equals("limitStatement")) {
		if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateProfilerElement: limit");
              // The limit likewise trims only what has been gathered so far; later siblings can
              // still add more resources after it.
              handleLimit(bindingElement, bindingResults, systemParams, context);
            }
				} catch (Exception e) {
			// A failure in one child is logged and the loop moves to the next sibling, keeping
			// whatever that child had already added.
			Tr.error(tc, "PznXMLBindingInterpreter.evaluateProfilerElement : Exception processing " + bindingElement.getTagName());
				}
      }
      if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateProfilerElement");
      return bindingResults;
    }

    /**
    * Method evaluateBindingsElement.
    * @param bindingElement
    * @param systemParameters
    * @param profilesList
    * @param bindingResults
    * @return boolean true means the profiles did not match and the actions were not run
    */
    public boolean evaluateBindingsElement(Element bindingElement,
                                           Map systemParameters,
                                           Object profilesList,
                                           RuleResultSet bindingResults,
                                           Object methodParams[],
                                           RequestContext context) throws Exception {
        if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.evaluateBindingsElement");
	      // Children are read in order, so a profiles element gates only the actions that follow
	      // it. The first profiles element that does not match returns true at once and skips
	      // every later sibling. Actions with no profiles element before them always run.
	      for (Element bindingsChild = (Element)bindingElement.getFirstChild(); bindingsChild != null; bindingsChild = (Element)bindingsChild.getNextSibling()) {
            try {
		        if (bindingsChild.getTagName().equals("profiles")) {
			        if (tc.isEntryEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateBindingsElement: profile = "+ bindingsChild.getAttribute("name"));
			        if (evaluateProfilesElement(bindingsChild, profilesList, context) == false) {
				           if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateBindingsElement: Not Exccuting the actions");
                   // True here means the profiles did not match, the inverse of
                   // evaluateProfilesElement's result; the caller folds it into its otherwise
                   // flag.
                   return true;
			        }
		        } else if (bindingsChild.getTagName().equals("actions")) {
			        if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateBindingsElement: Running Actions for previous profile");
			        for (Element actionsChild = (Element)bindingsChild.getFirstChild(); actionsChild != null; actionsChild = (Element)actionsChild.getNextSibling()) {
                try {
                    if (actionsChild.getTagName().equals("actionRef")) {
                      	// Fires through the executor taken from systemParameters, as in the
                      	// profiler walk, then records the collection name for the referenced
                      	// action or rule.
                      	addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, actionsChild.getAttribute("name")), bindingResults);
                          RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(actionsChild.getAttribute("name"),context), getRuleName(), context);
                    } else if (actionsChild.getTagName().equals("ruleRef")) {
                        addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, actionsChild.getAttribute("name")), bindingResults);
                          RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(actionsChild.getAttribute("name"),context), getRuleName(), context);
                    } else if (actionsChild.getTagName().equals("profiler")) {
                        addToBindingResults(evaluateProfilerElement(actionsChild, systemParameters, methodParams, context), bindingResults);
                    } else if (actionsChild.getTagName().equals("inlineProfiler")) {
                        addToBindingResults(evaluateInlineProfilerElement(actionsChild, systemParameters, methodParams, context), bindingResults);
			    }
              } catch (Exception e) {
			  Tr.error(tc, "PznXMLBindingInterpreter.evaluateBindingsElement : Exception processing " + actionsChild.getTagName());
                    }
          }
        }
      } catch (Exception e) {
			   // A failure outside an individual action is logged, and the walk continues with the
			   // next sibling instead of returning.
			   Tr.error(tc, "PznXMLBindingInterpreter.evaluateBindingsElement : Exception processing " + bindingsChild.getTagName());
      }
    }
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateBindingsElement: Exccuted the actions");
    // Reached only when no profiles element failed to match, including a binding with no profiles
    // element at all; this clears the caller's otherwise flag.
    return false;
  }

	/**
	 * Method evaluateProfilesElement.
	 * @param profilesElement
	 * @param profilesList
     * @return true, if results are to be processed, false otherwise.
	 */
	public boolean evaluateProfilesElement(Element profilesElement, Object profilesList, RequestContext persContext) throws PersonalizationException {
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.evaluateProfilesElement");

		// Any operation other than "and", including a missing attribute, is treated as an
		// any-match. With "and" the flag starts true and turns false at the first name that the
		// includes comparison rejects; otherwise it starts false and turns true at the first
		// accepted name. Example: if the profiler returned only Gold, the names Gold and Silver
		// give false under "and" and true otherwise. With no child names, "and" gives true and any
		// other operation gives false.
		boolean isProfiledAs = false;
		if (profilesElement.getAttribute("operation").equals("and")) {
			isProfiledAs = true;
			for (Element profileChild = (Element)profilesElement.getFirstChild(); profileChild != null; profileChild = (Element)profileChild.getNextSibling()) {
				// Every child is still compared after the outcome is fixed; the flag checks only
				// keep it from flipping back.
				if (compare(profilesList, profileChild.getAttribute("name"), "includes", persContext) == false && isProfiledAs == true)
					isProfiledAs = false;
			}
		} else {
			isProfiledAs = false;
			for (Element profileChild = (Element)profilesElement.getFirstChild(); profileChild != null; profileChild = (Element)profileChild.getNextSibling()) {
				if (compare(profilesList, profileChild.getAttribute("name"), "includes", persContext) == true && isProfiledAs == false)
					isProfiledAs = true;
			}
		}
		
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateProfilesElement value = "+isProfiledAs);
		return isProfiledAs;
	}

	/**
	 * Method evaluateInlineProfilerElement
     * @param inlineProfilerElement
     * @param systemParameters
     * @param methodParams
     * @param context
     * @return the collected resources
	 */
	public RuleResultSet evaluateInlineProfilerElement(Element inlineProfilerElement, Map systemParameters, Object[] methodParams, RequestContext context) throws Exception {
            if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement");

	    RuleResultSet bindingResults = new RuleResultSet();
	    // Same meaning as in the profiler walk: true until some inline binding's comparison holds.
	    boolean doOtherwise = true;
            // Holds the value of the most recent operand child; each inlineBinding compares
            // against whichever operand came before it, or null if none did.
            Object leftSide = null;

            // Children are handled in document order as in evaluateProfilerElement, so exclude,
            // order and limit again act only on resources gathered above them.
            for (Element inlineProfilerChild = (Element)inlineProfilerElement.getFirstChild(); inlineProfilerChild != null; inlineProfilerChild = (Element)inlineProfilerChild.getNextSibling()) {
		try {
		    if (inlineProfilerChild.getTagName().equals("operand")) {
			leftSide = handleValue(inlineProfilerChild, systemParameters, context);
            }
			else if (inlineProfilerChild.getTagName().equals("inlineBinding"))
			    doOtherwise &= evaluateInlineBindingElement(inlineProfilerChild, leftSide, bindingResults, systemParameters, methodParams, context);
			else if (inlineProfilerChild.getTagName().equals("otherwiseActions") && doOtherwise) {

			    if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement: otherwiseActions");
			    // As in the profiler walk, the otherwise branch may nest profilers, and their
			    // results are merged into this set.
			    for (Element otherwiseActionsChildElement = (Element)inlineProfilerChild.getFirstChild(); otherwiseActionsChildElement != null; otherwiseActionsChildElement = (Element)otherwiseActionsChildElement.getNextSibling()) {
				try {
				    if (otherwiseActionsChildElement.getTagName().equals("actionRef")) {
					addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, otherwiseActionsChildElement.getAttribute("name")), bindingResults);
                                        RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(otherwiseActionsChildElement.getAttribute("name"),context), getRuleName(), context);

                                } else if (otherwiseActionsChildElement.getTagName().equals("ruleRef")) {
					addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, otherwiseActionsChildElement.getAttribute("name")), bindingResults);
                                        RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(otherwiseActionsChildElement.getAttribute("name"),context), getRuleName(), context);

                                } else if (otherwiseActionsChildElement.getTagName().equals("profiler"))
				    addToBindingResults(evaluateProfilerElement(otherwiseActionsChildElement, systemParameters, methodParams, context), bindingResults);
				    else if (otherwiseActionsChildElement.getTagName().equals("inlineProfiler"))
                                        addToBindingResults(evaluateInlineProfilerElement(otherwiseActionsChildElement, systemParameters, methodParams, context), bindingResults);
			    }
				catch (Exception e) {
					Tr.error(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement : otherwiseActions : Exception processing " + otherwiseActionsChildElement.getTagName());
				}
		    }
          }
			else if (inlineProfilerChild.getTagName().equals("alwaysActions")) {

			    if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement: alwaysActions");
			    // Only actionRef and ruleRef children are honoured in always actions; other tags
			    // are passed over.
			    for (Element alwaysActionsChildElement = (Element)inlineProfilerChild.getFirstChild(); alwaysActionsChildElement != null; alwaysActionsChildElement = (Element)alwaysActionsChildElement.getNextSibling()) {
				try {
				    if (alwaysActionsChildElement.getTagName().equals("actionRef")) {
					addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, alwaysActionsChildElement.getAttribute("name")), bindingResults);
                                        RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(alwaysActionsChildElement.getAttribute("name"),context), getRuleName(), context);

                                }
				    else if (alwaysActionsChildElement.getTagName().equals("ruleRef")) {
					addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, alwaysActionsChildElement.getAttribute("name")), bindingResults);
                                        RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(alwaysActionsChildElement.getAttribute("name"),context), getRuleName(), context);

                                }
			    }
				catch (Exception e) {
					Tr.error(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement : alwaysActions : Exception processing " + alwaysActionsChildElement.getTagName());
				}
			    }
          }
			else if (inlineProfilerChild.getTagName().equals("excludeActions")) {

			    if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement: excludeActions");
			    // Removes what each referenced action or rule returns; as elsewhere, no collection
			    // name is recorded for excluded references.
			    for (Element excludeActionsChildElement = (Element)inlineProfilerChild.getFirstChild(); excludeActionsChildElement != null; excludeActionsChildElement = (Element)excludeActionsChildElement.getNextSibling()) {
				try {
				    if (excludeActionsChildElement.getTagName().equals("actionRef")) {
					removeFromResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, excludeActionsChildElement.getAttribute("name")), bindingResults);
                                }
				    else if (excludeActionsChildElement.getTagName().equals("ruleRef"))
					removeFromResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, excludeActionsChildElement.getAttribute("name")), bindingResults);
			    }
				catch (Exception e) {
					Tr.error(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement : excludeActions : Exception processing " + excludeActionsChildElement.getTagName());
				}
			    }
          }
			else if (inlineProfilerChild.getTagName().equals("orderStatements")) {

			if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement: order");
			    // Orders only the resources collected so far in this inline profiler's own set.
			    handleSort(inlineProfilerChild, bindingResults);
          }
			else if (inlineProfilerChild.getTagName().equals("limitStatement")) {

			if (tc.isEventEnabled()) Tr.event(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement: limit");
                // Trims only this inline profiler's own set, before the caller merges it.
                handleLimit(inlineProfilerChild, bindingResults, systemParameters, context);
            }
			}
		    
			catch (Exception e) {
				Tr.error(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement : Exception processing " + inlineProfilerChild.getTagName());
			}
	    }

            if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateInlineProfilerElement");
		return bindingResults;
	    }

            /**
             * Gathers an operation name and right-hand operands, then at each actions element
             * compares the left side with them and fires those actions if the comparison holds.
             * Returns true when the last actions element's comparison failed, or when there was no
             * actions element at all; the caller folds this into its otherwise flag.
             */
            public boolean evaluateInlineBindingElement(Element inlineBindingElement, Object leftSide, RuleResultSet bindingResults, Map systemParameters, Object methodParams[], RequestContext context) throws Exception {
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.evaluateInlineBindingElement");
			boolean doOtherwise = true;
		// The operation and operands must appear before the actions element; any that come after
		// it are not used by that comparison.
		String operation = null;
			Object rightSide = null;
			for (Element inlineBindingChild = (Element)inlineBindingElement.getFirstChild(); inlineBindingChild != null; inlineBindingChild = (Element)inlineBindingChild.getNextSibling()) {
			    try {
				if (inlineBindingChild.getTagName().equals("operation"))
				    operation = inlineBindingChild.getAttribute("operation");
				else if (inlineBindingChild.getTagName().equals("operands")) {
					// One operands child gives its value as is, a second wraps both in a Vector,
					// and later ones are appended. Example: operands yielding 5, 7 and 9 give 5,
					// then [5, 7], then [5, 7, 9]. A first result that is itself a Vector receives
					// later results directly, and a null first result is replaced by the next one.
					if (rightSide == null)
					    rightSide = handleOperands(inlineBindingChild, systemParameters, context);
					else if (!(rightSide instanceof Vector)) {
						Vector newRightSide = new Vector();
						newRightSide.add(rightSide);
                        newRightSide.add(handleOperands(inlineBindingChild, systemParameters, context));
                        rightSide = new Vector(newRightSide);
					} else
					    ((Vector) rightSide).add(handleOperands(inlineBindingChild, systemParameters, context));
                } else if (inlineBindingChild.getTagName().equals("actions")) {
                    // compare receives the operation name read above, or null if no operation
                    // child came first.
                    boolean doActions = compare(leftSide, rightSide, operation, context);
                    // Each actions element overwrites the flag, so when there are several, only
                    // the last comparison decides the return value.
                    doOtherwise = !doActions;
                    if (doActions)
			    for (Element actionsChildElement = (Element)inlineBindingChild.getFirstChild(); actionsChildElement != null; actionsChildElement = (Element)actionsChildElement.getNextSibling()) {
				try {
				    if (actionsChildElement.getTagName().equals("actionRef")) {
					addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, actionsChildElement.getAttribute("name")), bindingResults);
                                        RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(actionsChildElement.getAttribute("name"),context), getRuleName(), context);

                                }
				    else if (actionsChildElement.getTagName().equals("ruleRef")) {
					addToBindingResults(((AbstractRuleExecutor) systemParameters.get("ruleExecutor")).fire(context, methodParams, actionsChildElement.getAttribute("name")), bindingResults);
                                        RuleTrigger.addContentResourceCollectionName(RuleTrigger.getContentResourceCollectionName(actionsChildElement.getAttribute("name"),context), getRuleName(), context);

                                }
					else if (actionsChildElement.getTagName().equals("profiler"))
					    addToBindingResults(evaluateProfilerElement(actionsChildElement, systemParameters, methodParams, context), bindingResults);
					else if (actionsChildElement.getTagName().equals("inlineProfiler"))
                                            addToBindingResults(evaluateInlineProfilerElement(actionsChildElement, systemParameters, methodParams, context), bindingResults);

				}
				catch (Exception e) {
					Tr.error(tc, "PznXMLBindingInterpreter.evaluateInlineBindingElement : Exception processing " + actionsChildElement.getTagName() + " in " + inlineBindingChild.getTagName());
				}
			    }
				}
			}
			catch (Exception e) {
				Tr.error(tc, "PznXMLBindingInterpreter.evaluateInlineBindingElement : Exception processing " + inlineBindingChild.getTagName() + " in " + inlineBindingElement.getTagName());
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.evaluateInlineBindingElement: retValue = " + doOtherwise);
			return doOtherwise;
	    }

	/**
	 * Merges an action result into the set: each element of an array is cast to Resource and
	 * added, a RuleResultSet contributes its values, and null or any other type adds nothing.
	 */
	protected void addToBindingResults(Object actionResults, RuleResultSet bindingResults) throws PersonalizationException {
	    if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.addToBindingResults");

	    if (actionResults != null) {
			if (actionResults.getClass().isArray()) {
				for (int i=0; i<((Object[])actionResults).length; i++) {
					bindingResults.add((Resource)((Object[])actionResults)[i]);
				}
			} else if (actionResults instanceof RuleResultSet)
                bindingResults.addAll(((RuleResultSet)actionResults).values());
	}

	    // The traced count is the size of the input, not how many entries the set actually gained.
	    if (tc.isEntryEnabled()) {
		int number = 0;
		if (actionResults != null && actionResults.getClass().isArray())
		    number = ((Object[])actionResults).length;
		else if (actionResults instanceof RuleResultSet)
		    number = ((RuleResultSet)actionResults).size();
                Tr.exit(tc, "PznXMLBindingInterpreter.addToBindingResults: adding " + number + " results");
            }
	}

	/**
	 * Removes each resource of an array result from the set; the result must be an Object[] whose
	 * elements are Resources, and the per-child handlers in the callers log any failure.
	 */
	protected void removeFromResults(Object actionResults, RuleResultSet bindingResults) throws PersonalizationException {
	    if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.removeFromResults");

	    for (int i=0; i<((Object[])actionResults).length; i++) {
		bindingResults.remove((Resource)((Object[])actionResults)[i]);
	    }

	    if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.removeFromResults: removed" + ((Object[])actionResults).length + " results");
    }


	/**
	 * Method handleSort.
	 * @param sortElement sort element
	 * @param bindingResults resources to sort
     * @throws com.ibm.websphere.personalization.PersonalizationException
	 */
	protected void handleSort(Element sortElement, RuleResultSet bindingResults) throws PersonalizationException {
	    if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.handleSort");
		try {
			// "random" shuffles the list returned by values(), "sort" builds a comparator from the
			// child statements, and any other orderType leaves the order unchanged.
			String orderType = sortElement.getAttribute("orderType");
			if (orderType.equals("random"))
				Collections.shuffle(bindingResults.values());
			else if (orderType.equals("sort")) {
				PznOrderComparator orderCondition = new PznOrderComparator();
			    for (Element sortStatement = (Element)sortElement.getFirstChild(); sortStatement != null; sortStatement = (Element)sortStatement.getNextSibling()) {
              String getter = sortStatement.getAttribute("propertyName");
              // Turns a property name into a getter name by upper-casing its first letter, e.g.
              // price becomes getPrice, for the comparator to use.
              if (!getter.equals(""))
                getter = "get" + getter.substring(0, 1).toUpperCase() + getter.substring(1);
              String direction = sortStatement.getAttribute("sortOrder");
              // A statement without a sortOrder adds no condition; conditions are added to the
              // comparator in document order.
              if (!direction.equals("") && !getter.equals(""))
				    orderCondition.addCondition(getter, direction);
            }
				Collections.sort(bindingResults.values(), orderCondition);
			}
		}
		catch (Exception e) {
			// On failure the exception is only logged and the method returns normally.
			Tr.error(tc, "PznXMLBindingInterpreter.handleSort : Exception processing SORT");
		}
	    if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.handleSort");
	}




	/**
	 * Limits the number of resources to n, removing any additional resources.
	 * @param limitElement org.w3c.dom.Element
	 * @param bindingResults com.ibm.websphere.personalization.rules.RuleResultSet
     * @param systemParams
     * @param context
	 */
	protected void handleLimit(Element limitElement, RuleResultSet bindingResults, Map systemParams, RequestContext context) throws PersonalizationException {
	    if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLBindingInterpreter.handleLimit");
            // A value of -1 means no limit; it stays -1 when there is no first child or when the
            // operands yield null.
            int limit = -1;
            // The limit comes from the first child only, evaluated with the same operand handling
            // that inline bindings use.
            Element operandsElement = (Element) limitElement.getFirstChild();
        if (operandsElement != null) {
                Object limitReturn = handleOperands(operandsElement, systemParams, context);
                // intValue drops any fraction, so 2.9 becomes 2; text that is not a number throws
                // NumberFormatException, which the calling walk catches and logs.
                if(limitReturn != null){
                    // the limit may be a decimal number, so read it through BigDecimal
                     limit = (new BigDecimal(limitReturn.toString())).intValue();
            }
        }       
		// Zero or negative limits leave the set untouched. Removing by index from the end keeps
		// earlier positions fixed: with 5 results and a limit of 3, indexes 4 and 3 are removed
		// and 0 to 2 remain.
		if (limit > 0) {
			for (int i=(bindingResults.size()-1); i>=limit; i--)
				bindingResults.remove(i);
		}
	    if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLBindingInterpreter.handleLimit: limit = " + limit);
	}
}
