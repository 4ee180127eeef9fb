package com.ibm.commerce.cache;

import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This class manages a socket connection to the cache server
 */
public class Connection
{
	//
	// Member variables
	/** 
	 * The connection status
	 */
	private boolean ibConnected = false;

	/** 
	 * The socket used to communicate with the cache server
	 */
	private Socket iSocket = null;

	/**
	 * Destroy the connection
	 */
	public void destroy()
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "destroy");

		// Closing errors are ignored because the connection is being discarded anyway. ibConnected
		// is not changed here.
		try {
			if (iSocket != null)
				iSocket.close();
		} catch(IOException e) {
			// ignored
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(), "destroy");
	}

	/**
	 * Returns the underlying socket's input stream
	 */
	public InputStream getInputStream() throws IOException
	{
		// Throws NullPointerException if initialize never created a socket. The same holds for the
		// other socket accessors and for send and recv.
		return iSocket.getInputStream();
	}

	/**
	 * Returns the underlying socket's output stream
	 */
	public OutputStream getOutputStream() throws IOException
	{
		return iSocket.getOutputStream();
	}

	/**
	 * Returns the underlying socket
	 */
	public Socket getSocket()
	{
		return iSocket;
	}

	/**
	 * This method initializes the connection 
	 * @param host the name of the host to which the connection will be created
	 * @param port the port on the host
	 * @param timeout the socket read timeout in milliseconds
	 * @return true if the connection was created
	 */
	public boolean initialize(String host, int port, int timeout)
	{
		try
		{
			iSocket = new Socket(host, port);
			// Without this timeout a read from a server that does not answer would block forever.
			// When the timeout expires, recv reports it as an InterruptedIOException.
			iSocket.setSoTimeout(timeout);
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, 
										this.getClass().getName(), "initialize",
										"Socket " + iSocket.getInetAddress() + ":" + iSocket.getPort());

			ibConnected = true;
			return true;
		} catch (UnknownHostException e) {
			ECMessageLog.out(ECMessage._STA_PERF_CANT_CONNECT_TO_HOST, this.getClass().getName(), "initialize", host, new Integer(port).toString());
		} catch (IOException e) {
			ECMessageLog.out(ECMessage._STA_PERF_CANT_CONNECT_TO_HOST, this.getClass().getName(), "initialize", host, new Integer(port).toString());
		}

		// A failed initialize leaves the connection marked as not connected, and callers should
		// not use it.
		ibConnected = false;
		return false;
	}

	/**
	 * Gets a boolean which indicates if ther is a connection
	 * @return true if the connection is (still) active. 
	 */
	public boolean isConnected()
	{
		return ibConnected;
	}

	/**
	 * Receives data from the connection
	 * @param data The byte array into which the data will be copied 
	 * @param from The offset in the data array to be used
	 * @param size The maximum number of bytes to be received
	 * @return an int indicating the amount of data received
	 */
	public int recv(byte[] data, int from, int size) throws IOException
	{
		int received = 0;
		try
		{
			// A single read can return fewer bytes than size, so callers must loop to get a full
			// message. A result of -1 means the server closed the socket.
			received = iSocket.getInputStream().read(data, from, size);
			if (received < 0)
			{
				// End of stream marks the connection dead but still returns -1 to the caller.
				ibConnected = false;
			}
		}
		catch(InterruptedIOException e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, 
                                     this.getClass().getName(), "recv", "connection timed out");
			// A timeout also marks the connection dead, since a late reply would be out of step
			// with the next request.
			ibConnected = false;
			throw e;
		}
		catch(IOException e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
			this.getClass().getName(), "recv",
			"IOException reading from connection");
			ibConnected=false;
			throw e;
		}

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass().getName(),
		                        		 "recv",
                                    "Received " + received + " bytes");

		return received;
	}

	/**
	 * Sends data over the connection
	 * @param data The byte array which containing data to be sent 
	 * @param from The offset corresponding to the start of valid data
	 * @param size The number of bytes to send
	 */
	public void send(byte[] data, int from, int size) throws IOException
	{
		try
		{
			OutputStream outputStream = iSocket.getOutputStream();
			outputStream.write(data, from, size);
			// Flushed so the request goes out at once, before the caller waits for the reply.
			outputStream.flush();

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, 
							this.getClass().getName(),
							"send", "Send " + size + " bytes");
		}
		catch (IOException iox)
		{
			ibConnected = false;
			throw iox;
		}
	}

	/**
	 * Sets the status of the connection
	 * @param b if true, representing the connection is still valid
	 */
	public void setConnected(boolean b)
	{
		ibConnected = b;
	}
}
