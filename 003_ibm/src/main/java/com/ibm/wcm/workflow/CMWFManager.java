package com.ibm.wcm.workflow;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.spi.cm.CMWorklistHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provides a default implementation of the WFManager interface
 * for the CM SPI.
 */

public class CMWFManager extends SPIWFManager
{
	public int getType()
	{
		return WFManager.CM_WF;
	}

	/**
	 * Create worklist handler for CM
	 */
	public IWFWorklistHandler createWorklistHandler( ContextWrapper contextWrapper )
	throws WcmException {
		Logger.traceEntry( this, "createWorklistHandler", contextWrapper );
		IWFWorklistHandler handler = null;
		try {
			handler = new CMWorklistHandler( contextWrapper );
		} catch( Exception exc ) {
			System.err.println( "Could not create worklist handler! " + exc );
			throw new WcmException( exc.getMessage(), null, exc );
		}
		Logger.traceExit( this, "createWorklistHandler", handler );
		return handler;
	}

	/**
	 * Returns the context name, or null when either the wrapper or its context is missing.
	 */
	protected String getWorklistHandlerKey( ContextWrapper contextWrapper )
	throws WcmException {
		Cmcontext context;
		String key = null;
		if( contextWrapper != null ) {
			context = contextWrapper.getContext();
			if( context != null ) {
				key =  context.getNAME();
			}
		}
		return key;
	}

	protected String query2ServerName( IUserQuery query, String queryName )
	throws WcmException
	{
		return query.query2UserId( queryName );
	}

	protected String userId2ServerName( IUserQuery query, String userid )
	throws WcmException
	{
		return userid;
	}

	/**
	 * Parses the string argument as a workflow date.
	 */
	public Date parseDate( String dateString, Locale locale )
	throws WcmException, ParseException {
		// Format of date from CM is "yyyy-MM-dd-HH.mm.ss.SSS";

		String dateFmt      = "yyyy-MM-dd-HH.mm.ss.SSS";
		// Cuts the input to the 23-character pattern length, so any trailing digits are ignored.
		// Input shorter than that throws StringIndexOutOfBoundsException, which is outside the
		// try.
		dateString          = dateString.substring( 0, dateFmt.length() );

		try {
			// Date format must be like java.text.SimpleDateFormat.
			SimpleDateFormat parser = new SimpleDateFormat( dateFmt, Locale.getDefault() );
			return parser.parse( dateString );
		} catch ( Exception exc ) {
			System.out.println( "CMWFManager.parseDate: " + exc.getMessage() );
			if( dateFmt != null ) {
				System.out.println( "Date format must be: " + dateFmt );
			}
			// A parse failure is reported as ParseException; other failures return null.
			if( exc instanceof ParseException ) {
				throw (ParseException) exc;
			}
			return null;
		}
	}
}
