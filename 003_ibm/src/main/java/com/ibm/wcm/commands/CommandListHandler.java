package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.Response;

/**
 * Processes a command list (coming from a check list) by passing the
 * selected items to the processList abstract method.  By default,
 * the names in the list are in parameter "selectList," as a newline
 * delimited String.
 */
public abstract class CommandListHandler extends CMCommandAdapter
{

    public void init( java.util.Hashtable parameters )
    {

    }

    /*
    |***************************************************************
    | Splits the selectList parameter into its items and passes
    | them to processList.
    |
    | @param response the Response object.
    |***************************************************************
    */
    public void execute( java.util.Hashtable parameters,
                         Response response )
        throws java.io.IOException
    {
        String beanName = (String) parameters.get("beanName");
        if ( beanName == null )
        {
            response.setErrorMsg("NO BEAN NAME!");
            return;
        }

        java.util.Vector selectList = new java.util.Vector();
        String selectItems = (String) parameters.get("selectList");
        if ( selectItems != null )
        {
            java.util.StringTokenizer items=
                new java.util.StringTokenizer (selectItems,"\n");
            while  (items.hasMoreTokens() )
            {
                String nextID = items.nextToken();
                nextID = nextID.trim(); // eliminate possible crlf
                if (nextID.length() > 0)
                    selectList.addElement( nextID );
            }
        }

        processList(parameters,response,beanName,selectList);

    }

    /*
    |***************************************************************
    | Abstract Method to be implemented by derived class
    |
    | @param response the Response object.
    |***************************************************************
    */
    public abstract void processList( java.util.Hashtable parameters,
                                      Response response,
                                      String beanName,
                                      java.util.Vector selectList)
        throws java.io.IOException;

}
