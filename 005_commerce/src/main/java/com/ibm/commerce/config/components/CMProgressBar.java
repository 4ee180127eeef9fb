package com.ibm.commerce.config.components;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A window that shows the progress of a long configuration step. Between the values the step
 * sets, a timer moves the bar on towards the target of the current part, so that the bar keeps
 * moving while a part runs.
 */
public class CMProgressBar extends JFrame
{
	private JProgressBar bar = new JProgressBar(0, 100);
	private JLabel label = new JLabel(" ");
	private Timer timer;
	private int target = 100;

	public CMProgressBar()
	{
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(label, BorderLayout.NORTH);
		getContentPane().add(bar, BorderLayout.CENTER);
		bar.setStringPainted(true);
	}

	/**
	 * Starts moving the bar one percent at a time towards the target percentage, over the total
	 * number of seconds the whole step is expected to take.
	 */
	public void setTimer(int totalSeconds, int targetPercent)
	{
		target = targetPercent;
		if (timer != null)
			timer.stop();
		timer = new Timer(Math.max(totalSeconds * 10, 10), e -> {
			if (bar.getValue() < target - 1)
				bar.setValue(bar.getValue() + 1);
		});
		timer.start();
	}

	/**
	 * Sets the percentage done and the text of the part now running.
	 */
	public void setValue(int percent, String text)
	{
		bar.setValue(percent);
		label.setText(text);
	}

	public void dispose()
	{
		if (timer != null)
			timer.stop();
		super.dispose();
	}
}
