package com.ibm.commerce.pa.widget;

/**
 * Marks the widgets that are form controls: when a column holds several values, a data entry
 * widget wraps such a widget in a form of its own, with a submit button.
 */
public interface FormElement
{
}
