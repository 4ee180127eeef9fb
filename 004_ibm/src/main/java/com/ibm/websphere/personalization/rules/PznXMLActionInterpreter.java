/*
 * Turns a content rule's XML element tree into a SelectQuery with a predicate, an order-by and a
 * limit, runs it against the resource domain of the named resource collection, and returns the
 * matching resources. evaluateXML hands the rule's first child to evaluateActionXML. That method
 * walks the actionStatements, orderStatements and limitStatement children, building the predicate
 * recursively through evaluateActionStatements, evaluateActionCondition, evaluateActionOperands
 * and evaluateResource. doQuery then fetches the results; in preview mode it merges authoring and
 * runtime results and checks the predicate in memory against the preview user to decide whether
 * that user belongs in the list. The attrValues map is shared by every call and carries the rule
 * executor and the cacheable flag.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.Limit;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Element;

public class PznXMLActionInterpreter extends PznXMLInterpreter {
	
	/**
	 * Shared static table that maps query operator names back to rule operation names, so a
	 * preview-user check can call compare with rule names; getOperationMap refills it on each
	 * call.
	 */
	private static Hashtable operationMap = new Hashtable();
	
	/**
	 * Key in attrValues for a Boolean that says whether the built query may be cached; the value
	 * present when the query is finished is the one applied to it.
	 */
	public static final String CACHEABLE_KEY = "WPCP_IS_QUERY_CACHEABLE";
	
	public PznXMLActionInterpreter() {}
	
	/**
	 * @see com.ibm.websphere.personalization.rules.PznXMLInterpreter.evaluateXML(RequestContext persContext, Object[] firingParams, Map attrValues)
	 */
	public Object[] evaluateXML(RequestContext persContext, Object[] firingParams, Map attrValues) throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateXML()");
		}
		((AbstractRuleExecutor)attrValues.get("ruleExecutor")).setContentRule(true);
		
		// Reset to true before every evaluation so a false flag from an earlier rule does not
		// carry over.
		attrValues.put(CACHEABLE_KEY, new Boolean(true));
		
		// The first child of the inherited ruleElement must be an Element (the select-action
		// node); a whitespace text node here would fail the cast.
		Element actionParamNode = (Element)ruleElement.getFirstChild();
		
		RuleResultSet results = evaluateActionXML(actionParamNode, attrValues, firingParams, persContext);

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateXML()");
		}
		return results.toArray();
	}
	
	/***
	 * Evaluates contentRule rule
	 * 
	 * @param selectActionParams
	 * @param attrValues
	 * @param params
	 * @param persContext
	 * @return
	 * @throws PersonalizationException
	 */
	public RuleResultSet evaluateActionXML(Element selectActionParams, Map attrValues, Object[] params,
			RequestContext persContext)
			throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateActionXML");
		}
		// The random flag and the limit are kept outside the query because both are applied after
		// it runs; a limit of -1 means no trimming.
		boolean toRandomize = false;
		RuleResultSet results = null;
		int limit = -1;
		try {
			SelectQuery sq = new SelectQuery();
			String resourceCollection = selectActionParams.getAttribute("resourceCollection");
			// Records the collection name against this rule and request before the query is built.
			RuleTrigger.addContentResourceCollectionName(resourceCollection, getRuleName(), persContext);
			// Every sibling is cast to Element, so the child list must contain only elements and
			// no text nodes.
			for (Element child=(Element)selectActionParams.getFirstChild(); (child != null); child = (Element)child.getNextSibling()) {
				if (child.getTagName().equals("actionStatements")) {
					sq.setPredicate(evaluateActionStatements(child, attrValues, persContext));
				} else if (child.getTagName().equals("orderStatements")) {
					String orderType = child.getAttribute("orderType");
					if (orderType.equals("sort")) {
						sq.setOrderBy(evaluateSortStatement(child));
					} else if (orderType.equals("random")) {
						// Random order sets no OrderBy; the full result list is shuffled after the
						// query instead.
						toRandomize = true;
					}
				} else if (child.getTagName().equals("limitStatement")) {
					ILimit queryLimit = evaluateLimitStatment(child, attrValues, persContext);
					// When randomizing, the limit is kept out of the query so the shuffle draws
					// from the whole result set. This depends on child order: a limitStatement
					// that comes before the orderStatements still sees toRandomize false and goes
					// into the query.
					if (toRandomize == false && queryLimit != null) {
						sq.setLimit(queryLimit);
					}
					// The limit is also kept for trimming after the query, which is the only place
					// it takes effect in the random case.
					limit = (queryLimit != null) ? queryLimit.getLimitValue() : limit;
				}
			}
			// Read only after all children have been evaluated, so any change to the flag made
			// while the statements were processed is applied.
			sq.setCacheable((Boolean)attrValues.get(CACHEABLE_KEY));
			results = doQuery(sq, resourceCollection, attrValues, persContext);
			// Shuffle first and trim second, so a limit of 3 over 10 results yields a random 3
			// rather than the first 3 shuffled.
			if (toRandomize  == true) {
	        	randomizeResults(results);
	        }
	        if (limit > -1) {
	        	results.limit(limit);
	        }
		} catch(Throwable e) {
			// Any Throwable, including errors raised inside doQuery, goes to handleException; if
			// that returns, results may still be null.
			handleException(e, "", persContext);
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateActionXML");
		}
		return results;
	}
	
	/**
	 * Connects to the datastore and runs a query against it.
	 * 
	 * @param sq
	 * @param resourceCollection
	 * @param attrValues
	 * @param persContext
	 * @return rrs
	 * @throws PersonalizationException
	 */
	private RuleResultSet doQuery(SelectQuery sq, String resourceCollection, Map attrValues, RequestContext persContext) throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.doQuery");
		}
		// Starts empty and is filled only through addToResults and add, so with no domain or no
		// hits an empty set is returned.
		RuleResultSet results = new RuleResultSet();
		try {				
			ResourceHierarchyNameSpace rhns = PersonalizationContext.getNameSpace();
			ResourceCollection rc = rhns.getResourceCollection(resourceCollection);
			// An unknown collection name is reported as a PersonalizationException, which is
			// caught below and passed to handleException.
			if (rc == null) {
				throw new PersonalizationException("ResourceCollection not found for "+resourceCollection);
			}
			String resourceClass = rc.getResourceClass();
			// The runtime domain may be null; each branch below checks it before querying.
			ResourceDomainWrapper rd = rc.getRuntimeResourceDomain(persContext);
			// trace the generated SQL when debugging
			if (tc.isDebugEnabled()) {
				// The SQL is built only for the trace, and any failure is ignored so tracing can
				// never change the query or its outcome.
				try {
					SqlSelectQueryCallback qc = new SqlSelectQueryCallback();
					String sqlString = qc.buildSelectQuery(sq);
					Tr.debug(tc, sqlString);
				} catch (Exception e) {}
			}
			Object runtimeResults = null;
			Resource previewUser = null;
			boolean includePreviewUserResource = false;
			if (persContext.isPreviewMode()) {
				try {
					// In preview, the previewed user for this collection is stored in the request
					// context under "pzn.user." plus the collection name.
					previewUser = (Resource)persContext.get("pzn.user."+resourceCollection);
					// The in-memory predicate check runs only when the preview user is an instance
					// of the collection's resource class, matched by class name.
					if (previewUser != null && previewUser.getClass().getName().equals(resourceClass)) {
						includePreviewUserResource = includePreviewUser((Predicate)sq.getPredicate(), resourceCollection, attrValues, persContext);
					}
				} catch (Exception e) {e.printStackTrace(System.out);}
				// Runtime results are fetched in preview only when RuleTrigger allows it; a
				// failure there is printed and the authoring results still come back.
				if (RuleTrigger.includeRuntimeResultsInPreview && rd != null) {
					try {
						runtimeResults = rd.findResourcesByQuery(sq, persContext);
					} catch (Throwable th) {
						th.printStackTrace();
					}   
				}
				try {
					// Authoring results are added before runtime results, so an unsorted preview
					// list shows authoring items first.
					ResourceDomainWrapper authoringRD = rc.getAuthoringResourceDomain(persContext);
					if (authoringRD != null) {
						Object authoringResults = authoringRD.findResourcesByQuery(sq, persContext);
						addToResults(authoringResults, results);
					}
				} catch (Exception e) {
					if (tc.isDebugEnabled()) {
						Tr.debug(tc, "Error in adding Authortime results");
					}
				}
				if (RuleTrigger.includeRuntimeResultsInPreview) {
					addToResults(runtimeResults, results);
				}
				// Any copy of the preview user returned by the stores is removed, so whether the
				// user appears depends only on the in-memory predicate check.
				if (results != null && !results.isEmpty() && previewUser != null && previewUser.getClass().getName().equals(resourceClass)) {
					results.remove(previewUser);
				}
				if (includePreviewUserResource) {
					results.add(previewUser);
				}
				// Results merged from two domains are no longer in query order, so they are sorted
				// again by the query's OrderBy; a list of zero or one items needs no sort.
				if (results.size() > 1) resortResults(sq.getOrderBy(), results);
			} else {
				// Outside preview only the runtime domain is queried; if it is null, addToResults
				// receives null.
				if (rd != null) {
					runtimeResults = rd.findResourcesByQuery(sq, persContext);
				} else if (tc.isDebugEnabled()) {
					Tr.debug(tc, "RuntimeResourceDomain not found");
				}
				addToResults(runtimeResults, results);
			}
		} catch (Throwable t) {
			handleException(t, "Exception Thrown in PznXMLActionInterpreter.doQuery()", persContext);
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.doQuery");
		}

		return results;
	}
	
	/**
	 * Returns a boolean reflecting whether the preview user should be 
	 * included in the list of content results during authoring.
	 * 
	 * @param condition
	 * @param resourceCollection
	 * @param attrValues
	 * @param persContext
	 * @return includeUser
	 */
	private boolean includePreviewUser(Predicate condition, String resourceCollection, Map attrValues, RequestContext persContext) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.includePreviewUser");
		}
		boolean includeUser = false;
		try {
			// A null predicate (a rule with no actionStatements) throws here, inside the try, and
			// the method returns false.
			String operation = condition.getOperator().getName();
			boolean and = operation.equals("AND");
			// The fold starts at true for AND and false otherwise, e.g. AND over [true, false]
			// gives false and OR over [false, true] gives true; an empty AND gives true and an
			// empty OR gives false.
			includeUser = and;
			PredicateBase[] conditions = condition.getPredicateBases();
			for (int i = 0; i < conditions.length; i++) {
				boolean include = false;
				if (conditions[i] instanceof Predicate) {
					// Nested predicates recurse, so each group is folded with its own operator
					// before joining its parent.
					include = includePreviewUser((Predicate)conditions[i], resourceCollection, attrValues, persContext);
				} else if (conditions[i] instanceof Condition) {
					include = executePreviewUserCondition((Condition)conditions[i], resourceCollection, attrValues, persContext);
				}
				if (and) {
					includeUser &= include;
				} else {
					includeUser |= include;
				}
			}
		} catch (Exception e) {
			// On an exception, the value folded so far is returned.
			e.printStackTrace(System.out);
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.includePreviewUser "+includeUser);
		}
		return includeUser;
	}
	
	/**
	 * Returns a boolean reflecting whether the preview user satisfies the condition
	 * @param cond
	 * @param resourceCollection
	 * @param attrValues
	 * @param persContext
	 * @return includePreviewUser
	 */
	private boolean executePreviewUserCondition(Condition cond, String resourceCollection, Map attrValues, RequestContext persContext) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.executePreviewUserCondition");
		}
		boolean includePreviewUser = false;
		try {
			Hashtable operations = PznXMLActionInterpreter.getOperationMap();
			Object leftSide = null;
			if (cond.getLeftOperand() instanceof ArithmeticCondition) {
				// The left side is read from the preview user: either an arithmetic expression
				// over its properties, or one property resolved through performEvalAttribute with
				// the "pzn.user" prefix.
				leftSide = performArithmeticCondition((ArithmeticCondition)cond.getLeftOperand(), resourceCollection, attrValues, persContext);
			} else {
				leftSide = performEvalAttribute(null, ((Attribute)cond.getLeftOperand()).getName(), "pzn.user", resourceCollection, attrValues, persContext);
			}
			String operation = cond.getOperator().getName();
			IRightOperand[] rightOperands = cond.getRightOperands();
			Object rightSide = null;
			// A single operand is converted according to its SQL type; the string "NULL", which
			// evaluateActionCondition adds for IS and ISNOT, becomes a Java null.
			if (rightOperands.length == 1) {
				rightSide = ((Value)rightOperands[0]).getValueString();
				int datatype = ((Value)rightOperands[0]).getDataType();
				if (datatype == java.sql.Types.DATE) {
					rightSide = convertValueToSQLDate(rightSide, persContext);
				} else if (datatype == java.sql.Types.TIMESTAMP) {
					rightSide = convertValueToSQLTimestamp(rightSide, persContext);
				} else if (datatype == java.sql.Types.TIME) {
					rightSide = convertValueToSQLTime(rightSide, persContext);
				} else if (rightSide.equals("NULL")) {
					rightSide = null;
				}
			} else if (rightOperands.length > 1){
				// Several operands (BETWEEN, IN, multivalued) become an Object array with the same
				// date and time conversions but no "NULL" handling.
				rightSide = new Object[rightOperands.length];
				for (int i = 0; i < rightOperands.length; i++) {
					((Object[])rightSide)[i] = ((Value)rightOperands[i]).getValueString();
					int datatype = ((Value)rightOperands[i]).getDataType();
					if (datatype == java.sql.Types.DATE) {
						((Object[])rightSide)[i] = convertValueToSQLDate(((Object[])rightSide)[i], persContext);
					} else if (datatype == java.sql.Types.TIMESTAMP) {
						((Object[])rightSide)[i] = convertValueToSQLTimestamp(((Object[])rightSide)[i], persContext);
					} else if (datatype == java.sql.Types.TIME) {
						((Object[])rightSide)[i] = convertValueToSQLTime(((Object[])rightSide)[i], persContext);
					}
				}
			}
			// The query operator is mapped back to its rule name, e.g. "<>" to "notEqual"; an
			// operator not in the map passes null. Any exception in this method leaves the result
			// false.
			includePreviewUser = compare(leftSide, rightSide, (String)operations.get(operation), persContext); 
		} catch (Exception e) {}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.executePreviewUserCondition : condition = "+includePreviewUser);
		}
		return includePreviewUser;
	}
	
	/**
	 * Executes an arithmetic condition, recursing into nested arithmetic conditions.
	 * 
	 * @param arithCond
	 * @param resourceCollection
	 * @param attrValues
	 * @param persContext
	 * @return arithCond
	 * @throws PersonalizationException
	 */
	private Object performArithmeticCondition(ArithmeticCondition arithCond, String resourceCollection, Map attrValues, RequestContext persContext) throws PersonalizationException {
		// returnVal starts null, and each operand is folded in from left to right with
		// performArithmeticOperation, so the first call receives null as its left side.
		Object returnVal = null;
		String operation = arithCond.getArithmeticOperation();
		ILeftOperand[] operands = arithCond.getArithmeticConditionElements();
		for (int i = 0; i < operands.length; i++) {
			if (operands[i] instanceof ArithmeticCondition) {
				// A nested expression is evaluated fully before it is folded into the outer one.
				returnVal = performArithmeticOperation(returnVal, performArithmeticCondition((ArithmeticCondition)operands[i], resourceCollection, attrValues, persContext), operation);
			} else if (operands[i] instanceof Attribute) {
				// Attribute values of the preview user and literal values are parsed as Double, so
				// text that is not numeric throws NumberFormatException.
				returnVal = performArithmeticOperation(returnVal, new Double(performEvalAttribute(null, ((Attribute)operands[i]).getName(), "pzn.user", resourceCollection, attrValues, persContext).toString()), operation);
			} else if (operands[i] instanceof Value) {
				returnVal = returnVal = performArithmeticOperation(returnVal, new Double(((Value)operands[i]).getValueString()), operation);
			}
		}
		return returnVal;
	}

	/**
	 * Creates a sort condition object to reorder the content list.
	 * @see com.ibm.websphere.personalization.rules.PznOrderComparator
	 * 
	 * @param orderBy
	 * @param results
	 */
	protected void resortResults(IOrderBy orderBy, RuleResultSet results) {
		if (orderBy != null) {
			IOrderByExpression[] sortConditions = orderBy.getOrderByExpressions();
			PznOrderComparator orderCondition = new PznOrderComparator();
			for (int i = 0; i < sortConditions.length; i++) {
				// A property name becomes a getter name, e.g. "title" becomes "getTitle"; an empty
				// name adds no condition.
				String getter = ((Attribute)sortConditions[i].getOrderByElement()).getName();
				if (!getter.equals(""))
					getter = "get"+getter.substring(0,1).toUpperCase()+getter.substring(1);
				String direction = sortConditions[i].getOperator().getName();
				// Only "DES" sorts descending; every other operator name sorts ascending.
				if (direction.equals("DES")) {
					direction = "descending";
				} else {
					direction = "ascending";
				}
				if (!direction.equals("") && !getter.equals("")) {
					orderCondition.addCondition(getter, direction);
				}	
			}
			// The list returned by results.values() is sorted in place; the comparator applies its
			// conditions in the order they were added.
			Collections.sort(results.values(), orderCondition);
		}
	}
	
	/**
	 * returns a com.ibm.websphere.query.base.OrderBy 
	 * object init from the sort statement given
	 * 
	 * @param orderStatments
	 * @return orderBy
	 */
	public OrderBy evaluateSortStatement(Element orderStatments) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateSortStatements");
		}
		OrderBy orderBy = new OrderBy();
		// One order-by expression per child, appended in document order, so the first child is the
		// primary sort key.
		for (Element child=(Element)orderStatments.getFirstChild(); (child != null); child = (Element)child.getNextSibling()) {
			OrderByExpression obe = new OrderByExpression();
			// A missing sortOrder attribute reads as an empty string, and getOrderDirection turns
			// that into ascending.
			obe.setOperator(getOrderDirection(child.getAttribute("sortOrder")));
			obe.setOrderByElement(new Attribute(child.getAttribute("propertyName")));
			orderBy.addOrderByExpression(obe);
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateSortStatements "+orderBy);
		}
		return orderBy;
	}
	
	public ILimit evaluateLimitStatment(Element limitStatement, Map attrValues, RequestContext persContext) throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateLimitStatement");
		}
		Limit myLimit = null;
		Element operandsElement = (Element)limitStatement.getFirstChild();
		if (operandsElement != null) {
			// The limit comes from the first child, resolved through handleOperands, so it may be
			// a literal or a value taken from attrValues.
			Object limitVal = handleOperands(operandsElement, attrValues, persContext);
			if (limitVal != null) {
				// The value's string is parsed as a BigDecimal and truncated by intValue, e.g.
				// "5.9" gives 5. A null value or no child leaves myLimit null.
				int limitValue = (new BigDecimal(limitVal.toString())).intValue();
				myLimit = new Limit(limitValue);
			}
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateLimitStatement: limit = "+(myLimit != null ? String.valueOf(myLimit.getLimitValue()) : "null"));
		}
		return myLimit;
	}
	
	/**
	 * returns a com.ibm.websphere.query.base.Predicate 
	 * object init from the <actionStatements> element
	 * 
	 * @param actionStatements
	 * @return pred
	 * @throws PersonalizationException
	 */
	public Predicate evaluateActionStatements(Element actionStatements, Map attrValues, RequestContext persContext) throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateActionStatements");
		}
		Predicate pred = new Predicate();
		
		// The group operator comes from the "operation" attribute, e.g. "and" becomes AND and "or"
		// becomes OR.
		pred.setOperator(getOperator(actionStatements.getAttribute("operation")));
		for (Element actionStatementsChild=(Element)actionStatements.getFirstChild(); (actionStatementsChild != null); actionStatementsChild = (Element)actionStatementsChild.getNextSibling()) {
			if (actionStatementsChild.getTagName().equals("actionCondition")) {	
				Condition cond = evaluateActionCondition(actionStatementsChild, attrValues, persContext);
				if (cond.getOperator().getName().equals("isBetweenButNotEqual")) {
					/* 	
						"Between But Not Equals" doesn't map to a single query operator.
						It is split into three conditions joined by 'and':

						a is between b and c but not equal to b or c
	                    becomes
	                    a between b and c AND a <> b AND a <> c

	                    The resulting 'and' predicate is added to the current predicate:
	                       Predicate 'and' 
	                        Condition a between (b, c)
	                        Condition a <> b
	                        Condition a <> c
					*/
					
					Predicate newPred = new Predicate();
					newPred.setOperator(new Operator("AND"));
					// The original condition is reused as the BETWEEN part; its two right operands
					// are already ordered low to high by evaluateActionCondition, and the lines
					// below index both.
					cond.setOperator(new Operator("BETWEEN"));
					newPred.addPredicateBase(cond);
					Condition firstNotEqual = new Condition(cond.getLeftOperand(), new Operator("<>"), cond.getRightOperands()[0]);
					Condition secondNotEqual = new Condition(cond.getLeftOperand(), new Operator("<>"), cond.getRightOperands()[1]);		
					newPred.addPredicateBase(firstNotEqual);
					newPred.addPredicateBase(secondNotEqual);
					pred.addPredicateBase(newPred);
				} else {
					pred.addPredicateBase(cond);
				}
			} else if (actionStatementsChild.getTagName().equals("actionStatements")) {
				// Nested actionStatements recurse, giving a tree of predicates whose leaves are
				// conditions.
				pred.addPredicateBase(evaluateActionStatements(actionStatementsChild, attrValues, persContext));
			} else if (actionStatementsChild.getTagName().equals("resourceInstance")) {
				// A resourceInstance child replaces pred with the key-field predicate, discarding
				// conditions added by earlier siblings.
				pred = evaluateResourceInstance(actionStatementsChild);
			} 
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateActionStatements "+pred);
		}
		return pred;
	}
	
	public Predicate evaluateResourceInstance(Element resourceInstance) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateSpecificResource");
		}
		Predicate pred = new Predicate();
		Condition cond = new Condition();
		for (Element keyField=(Element)resourceInstance.getFirstChild(); (keyField != null); keyField = (Element)keyField.getNextSibling()) {
			if (keyField.getTagName().equals("keyField")) {
				cond.setLeftOperand(new Attribute(keyField.getAttribute("id")));	
				cond.setOperator(getOperator("equal"));
				cond.addRightOperand(new Value(resourceInstance.getAttribute("value"), resourceInstance.getAttribute("type")));
			}
		}
		if (cond.getLeftOperand() != null) {
			pred.setOperator(new Operator("AND"));
			pred.addPredicateBase(cond);
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateSpecificResource "+pred);
		}
		return pred;
	}
	
	/**
	 * returns a com.ibm.websphere.query.base.Condition 
	 * object init from the <actionCondition> element
	 * 
	 * @param actionCondition
	 * @return condition
	 * @throws PersonalizationException
	 */
	public Condition evaluateActionCondition(Element actionCondition, Map attrValues, RequestContext persContext) throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateActionCondition");
		}
		// Holds the raw operand values in document order so the BETWEEN check below can compare
		// them before they become query Values.
		ArrayList values = new ArrayList();
		Condition condition = new Condition();
		// Children are expected in the order actionOperands, operation, operands, because the
		// operands branch reads the left operand and the operator set by the earlier branches.
		for (Element actionConditionChild=(Element)actionCondition.getFirstChild(); (actionConditionChild != null); actionConditionChild = (Element)actionConditionChild.getNextSibling()) {
			if (actionConditionChild.getTagName().equals("actionOperands")) {
				condition.setLeftOperand(evaluateActionOperands(actionConditionChild, attrValues, persContext));
			} else if (actionConditionChild.getTagName().equals("operation")) {
				String op = actionConditionChild.getAttribute("operation");
				Operator operation = getOperator(op);
				condition.setOperator(operation);
				// Empty and not-empty checks take a fixed "NULL" right operand, and the loop stops
				// so any later operands are ignored.
				if (operation.getName().equals("IS") || operation.getName().equals("ISNOT")) {
					condition.addRightOperand(new Value("NULL"));
					break;
				}
			} else if (actionConditionChild.getTagName().equals("operands")) {
				Object value = handleOperands(actionConditionChild, attrValues, persContext);
				values.add(value);
				// A single value of a Java type that maps to a different query type than the left
				// attribute, under LIKE, becomes MVALL. For example, a String value against a
				// String[] attribute (type -1) gives MVALL.
				if (value != null && !value.getClass().isArray()) {
					if (getType(value.getClass().getName()) != condition.getLeftOperand().getDataType() && 
						condition.getOperator().getName().equals("LIKE")) {
						// we are doing a multivalued compare
						condition.setOperator(new Operator("MVALL"));
					}
					// The right operand is typed with the left attribute's data type, not the
					// value's own type.
					condition.addRightOperand(new Value(value.toString(), condition.getLeftOperand().getDataType()));
				} else if (value != null) {
					if (condition.getOperator().getName().equals("LIKE")) {
						// we are doing a multivalued compare
						condition.setOperator(new Operator("MVALL"));
					}
					for (int i = 0; i < ((Object[])value).length; i++) {
						condition.addRightOperand(new Value(((Object[])value)[i].toString(), condition.getLeftOperand().getDataType()));
					}
				}
			}
		}
		if (condition.getOperator().getName().equals("BETWEEN") || condition.getOperator().getName().equals("isBetweenButNotEqual")) {
			IRightOperand[] rightOperands = condition.getRightOperands();
			// Range bounds are put in ascending order, e.g. "between 10 and 5" becomes 5 and 10.
			// This requires two operand values.
			if (compare(values.get(0), values.get(1), "greaterThan", persContext)) {
				IRightOperand rightOp = rightOperands[0];
				rightOperands[0] = rightOperands[1];
				rightOperands[1] = rightOp;
				condition.setRightOperands(rightOperands);
			}
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateActionCondition "+condition);
		}
		return condition;
	}
	
	/**
	 * returns a com.ibm.websphere.query.base.ILeftOperand 
	 * object init from the <actionOperands> element
	 * 
	 * @param actionOperands
	 * @return ILeftOperand
	 * @throws PersonalizationException
	 */
	public ILeftOperand evaluateActionOperands (Element actionOperands, Map attrValues, RequestContext persContext) throws PersonalizationException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "PznXMLActionInterpreter.evaluateActionOperands");
		}
		ILeftOperand leftOperand = null;
		String arithmeticOperation = actionOperands.getAttribute("arithmetic");
		
		// Any arithmetic value other than "none", including a missing attribute that reads as "",
		// takes the arithmetic path; an unknown name gives a null sign.
		if (!arithmeticOperation.equals("none")) {
			ArithmeticCondition arithmeticOperand = new ArithmeticCondition();
			arithmeticOperand.setArithmeticOperation(getQueryArithmeticOperation(arithmeticOperation));
			for (Element actionOperandsChild=(Element)actionOperands.getFirstChild(); (actionOperandsChild != null); actionOperandsChild = (Element)actionOperandsChild.getNextSibling()) {
				if (actionOperandsChild.getTagName().equals("resource")) {
					arithmeticOperand.addArithmeticConditionElement(evaluateResource(actionOperandsChild));
				} else if (actionOperandsChild.getTagName().equals("actionOperands")) {
					// Nested actionOperands recurse, so expressions such as (a + b) * c become
					// nested ArithmeticConditions.
					arithmeticOperand.addArithmeticConditionElement(evaluateActionOperands(actionOperandsChild, attrValues, persContext));
				} else if (actionOperandsChild.getTagName().equals("operands")) {
					arithmeticOperand.addArithmeticConditionElement(new Value(handleOperands(actionOperandsChild, attrValues, persContext).toString(), arithmeticOperand.getDataType()));
				}
			}
			leftOperand = arithmeticOperand;
		} else {
			// Without arithmetic, the first child must be the resource element that names the
			// property.
			leftOperand = evaluateResource((Element)actionOperands.getFirstChild());
		}
		
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "PznXMLActionInterpreter.evaluateActionOperands "+leftOperand);
		}
		return leftOperand;
	}
	
	/**
	 * returns a com.ibm.websphere.query.base.Attribute 
	 * object init from the <resource> element
	 * 
	 * @param resource
	 * @return Attribute
	 */
	public IAttribute evaluateResource(Element resource) {
		String propertyName = resource.getAttribute("propertyName");
		String propertyTypeJava = resource.getAttribute("propertyTypeJava");
		// The query data type is derived from the property's Java type name through getType.
		return new Attribute(propertyName, getType(propertyTypeJava));
	}
	
	/**
	 * Return the query arithmetic sign for a given arithmetic operation
	 * 
	 * @param arithmeticOperation
	 * @return queryOperation
	 */
	public String getQueryArithmeticOperation(String arithmeticOperation) {
		String queryOperation = null;
		if (arithmeticOperation.equals("add")) {
			queryOperation = "+";
		} else if (arithmeticOperation.equals("subtract")) {
			queryOperation = "-";
		} else if (arithmeticOperation.equals("multiply")) {
			queryOperation = "*";
		} else if (arithmeticOperation.equals("divide")) {
			queryOperation = "/";
		}
		// Unknown names return null.
		return queryOperation;
	}
	
	/**
	 * Maps the rule operation names to the query operators
	 * 
	 * @param String myOperation
	 * @return Operator
	 */
	public Operator getOperator(String myOperation) {
		Operator operator = null;
		if (myOperation.equals("equal")) {
			operator = new Operator("=");
		} else if (myOperation.equals("notEqual")) {
			operator = new Operator("<>");
		} else if (myOperation.equals("lessThan")) {
			operator = new Operator("<");
		} else if (myOperation.equals("greaterThan")) {
			operator = new Operator(">");
		} else if (myOperation.equals("lessThanOrEqual")) {
			operator = new Operator("<=");
		} else if (myOperation.equals("greaterThanOrEqual")) {
			operator = new Operator(">=");
		} else if (myOperation.equals("isBetween")) {
			operator = new Operator("BETWEEN");
		} else if (myOperation.equals("isBetweenButNotEqual")) {
			// Kept as a pseudo-operator so evaluateActionStatements can spot it and split it into
			// BETWEEN plus two not-equal conditions.
			operator = new Operator("isBetweenButNotEqual");
		} else if (myOperation.equals("includes")) {
			// May be turned into MVALL later by evaluateActionCondition, depending on the operand
			// types.
			operator = new Operator("LIKE");
		} else if (myOperation.equals("includesAny")) {
			operator = new Operator("MVANY");
			
		} else if (myOperation.equals("includedIn")) {
			operator = new Operator("IN");
		} else if (myOperation.equals("isEmpty")) {
			operator = new Operator("IS");
		} else if (myOperation.equals("isNotEmpty")) {
			operator = new Operator("ISNOT");
		} else if (myOperation.equals("or")) {
			operator = new Operator("OR");
		} else if (myOperation.equals("and")) {
			operator = new Operator("AND");
		} else {
			// Any unmatched name maps to "<>".
			operator = new Operator("<>");
		}
		return operator;
	}
	
	/**
	 * Maps the Java property type name to the query data type
	 * 
	 * @param String propertyTypeJava
	 * @return type
	 */
	public int getType(String propertyTypeJava) {
		// A match needs at least one character before the found text, as in a qualified class
		// name. "[Ljava.lang.String;" is a String array and gives -1, while "java.lang.String"
		// gives VARCHAR.
		if (propertyTypeJava.indexOf("String") > 0) {
			if (propertyTypeJava.startsWith("[")) {
				return -1;
			} else {
				return java.sql.Types.VARCHAR;
			}
		} else if (propertyTypeJava.indexOf("Date") > 0) {
			return java.sql.Types.DATE;
		} else if (propertyTypeJava.indexOf("Timestamp") > 0) {
			return java.sql.Types.TIMESTAMP;
		} else if (propertyTypeJava.indexOf("Time") > 0) {
			return java.sql.Types.TIME;
		} else {
			// Every name that matches none of the checks, numeric types included, is treated as
			// INTEGER.
			return java.sql.Types.INTEGER;
		}
	}
	
	/**
	 * Returns the query order direction to be used in sorting
	 * 
	 * @param direction
	 * @return Operator
	 */
	public Operator getOrderDirection(String direction) {
		// Matching ignores case, and any other text, including an empty string, sorts ascending.
		if (direction.equalsIgnoreCase("ascending")) {
			return new Operator("ASC");
		} else if (direction.equalsIgnoreCase("descending")) {
			return new Operator("DES");
		} else {
			return new Operator("ASC");
		}
	}
	
	public static Hashtable getOperationMap() {
		// Repeated puts of the same pairs are harmless, so refilling on each call keeps the table
		// complete.
		operationMap.put("=", "equal");
		operationMap.put("<>", "notEqual");
		operationMap.put(">", "greaterThan");
		operationMap.put(">=", "greaterThanOrEqual");
		operationMap.put("<", "lessThan");
		operationMap.put("<=", "lessThanOrEqual");
		operationMap.put("BETWEEN", "isBetween");
		operationMap.put("IS", "isEmpty");
		operationMap.put("ISNOT", "isNotEmpty");
		operationMap.put("IN", "includedIn");
		operationMap.put("LIKE", "includes");
		// LIKE and MVALL both map back to "includes". isBetweenButNotEqual, AND and OR have no
		// entry, so a lookup for them returns null.
		operationMap.put("MVALL", "includes");
		operationMap.put("MVANY", "includesAny");
		return operationMap;
	}
}
