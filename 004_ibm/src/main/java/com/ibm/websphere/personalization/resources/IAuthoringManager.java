/*
 * Combines the domain and manager contracts with stream import and export. One object can read
 * resources from a character stream, write them back, and report which format names it accepts.
 */
package com.ibm.websphere.personalization.resources;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

/**
 * 
 * IAuthoringManager defines the interfaces needed to import/export and initialize the given domain.
 */

public interface IAuthoringManager extends ResourceDomain2, ResourceManager2
{
	public Resource createResourceFromStream(InputStreamReader isr, ResourceContext rctx, String streamFormat)
		throws CreateResourceFromStreamException;
	public void writeResourceToStream(OutputStreamWriter osw, Resource resource, ResourceContext rctx, String streamFormat)
		throws WriteResourceToStreamException;

	/**
	 * Plural counterparts of the single-resource methods: input yields an Enumeration of resources
	 * and output consumes one, with the same exception types.
	 */
	public Enumeration createResourcesFromStream(InputStreamReader isr, ResourceContext rctx, String streamFormat)
		throws CreateResourceFromStreamException;
	public void writeResourcesToStream(OutputStreamWriter osw, Enumeration resources, ResourceContext rctx, String streamFormat)
		throws WriteResourceToStreamException;

	/**
	 * Declares the supported stream import / export formats.
	 */
	public String[] getSupportedStreamFormats();

    /**
     * Initializes the domain.
     */
    public void init() throws InitException;
}
