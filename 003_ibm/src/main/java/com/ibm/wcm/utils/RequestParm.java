/*
 * One parameter of a multipart request: its content is a String for a plain field and a byte[]
 * for an uploaded file.
 */
package com.ibm.wcm.utils;

public class RequestParm
{
    private Object content;

    public RequestParm(Object content)
    {
        this.content = content;
    }

    /**
     * Returns the parameter's value: a String, or the bytes of an uploaded file.
     */
    public Object getContent()
    {
        return content;
    }
}
