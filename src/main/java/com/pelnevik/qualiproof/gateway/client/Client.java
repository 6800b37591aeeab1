/*
 * Starts the client by creating and showing the main window on the Swing event dispatch thread.
 */
package com.pelnevik.qualiproof.gateway.client;

import javax.swing.SwingUtilities;

public class Client
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new MainFrame().setVisible(true);
			}
		});
	}
}
