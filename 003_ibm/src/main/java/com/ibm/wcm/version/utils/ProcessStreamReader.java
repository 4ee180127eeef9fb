package com.ibm.wcm.version.utils;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads one output stream of a child process to its end on its own thread, so that the process
 * never blocks on a full pipe. The lines read are kept, each ended by a line separator, and are
 * traced under the given prefix.
 */
public class ProcessStreamReader implements Runnable {

	private BufferedReader reader;
	private String prefix;
	private StringBuffer buffer = new StringBuffer();

	/**
	 * @param reader the stream to read
	 * @param prefix the name of the stream in the trace, for example "err"
	 */
	public ProcessStreamReader(BufferedReader reader, String prefix) {
		this.reader = reader;
		this.prefix = prefix;
	}

	/**
	 * Reads the stream until it ends.
	 */
	public void run() {
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				synchronized (buffer) {
					buffer.append(line).append(System.getProperty("line.separator"));
				}
				trace(line);
			}
		} catch (IOException e) {
			trace(e.toString());
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// the stream is gone already
			}
		}
	}

	/**
	 * @return the lines read so far
	 */
	public StringBuffer getBuffer() {
		synchronized (buffer) {
			return new StringBuffer(buffer.toString());
		}
	}

	private void trace(String data) {
		com.ibm.wcm.utils.Logger.trace(com.ibm.wcm.utils.Logger.L3, ProcessStreamReader.class.getName(), "run", prefix + ": " + data);
	}
}
