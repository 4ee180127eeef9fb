package com.ibm.wcm;

import java.util.Comparator;

/**
 * Same logic as the inner class in Fileresource: different lengths give 1, and equal lengths are
 * compared chunk by chunk.
 */
class ContentComparator implements Comparator
{
    public ContentComparator()
    {
        super();
    }

    public int compare(Object oldContent, Object newContent)
    {
        byte[] oldContentArray = (byte[])oldContent;
        byte[] newContentArray = (byte[])newContent;

        // first compare the length of the two resources
        if (oldContentArray.length != newContentArray.length)
            return 1;
        // then compare the content
        // loop for every 50 characters
        int start = 0;
        int length = 50;
        int retVal = 0;
        // Works in chunks of 50 bytes; each chunk is decoded with the platform charset and
        // compared as a string.
        for (start=0; start < oldContentArray.length; start+=50)
        {
            // determine the number of characters to compare
            length = ((oldContentArray.length-start) < 50) ? (oldContentArray.length-start) : 50;

            retVal = compare2(new String(oldContentArray, start, length), new String(newContentArray, start, length));
            if (retVal!=0)
                return retVal;
        }
        // if the code comes here it means that both the Resources are identical
        return 0;
    }

    public int compare2(String oldContent, String newContent)
    {
        return oldContent.compareTo(newContent);
    }
}
