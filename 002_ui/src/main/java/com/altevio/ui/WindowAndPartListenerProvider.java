package com.altevio.ui;

/**
 * Interface for creating a listener that receives both window and part
 * events.
 */
public interface WindowAndPartListenerProvider
{
	/**
	 * Create a WindowAndPartListener that will receive window and part events
	 * from the workbench.
	 * @return the new listener
	 */
	public WindowAndPartListener createListener();
}
