package com.ibm.wcp.author.feedback.reports;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.xmlutil.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is design to read in and maintenance report elements display 
 * configuration information.  Report elements are read in from the file 
 * reportsTab.xml in the "wcm.root.dir" directory as a DOM document. 
 */
public class ReportElementDisplayMgr {
    /**
     * the group titles in the left panel tab of Group and Item
     */
    String[] groupsTitle = null;
    String[][] groupList = null;
    volatile ReportElementName[] elementList = null;
    Document document;

    private static ReportElementDisplayMgr mgr = null;

    /**
     * Reads reportsTab.xml; if the read fails, the exception is only traced and document stays
     * null, and getInstance replaces this instance, reading the file again, on its next call.
     */
    private ReportElementDisplayMgr(String warDirectory)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "ReportElementDisplayMgr", new Object[]{warDirectory});
        String jspFileDir;
        String dtdFileDir;

        // Adds a trailing separator only when missing, so "a/war" and "a/war/" both give
        // "a/war/WEB-INF/dtd/reportsTab.dtd".
        if ( ! warDirectory.endsWith(File.separator) )
        {
            warDirectory = warDirectory + File.separator; 
        }
        dtdFileDir = warDirectory + "WEB-INF" + File.separator + "dtd" + File.separator + "reportsTab.dtd"; 
        
        try {
            // resolve every external entity to the local reportsTab.dtd
            EntityResolver er = new EntityResolver() {  
                // Ignores pubid and sysid and always opens the DTD under the war directory,
                // whatever the XML declares. The reader is left for the parser to consume.
                public InputSource resolveEntity(String pubid, String sysid) throws FileNotFoundException, IOException, SAXException {  
                    return new InputSource(new InputStreamReader(new FileInputStream(dtdFileDir)));    
                }  
            }; 
            
            // The XML lives in the wcm.root.dir system property, not in the war directory. If the
            // property is unset the path becomes "null" plus the separator plus reportsTab.xml.
            jspFileDir = System.getProperty("wcm.root.dir") + File.separator; 
            String jspReportsXMLFile = jspFileDir + "reportsTab.xml"; 

            if (Logger.isTraceEnabled(Logger.L1))
            {
                Logger.trace(Logger.L1, "ReportElementDisplayMgr",
                             "ReportElementDisplayMgr",
                             "Look for reportsTab.xml in: " + jspReportsXMLFile);
                Logger.trace(Logger.L1, "ReportElementDisplayMgr",
                             "ReportElementDisplayMgr",
                             "Look for reportsTab.dtd in: " + dtdFileDir);
            }
            document = XMLUtil.readXmlFromFile(jspReportsXMLFile, er);
        } catch (Exception e)
        {
            if (Logger.isTraceEnabled(Logger.L2))
                Logger.trace(Logger.L2, this, "ReportElementDisplayMgr", e.getMessage());
            if (Logger.isTraceEnabled(Logger.EXIT))
                Logger.traceExit(this, "ReportElementDisplayMgr");
            return;
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
           Logger.traceExit(this, "ReportElementDisplayMgr");
    }

    /**
     * the following main class is used for testing purpose
     */
    public static void main(String argv[])
    {
        // Test entry point with a fixed local install path; it runs only when the class is
        // launched directly.
        ReportElementDisplayMgr reMgr = getInstance("d:\\WebSphere\\AppServer\\installedApps\\wcm.ear\\wcm.war");
        System.out.println("tree title: "+reMgr.getReportElementGroupsTitle()[0]);
        String sa[][] = reMgr.getReportElementGroups(); 
        for (int i=0; i< sa.length; i++)
        {
            System.out.println("  group name: "+sa[i][0]);
            ReportElementName[] rea = reMgr.getReportElementList(sa[i][0]);

            for (int j=0; j<rea.length; j++)
            {
                System.out.println("  report element name: "+rea[j].getElement_Name()+
                                   ";  Attribute: "+rea[j].getElement_Attribute()+
                                   ";  ID: "+rea[j].getReID()+
                                   ";  Form element page: "+rea[j].getElement_FormPage()+
                                   ";  Form logic: "+rea[j].getElement_FormLogic());
            }
        }
        System.out.println("Call getReportElementList with null");
        // Null selects the first group, so this prints the same elements as the first pass of the
        // loop above.
        ReportElementName[] rea1 = reMgr.getReportElementList(null);
        for (int k=0; k<rea1.length; k++)
        {
            System.out.println("  report element name: "+rea1[k].getElement_Name()+
                               ";  Attribute: "+rea1[k].getElement_Attribute()
                               );
        }
        // Works only because getReportElementList just rebuilt elementList with IDs "0", "1", ...
        // in document order.
        for (int k=0; k<rea1.length; k++)
        {
            System.out.println("  for entry id ="+Integer.toString(k)+
                               ";  form: "+reMgr.getFormPage(Integer.toString(k))
                               );
        }
    }

    /**
     * get an instance
     *
     * @param warDirectory      war file root directory, which contains WEB-INF/dtd/reportsTab.dtd
     */
    public static ReportElementDisplayMgr getInstance(String warDirectory)
    {
        // Lazy singleton without synchronization. The warDirectory passed on the first call that
        // reads the document wins and later arguments are ignored.
        if (mgr == null || mgr.document == null)
            mgr = new ReportElementDisplayMgr(warDirectory);
        return mgr;
    }

    /**
     * get the report element list in the group specified, get the first group's 
     * list if a null or empty string is passed in.
     * 
     * @param        group    name of the group, null or empty for the first group
     * @return       an array of ReportElementName(s) for the input group.
     *           ReportElementName contains:
     *               name of the element 
     *               translation key to the element 
     *               name of the attribute 
     *               translation key to the attribute 
     *               form configured for the element 
     *               logic configured for the element 
     *               ID of the element in the list 
     */
    public ReportElementName[] getReportElementList(String group)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getReportElementList", new Object[]{group});

        NodeList groupName;
        NodeList reportElement;
        NodeList elementAttribute;
        ReportElementName[] elementList = this.elementList;

        groupName = document.getElementsByTagName("group-name");
        int l = groupName.getLength();
        Element groupNameNode;

        // Only the first matching group is used, because of the break. Group names compare
        // case-insensitively.
        for (int i=0; i<l; i++)
        {
            groupNameNode = (Element) groupName.item(i);
            if (group == null || group.length() == 0 || group.equalsIgnoreCase(groupNameNode.getAttribute("name")))
            {
                reportElement = groupNameNode.getElementsByTagName("report-element");
                int m = reportElement.getLength();

                // Overwrites the shared elementList field, so getFormPage and getFormLogic always
                // answer for the group loaded most recently. If no group matches, the previous
                // list (or null) is returned.
                elementList = new ReportElementName[m];
                for (int j=0; j<m; j++)
                {
                    Element reportElementNode = (Element) reportElement.item(j);

                    elementList[j] = new ReportElementName();
                    elementList[j].setElement_Name(reportElementNode.getAttribute("name"));
                    elementList[j].setElement_NameTranslatable(reportElementNode.getAttribute("translationKey"));

                    // for each report element, get attribute, form, and logic
                    elementAttribute = reportElementNode.getElementsByTagName("element-attribute");
                    int n = elementAttribute.getLength();
                    // When an element has several entries with the same name, the last one wins.
                    // Unknown names are skipped.
                    for (int k=0; k<n; k++)
                    {
                        Element elementAttributeNode = (Element) elementAttribute.item(k);
                        String elmInfo = elementAttributeNode.getAttribute("name");
                        if (elmInfo.equals("attribute"))
                        {
                            elementList[j].setElement_Attribute(elementAttributeNode.getAttribute("value"));
                            elementList[j].setElement_AttributeTranslatable(elementAttributeNode.getAttribute("translationKey"));
                        }
                        else if (elmInfo.equals("elementform"))
                            elementList[j].setElement_FormPage(elementAttributeNode.getAttribute("value"));
                        else if (elmInfo.equals("elementlogic"))
                            elementList[j].setElement_FormLogic(elementAttributeNode.getAttribute("value"));
                    }
                    // The ID is the element's position within its group, not a value from the XML,
                    // so IDs repeat across groups.
                    elementList[j].setReID(Integer.toString(j));
                }
                this.elementList = elementList;
                break;
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getReportElementList");
        return elementList;
    }

    /**
     * return the form page name configured for the given report element.
     * 
     * @param   reID    report element ID 
     * @return  form page name, it does not return the path
     */
    public String getFormPage(String reID)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getFormPage", new Object[]{reID});

        // Throws NullPointerException if getReportElementList has not been called yet. Returns
        // null if reID is not in the current list.
        ReportElementName[] elementList = this.elementList;
        int l = elementList.length;
        String form = null;
        for (int i=0; i<l; i++)
        {
            if (reID.equals(elementList[i].getReID()))
            {
                form = elementList[i].getElement_FormPage();
                break;
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getFormPage", form);
        return form;
    }

    /**
     * return the logic name configured for the given report element.
     * 
     * @param   reID    report element ID 
     * @return  logic name
     */
    public String getFormLogic(String reID)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getFormLogic", new Object[]{reID});

        // Same precondition as getFormPage: elementList must already hold the group in question.
        ReportElementName[] elementList = this.elementList;
        int l = elementList.length;
        String logic = null;
        for (int i=0; i<l; i++)
        {
            if (reID.equals(elementList[i].getReID()))
            {
                logic = elementList[i].getElement_FormLogic();
                break;
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getFormLogic", logic);
        return logic;
    }

    /**
     * Fetches the report element groups (used in the tree construction 
     * in the left panel)
     *
     * @return        an array of group strings contains
     *                 First string: name of the group
     *                 Second string: tranlation key
     */
    public String[][] getReportElementGroups()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getReportElementGroups"); 

        // Built once and cached, so later edits to the document are not seen.
        if (groupList == null)
        {
            NodeList groupName;
            groupName = document.getElementsByTagName("group-name");
            int l = groupName.getLength();

            // Row i holds {name, translationKey} of the i-th group-name element in document order.
            // An attribute that is absent reads as an empty string.
            groupList = new String[l][2];
            for (int i=0; i<l; i++)
            {
                String s;
                Element groupNameNode;

                groupNameNode = (Element) groupName.item(i);
                s = groupNameNode.getAttribute("name");
                groupList[i][0] = s;
                s = groupNameNode.getAttribute("translationKey");
                groupList[i][1] = s;
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getReportElementGroups", groupList); 
        return groupList;
    }

    /**
     * Fetches the name and translation key of the tree.
     *
     * @return        the title of the tree
     */
    public String[] getReportElementGroupsTitle()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getReportElementGroupsTitle"); 

        if (groupsTitle == null)
        {
            groupsTitle = new String[2];

            NodeList treeName;
            Element treeNameNode;

            treeName = document.getElementsByTagName("tree");
            // Takes the first tree element only. If none exists, item(0) is null and the next line
            // throws.
            treeNameNode = (Element) treeName.item(0);
            groupsTitle[0] = treeNameNode.getAttribute("name");
            groupsTitle[1] = treeNameNode.getAttribute("translationKey");
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getReportElementGroupsTitle", groupsTitle); 
        return groupsTitle;
    }

    public String getReportElementGroupsID()
    {
        return null;
    }
}
