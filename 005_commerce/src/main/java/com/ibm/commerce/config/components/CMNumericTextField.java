package com.ibm.commerce.config.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field of a configuration tool panel that takes digits only.
 */
public class CMNumericTextField extends CMTextField
{
	public CMNumericTextField()
	{
		setDocument(new PlainDocument() {
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				if (text != null && text.matches("[0-9]*"))
					super.insertString(offset, text, attributes);
			}
		});
	}
}
