/*
 * Declares an abstract WFManager subtype that adds no members.
 */
package com.ibm.wcm.workflow;

abstract
public class SPIWFManager extends WFManager {

}
