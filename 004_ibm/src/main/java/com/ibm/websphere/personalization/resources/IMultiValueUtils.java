/*
 * Declares the helper operations an IMVResource uses for multivalue and joined properties. These
 * cover parsing SQL into multivalue data, assigning join values to a property, filling in one or
 * all multivalue properties, and populating or synchronizing joined properties. Each fill and
 * assign operation comes in two overloads, one without a context and one taking a ResourceContext.
 * The joined-property operations take a RequestContext and declare Exception. init receives a
 * two-dimensional data array, a column count and an ICmcontent.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.ICmcontent;
import com.ibm.websphere.personalization.RequestContext;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Every method except init and convertSQLtoMultiValue takes the IMVResource it works on as its
 * first argument. Values arrive as a Vector in the assign overloads and as a List in
 * syncJoinedProperty. The abstract modifier on these methods adds nothing, since interface methods
 * are already abstract.
 */
public interface IMultiValueUtils
{
/**
 * Parses an SQL string into multivalue information.
 * 
 * @param sql java.lang.String - sql string to parse
 * @return java.util.Enumeration
 */
public abstract Enumeration convertSQLtoMultiValue(String sql);
/**
 * Synchronizes a joined property of the given resource.
 * 
 * @param resource - resource that is added
 * @param propertyName - name of the joined property
 * @param list - list of values
 * @param context - the request context
 */
public abstract void syncJoinedProperty(IMVResource resource, String propertyName, List list, RequestContext context) throws Exception;
/**
 * This method assigns the join values to the MV resource.
 * 
 * @param resource - resource to update
 * @param propertyName - name of the multi-value property
 * @param v - the join values
 */
public abstract void assignMultiValueProperty(IMVResource resource, String propertyName, Vector v);

/**
 * This method assigns the join values to the MV resource.
 * 
 * @param resource	Main resource containing the multivalue property.
 * @param propertyName	Name of the multi-value property.
 * @param vect	the join values
 * @param rctx	The resource context.
 */
public abstract void assignMultiValueProperty(IMVResource resource, String propertyName, Vector vect, ResourceContext rctx);
/**
 * Forces join properties to be filled in.
 * 
 * @param resource - resource to be filled in
 * @param rctx - the request context
 */
public abstract void populateJoinedProperties(IMVResource resource, RequestContext rctx) throws Exception;
/**
 * This method fills in the multivalue properties for the given resource.
 * 
 * @param resource	The resource to fill in.
 */
public abstract void fillinMultiValueProperties(IMVResource resource);
/**
 * This method fills in the multivalue properties for the given resource.
 * 
 * @param resource - resource
 * @param rctx - resource context
 */
public abstract void fillinMultiValueProperties(IMVResource resource, ResourceContext rctx);
/**
 * This method fills in the multivalue property for the given resource.
 * 
 * @param resource - resource
 * @param propertyName java.lang.String
 */
public abstract void fillinMultiValueProperty(IMVResource resource, String propertyName);
/**
 * This method fills in the multivalue property for the given resource.
 * 
 * @param resource - resource
 * @param propertyName java.lang.String
 * @param rctx - resource context
 */
public abstract void fillinMultiValueProperty(IMVResource resource, String propertyName, ResourceContext rctx);
/**
 * This method populates one of the IMVResources joined properties with
 * multi-value resources.
 * 
 * @param resource - resource to fill in
 * @param pName java.lang.String - property
 * @param context - request context
 */
public abstract void populateJoinedProperty(IMVResource resource, String pName, RequestContext context) throws Exception;

/**
 * Initializes the multivalue utils with the data map, column count, and
 * content provider.
 * 
 * @param data a java.lang.Object[][] argument
 * @param columnCount an int argument
 * @param cp an ICmcontent argument
 */
public void init(Object[][] data, int columnCount, ICmcontent cp);
}
