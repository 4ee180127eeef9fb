package com.ibm.websphere.personalization.common;

/**
 * Holds the lazily resolved classes whose names are exposed as constants in <code>PznConstants</code>.
 */
class ClassLiteralHelper {

  /**
   * Null until the matching PznConstants field first resolves it; from then on it holds the loaded
   * Class.
   */
  static Class dateClass;
  static Class sessionClass;
  static Class requestClass;
  static Class browserClass;
  static Class categoryClass;
  static Class actionClass;
  static Class portletClass;

  /**
   * Turns the checked ClassNotFoundException into an Error, so the method can be called from
   * constant initializers, which cannot throw checked exceptions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
