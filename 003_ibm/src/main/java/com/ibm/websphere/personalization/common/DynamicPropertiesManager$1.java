/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.ibm.websphere.personalization.common;

class DynamicPropertiesManager$1 {}
