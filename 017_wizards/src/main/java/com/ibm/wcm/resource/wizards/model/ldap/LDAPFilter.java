/*
 * Splits a single LDAP filter of the form (attr=value) into its attribute and its value.
 */
package com.ibm.wcm.resource.wizards.model.ldap;

class LDAPFilter {
private String attribute = "";

private String filterString = "";

/**
 * Parentheses become spaces before trimming, so (objectClass=person) gives objectClass and person;
 * a null filter, or one with no =, leaves both empty.
 */
public LDAPFilter( String filter ) {

  if ( filter != null ) {
    String trimedFilter = filter;
    trimedFilter = trimedFilter.replace( '(', ' ' );
    trimedFilter = trimedFilter.replace( ')',' ' );
    trimedFilter = trimedFilter.trim();
    int idxEq = trimedFilter.indexOf( '=' );
    if ( idxEq > -1 ) {
      attribute = trimedFilter.substring( 0, idxEq );
      filterString = trimedFilter.substring( idxEq+1, trimedFilter.length() );
    }

  }

}
public String getAttribute() {
  return attribute;
}

public String getfilterString() {
  return filterString;
}
}
