/*
 * Evaluates an XML profiler rule for the current request and returns the names of the profiles it
 * selects. evaluateXML checks the rule type and passes the inherited rule element to
 * evaluateProfilerXML. That method walks each params statement in order and adds its profile when
 * the nested statements hold, or adds the otherwise profile when nothing matched before it.
 * evaluateProfilerStatements combines child results recursively with "and"/"or" short-circuiting.
 * Its leaves either fire another rule through the executor in the attribute map, or compare
 * operands, always through the inherited compare method.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * PznXMLProfilerInterpreter is the interpreter for XML Profiler Rules
 * */

public class PznXMLProfilerInterpreter extends PznXMLInterpreter {

    private static final String copyright =
        "Licensed Materials - Property of IBM\n" +
        "\n" +
        "5724-B88\n" +
        "\n" +
        "\u00a9 Copyright IBM Corp.  2001, 2002" ;

   /**
    * Evaluate the xml rules condition
    * for Profiler Rules.
    *
    * @param  persContext
    * @param  params
    * @param  attrValues
    * @return Object []
    * @throws PersonalizationException
    **/
    public Object [] evaluateXML(RequestContext persContext, Object[] params, Map attrValues)
            throws PersonalizationException {

	    if(tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateXML()");

        // Filled by evaluateProfilerXML and returned as an array; it stays empty, giving a
        // zero-length result, when the rule type does not match or no statement selects a profile.
        ArrayList profiles = new ArrayList();

        // The attribute is trimmed, so " ProfilerRule " still matches, but the comparison is
        // case-sensitive.
        String ruleType = ruleElement.getAttribute("type").trim();

        if(ruleType.equals("ProfilerRule"))
            evaluateProfilerXML( ruleElement,  attrValues, profiles, params, persContext);

	    if(tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLProfilerInterpreter.evaluateXML()");

        return profiles.toArray();

    }
    /**
     * Evaluate Profiler Rule
     *
     * @param  ruleElement
     * @param  attrValues
     * @param  profiles
     * @param  params
     * @param  persContext
     * @exception PersonalizationException.
    */   
    public void evaluateProfilerXML(Element ruleElement, Map attrValues, ArrayList profiles,
                                      Object[] params, RequestContext persContext)
    throws PersonalizationException
    {
	    if(tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerXML");

        Element profilerParams = null;
        Element profilerParamStatement = null;
        String profile = null;

        // Expects the rule element's first child to be the params container and its children to be
        // the statements; every child and sibling walked here must be an Element, since a text
        // node would fail the cast.
        profilerParams = (Element) ruleElement.getFirstChild();

        profilerParamStatement = (Element) profilerParams.getFirstChild();

        while(profilerParamStatement != null) {

           // Read before the tag is checked, so both statement kinds carry their profile name in
           // the same "profile" attribute.
           profile = profilerParamStatement.getAttribute("profile");

           // Every matching statement adds its profile, so one request can yield several profiles,
           // and the same name twice if two statements name it.
           if(profilerParamStatement.getTagName().equals("profilerParamsStatement")) {
               if(evaluateProfilerStatements((Element)profilerParamStatement.getFirstChild(), attrValues
                           , params, persContext)) {

                    profiles.add(profile);
               }

           } else if (profilerParamStatement.getTagName().equals("otherwiseProfilerParamsStatement"))  {

               // The otherwise branch only sees profiles added by statements before it; placed
               // first, it always adds its profile, and later matches are added too.
               if(profiles.isEmpty()) {
                   profiles.add(profile);
               }
           }
           profilerParamStatement = (Element) profilerParamStatement.getNextSibling();
        }

	    if(tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLProfilerInterpreter.evaluateProfilerXML");
    }
    /**
     * Evaluate Profiler Statements
     *
     * @param  profilerStatementsElement
     * @param  attrValues
     * @param  params
     * @param  persContext
     * @return boolean
     * @exception PersonalizationException.
    */   
    public boolean evaluateProfilerStatements(Element profilerStatementsElement, Map attrValues
                                    , Object[] params, RequestContext persContext)
    throws PersonalizationException
    {
	    if(tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerStatements");

        // Only "and" and "or" short-circuit; any other value, or a missing attribute, makes the
        // result that of the last recognised child.
        String combiningOperation = profilerStatementsElement.getAttribute("operation");
        boolean includeProfile = false;

        Element profilerStatementsChildElement = null;

        try {

            profilerStatementsChildElement = (Element) profilerStatementsElement.getFirstChild();

            while(profilerStatementsChildElement != null) {
                if(profilerStatementsChildElement.getTagName().equals("profilerStatements")) {
                    includeProfile = evaluateProfilerStatements(profilerStatementsChildElement, attrValues
                                        , params, persContext);
                } else if(profilerStatementsChildElement.getTagName().equals("profilerStatement")) {
                    includeProfile = evaluateProfilerStatement(profilerStatementsChildElement, attrValues
                                            , params, persContext);
                } else if(profilerStatementsChildElement.getTagName().equals("profilerCondition")) {
                    includeProfile = evaluateProfilerCondition(profilerStatementsChildElement, attrValues, persContext);
                }

                // Example with "and" and children true, false: the second child returns false at
                // once. With "or" and children false, true, the second returns true. Neither rule
                // stops on a true child under "and" or a false child under "or", so the loop keeps
                // going.
                if(includeProfile == false &&  combiningOperation.equals("and")) {

                   if(tc.isEntryEnabled())
                       Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerStatements: including Profile = " + includeProfile);
                   return false;

                } else if(includeProfile && combiningOperation.equals("or")) {

                   if(tc.isEntryEnabled())
                       Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerStatements: including Profile = " + includeProfile);
                   return true;
                }

                // A child with an unrecognised tag leaves includeProfile unchanged, so the
                // previous child's result is tested again.
                profilerStatementsChildElement = (Element) profilerStatementsChildElement.getNextSibling();
            }
        }
        catch(Throwable e) {
            // Any failure, including the checked Exception from evaluateProfilerStatement, goes to
            // the inherited handler; if that returns normally, the current includeProfile value is
            // returned.
            super.handleException(e, "", persContext);
        }	
	    if(tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerStatements: including Profile = " + includeProfile);
        // An element with no children returns false.
        return includeProfile;
    }

    /**
     * Builds a left side from the first "operands" child and a right side from all later ones,
     * reads the operator from the "operation" child, and hands the three to the inherited compare;
     * a missing part is passed on as null.
     */
    public boolean evaluateProfilerCondition(Element profilerConditionElement, Map attrValues
                                                , RequestContext persContext)
    throws PersonalizationException {

	    if(tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerCondition");

        Object leftSide          = null;
        Object rightSide         = null;
        String operation         = null;

        Element profilerConditionChildElement = null;

        profilerConditionChildElement = (Element) profilerConditionElement.getFirstChild();

        while(profilerConditionChildElement != null) {
            // The leftSide null test picks the first operands element as the left side; if
            // handleOperands returns null for it, the next operands element is tried as the left
            // side again.
            if((leftSide == null) && 
                    (profilerConditionChildElement.getTagName().equals("operands"))) {
                leftSide = super.handleOperands(profilerConditionChildElement, attrValues, persContext);

            } else if(profilerConditionChildElement.getTagName().equals("operation")) {

                operation = profilerConditionChildElement.getAttribute("operation");

            } else if(profilerConditionChildElement.getTagName().equals("operands")) {

                Object operands = super.handleOperands(profilerConditionChildElement, attrValues, persContext);

                // One right operand is passed as is; a second one turns the right side into a
                // Vector.
                if(rightSide == null) {

                    rightSide = operands;

                } else {

                    // Further right-side operands are collected into a Vector
                    if(!(rightSide instanceof Vector)) {
                        Vector newRightSide = new Vector();
                        newRightSide.add(rightSide);
                        // Arrays from later operands are flattened into the Vector, but the first
                        // right operand is added whole. Example: operands [X,Y] then Z give Vector
                        // [[X,Y], Z], while A then [B,C] give [A, B, C].
                        if(operands != null && operands.getClass().isArray()) {
                            for(int i = 0; i < ((Object[])operands).length; i++) {
                                newRightSide.add(((Object[])operands)[i]);
                            }
                        } else {
                            newRightSide.add(operands);
                        }
                        rightSide = newRightSide;
                    } else {
                         if(operands != null && operands.getClass().isArray()) {
                            for(int i = 0; i < ((Object[])operands).length; i++) {
                                 ((Vector)rightSide).add(((Object[])operands)[i]);
                            }
                        } else {
                            ((Vector)rightSide).add(operands);
                        }
                    }

                }
            }


            profilerConditionChildElement = (Element) profilerConditionChildElement.getNextSibling();
        }

        // The operator string, possibly null when no operation child exists, selects the
        // comparison inside compare.
        boolean retVal = super.compare(leftSide, rightSide, operation, persContext);

	    if(tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLProfilerInterpreter.evaluateProfilerCondition : condition = " + retVal);

        return retVal;
    }

    /**
     * Fires the rule named by the profilerName child and compares its result with the listed
     * profile names using the profilerOperation operator; it throws plain Exception, which
     * evaluateProfilerStatements catches.
     */
    public boolean evaluateProfilerStatement(Element profilerStatementElement, Map attrValues
                                            , Object[] params, RequestContext persContext)
    throws Exception
    {
	    if(tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLProfilerInterpreter.evaluateProfilerStatement");

        String leftSide          = null;
        Object rightSide         = null;
        String operation         = null;

        Object value           =  null;
        Object leftSideResults = null;
        Element profilerStatementChildElement = null;
        profilerStatementChildElement = (Element) profilerStatementElement.getFirstChild();

        while (profilerStatementChildElement != null) {

            if (profilerStatementChildElement.getTagName().equals("profilerName")) {
                // The name is the text of the element's first child; an empty profilerName element
                // has no child and fails here.
                leftSide = profilerStatementChildElement.getFirstChild().getNodeValue();
                // The executor is looked up under "ruleExecutor" in the attribute map and receives
                // the caller's context and params unchanged; its result becomes the left side of
                // the comparison.
                leftSideResults = ((AbstractRuleExecutor) attrValues.get("ruleExecutor")).fire(persContext, params, leftSide);

            } else if (profilerStatementChildElement.getTagName().equals("profilerOperation")) {
                operation = profilerStatementChildElement.getAttribute("operation");

            } else if (profilerStatementChildElement.getTagName().equals("profileName")) {

                // getNodeValue yields a String, so each profileName adds exactly one element to
                // the right side.
                value = profilerStatementChildElement.getFirstChild().getNodeValue();

                // One profile name stays a plain String; two or more, such as "Gold" then
                // "Silver", become a Vector of the names.
                if (rightSide == null) {
                    rightSide = value;
                } else {

                    // Further profile names are collected into a Vector
                    if(!(rightSide instanceof Vector)) {
                        Vector newRightSide = new Vector();
                        newRightSide.add(rightSide);
                        if(value != null && value.getClass().isArray()) {
                            for(int i = 0; i < ((Object[])value).length; i++) {
                                newRightSide.add(((Object[])value)[i]);
                            }
                        } else {
                            newRightSide.add(value);
                        }
                        rightSide = newRightSide;
                    } else {
                         if(value != null && value.getClass().isArray()) {
                            for(int i = 0; i < ((Object[])value).length; i++) {
                                 ((Vector)rightSide).add(((Object[])value)[i]);
                            }
                        } else {
                            ((Vector)rightSide).add(value);
                        }
                    }

                }
            }
            profilerStatementChildElement = (Element) profilerStatementChildElement.getNextSibling();
        }

        // The fired rule's result, not the profilerName text, is what gets compared with the
        // profile names.
        boolean retVal = super.compare(leftSideResults, rightSide, operation, persContext);

	    if(tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLProfilerInterpreter.evaluateProfilerStatement");

        return retVal;
    }

}
