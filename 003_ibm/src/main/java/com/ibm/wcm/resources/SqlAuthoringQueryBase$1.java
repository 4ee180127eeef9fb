/*
 * Declares an empty package-private class that has no declared members.
 */
package com.ibm.wcm.resources;

class SqlAuthoringQueryBase$1 {
}
