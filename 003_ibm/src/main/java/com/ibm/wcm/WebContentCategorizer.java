package com.ibm.wcm;

/**
 * The WebContentCategorizer interface provides methods for
 * parsing plaintext information of a Document and assigning
 * categories and keywords for a given Document. The WebContentCategorizer
 * can be implemented for any parsing/categorizing program such as
 * EEVIA etc.
 */
public interface WebContentCategorizer 
{
    /**
     * This function parses plaintext information of a
     * Document and assigns categories and keywords for that
     * given Document.
     *
     * @param docContents The document to parse plaintext from.
     * @param categories Vector to add Category objects to.
     * @param keywords Vector to add Category objects to.
     */
    public void categorize(java.io.StringReader docContents, 
                           java.util.Vector categories, 
                           java.util.Vector keywords);
}
