package com.ibm.wcm.version.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * Runs external commands, draining stdout and stderr on separate threads, and keeps a running log
 * of every command and its output in outputBuffer.
 */
public
class CommandRunner {

	////////////////////////////////////
	// Constants:

	public static final String STDERR_PREFIX = "err";
	/**
	 * Prefix handed to the reader of the process's standard output, which is this side's input.
	 */
	public static final String STDIN_PREFIX = "in";


	////////////////////////////////////
	// COPYRIGHT:
	////////////////////////////////////
	private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";


	////////////////////////////////////
	// Data Members
	private String errorString;
	/**
	 * Stored by the constructor but not read in this class.
	 */
	private String warningString;
	/**
	 * Used as the file name prefix in writeErrorLog.
	 */
	private String id;
	private String errorLogPath = null;

	/**
	 * Accumulates output from every call until clearOutputBuffer; StringBuffer keeps appends
	 * synchronized.
	 */
	private StringBuffer outputBuffer;

	///////////////////////////////////
	// Methods:
	///////////////////////////////////

	public
	CommandRunner( String errString, String warnString, String id ) {
		// set error text
		errorString = errString;
		// set warning text
		warningString = warnString;
		// node id
		this.id = id;
		
		// create the output buffer
		outputBuffer = new StringBuffer( 2048 );
	}

	/**
	 * A null path, the default, turns writeErrorLog into a no-op.
	 */
	public
	void
	setErrorLogPath( String path ) {
		errorLogPath = path;
	}

	/**
	 * @return a buffer containing all of the command ouput
	 * from all command calls.
	 */
    public
    StringBuffer getOutputBuffer() {
        // Returns the live buffer, not a copy, so later commands keep appending to it.
        return outputBuffer;
    } 
    
    public
    void clearOutputBuffer() {
        outputBuffer.delete( 0, outputBuffer.length() );
    }

    public
    void writeOutputBuffer() {
        // Does nothing unless setErrorLogPath was given a non-null path.
        writeErrorLog( outputBuffer );
    }
	/////////////////////////////////////////////////////
	/////////////////////////////////////////////////////
	////
	//// Public Methods
	////
	/////////////////////////////////////////////////////
	/////////////////////////////////////////////////////

	public
	boolean
	executeCommand( String[] command ) {
		return executeCommand( command, null, null );
	}

	public
	boolean
	executeCommand( String[] command, File dir ) {
		return executeCommand( command, null, dir );
	}

	public
	boolean
	executeCommand( String[] command, String[] env, File dir ) {
		boolean success;
		success = executeCommand( command, env, dir, null );
		return success;
	}

	/**
	 * Returns stdout only when the exit value is 0; any failure, including a command that could
	 * not start, gives null.
	 */
	public
	String
	executeCommandValue( String[] command, String[] env, File dir ) {
		StringBuffer buffer =
			new StringBuffer( 1024 );
		
		boolean success;
		
		success = executeCommand( command, env, dir, buffer );
		
		String output = null;
		
		// if the command execution was successful then return the string
		if ( success ) {
			output = buffer.toString(); 
		}
		 
		return output;
	}
	
	
	/////////////////////////////////////////////////////
	/////////////////////////////////////////////////////
	////
	//// Private Methods
	////
	/////////////////////////////////////////////////////
	/////////////////////////////////////////////////////

