/*
 * Turns a profiler rule, held as an XML DOM element, into a query over a named resource collection
 * and gathers the matching resources. evaluateXML unpacks the parameters and hands "ProfilerRule"
 * elements to evaluateProfilerXML. That method builds one SelectQuery whose top predicate gets a
 * sub-predicate for each parameter statement whose profile is among the active profile names.
 * evaluateProfilerStatements, evaluateProfilerCondition, evaluateProfilerOperands and
 * evaluateResource walk down the nested statement, condition and operand elements. The finished
 * query is run against the collection's resource domain, and the hits are added to a
 * RuleResultSet.
 */
package com.ibm.websphere.personalization.rules.manager;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.websphere.brb.BusinessRuleBeansException;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.personalization.rules.PznXMLActionInterpreter;
import com.ibm.websphere.personalization.rules.PznXMLInterpreter;
import com.ibm.websphere.personalization.rules.RuleResultSet;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.util.HashMap;

import org.w3c.dom.Element;

public class PznXMLProfilerActionInterpreter extends PznXMLActionInterpreter 
{
	private static final String copyright       = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Evaluate an XML action
	 * @return the results of the action
	 * @exception PersonalizationException
	 */

	public Object[] evaluateXML(RequestContext persContext, Object[] params,  HashMap attrValues) throws PersonalizationException
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateXML()");

		// A new manager and result set are made on every call, so nothing is shared between
		// evaluations.
		ProfilerManager profilerManager = new ProfilerManager();
		RuleResultSet results = new RuleResultSet();

		// extract the parameters...
		String[] profileNames = (String []) params[0];
		String combiningOperation = (String) params[1];
		String nameOfResourceCollection = (String) params[2];

		// The collection name is recorded with RuleTrigger for this request before the rule runs.
		RuleTrigger.addContentResourceCollectionName( nameOfResourceCollection, getRuleName(), persContext);
		String ruleType = ruleElement.getAttribute( "type").trim();

