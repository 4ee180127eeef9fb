/*
 * Forwards action and rating events to a LikeMinds logging API that is loaded by reflection,
 * turning each event's user and resource into PznLmUser and PznLmItem objects. The API object is
 * static, so every listener shares the one created by the most recent constructor. Actions are
 * logged only when LogSettings maps their name to a transaction ID. All other event types fall
 * through to the no-op defaults of LogAdapter.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.likeminds.ILmLogApi;
import com.ibm.wcp.analysis.likeminds.PznLmItem;
import com.ibm.wcp.analysis.likeminds.PznLmUser;
import com.ibm.wcp.analysis.util.LogSettings;

/**
 * Implementation of the LogListener interface that passes action and rating events
 *	to the LikeMinds log API.
 */
public class LMListener extends LogAdapter {

	private static ILmLogApi lm = null;

	//	for trace
	private static String CLASSNAME	= null;
	//	Method name strings for tracing
	private static final String METHOD_CTOR		= "LMListener"; //$NON-NLS-1$
	private static final String METHOD_HANDLEEVENT	= "handleEvent"; //$NON-NLS-1$



	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n© Copyright Example Vendor Ltd.  2001, 2002"; //$NON-NLS-1$


	public LMListener() {
		if( CLASSNAME == null ) {
			CLASSNAME	= getClass().getName();
		}
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_CTOR );
		}
		try {
			// The implementation is loaded by name, so this class links without it. If loading or
			// instantiation fails, the exception is swallowed and lm keeps its previous value.
			lm = (ILmLogApi)( Class.forName( "com.ibm.wcp.analysis.likeminds.LmLogApi" ).newInstance() ); //$NON-NLS-1$
		} catch( Exception e ) {
			//	LikeMinds log API not available
		}

		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_CTOR );
		}
	}


	public void handleEvent( ActionEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLEEVENT, event );
		}
		// The action name is looked up in LogSettings, and a null result means the action is not
		// logged at all.
		Integer transaction =
			LogSettings.getInstance().getTransactionId( event.getActionName() );

		//	only actions mapped to a transaction ID are logged
		if( transaction != null && lm != null ) {
				PznLmUser user = new PznLmUser( event.getUser() );

				if( user != null ) {
					ResourceInfo ref = event.getResourceInfo();
					PznLmItem item = new PznLmItem( ref.getResourceId(), ref.getCollectionName() );
					//	call the likeminds API with the user, item, transaction ID and data
					lm.logAction( user, item, transaction, event.getActionData() );
				}
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLEEVENT );
		}
	}


	public void handleEvent( RatingEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLEEVENT, event );
		}
		// The try also covers building the user and the item, so failures there are discarded too
		// and never reach the dispatching ListenerThread, unlike in the action handler, which has
		// no try.
		try {
				PznLmUser user = new PznLmUser( event.getUser() );

				if( user != null ) {
					ResourceInfo ref = event.getResourceInfo();
					PznLmItem item = new PznLmItem( ref.getResourceId(), ref.getCollectionName() );					
					//	call the likeminds API with the user, item, rating and data
					lm.logRating( user, item, event.getRating(), event.getRatingData() );
				}
		} catch( Exception e ) {
			//	failures to log a rating are ignored
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLEEVENT );
		}
	}

}