	/**
	 * @param command
	 * @param env
	 * @param dir
	 * @param buf If non-null, will contain all of the queried value
	 * @return true if successful, false otherwise
	 */
	private
	boolean
	executeCommand( String[] command, String[] env, File dir, StringBuffer buf ) {
		// With a caller buffer, the command echo goes to the shared log; without one, it goes into
		// the local buffer, which is itself appended to the shared log later.
		boolean useOutputBuffer = true;
		
		StringBuffer outputBuffer = null;
		
		// if buf is null then create a new buffer
		if ( buf == null ) {
			buf =
				new StringBuffer( 1024 );
			outputBuffer = buf;
			useOutputBuffer = false;
		} else { 
			outputBuffer = this.outputBuffer;
		}
		
		// create a temporary buffer for the command string
		StringBuffer cmd =
			new StringBuffer();
			
		// initialize the resulting exit value
		int exitVal = 0;
		
		// An empty command array throws here and is handled as a failure.
		try {
		
			// if a directory has been specified then 
			if ( dir != null ) {
				
				trace( "executeCommand()", "dir = " + dir.getAbsolutePath());
				outputBuffer.append( dir.getAbsolutePath() );
				
			}
		
			// append the command and parameters to the command buffer
			cmd.append( command[0] );
			for (int i = 1; i < command.length; i++) {
				cmd.append(" ");
				cmd.append( command[i] );
			}
			
			// debug
			trace( "executeCommand()", "command = " + cmd.toString() );
			
			// append to the output string
			outputBuffer.append( " " );
			outputBuffer.append( cmd.toString() );
			
			// append a new line
			outputBuffer.append( "\n" );
			
			// get the runtime
			Runtime runtime = Runtime.getRuntime();
			
			// exec the command
			Process process = runtime.exec( command, env, dir );
			
			
			// get the input stream
			InputStream inStream =
				process.getInputStream();
			
			// create a reader
			InputStreamReader inReader =
				new InputStreamReader( inStream );
			
			// buffer the reads
			BufferedReader inputReader =
				new BufferedReader( inReader );
			
			// create the stdin reader
			ProcessStreamReader inputProcessReader =
				new ProcessStreamReader( inputReader, STDIN_PREFIX );
				
			// get the error stream
			InputStream errStream =
				process.getErrorStream();
			
			// create the reader
			InputStreamReader errReader =
				new InputStreamReader( errStream );
			
			// buffer the reads
			BufferedReader errorReader =
				new BufferedReader( errReader );
			
			// create the stderr reader
			ProcessStreamReader errorProcessReader =
				new ProcessStreamReader( errorReader, STDERR_PREFIX );
			
			// Both streams are drained concurrently so that a full pipe on either side cannot
			// block the child process.
			Thread inputThread = new Thread(inputProcessReader);
			
			
			Thread errorThread = new Thread(errorProcessReader);
			
			inputThread.start();
			errorThread.start();
			
			try {
				
				// wait for the process to exit
				if ( process != null ) {
					// The readers are joined after waitFor so their buffers are complete before
					// being read below.
					process.waitFor() ;
				}
				
				// wait for the stderr thread to finish
				if ( errorThread != null ) {
					errorThread.join();
				}
				
				// wait for the stdin thread to finish
				if ( inputThread != null ) {
					inputThread.join();
				}
				
			} catch ( InterruptedException e ) {
				// If interrupted, the interrupt status is restored and the exception is rethrown,
				// which the outer catch turns into a failure.
				e.printStackTrace();
				Thread.currentThread().interrupt();
				throw e;
			}
			
			
			
			// set the exit value
			if ( process != null ) {
				exitVal =  process.exitValue();
			} else {
				exitVal = Integer.MIN_VALUE;
			}
			
			
			// debug
			trace( "executeCommand()", "exit value: " + exitVal );
			
			// Stdout goes to buf while stderr goes straight to the log buffer, so
			// executeCommandValue returns stdout only.
			buf.append( inputProcessReader.getBuffer() );
			outputBuffer.append( errorProcessReader.getBuffer() );
			
			// debug
			trace( "executeCommand()", buf.toString() );

		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			// a command that could not be run is a failure
			exitVal = Integer.MIN_VALUE;
			// Only the caller-buffer path returns early; the other path falls through, logs buf
			// and fails on the MIN_VALUE exit value.
			if ( useOutputBuffer ) {
				outputBuffer.append( buf );
				return false;			
			}
		}
		// Every successful run, and failed runs without a caller buffer, end up in the shared log.
		this.outputBuffer.append( buf );
		
		// debug
		trace( "executeCommand()", buf.toString() );
		
		// return success if the exit value is 0 
		if ( exitVal == 0 ) {
			return true;
		} else {
			
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, "CommandRunner", "executeCommand", "Error executing command; enable trace and rerun for more information.");

			// debug
			trace( "executeCommand()", "Error executing command: " + cmd.toString() );
			
			// return failure
			return false;
		}
	}

	protected
	void
	writeErrorLog( StringBuffer errorBuffer ) {
		if ( errorLogPath == null ) {
			return;
		}

		FileOutputStream fileStream = null;

		File filePath = new File( errorLogPath );

		if( !filePath.exists() ) {
			filePath.mkdirs();
		}

		// Appending the epoch milliseconds gives each file a distinct name, e.g.
		// node1.error1700000000000; two writes in the same millisecond overwrite each other.
		String filename = id + ".error" + (new Date()).getTime();

		try {
			File errorFile = new File( filePath, filename );

			fileStream = new FileOutputStream( errorFile );
			
			// Encodes with the platform default charset.
			fileStream.write( errorBuffer.toString().getBytes() );

		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, "CommandRunner", "writeErrorLog", "Could not write error log" );
			e.printStackTrace();
		} finally {
			try {
				if ( fileStream != null ) {
					fileStream.close();
				}
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
			}
				
		}
	}

	private void trace( String method, String data ) {
		// 8192 is the trace level passed to the shared logger.
		com.ibm.wcm.utils.Logger.trace(com.ibm.wcm.utils.Logger.L3, CommandRunner.class.getName(), method, data);
	}

}
