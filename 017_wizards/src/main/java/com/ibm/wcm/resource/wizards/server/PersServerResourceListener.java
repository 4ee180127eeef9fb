package com.ibm.wcm.resource.wizards.server;

import com.ibm.etools.server.core.IServerControl;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.core.model.IServerResourceListener;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.publish.PersPublishListener;

/**
 * Server resource listener that attaches a publish listener to each server added, and only traces
 * changes and removals.
 */
public class PersServerResourceListener implements IServerResourceListener {
	private final static String copyright = "Licensed Materials - Property of Example Co\n"
			+ "\n" + "5724-B88\n" + "\n" + "\u00a9 Copyright Example Co.  2001, 2002";
	/**
	 * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
	 * one.
	 */
	private static PersServerResourceListener instance;

	private PersServerResourceListener() {
		super();
		//I don't intentionally want anyone to use this constructor.
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerResourceListener#serverResourceAdded(com.ibm.etools.server.core.model.IServerResource)
	 */
	public void serverResourceAdded(IServerResource serverResource) {
		// Only servers get a publish listener; other resource kinds added are ignored.
		if (serverResource instanceof IServer) {
			//the server is registered
			IServer server = (IServer) serverResource;
			IServerControl control = ServerCore.getServerControl(server);
			//I'll register my listener here
			PersPublishListener listener = new PersPublishListener();
			// A new PersPublishListener is made on each call, so every added server gets its own
			// listener instance.
			control.addPublishListener(listener);
		}

	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerResourceListener#serverResourceChanged(com.ibm.etools.server.core.model.IServerResource)
	 */
	public void serverResourceChanged(IServerResource serverResource) {
		// Trace only; a changed server keeps its existing publish listener.
		WizardEnvironment.trace("Changed " + serverResource.getName());

	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerResourceListener#serverResourceRemoved(com.ibm.etools.server.core.model.IServerResource)
	 */
	public void serverResourceRemoved(IServerResource serverResource) {
		// Trace only; no publish listener is removed here.
		WizardEnvironment.trace("Removed " + serverResource.getName());
	}

	/**
	 * Obtain the singleton of this class.
	 * @return the singleton of this class. This method uses lazy evaluation to create the single instance.
	 */
	public static PersServerResourceListener getInstance() {
		// Instance is created on first call and reused afterwards.
		if (instance == null) {
			instance = new PersServerResourceListener();
		}
		return instance;
	}

}
