/*
 * Stand-in for the vendor IDE's EMF edit drag and drop (com.ibm.etools.emf.edit.ui.dnd): the
 * transfer of objects dragged within this program, kept in memory while a drag is under way.
 */
package com.ibm.etools.emf.edit.ui.dnd;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class LocalTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "local-transfer-format" + System.currentTimeMillis(); //$NON-NLS-1$
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final LocalTransfer INSTANCE = new LocalTransfer();

	private Object object;

	public static LocalTransfer getInstance() {
		return INSTANCE;
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	public void javaToNative(Object object, TransferData transferData) {
		this.object = object;
		if (transferData != null)
			super.javaToNative(TYPE_NAME.getBytes(), transferData);
	}

	public Object nativeToJava(TransferData transferData) {
		return object;
	}
}
