/*
 * Runs a rule through an ICustomAction whose class is named in the rule definition. init loads and
 * prepares the action, and evaluateXML then runs it, so init must come first.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;

import java.util.Map;

public class CustomActionInterpreter extends PznXMLInterpreter
{

        public ICustomAction customAction;

        public Object[] evaluateXML(
	RequestContext persContext,
	Object[] params,
	Map attrValues)
	throws PersonalizationException
        {
		// Ignores the context, params and attrValues, and returns runRule's array unchanged.
		Object results [] = customAction.runRule();
		return results;
	}

        public void init(String userDefinedData) throws PersonalizationException {

           super.init(userDefinedData);
           try {

             // The class named by the inherited customImpl needs a public no-argument constructor;
             // its parameters are initialised once here, not on each evaluation.
             customAction = (ICustomAction) Class.forName(super.customImpl).newInstance();
             customAction.initializeRuleParameters();
           } catch (Exception e) {
             handleException(e,"CustomActionInterpreter",null);
           }
        }

}
