/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): a content part of an
 * item (bytes with a MIME type and a part type).
 */
package com.ibm.mm.beans;

public class CMBObject implements java.io.Serializable {

    private byte[] data = new byte[0];
    private String mimeType;
    private String partType = "ICMBASE";

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data != null ? data : new byte[0];
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public long getSize() {
        return data.length;
    }
}
