package com.ibm.wca.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes strings to a RandomAccessFile as UTF-8 bytes or as two-byte chars, chosen by a flag
 * shared by every instance.
 */
public class UnicodeWriter  {

  /**
   * Static, so changing it affects all writers and the encoding named by writeXMLHeader.
   */
  private static boolean  theUTFOutput = true;
  /**
   * Debug variable
   */
  static boolean         debug = false;

  private RandomAccessFile theOutputFile;

  public UnicodeWriter() {
	  ;
  }

  public UnicodeWriter(RandomAccessFile aFileWriter) {
    setWriter(aFileWriter);
  }

  public void setWriter(RandomAccessFile aFileWriter) {
    theOutputFile = aFileWriter;
  }

  public static void setUTFOutput(boolean aFlag) {
    theUTFOutput = aFlag;
  }

  public static boolean isUTFOutput() {
    return theUTFOutput;
  }

  public RandomAccessFile getOutputWriter() {
    return theOutputFile;
  }

  /**
   * Enable debug messages
   * @param onOff on/off flag
   */
  public static void enableDebug(boolean onOff) { debug = onOff; }



  /**
   * Open the RandomAccessFile with specified mode (read/write,
   * etc.).
   * @param aFilePath path to file.  Default to user.dir system property if
   * empty string is input.
   * @param aMode mode is created by string which is a combination
   * of the following letters:
   *  <li><code>r</code> opens for reading only.
   *  <li><code>rw</code> opens for reading and writing.
   *  which if empty string is input, defaults to "rw".
   */

  public void openWriter(String aFilePath, String aMode) {
    try {
      // An empty path falls back to the working directory, which names a directory, so opening it
      // normally fails.
      if ("".equals(aFilePath)) {
        aFilePath = System.getProperty("user.dir");
      }

      if ("".equals(aMode)) {
        aMode = "rw";
      }

      theOutputFile = new RandomAccessFile(aFilePath, aMode);

    } catch (Exception e) {
      // Rethrown unchecked, so the caller learns the file is not open instead of writing to a
      // null or previously opened file.
      throw new RuntimeException(e);
    }

  }

  public void closeWriter() {
    try {
      if (theOutputFile != null) {
        theOutputFile.close();
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void write(RandomAccessFile aOutputFile, String aStr) {
    if (theUTFOutput)
      writeUTF(aOutputFile, aStr);
    else
      writeUnicode(aOutputFile, aStr);
 
  }

  public void write(String aStr) {
    write(theOutputFile, aStr);
  }


  private static void writeUnicode(RandomAccessFile aOutputFile,
                                             String aStr) {
    try {
      int strlen = aStr.length();
      for (int i = 0; i < strlen; i++) {
        int c = aStr.charAt(i);
        // writeChar emits each char high byte first, with no byte order mark.
        aOutputFile.writeChar(c);
      }

    } catch (IOException e) {
      throw new RuntimeException(e);
    }

  }

  private static void writeUTF(RandomAccessFile aOutputFile, String aStr) {
    try {
      int strlen = aStr.length();
      for (int i = 0; i < strlen; i++) {
        int c = aStr.charAt(i);
        // The zero character is left out of this range, so it takes the two-byte form C0 80 rather
        // than a single zero byte.
        if ((c >= 0x0001) && (c <= 0x007F)) {
          aOutputFile.write(c);

        } else if (Character.isHighSurrogate((char) c) && (i + 1 < strlen)
                   && Character.isLowSurrogate(aStr.charAt(i + 1))) {
          int cp = Character.toCodePoint((char) c, aStr.charAt(++i));
          aOutputFile.write(0xF0 | ((cp >> 18) & 0x07));
          aOutputFile.write(0x80 | ((cp >> 12) & 0x3F));
          aOutputFile.write(0x80 | ((cp >>  6) & 0x3F));
          aOutputFile.write(0x80 | ((cp >>  0) & 0x3F));

        } else if (c > 0x07FF) {
          // Example: U+20AC gives E2, 82, AC.
          aOutputFile.write(0xE0 | ((c >> 12) & 0x0F));
          aOutputFile.write(0x80 | ((c >>  6) & 0x3F));
          aOutputFile.write(0x80 | ((c >>  0) & 0x3F));

        } else {
          // Example: U+00E9 gives C3, A9.
          aOutputFile.write(0xC0 | ((c >>  6) & 0x1F));
          aOutputFile.write(0x80 | ((c >>  0) & 0x3F));
        }
      }

    } catch (IOException e) {
      throw new RuntimeException(e);
    }

  }
  public void writeXMLHeader() {
    writeXMLHeader(theOutputFile);
  }


  public static void writeXMLHeader(RandomAccessFile aOutputFile) {
      String xmlHeaderStart = "<?xml version=\"1.0\" ";
      String encoding = "encoding=";
      String xmlHeaderEnd = " ?>";
      String aNewLine = "\r\n";

      write(aOutputFile, xmlHeaderStart);
      write(aOutputFile, encoding);
      write(aOutputFile,"\"");

      // The declared encoding follows the global flag, so the flag must not change between the
      // header and the body.
      if (isUTFOutput()) {
    	  write(aOutputFile, "UTF-8");
      } else {
    	  write(aOutputFile, "UTF-16");
      }

      write(aOutputFile,"\"");
      write(aOutputFile, xmlHeaderEnd);
      write(aOutputFile, aNewLine);
  }

}
