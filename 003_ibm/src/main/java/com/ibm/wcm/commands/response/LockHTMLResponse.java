/*
 * Serves as the HTML-side LockResponse. setConfirmModify sets the inherited bError flag, so a
 * modify confirmation puts the response into its error state.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class LockHTMLResponse extends HTMLResponse implements LockResponse {


    public LockHTMLResponse( UIUtility utility, PrintWriter writer )
    {
        super( utility,writer );
    }

    public PrintWriter getWriter()
    {
        return writer;
    }

    public void setConfirmModify()
    {
        bError=true;
    }


}
