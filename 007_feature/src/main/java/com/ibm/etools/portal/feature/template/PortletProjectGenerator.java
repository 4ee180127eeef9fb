/*
 * Holds a condition, a zip file path and the parsed operation elements of a generator element.
 * Each getter walks the operations in document order, asks the template to evaluate each one's
 * condition, and merges the results of those that evaluate true. Results are rebuilt on every
 * call, so they follow whatever the template evaluates at that moment.
 */
package com.ibm.etools.portal.feature.template;

import com.ibm.etools.portal.feature.utilities.DomUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortletProjectGenerator {
	
	private String condition = null;
	private PortletTemplate template = null;
	private GeneratorOperations[] generatorOperations = null;
	private IPath zipFilePath = null;

	public PortletProjectGenerator(String condition, PortletTemplate template, Element node) {
		this.template = template;
		// This condition is only stored and returned by getCondition; this class does not evaluate
		// it.
		this.condition = condition;
		this.zipFilePath = new Path(DomUtility.getAttrText(node, ID.ZIP_FILE));
		NodeList operations = node.getElementsByTagName(ID.OPERATION);
		this.generatorOperations = new GeneratorOperations[operations.getLength()];
		for (int i = 0; i < operations.getLength(); i++) {
			generatorOperations[i] = new GeneratorOperations((Element)operations.item(i));
		}
	}
	
	public String getCondition() {
		return this.condition;
	}

	public IPath getZipFilePath() {
		return this.zipFilePath;
	}
	
	/**
	 * Rows from passing operations are concatenated in order and duplicates are kept; two passing
	 * operations with 2 and 1 variables give 3 rows.
	 */
	public String[][] getNewVariableList() {
		List result = new ArrayList();
		for (int i = 0; i < this.generatorOperations.length; i++) {
			if (this.template.evaluateBooleanValue(this.generatorOperations[i].getCondition())) {
				result.addAll(Arrays.asList(this.generatorOperations[i].getNewVariableList()));
			}
		}
		// toArray copies the stored row references into the outer array, so the preallocated inner
		// arrays are simply replaced.
		return (String[][]) result.toArray(new String[result.size()][2]);
	}

	public String[] getNewClasspathList() {
		List result = new ArrayList();
		for (int i = 0; i < this.generatorOperations.length; i++) {
			if (this.template.evaluateBooleanValue(this.generatorOperations[i].getCondition())) {
				result.addAll(Arrays.asList(this.generatorOperations[i].getNewClasspathList()));
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	/**
	 * Maps are merged with putAll, so when two passing operations name the same file, the later
	 * operation's attribute map wins.
	 */
	public HashMap getCopyFileMap() {
		HashMap map = new HashMap();
		for (int i = 0; i < this.generatorOperations.length; i++) {
			if (this.template.evaluateBooleanValue(this.generatorOperations[i].getCondition())) {
				map.putAll(this.generatorOperations[i].getCopyFileMap());
			}
		}
		return map;
	}
}
