/*
 * Request-aware changes of a resource collection, together with reading resources from and
 * writing them to character streams in the formats the manager names.
 */
package com.ibm.websphere.personalization.resources;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import com.ibm.websphere.personalization.RequestContext;

/**
 * ResourceManager3 is the request-aware form of ResourceManager2, with stream import and export.
 */
public interface ResourceManager3
{
	/**
	 * Adds a new resource to the collection for the given request.
	 *
	 * @exception AddResourceException if the resource cannot be added
	 * @exception DuplicateResourceException if a resource with the same id exists
	 */
	public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException;

	/**
	 * Deletes the resource from the collection for the given request.
	 *
	 * @exception DeleteResourceException if the resource cannot be deleted
	 */
	public void delete(Resource resource, RequestContext context) throws DeleteResourceException;

	/**
	 * Writes the changed resource back to the collection for the given request.
	 *
	 * @exception ResourceUpdateException if the resource cannot be written
	 */
	public void sync(Resource resource, RequestContext context) throws ResourceUpdateException;

	/**
	 * Reads one resource from the stream in the named format.
	 */
	public Resource createResourceFromStream(InputStreamReader isr, RequestContext context, String streamFormat)
		throws CreateResourceFromStreamException;

	/**
	 * Reads all resources from the stream in the named format.
	 */
	public Enumeration createResourcesFromStream(InputStreamReader isr, RequestContext context, String streamFormat)
		throws CreateResourceFromStreamException;

	/**
	 * Writes one resource to the stream in the named format.
	 */
	public void writeResourceToStream(OutputStreamWriter osw, Resource resource, RequestContext context, String streamFormat)
		throws WriteResourceToStreamException;

	/**
	 * Writes the resources to the stream in the named format.
	 */
	public void writeResourcesToStream(OutputStreamWriter osw, Enumeration resources, RequestContext context, String streamFormat)
		throws WriteResourceToStreamException;

	/**
	 * Returns the names of the stream formats the manager reads and writes.
	 */
	public String[] getSupportedStreamFormats();

	/**
	 * Initializes the manager for the given request.
	 */
	public void init(RequestContext context) throws InitException;
}
