/*
 * Gets a write stream for a BLOB by calling getBinaryOutputStream through reflection on whatever
 * class aBLOB actually has.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

public class OracleBLOB
{
	private static String GETBINARYOUTPUTSTREAM = "getBinaryOutputStream";

	/**
	 * This method gets the BlobOutputStream from an Oracle DB
	 * @return an OutputStream which can be used to enter into a Blob field
	 * in the DB.
	 */
	public static OutputStream getBinaryOutputStream(Object aBLOB) throws Exception
	{
		OutputStream outs = null;

		try {

			// Fails with ClassNotFoundException when oracle.sql.BLOB is absent; if the method
			// itself throws, only that exception's text survives the rewrap below.
			Class.forName("oracle.sql.BLOB");
			outs = (OutputStream)aBLOB.getClass().getMethod(GETBINARYOUTPUTSTREAM, null).invoke(aBLOB, null);

		}
		catch (InvocationTargetException ite)
		{
			throw new Exception(ite.getTargetException().toString());
		}

		return outs;
	}
}
