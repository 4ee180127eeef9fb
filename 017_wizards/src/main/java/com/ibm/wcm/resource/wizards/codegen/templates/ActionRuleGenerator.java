/*
 * Builds the XML definition of a select or update action rule from a resource model and a rule
 * body text. Each public method joins the body's lines into one, derives a rule name by applying a
 * localized message pattern to the primary table's bean name, and prefixes the package name when
 * one is set. It then fills a CTARule with type, body, description and implementing class, and
 * serializes it through XMLUtility into an in-memory byte stream returned as a string. Both
 * methods read the message bundle loaded when the instance is created. Any exception is caught and
 * printed, and the method returns an empty string.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resources.gen.CtarulesGen;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.resources.CTARule;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public abstract class ActionRuleGenerator extends AbstractGenerator {

	private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n\u00a9 Copyright Acme Software Corp.  2001, 2002";
	
	/**
	 * Loaded for each instance using the default locale; ResourceBundle.getBundle throws
	 * MissingResourceException when no CodegenMessages bundle exists, so the failure happens at
	 * construction rather than during generation.
	 */
	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.codegen.CodegenMessages", Locale.getDefault());
		
	private static final char escapeChar = '\\';
	private static final char doubleQuoteChar = '"';

	protected static String SELECT_ACTION_RULETYPE = "SelectAction";
	protected static String UPDATE_ACTION_RULETYPE = "UpdateAction";	
	protected static String SELECT_ACTION_RULETYPE_IMPL =
		"com.ibm.websphere.personalization.rules.PznXMLActionInterpreter";
	protected static String UPDATE_ACTION_RULETYPE_IMPL =
		"com.ibm.websphere.personalization.rules.PznXMLUpdateInterpreter";
	protected static String versionString = "4.2";
		
	public ActionRuleGenerator() {

	}
	
	/**
	 * Expects a model with a primary table and a non-null body; a null body makes the
	 * StringTokenizer constructor throw, and the catch below turns that into an empty result.
	 */
	public String generateSelectAction(IResourceModel resourceModel, String bodyString) {
		try{	
			String implementorString = this.SELECT_ACTION_RULETYPE_IMPL;
			String actionBody = bodyString;
			WizardEnvironment.trace("__________________________Select actionBody_______________");
			WizardEnvironment.trace(actionBody);
			WizardEnvironment.trace("__________________________________________________________");
			//Join the body lines, dropping the line breaks
			StringTokenizer strTokenizer = new StringTokenizer(actionBody, "\r\n");
			String tempActionBody = "";
			// Each of '\r' and '\n' is its own delimiter and empty tokens are skipped, so
			// "a\r\nb\n\nc" becomes "abc"; lines are joined with no separator, so a line that does
			// not end in a space runs straight into the next one.
			while (strTokenizer.hasMoreElements()) {
				tempActionBody = tempActionBody + strTokenizer.nextToken();
				tempActionBody.trim();
			}
			actionBody = tempActionBody;			
			WizardEnvironment.trace(actionBody);
			WizardEnvironment.trace("__________________________________________________________");
									
			String packageName = resourceModel.getPackageName();
			String className = resourceModel.getPrimaryTable().getBeanName();
			String fullClassName = null,fullPackagePath=null; 
			// The rule name comes from the localized GetCurrent pattern, with the bean name passed
			// as argument {0}.
			String fullFileName = MessageFormat.format(messages.getString("JavaJetGeneration.GetCurrent"), new String[] { className } );	

			// With package "com.x" and bean "Book", the content type is "com.x.Book" and the rule
			// name is "com.x." followed by the formatted name; a null or empty package leaves both
			// unqualified.
			if (packageName != null && packageName.length() > 0) {
					fullPackagePath = packageName+"." + fullFileName;
					fullClassName = packageName + "." + className;		
			}
			else {
					fullPackagePath = fullFileName;
					fullClassName = className;							
			}
		
			//Create the CTARule resource object	
			CTARule ruleResource = new CTARule(fullPackagePath);			
			((CtarulesGen)ruleResource).setRuleType("SelectAction");	
			((CtarulesGen)ruleResource).setRuleBody(actionBody);
			((CtarulesGen)ruleResource).setRuleDescription(messages.getString("JavaJetGeneration.Rule.description"));
			((CtarulesGen)ruleResource).setRuleImpl(SELECT_ACTION_RULETYPE_IMPL);	
			((CtarulesGen)ruleResource).setContentType(fullClassName);	
					
			//Create another OutputWriter that will output into a ByteArray
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// The writer encodes with the platform default charset, and byteStream.toString
			// decodes with the same default.
			OutputStreamWriter osw = new OutputStreamWriter(byteStream);
			//Now store the XML in the byte stream
			XMLUtility.createXMLFromObject(ruleResource, osw);
			return byteStream.toString();
					
		} catch (Exception exc) {
			// Failures such as a missing message key or a serialization error are only printed
			// here, so callers cannot tell them apart from an empty rule.
			exc.printStackTrace();
		}
		return "";
	}

	/**
	 * Follows the same steps as generateSelectAction, but names the rule from the
	 * UpdatePreferences pattern, sets type UpdateAction with the update interpreter, and sets no
	 * content type on the rule.
	 */
	public String generateUpdateAction(IResourceModel resourceModel, String bodyString) {
		try{					
			String implementorString = this.UPDATE_ACTION_RULETYPE_IMPL;
			String actionBody = bodyString;		
			WizardEnvironment.trace("__________________________ Update actionBody_______________");
			WizardEnvironment.trace(actionBody );
			WizardEnvironment.trace("___________________________________________________________");
			//Join the body lines, dropping the line breaks
			StringTokenizer strTokenizer = new StringTokenizer(actionBody, "\r\n");		
			String tempActionBody = "";
			while (strTokenizer.hasMoreElements()) {
				tempActionBody = tempActionBody + strTokenizer.nextToken();
				tempActionBody.trim();
			}
			actionBody = tempActionBody;			
			WizardEnvironment.trace(actionBody );
			WizardEnvironment.trace("___________________________________________________________");
																	
			String packageName = resourceModel.getPackageName();
			String className = resourceModel.getPrimaryTable().getBeanName();
			String fullClassName = null,fullPackagePath=null;
			String fullFileName = MessageFormat.format(messages.getString("JavaJetGeneration.UpdatePreferences"), new String[] { className } );	

			if (packageName != null && packageName.length() > 0) {
					fullPackagePath = packageName+"." + fullFileName;
					fullClassName = packageName + "." + className;		
			}
			else {
					fullPackagePath = fullFileName;
					fullClassName = className;							
			}

			//Create the CTARule resource object
			CTARule ruleResource = new CTARule(fullPackagePath);			
			((CtarulesGen)ruleResource).setRuleType("UpdateAction");	
			((CtarulesGen)ruleResource).setRuleBody(actionBody);
			((CtarulesGen)ruleResource).setRuleDescription(messages.getString("JavaJetGeneration.Rule.description"));
			((CtarulesGen)ruleResource).setRuleImpl(UPDATE_ACTION_RULETYPE_IMPL);						
										
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			OutputStreamWriter osw = new OutputStreamWriter(byteStream);
			XMLUtility.createXMLFromObject(ruleResource, osw);

			return byteStream.toString();				
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return "";		
	}
}
