/*
 * Turns an object into a byte array with Java serialization and reads one object back from a
 * stream. Reading returns null for a null stream, for an empty stream or on any failure.
 */
package com.ibm.servlet.personalization.util.db;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *  Converts an object into a byte array, or reads an object from an input stream
 */
public class StreamConverter {
    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-B88\n\n" +
        "© Copyright IBM Corp.  2001, 2002";

    public static byte [] getBytes(Object inobject) {
    //
    // Serializes an object into a byte array
    //
        try {
            ByteArrayOutputStream binstream = null;
            ObjectOutputStream ostream = null;
            binstream = new ByteArrayOutputStream ();
            ostream = new ObjectOutputStream (binstream);
            // An object that cannot be serialized makes this call throw; the failure is rethrown
            // as a RuntimeException carrying only the original exception's text.
            ostream.writeObject (inobject);
            // The flush has to run before toByteArray, otherwise data still buffered in the
            // ObjectOutputStream would be missing from the result.
            ostream.flush();
            byte[] outbytes = binstream.toByteArray();
            return outbytes;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    public static Object objectFrom(InputStream ins)
    {
    //
    // Reverse of previous method
    //
        ObjectInputStream ostream = null;
        Object obj = null;
        if (ins != null) {
            try {
                ins = new BufferedInputStream(ins);
                // Peeking one byte and then rewinding lets an empty stream return null instead of
                // making the ObjectInputStream constructor fail while reading its header.
                ins.mark(1);
                if (ins.read() != -1) {
                    ins.reset();
                    ostream = new ObjectInputStream (ins);
                    obj = ostream.readObject();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                  ostream.close();
                } catch (Exception e) {
                }
            }
        }
        return obj;
    }
}
