package com.ibm.pcm.apis.transport;

import com.ibm.pcm.apis.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Carries the calls of an authoring client to the content server: commands, file reads and
 * writes, and queries. The environment properties hold the headers of a call (WCM-PROJECTID,
 * WCM-WORKSPACE ...); each call reports to a Response and returns 0 when it succeeded.
 */
public interface PCMTransport {

	/** The user the calls are made for. */
	public String getUserId();

	/** The password of that user, or null when the transport uses none. */
	public String getPassword();

	/** Whether the calls may be made; a failure is reported to the response. */
	public boolean authenticate(Response response) throws IOException;

	/** Runs the named command with the given parameters. */
	public int callCommand(Properties envParameters, String command, Properties parameters, OutputStream responseStream, Response response) throws IOException;

	/** Writes the contents of a file resource to the stream. */
	public int getFile(Properties envParameters, Properties parameters, OutputStream fileContents, Response response) throws IOException;

	/** Runs a serialized query and writes its result to the stream, or to the response when the stream is null. */
	public int callQuery(Properties envParameters, Properties parameters, InputStream serializedQuery, OutputStream responseStream, Response response) throws IOException;

	/** Stores the contents of a file resource read from the stream. */
	public int putFile(Properties envParameters, Properties parameters, InputStream fileContents, Response response) throws IOException;
}
