package com.ibm.websphere.personalization.rules.view;

/**
 * Instances of this class provide the text of the phrase that needs to be
 * displayed in the jsp page. If the phrase is translatable, then the phrase
 * would consist of the external resource representing it.
 *
 *
 */
public class Phrase extends ViewFormat {
	private static final java.lang.String copyright = 
		"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	/** Denotes the actual phrase to be displayed */
	protected String phrase;

	/**
	 * An empty phrase keeps offsets and toString defined; the other constructor may store null.
	 */
	public Phrase() {
		super();
		phrase = new String("");
	}

	public Phrase (String phraseString) {
		super();
		setPhrase(phraseString);
	}

	/** 
	* Gets the end offset of the view. This is the start offset plus the
	* length of the phrase.
	***/
	public int getEndOffset() {
		// For example a phrase of 5 characters starting at 10 ends at 15; a null phrase counts as
		// length 0.
		return getStartOffset() + getPhraseLength();
	}

	/**
	 * Returns the phrase String of the Phrase object.
	 * @return java.lang.String
	 */
	public String getPhrase() {
		return phrase;
	}

	/**
	 * Returns the length of the phrase, or 0 if there is none.
	 * @return int
	 */
	protected int getPhraseLength() {
		return phrase != null ? phrase.length() : 0;
	}
	/**
	 * This sets the actual phrase that needs to be displayed in the jsp
	 * page.
	 * @param text the phrase text
	 */
	public void setPhrase(String text) {
		phrase = text;
	}

	/**
	 * Returns the phrase String of the Phrase object.
	 * @return java.lang.String
	 */
	public String toString() {
		return phrase;
	}
}
