/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): an annotation of an
 * item's page. The stand-in server keeps no annotations, so CMBDataManagement hands none out.
 */
package com.ibm.mm.beans;

public class CMBAnnotation {

    private final short type;
    private final int color;
    private final CMBObject complexData;
    private final int pageNumber;
    private final String stringData;
    private final int x;
    private final int y;

    CMBAnnotation(short type, int color, CMBObject complexData, int pageNumber, String stringData, int x, int y) {
        this.type = type;
        this.color = color;
        this.complexData = complexData;
        this.pageNumber = pageNumber;
        this.stringData = stringData;
        this.x = x;
        this.y = y;
    }

    public short getAnnotationType() { return type; }
    public int getColor() { return color; }
    public CMBObject getComplexData() { return complexData; }
    public int getPageNumber() { return pageNumber; }
    public String getStringData() { return stringData; }
    public int getX() { return x; }
    public int getY() { return y; }
}
