package com.ibm.commerce.config.components;

import com.ibm.commerce.config.client.CMRMIConnection;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The messages a configuration step reports, and their display: in a message box over the
 * configuration tool's frame, or on standard output when it runs from the command line.
 * <p>
 * A message is a String[] { text, type }; type 0 is an error, 1 a success or information and
 * 2 a warning. Errors and warnings count as errors of the step.
 */
public class CMDialog
{
	private Frame owner;
	private String title;
	private boolean bCmdLine;
	private CMRMIConnection connection;
	private Vector messages = new Vector();

	public CMDialog(Frame owner, String title, boolean bCmdLine)
	{
		this.owner = owner;
		this.title = title;
		this.bCmdLine = bCmdLine;
	}

	/**
	 * @param connection the connection to the configuration server the step runs through
	 */
	public CMDialog(Frame owner, String title, boolean bCmdLine, CMRMIConnection connection)
	{
		this(owner, title, bCmdLine);
		this.connection = connection;
	}

	public void addMessage(String text, int type)
	{
		messages.addElement(new String[] { text, String.valueOf(type) });
	}

	public Vector getMessages()
	{
		return messages;
	}

	public void setMessages(Vector messages)
	{
		this.messages = messages;
	}

	/**
	 * Returns the errors and warnings among the messages.
	 */
	public Vector getErrorMessages()
	{
		Vector errors = new Vector();
		for (int i = 0; i < messages.size(); i++)
		{
			String[] message = (String[]) messages.elementAt(i);
			if (message[1].equals("0") || message[1].equals("2"))
				errors.addElement(message);
		}
		return errors;
	}

	/**
	 * Shows the messages, if there are any.
	 */
	public void showMessages()
	{
		if (messages.isEmpty())
			return;
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < messages.size(); i++)
		{
			if (i > 0)
				text.append('\n');
			text.append(((String[]) messages.elementAt(i))[0]);
		}
		if (bCmdLine)
			System.out.println(text);
		else
			JOptionPane.showMessageDialog(owner, text.toString(), title,
				getErrorMessages().isEmpty() ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
	}
}
