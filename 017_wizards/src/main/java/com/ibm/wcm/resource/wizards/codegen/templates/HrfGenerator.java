/*
 * Builds a resource registration XML document for a table and the resources nested under it. It
 * then appends the model's own contents, serialized from a DOM tree, before closing the root
 * element. The first ResourceCollection entry is for the given table. Each joined property that is
 * a NestedResourceProperty adds its owning table as another entry. Class names are prefixed with
 * the package. The resource type is the model's type string for the given table and "CONTENT" for
 * the others. The authoring manager element is written only when the model has authoring enabled.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.NestedResourceProperty;
import com.ibm.websphere.personalization.xml.PznDOMWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Node;

/**
 * This class generates the Hrf file.
 */
public class HrfGenerator extends AbstractGenerator {
  protected final String NL = System.getProperties().getProperty("line.separator");
  protected final String TEXT_1 =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
      + NL
      + "<!DOCTYPE ibm-websphere-personalization SYSTEM \"PznResources.dtd\">"
      + NL
      + "<ibm-websphere-personalization>";
  protected final String TEXT_2 = NL + "\t<ResourceCollection action=\"create\" name=\"";
  protected final String TEXT_3 = "\">" + NL + "\t\t<ResourceType>";
  protected final String TEXT_4 = "</ResourceType>" + NL + "\t\t<ResourceClass>";
  protected final String TEXT_5 = "</ResourceClass>" + NL + "\t\t<ResourceManagerClass>";
  protected final String TEXT_6 = "</ResourceManagerClass>" + NL + "\t\t<ResourceDomainClass>";
  protected final String TEXT_7 = "</ResourceDomainClass>";
  protected final String TEXT_8 =
    NL
      + "\t\t<ResourceAuthoringManagerClass>";
  protected final String TEXT_9 = "</ResourceAuthoringManagerClass>";
  protected final String TEXT_10 = NL + "\t</ResourceCollection>";
  protected final String TEXT_11 = NL + "\t";
  protected final String TEXT_12 =
    NL
      + "</ibm-websphere-personalization>";
  protected final String TEXT_13 = NL;
  private static final String copyright =
    "Licensed Materials - Property of Example Corp\n\n" + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002";

  public String generate(IResourceModel resourceModel, IResourceTable table) {
    final StringBuffer stringBuffer = new StringBuffer();
	 
	IResourceTable primaryTable = table;
    List resourceTables = java.util.Arrays.asList(resourceModel.getResourceTables());
    String packagePrefix = "";
    String pkgname = resourceModel.getPackageName();
    if (pkgname != null && pkgname.length() > 0) {
      packagePrefix = pkgname + ".";
    }

    String scopePrefix = "";
    String resource_name = null;
    String resource_managerclass = null;
    String resource_rsctypename = null;
    String resource_authorName = null;

    // Entries are written in list order, starting with the given table; two nested properties with
    // the same owning table add that table twice, which gives two entries.
    List resources = new ArrayList();
    resources.add(primaryTable);
    IResourceProperty[] joinedProperties = primaryTable.getJoinedProperties();
    for (int i = 0; i < joinedProperties.length; i++) {
      if (joinedProperties[i] instanceof NestedResourceProperty) {
        resources.add(joinedProperties[i].getOwningTable());
      }
    }

    stringBuffer.append(TEXT_1);

    // fill all the jet pieces in for primary and all its children
    String tableName;
    for (int i = 0; i < resources.size(); i++) {
      IResourceTable t = (IResourceTable) resources.get(i);
      tableName = t.getCollectionName();
      resource_name = t.getBeanName();
      resource_managerclass = t.getManagerName();
      resource_authorName = t.getAuthorName();
      // The type resets to "CONTENT" on every pass; only a table equal to the given one takes the
      // model's resource type string.
      resource_rsctypename = "CONTENT";
      if (primaryTable.equals(t)) {
        resource_rsctypename = resourceModel.getResourceTypeString();
      } 
      stringBuffer.append(TEXT_2);
      stringBuffer.append(scopePrefix);
      stringBuffer.append(tableName);
      stringBuffer.append(TEXT_3);
      stringBuffer.append(resource_rsctypename);
      stringBuffer.append(TEXT_4);
      stringBuffer.append(packagePrefix);
      stringBuffer.append(resource_name);
      stringBuffer.append(TEXT_5);
      stringBuffer.append(packagePrefix);
      stringBuffer.append(resource_managerclass);
      stringBuffer.append(TEXT_6);
      // The manager class name fills both the ResourceManagerClass and the ResourceDomainClass
      // elements.
      stringBuffer.append(packagePrefix);
      stringBuffer.append(resource_managerclass);
      stringBuffer.append(TEXT_7);
      // The authoring manager element is added for every entry when the model enables authoring,
      // and for none when it does not.
      if (resourceModel.isAuthoringEnabled()) {
        stringBuffer.append(TEXT_8);
        stringBuffer.append(packagePrefix);
        stringBuffer.append(resource_authorName);
        stringBuffer.append(TEXT_9);
      }
      stringBuffer.append(TEXT_10);
     }
    // A new empty Xerces document is passed in for the model to build its contents tree against,
    // and the returned node is the root that gets printed.
    Node hrfTree = resourceModel.generateContentsToDOM(new org.apache.xerces.dom.DocumentImpl());
    //Print contents of the hrf DOM tree in a string buffer
    StringWriter stringOut = new StringWriter();
    // The PrintWriter writes into the StringWriter, so the printed tree can be read back as a
    // string once printing ends.
    PrintWriter out = new PrintWriter(stringOut, true);
    try {
      // If PznDOMWriter cannot be created because of an unsupported encoding, the exception goes
      // to WizardEnvironment.handleThrowable and generation continues with whatever text has been
      // written.
      PznDOMWriter domWriter = new PznDOMWriter(out, false);
      domWriter.print(hrfTree);
    } catch (java.io.UnsupportedEncodingException usee) {
        WizardEnvironment.handleThrowable(usee);
    }
    String stringOutString = stringOut.toString();
    if (stringOutString != null) {
      // The serialized tree starts on a new, tab-indented line after the last ResourceCollection.
      stringBuffer.append(TEXT_11);
      stringBuffer.append(stringOutString);
    }
    // Closes the root element and ends the document with a line separator.
    stringBuffer.append(TEXT_12);
    stringBuffer.append(TEXT_13);
    return stringBuffer.toString();
  }
}
