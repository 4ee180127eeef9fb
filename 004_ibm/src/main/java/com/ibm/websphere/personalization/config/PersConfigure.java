/*
 * A configuration servlet for personalization. At init it creates the EJB homes, loads the rules
 * trigger point when that runtime is present, and schedules the e-mail campaign monitor. A GET
 * writes a form that lists every resource collection with radio buttons to turn its cache on or
 * off. A POST applies the submitted choice to that collection's CacheManager and then writes the
 * same form again.
 */
package com.ibm.websphere.personalization.config;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.cache.CacheBuilder;
import com.ibm.servlet.personalization.resources.cache.CacheManager;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcp.runtime.util.RuntimeUtils;
import com.ibm.websphere.brb.TriggerPoint;
import com.ibm.websphere.personalization.PznAnchor;
import com.ibm.websphere.personalization.campaigns.email.EmailMonitorTask;
import com.ibm.websphere.personalization.util.timer.PznTimerEvents;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersConfigure extends HttpServlet
{
    private static final String copyright =
        "Licensed Materials - Property of IBM\n" +
        "\n" +
        "5724-B88\n" +
        "\n" +
        "\u00a9 Copyright IBM Corp.  2001, 2002";

    PznAnchor  persAnchor = null;

    // Writes the cache configuration form
    public static void displayPage(PrintWriter pw)
    {
        pw.println("<br><h2>Configuration Page</h2>");
        pw.println("<hr>");
        // The form appears only when the global cache is on. Otherwise the page just reports that
        // caching is disabled, so there is nothing to submit.
        if(CacheBuilder.isGlobalCacheEnabled()){
            Enumeration  hieNames =
                 PersonalizationContext.getNameSpace().getAllCollections();
    
            // The form posts back to this servlet, so its fields arrive at doPost and are read by
            // processRequest.
            pw.println("<FORM METHOD=POST ACTION=\"PersConfigure\">");
            pw.println("ResourceHierarchies  :<SELECT name=\"selectedHie\">");
    
    
            while(hieNames.hasMoreElements()){
                ResourceCollection col =
                   (ResourceCollection)hieNames.nextElement();
    
                String hiename = col.getCollectionName();
                // With no value attribute, the browser submits the option's text, so selectedHie
                // carries the collection name.
                pw.println("<OPTION " + hiename + ">" + hiename);
            }
            pw.println("</SELECT><BR>");
    
    
            // The radio values are "yes" and "No". Since processRequest checks only for "yes",
            // ignoring case, the "No" button falls to its disable branch.
            pw.println("<TABLE><TR><TD>Enable Cache: </TD><TD><INPUT type=\"radio\""
                        + " name=\"cacheEnable\" value=\"yes\"><INPUT type=\"radio\""
                        + " name=\"cacheEnable\" value=\"No\">");
            pw.println("</TD></TR></TABLE><BR><CENTER><INPUT TYPE=submit VALUE=\"Submit\">"
                        +  "</CENTER></FORM>");
        }
        else{
            pw.println("<br><h3>Cache is not enabled</h3>");
        }
    }

    public void doGet(
        HttpServletRequest req,
        HttpServletResponse resp)
        throws
            javax.servlet.ServletException,
            IOException
    {
        String tempParm = req.getParameter("inithomes");
        // Any inithomes parameter, even an empty one, re-creates the EJB homes and writes no page.
        if(tempParm != null){
            EJSUtil.initEjbHomes();
        }
        else{
            PrintWriter pw = resp.getWriter();
            displayPage(pw);
        }
    }

    public void doPost(
        HttpServletRequest req,
        HttpServletResponse resp)
        throws
            javax.servlet.ServletException,
            IOException
    {
        // The cache change is applied before the form is written, and the form is written even
        // when the request held no usable fields.
        processRequest(req, resp);
        PrintWriter pw = resp.getWriter();
        displayPage(pw);
   }

    /**
    * <p>Servlet initialization.</p>
    * <p>
    * Creates the EJB homes and loads the BRB trigger point if available.
    */
    public void init(ServletConfig config)
        throws ServletException
    {
        super.init(config);

        TraceManager.debug(
            "PersConfigure: init  ***");

        String initFileParam =
            (String)System.getProperties().get("pzn.init.FileName");
        String enableCacheThreadParam = (String)System.getProperties().get("pzn.init.EnableCacheThread");
        TraceManager.debug( "PersConfigure: init : FileName:"
                            +initFileParam 
                            +"  cacheThread:"
                            +enableCacheThreadParam);
        // Create the ejb home objects.
        EJSUtil.initEjbHomes();

        // Load com.ibm.websphere.brb.TriggerPoint now if BRB is available.
        if (RuntimeUtils.isBRBAvail()) {
            // The TriggerPoint instance is built only so that the class loads now. A failure is
            // traced and printed, and init still goes on to schedule the e-mail monitor.
            try {
                TriggerPoint tp = new TriggerPoint();
            } catch (Exception exc) {
                TraceManager.debug( "PersConfigure.init problem loading brb:"
                                   +exc.getMessage() );
                exc.printStackTrace();
            }
        }

        // Start the e-mail campaigns: the monitor sends the active e-mails a minute after init,
        // when the application answers, and every minute after that.
        GregorianCalendar firstPass = new GregorianCalendar();
        // The calendar starts at the current time, and add carries into the larger fields. For
        // example, 23:59:30 becomes 00:00:30 on the next day.
        firstPass.add(Calendar.MINUTE, 1);
        PznTimerEvents.addTimerTask(new EmailMonitorTask(firstPass, 1, "PznEmailMonitor"));
    }

    public void processRequest(
        HttpServletRequest req,
        HttpServletResponse resp)
        throws ServletException, IOException
    {

        String selectedHie = req.getParameter("selectedHie");
        String cacheEnable = req.getParameter("cacheEnable");

        // The cache is changed only when a collection name is non-empty and a radio choice was
        // sent. A partial submit leaves every cache as it was.
        if(selectedHie != null && selectedHie.length()>0 && cacheEnable != null){

            ResourceCollection col =
                PersonalizationContext.getNameSpace().
                                getResourceCollection(selectedHie);
            CacheManager  cacheManager =  col.getCacheManager();
            // Both "yes" and "YES" enable the cache. Any other submitted value disables it.
            if(cacheEnable.equalsIgnoreCase("yes")){
                cacheManager.setCacheEnabled(true);
            }
            else{
                cacheManager.setCacheEnabled(false);
            }
        }
    }
}
