/*
 * Supplies the refresh step after a delete made from search results: a bare call to the parent's
 * refreshQuery, written without SCRIPT tags and flushed.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class DeleteSearchIFrameResponse extends IFrameResponse {

    public DeleteSearchIFrameResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    public void setReloadScript() {
        writer.println("  parent.refreshQuery();");
        writer.flush();
    }

}
