package com.ibm.commerce.cache;

import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

//----------------------------------------------------------------------
//	The Message class is defined to abstract data transmission over
//	connections and streams.  To send data, an application adds data to
//	the class using generalized methods.  The Message class takes care
//	of various coding formats.
//----------------------------------------------------------------------
public class Message {
	//	iBytes	Internal representation of the message.  The first 8 bytes
	//			hold the header: a magic number and the message length.
	//	inWritePos	Offset within iBytes where the next data is written.
	//	inReadPos	Offset within iBytes where the next data is read.
	private byte[] iBytes = null;						//	Internal representation.
	private int inWritePos = 0;							//	Offset within iBytes.
	private int inReadPos = 0;							//	Offset within iBytes.

	//----------------------------------------------------------------------
	//	Create a Message.
	//----------------------------------------------------------------------
	public Message () {
		iBytes = new byte[128];
		inWritePos = 8;
		inReadPos = 8;
	}

	//----------------------------------------------------------------------
	//	Create a Message.  The size is raised to at least the header length.
	//	Note that the message will automatically grow as data is added.
	//----------------------------------------------------------------------
	public Message (int size) {
		iBytes = new byte[size < 8 ? 8 : size];
		inWritePos = 8;
		inReadPos = 8;
	}

	//----------------------------------------------------------------------
	//	Create a message from a connection.
	//----------------------------------------------------------------------
	public Message (Connection cCon) throws IOException,
												 ECApplicationException {
		iBytes = new byte[4096];
		int messageLength = iBytes.length;
		boolean headerVerified = false;
		int bytesRead = 0;
		inWritePos = 0;
		inReadPos = 8;

		//	Read either the entire message or EOF.
		int readResult = 0;
		while ((readResult >= 0) && (bytesRead < messageLength)) {
			//	Grow the buffer as the data arrives.
			if (inWritePos >= iBytes.length) {
				resize(inWritePos + 1);
				if (inWritePos >= iBytes.length) {
					throw new ECApplicationException(ECMessage._DBG_PERF_BAD_MESSAGE_LENGTH,
						this.getClass().getName(), "Message");
				}
			}
			readResult = cCon.recv(iBytes, inWritePos,
				Math.min(messageLength, iBytes.length) - bytesRead);

			//	If read returns zero or negative, we have EOF.
			if (readResult <= 0) {
				throw new EOFException();
			}

			inWritePos = inWritePos + readResult;
			bytesRead = bytesRead + readResult;

			//	If we have the entire header, verify it and determine the message size.
			if (! headerVerified && bytesRead >= 8) {
				if (! verifyHeader()) {
					throw new ECApplicationException(ECMessage._DBG_PERF_BAD_MESSAGE_LENGTH,
						this.getClass().getName(), "Message");
				}
				messageLength = viewInt(4);
				headerVerified = true;

				if (bytesRead > messageLength) {
					throw new ECApplicationException(ECMessage._DBG_PERF_BAD_MESSAGE_LENGTH,
						this.getClass().getName(), "Message");
				}
			}
		}

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
			.getName(), "Message", "Read  " + bytesRead + " bytes");
	}

	//----------------------------------------------------------------------
	//	Create a message from an input stream.
	//----------------------------------------------------------------------
	public Message (InputStream istream) throws IOException,
												 ECApplicationException {
		iBytes = new byte[4096];
		int messageLength = iBytes.length;
		boolean headerVerified = false;
		int bytesRead = 0;
		inWritePos = 0;
		inReadPos = 8;

		//	Read either the entire message or EOF.
		int readResult = 0;
		while ((readResult >= 0) && (bytesRead < messageLength)) {
			//	Grow the buffer as the data arrives.
			if (inWritePos >= iBytes.length) {
				resize(inWritePos + 1);
				if (inWritePos >= iBytes.length) {
					throw new ECApplicationException(ECMessage._DBG_PERF_BAD_MESSAGE_LENGTH,
						this.getClass().getName(), "Message");
				}
			}
			readResult = istream.read(iBytes, inWritePos,
				Math.min(messageLength, iBytes.length) - bytesRead);

			//	If read returns zero or negative, we have EOF.
			if (readResult <= 0) {
				throw new EOFException();
			}

			inWritePos = inWritePos + readResult;
			bytesRead = bytesRead + readResult;

			//	If we have the entire header, verify it and determine the message size.
			if (! headerVerified && bytesRead >= 8) {
				if (! verifyHeader()) {
					throw new ECApplicationException(ECMessage._DBG_PERF_BAD_MESSAGE_LENGTH,
						this.getClass().getName(), "Message");
				}
				messageLength = viewInt(4);
				headerVerified = true;

				if (bytesRead > messageLength) {
					throw new ECApplicationException(ECMessage._DBG_PERF_BAD_MESSAGE_LENGTH,
						this.getClass().getName(), "Message");
				}
			}
		}

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
			.getName(), "Message", "Read  " + bytesRead + " bytes");
	}

	//----------------------------------------------------------------------
	//	Add a character to the message.
	//----------------------------------------------------------------------
	public Message append (char aChar) {
		put(aChar);
		return this;
	}

	//----------------------------------------------------------------------
	//	Add an integer to the message.
	//----------------------------------------------------------------------
	public Message append (int anInt) {
		put(anInt);
		return this;
	}

	//----------------------------------------------------------------------
	//	Add a long to the message.
	//----------------------------------------------------------------------
	public Message append (long aLong) {
		put(aLong);
		return this;
	}

	//----------------------------------------------------------------------
	//	Add a group of strings from one vector to the message.
	//----------------------------------------------------------------------
	public Message append (Vector aVector) {
		int vectorSize = (aVector == null) ? 0 : aVector.size();

		append(vectorSize);

		for (int vectorElement = 0;
			 vectorElement < vectorSize;
			 ++ vectorElement) {
			String key = aVector.elementAt(vectorElement).toString();
			append(key.getBytes());
		}

		return this;
	}

	//----------------------------------------------------------------------
	//	Add a group of strings from two vectors to the message.
	//----------------------------------------------------------------------
	public Message append (Vector aKeyVector,
						   Vector aValueVector) {
		int vectorSize = (aKeyVector == null) ? 0 : aKeyVector.size();

		append(vectorSize);

		for (int vectorElement = 0;
			 vectorElement < vectorSize;
			 ++ vectorElement) {
			String key = aKeyVector.elementAt(vectorElement).toString();
			append(key.getBytes());

			String value = aValueVector.elementAt(vectorElement).toString();
			append(value.getBytes());
		}

		return this;
	}

	//----------------------------------------------------------------------
	//	Add a byte array to the message.
	//----------------------------------------------------------------------
	public Message append (byte[] bytes) {
		return append(bytes, 0, bytes.length);
	}

	//----------------------------------------------------------------------
	//	Add a byte array to the message.
	//----------------------------------------------------------------------
	public Message append (byte[] bytes, int offset, int length) {
		//	Store the length at the current offset, then add the bytes.
		put(length);
		put(bytes, offset, length);

		return this;
	}

	//----------------------------------------------------------------------
	//	Create a message header with a magic number and the message length.
	//----------------------------------------------------------------------
	public void createHeader () {
		//	Store a magic number at the beginning of the message, and
		//	the current length at its appropriate location.
		iBytes[0] = 'q';
		iBytes[1] = 'x';
		iBytes[2] = 'z';
		iBytes[3] = 'j';

		int messageLength = inWritePos;
		for (int byteNumber = 7;
			 byteNumber >= 4;
			 -- byteNumber) {
			byte number = (byte)(messageLength & 0xFF);
			iBytes[byteNumber] = number;
			messageLength = messageLength >> 8;
		}
	}

	//----------------------------------------------------------------------
	//	Returns the next character message; presupposes the caller knows what
	//	was sent.
	//----------------------------------------------------------------------
	private char grabChar () {
		return (char) iBytes[inReadPos ++];
	}

	//----------------------------------------------------------------------
	//	Returns an integer; presupposes the caller knows what was sent.
	//----------------------------------------------------------------------
	private int grabInt () {
		int returnValue = viewInt(inReadPos);
		inReadPos = inReadPos + 4;
		return returnValue;
	}

	//----------------------------------------------------------------------
	//	Returns a long; presupposes the caller knows what was sent.
	//----------------------------------------------------------------------
	private long grabLong () {
		long returnValue = viewLong(inReadPos);
		inReadPos = inReadPos + 8;
		return returnValue;
	}

	//----------------------------------------------------------------------
	//	Returns a data length that fits within the remaining message.
	//----------------------------------------------------------------------
	private int grabLength () {
		int length = grabInt();
		if (length < 0 || length > inWritePos - inReadPos) {
			throw new IndexOutOfBoundsException("length " + length);
		}
		return length;
	}

	//----------------------------------------------------------------------
	//	Returns a string from the message; presupposes the caller knows what
	//	was sent.
	//----------------------------------------------------------------------
	private String grabString (int aLength) {
		String returnString = new String(iBytes, inReadPos, aLength);

		inReadPos = inReadPos + aLength;

		return returnString;
	}

	//----------------------------------------------------------------------
	//	Return whether we've examined all the elements in the message.
	//----------------------------------------------------------------------
	public boolean hasMoreElements () {
		return (inReadPos < inWritePos);
	}

	//----------------------------------------------------------------------
	//	Read the next byte array in the message.  The return is done through
	//	pointer copying, so that the data is not copied.
	//----------------------------------------------------------------------
	public void nextBytes (MessagePointer aPointer) {
		int dataSize = grabLength();

		aPointer.setBytes(iBytes);
		aPointer.setLength(dataSize);
		aPointer.setOffset(inReadPos);

		inReadPos = inReadPos + dataSize;
	}

	//----------------------------------------------------------------------
	//	Read the next character in the message.
	//----------------------------------------------------------------------
	public char nextChar () {
		return grabChar();
	}

	//----------------------------------------------------------------------
	//	Return the next item in the message as an integer and advance the
	//	read pointer.
	//----------------------------------------------------------------------
	public int nextInt () {
		return grabInt();
	}

	//----------------------------------------------------------------------
	//	Return the next item in the message as a long and advance the
	//	read pointer.
	//----------------------------------------------------------------------
	public long nextLong () {
		return grabLong();
	}

	//----------------------------------------------------------------------
	//	Return a copy of the next item in the message as a string.
	//----------------------------------------------------------------------
	public String nextString () {
		int dataSize = grabLength();

		return grabString(dataSize);
	}

	//----------------------------------------------------------------------
	//	Print a message to a print stream.
	//----------------------------------------------------------------------
	public void print (PrintStream printStream) {
		for (int position = 0;
			 position < inWritePos;
			 ++ position) {

			if (position == 0) {
				printStream.print("[");
			} else {
				printStream.print(" [");
			}
			printStream.print(iBytes[position]);

			if (position == inWritePos - 1) {
				printStream.print("]\n");
			} else {
				printStream.print("] ");
			}
		}
	}

	//----------------------------------------------------------------------
	//	Extend the message. Here, we assume that the message is stored as
	//	a contiguous array of bytes.  This may not have to be true in an
	//	alternative implementation.
	//----------------------------------------------------------------------
	private Message put (char aChar) {
		//	We may need to resize iBytes to add the byte for the char
		//	to the message; if so, the iBytes value will be changed.
		int predictedLength = inWritePos + 1;

		if (predictedLength > iBytes.length) {
			resize(predictedLength);
		}

		iBytes[inWritePos ++] = (byte)aChar;

		return this;
	}

	//----------------------------------------------------------------------
	//	Extend the message. Here, we assume that the message is stored as
	//	a contiguous array of bytes.  This may not have to be true in an
	//	alternative implementation.
	//----------------------------------------------------------------------
	private Message put (int anInt) {
		//	We may need to resize iBytes to add the bytes for the int
		//	to the message; if so, the iBytes value will be changed.
		int predictedLength = inWritePos + 4;

		if (predictedLength > iBytes.length) {
			resize(predictedLength);
		}

		int integer = anInt;
		for (int offset = 3; offset >= 0; -- offset) {
			byte number = (byte)(integer & 0xFF);
			iBytes[inWritePos + offset] = number;
			integer = integer >> 8;
		}

		inWritePos = inWritePos + 4;

		return this;
	}

	//----------------------------------------------------------------------
	//	Extend the message. Here, we assume that the message is stored as
	//	a contiguous array of bytes.  This may not have to be true in an
	//	alternative implementation.
	//----------------------------------------------------------------------
	private Message put (long aLong) {
		//	We may need to resize iBytes to add the bytes for the long
		//	to the message; if so, the iBytes value will be changed.
		int predictedLength = inWritePos + 8;

		if (predictedLength > iBytes.length) {
			resize(predictedLength);
		}

		long Long = aLong;
		for (int offset = 7; offset >= 0; -- offset) {
			int number = (int)(Long & 0xFFL);
			iBytes[inWritePos + offset] = (byte)number;
			Long = Long >> 8;
		}

		inWritePos = inWritePos + 8;

		return this;
	}

	//----------------------------------------------------------------------
	//	Extend the message. Here, we assume that the message is stored as
	//	a contiguous array of bytes.  This may not have to be true in an
	//	alternative implementation.
	//----------------------------------------------------------------------
	private Message put (byte[] bytes,
						 int offset,
						 int length) {
		//	We may need to resize iBytes to add the bytes to the message;
		//	if so, the iBytes value will be changed.
		int predictedLength = inWritePos + length;

		if (predictedLength > iBytes.length) {
			resize(predictedLength);
		}

		for (int addByte = 0; addByte < length; ++ addByte) {
			iBytes[inWritePos ++] = bytes[offset + addByte];
		}

		return this;
	}


	//----------------------------------------------------------------------
	//	Make the buffer about twice as long.
	//----------------------------------------------------------------------
	private Message resize (int newLength) {
		if (newLength > iBytes.length) {
			//	Increment size exponentially.

			int newSize = iBytes.length * 2;

			while (newSize < newLength &&
				   newSize <= 1073741823) {
				newSize = newSize * 2;
			}

			if (newLength < 32488 && newLength > 16384) {
				newSize = 32488;
			}

			if (newLength < 65256 && newLength > 32768) {
				newSize = 65256;
			}


			//	Make the buffer larger and copy the old data in.
			if (newSize >= newLength) {
				byte[] newIBytes = new byte[newSize];

				for (int byteNumber = 0;
					 byteNumber < inWritePos;
					 ++ byteNumber) {
					newIBytes[byteNumber] = iBytes[byteNumber];
				}

				iBytes = newIBytes;
			}

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, this.getClass()
				.getName(), "resize", "newLength is " + newLength + " newSize is " +
				newSize);
		}

		return this;
	}

	//----------------------------------------------------------------------
	//	Send the message to a connection.
	//----------------------------------------------------------------------
	public void send (Connection aConnection) throws IOException {
		createHeader();

		aConnection.send(iBytes, 0, inWritePos);
	}

	//----------------------------------------------------------------------
	//	Send the message to an OutputStream
	//----------------------------------------------------------------------
	public void send (OutputStream ostream) throws IOException {
		createHeader();

		ostream.write(iBytes, 0, inWritePos);
		ostream.flush();
	}

	//----------------------------------------------------------------------
	//	Verify the message header; are the magic number bytes correct?
	//----------------------------------------------------------------------
	public boolean verifyHeader () {
		if (! (iBytes[0] == 'q' &&
			   iBytes[1] == 'x' &&
			   iBytes[2] == 'z' &&
			   iBytes[3] == 'j')) {
			return false;
		}

		return true;
	}

	//----------------------------------------------------------------------
	//	Returns a big-endian integer from the byte array, as stored
	//	there by put(int).
	//----------------------------------------------------------------------
	private int viewInt (int offset) {
		int val = (iBytes[offset+3] >= 0 ? ((int)iBytes[offset+3]) : 256+((int)iBytes[offset+3])) +
		          (iBytes[offset+2] >= 0 ? ((int)iBytes[offset+2]) : 256+((int)iBytes[offset+2])) * 0x100 +
		          (iBytes[offset+1] >= 0 ? ((int)iBytes[offset+1]) : 256+((int)iBytes[offset+1])) * 0x10000 +
		          (iBytes[offset+0] >= 0 ? ((int)iBytes[offset+0]) : 256+((int)iBytes[offset+0])) * 0x1000000;

		return val;
	}

	//----------------------------------------------------------------------
	//	Returns a big-endian long from the byte array, as stored
	//	there by put(long).
	//----------------------------------------------------------------------
	private long viewLong (int offset) {
		long val = (iBytes[offset+7] >= 0 ? ((int)iBytes[offset+7]) : 256+((int)iBytes[offset+7])) +
		            (iBytes[offset+6] >= 0 ? ((int)iBytes[offset+6]) : 256+((int)iBytes[offset+6])) * 0x100L +
		            (iBytes[offset+5] >= 0 ? ((int)iBytes[offset+5]) : 256+((int)iBytes[offset+5])) * 0x10000L +
		            (iBytes[offset+4] >= 0 ? ((int)iBytes[offset+4]) : 256+((int)iBytes[offset+4])) * 0x1000000L +
		            (iBytes[offset+3] >= 0 ? ((int)iBytes[offset+3]) : 256+((int)iBytes[offset+3])) * 0x100000000L +
		            (iBytes[offset+2] >= 0 ? ((int)iBytes[offset+2]) : 256+((int)iBytes[offset+2])) * 0x10000000000L +
		            (iBytes[offset+1] >= 0 ? ((int)iBytes[offset+1]) : 256+((int)iBytes[offset+1])) * 0x1000000000000L +
		            (iBytes[offset+0] >= 0 ? ((int)iBytes[offset+0]) : 256+((int)iBytes[offset+0])) * 0x100000000000000L;


		return val;
	}
}
