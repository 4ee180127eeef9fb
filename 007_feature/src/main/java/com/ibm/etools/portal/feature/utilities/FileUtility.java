package com.ibm.etools.portal.feature.utilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.dialogs.ContainerGenerator;

public class FileUtility {

	/**
	 * Reads the whole stream into a string, using the platform default charset when encoding is
	 * null. Any failure, including an unknown encoding, returns "" rather than throwing; the
	 * reader, and with it the stream, is closed in every case once created.
	 */
	public static String readFile(InputStream inputStream, String encoding) {
		try {
			StringBuffer stringBuffer = new StringBuffer();
			InputStreamReader inputReader = ((encoding == null)
					? new InputStreamReader(inputStream)
					: new InputStreamReader(inputStream, encoding));
			BufferedReader reader = new BufferedReader(inputReader);

			try {
				char[] buffer = new char[2048];
				int length;
				while ((length = reader.read(buffer)) != -1)
					stringBuffer.append(buffer, 0, length);

				return stringBuffer.toString();
			} catch (IOException e) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e3) {
					}
				}
			}
		} catch (Exception e2) {
		}
		return "";
	}

	/**
	 * <p>
	 * Create file using the contents and inputStream provided.
	 * </p>
	 * <p>
	 * Determines if the file exists already, then perform a setContents(...)
	 * operation.
	 * </p>
	 * <p>
	 * Otherwise create a new file.
	 * </p>
	 * 
	 * @param IFile
	 *            file - handle containing the file to be created.
	 * @param String
	 *            contents - Text to write to the file.
	 * @param String
	 *            encoding - Encoding string to use.
	 * 
	 * @return None
	 */
	public static void createFile(IFile file, String contents, String encoding) {
		InputStream inputStream = createInputStream(contents, encoding);

		createFile(file, inputStream);
	}

	/**
	 * <p>
	 * Create file using the contents and inputStream provided.
	 * </p>
	 * <p>
	 * Determines if the file exists already, then perform a setContents(...)
	 * operation.
	 * </p>
	 * <p>
	 * Otherwise create a new file.
	 * </p>
	 * 
	 * @param IFile
	 *            file - handle containing the file to be created.
	 * @param inputStream -
	 *            Contents of the file.
	 * 
	 * @return None
	 */
	public static void createFile(IFile file, InputStream inputStream) {
		if (inputStream != null) {
			try {
				if (file.exists())
					file.setContents(inputStream, true, true, null);
				else {
					// Missing parent folders are created first, because create fails when the
					// parent does not exist.
					new ContainerGenerator(((IResource) file.getParent())
							.getFullPath()).generateContainer(null);
					// A CoreException from either branch is rethrown unchecked, so callers learn
					// that the write failed.
					file.create(inputStream, true, null);
				}
			} catch (CoreException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * <p>
	 * Create an inputStream over the contents, encoded with the given encoding.
	 * If no encoding is given or it cannot be used, the platform default
	 * encoding is used.
	 * </p>
	 * 
	 * @param String
	 *            contents - To be encoded.
	 * @param String
	 *            encoding - To use during encoding.
	 * 
	 * @return InputStream - Handle pointing to encoded value.
	 */
	public static InputStream createInputStream(String contents, String encoding) {
		InputStream inputStream = null;
		if (encoding != null) {
			try {
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(byteStream,
						encoding);

				writer.write(contents);
				writer.close();

				inputStream = new ByteArrayInputStream(byteStream.toByteArray());
			} catch (IOException e) {
			}
		}

		// Reached when encoding is null or the encoding step threw, for example on an unsupported
		// encoding name.
		if (inputStream == null)
			inputStream = new ByteArrayInputStream(contents.getBytes());

		return inputStream;
	}

	/**
	 * Returns null when the file is absent or cannot be opened as a zip.
	 */
	public static ZipFile zipOpen(IPath zipPath) {
		File zip = zipPath.toFile();
		if (zip.exists()) {
			try {
				return new ZipFile(zip);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * zip must not be null.
	 */
	public static void zipClose(ZipFile zip) {
		try {
			zip.close();
		} catch (IOException e) {
		}
	}
}
