package com.altevio.ui;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * An interface that implements IPartListener2 and adds the following
 * methods:
 * 
 * windowOpened 
 * windowClosing
 */
public interface WindowAndPartListener extends IPartListener2
{
	/**
	 * Called when a window is opened.
	 * @param window the window being opened.
	 */
	public void windowOpened(IWorkbenchWindow window);
	
	/**
	 * Called when the window is closing.
	 * @param window the window being closed.
	 */
	public void windowClosing(IWorkbenchWindow window);
}