		// Rules of any other type add nothing, so the caller gets an empty array.
		if( ruleType.equals("ProfilerRule") )
			evaluateProfilerXML( ruleElement, results, profilerManager, profileNames, combiningOperation, nameOfResourceCollection, persContext);

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateXML()");
		return results.toArray( );
	}

	/**
	 * Evaluate a profiler rule and add the matching resources to the results
	 */
	 
	 public void evaluateProfilerXML ( Element ruleElement, RuleResultSet results, ProfilerManager profilerManager, String[] profileNames, String combiningOperation,
	 													String nameOfResourceCollection, RequestContext persContext) throws PersonalizationException 

	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerXML");
		
		try 
		{
			// The rule's first child must be the parameters element, and every child walked below
			// must be an Element; a text node would fail the cast and end up in handleException.
			Element profilerParamNode  = (Element) ruleElement.getFirstChild( );

			SelectQuery sq = new SelectQuery( );  
			Predicate pred = new Predicate();	
			// All selected profile statements are added to this one predicate, so they combine
			// under its operator, the combining operation ("and" or "or") the caller passed.
			pred.setOperator(getOperator(combiningOperation));
			sq.setPredicate(pred);
			
			for (Element profilerParamsChildNode  = (Element) profilerParamNode.getFirstChild( ); profilerParamsChildNode != null; profilerParamsChildNode = (Element)profilerParamsChildNode.getNextSibling( ) ) 
			{ 
				String profile = profilerParamsChildNode.getAttribute( "profile");
				
				// When the active profiles include "OTHERWISE", every child's statements are
				// evaluated and the operator of the resulting predicate is negated with
				// negateOperator, whatever its profile attribute holds.
				if( performContains( profileNames, "OTHERWISE", false , persContext))
				{
					// negate the operator of this profile's statements
	
					Predicate condition = evaluateProfilerStatements( ( Element ) profilerParamsChildNode.getFirstChild(), results, profilerManager, profileNames, nameOfResourceCollection, persContext );
					IOperator oper = condition.getOperator();
					pred.addPredicateBase(condition);
					condition.setOperator(negateOperator(oper));					
				}
				else
				{
					if( profilerParamsChildNode.getTagName( ).equals ("profilerParamsStatement"))
					{
						// Only statements whose profile attribute is among the active names add to
						// the query; for example, with profiles {"gold"}, a statement marked
						// "silver" is skipped.
						if(( performContains( profileNames, profile, false, persContext))) 
						{
							pred.addPredicateBase( evaluateProfilerStatements( ( Element ) profilerParamsChildNode.getFirstChild(), results, profilerManager, profileNames, nameOfResourceCollection, persContext ));
						}
					}
				}
			} // for each


							
			// The collection is looked up by name in the global namespace, and its resource domain
			// for this request runs the query.
			ResourceHierarchyNameSpace rhns = PersonalizationContext.getNameSpace();
		
			ResourceCollection rc = rhns.getResourceCollection(nameOfResourceCollection);
        		ResourceDomainWrapper rd = rc.getResourceDomain(persContext);
			// The SQL text is built only for the debug trace, and any failure is ignored so that
			// tracing can never change the result.
			if(tc.isDebugEnabled())
			{
				try{
					SqlSelectQueryCallback sqsqc = new SqlSelectQueryCallback();
					String sqlString = sqsqc.buildSelectQuery(sq);
					Tr.debug(tc,sqlString);
				}catch(Exception e){}
			}
        		Object actionResults = rd.findResourcesByQuery(sq, persContext);
					
			addToResults ( actionResults, results );
		}

		catch( Throwable t )
		{
			// Any Throwable from building or running the query goes to handleException, and the
			// results gathered so far stay in place.
			handleException( t, "Error in PznXMLProfilerActionInterpreter",persContext);
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerXML");
	}

	/**
	 * Returns the opposite operator for "=", "<>", ">", "<", ">=" and "<="; any other operator is
	 * returned as it was passed in.
	 */
	public IOperator negateOperator(IOperator myOperator)
	{
		if( myOperator.getName().equals("<>"))
			return new Operator("=");
		if( myOperator.getName().equals(">"))
			return new Operator("<=");
		if( myOperator.getName().equals("<"))
			return new Operator(">=");
		if( myOperator.getName().equals(">="))
			return new Operator("<");
		if( myOperator.getName().equals("<="))
			return new Operator(">");
		if( myOperator.getName().equals("="))
		{
			myOperator = new Operator( "<>");		
		}
		else
		{
			if( myOperator.getName().equals("="))
			{
				myOperator = new Operator ("<>");
			}
			else
		 	{
				if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator( "<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
				else if( myOperator.getName().equals("="))
				{
					myOperator = new Operator("<>");			
				}
			}
		}

		return myOperator;
	}
	
	/**
	 * Builds one predicate for a statements element, using the operator named by its "operation"
	 * attribute, and recurses into nested "profilerStatements" children.
	 */
	public Predicate evaluateProfilerStatements( Element profilerStatementsElement, RuleResultSet results, ProfilerManager profilerManager, String[] profileNames, 
															String nameOfResourceCollection, RequestContext persContext ) 
					throws PersonalizationException
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerStatements" );

		IOperator operator;
		String combiningOperation = profilerStatementsElement.getAttribute("operation");

		Predicate pred = new Predicate();
		operator = getOperator( combiningOperation );
		pred.setOperator (operator);

 		try 
		{
			for ( Element profilerStatementsChildElement  = (Element) profilerStatementsElement.getFirstChild() ; profilerStatementsChildElement != null;profilerStatementsChildElement = ( Element )
					profilerStatementsChildElement.getNextSibling( ) )
        		{
				// Child tags are matched by name, and children with other tags are passed over.
				if ( profilerStatementsChildElement.getTagName( ).equals("profilerStatements")) 
				{
					pred.addPredicateBase( evaluateProfilerStatements( profilerStatementsChildElement, results, profilerManager, profileNames, nameOfResourceCollection, persContext));
				}
					
				else if ( profilerStatementsChildElement.getTagName( ).equals( "profilerStatement" ) )
				{
					String profilerRuleToFire = evaluateProfilerStatement( profilerStatementsChildElement );
					// The members found for the statement's rule go straight into results and do
					// not become part of the predicate.
					addToResults ( profilerManager.getGroupMembersAll( nameOfResourceCollection, profilerRuleToFire, profileNames, persContext), results );
				}
				
				else if ( profilerStatementsChildElement.getTagName( ).equals( "profilerCondition" ) )
				{
					// Each condition becomes one term of this predicate under the combining
					// operator.
					pred.addPredicateBase(evaluateProfilerCondition(profilerStatementsChildElement, persContext));
				}
        		}
		}
		catch(Exception e)
		{
			handleException( e, "Error in PznXMLProfilerActionInterpreter", persContext);
		}

		if (tc.isEntryEnabled())
		{
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerStatements", pred);
		}

		return pred;
	}

	 /**
	  * Builds a Condition from the child elements in document order, with the left operand first,
	  * then the operation, then the right operands.
	  */
	 public Condition evaluateProfilerCondition(Element profilerConditionElement, RequestContext persContext) throws PersonalizationException
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerCondition");

		Condition cond = new Condition();	
		ILeftOperand leftSide = null;
		String operation = null;
		Object rightSide = null;

		for(Element profilerConditionChildElement = (Element) profilerConditionElement.getFirstChild(); profilerConditionChildElement != null; profilerConditionChildElement =
			(Element) profilerConditionChildElement.getNextSibling())
		{
			// The first "operands" child becomes the left operand. For example, with the children
			// operands(age), operation(">"), operands(30), the condition reads age > 30.
			if ((leftSide == null) && (profilerConditionChildElement.getTagName().equals("operands")))
			{
				leftSide = evaluateProfilerOperands(profilerConditionChildElement);
				cond.setLeftOperand(leftSide);
			}
			else if (profilerConditionChildElement.getTagName().equals("operation"))
			{
				// The operation child's "operation" attribute is turned into an IOperator with
				// getOperator.
				operation = profilerConditionChildElement.getAttribute("operation");
				cond.setOperator(getOperator(operation));
			}
			else if (profilerConditionChildElement.getTagName().equals("operands"))
			{
				rightSide = handleOperands(profilerConditionChildElement, new HashMap( ), persContext);
				// The right value is turned into a string and given the left operand's data type,
				// so both sides of the comparison share one type.
				cond.addRightOperand(new Value(rightSide.toString(),leftSide.getDataType()));
			}
		}

		if (tc.isEntryEnabled())
		{
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerCondition",cond);
		}
	
		return cond;
	}

	 public ILeftOperand evaluateProfilerOperands(Element actionOperands) throws PersonalizationException
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerOperands");

		ILeftOperand leftOperand = null;

		String arithmeticOperation = actionOperands.getAttribute("arithmetic");

		// Only the arithmetic value "none" yields an operand. Any other value returns null, and
		// the next "operands" element is then taken as the left side again.
		if (arithmeticOperation.equals("none"))
		{							
			leftOperand = evaluateResource((Element)actionOperands.getFirstChild());
		}


		if (tc.isEntryEnabled())
		{
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerOperands", leftOperand);
		}

		return leftOperand;
	}

	 /**
	  * Builds an attribute from the "propertyName" attribute and the type that getType derives
	  * from "propertyTypeJava".
	  */
	 public IAttribute evaluateResource(Element resource)
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateResource");

		IAttribute att;

		String propertyName = resource.getAttribute("propertyName");
		String propertyTypeJava = resource.getAttribute("propertyTypeJava");

		// The exit trace records the property name before the attribute is built.
		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateResource", propertyName);
		
		att = new Attribute (propertyName, getType(propertyTypeJava ));		

		return att;
	}	

	public String evaluateProfilerStatement(Element profilerStatementElement) throws BusinessRuleBeansException
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerStatement" );

		// no profiler rule is built from the statement; callers always get null
	
		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLProfilerActionInterpreter.evaluateProfilerStatement" );
		
		return null;
	}
}
