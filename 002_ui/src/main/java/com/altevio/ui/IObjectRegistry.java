package com.altevio.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Register an instance of a class for some feature (open/edit) support.
 */
public interface IObjectRegistry {

	/**
	 * Values for the use argument of open and hasEditor.
	 */
	public static final String USE_OPEN = "open";

	public static final String USE_EDIT = "edit";
	
	ImageDescriptor getImageDescriptor(Class aClass);
	
	String getLabel(Class aClass);

	/**
	 * Execute wizard dialog for creating a new object sensitive
	 * to the existing context.
	 */
	void getNewWizards();

	/**
	 * Open an object in the desired 'use'
	 * 
	 * @param page - current window's page
	 * @param object - the object to be used in the editor support
	 * @param reopen - if true, data be reread, otherwise use existing state of the object (and editor when open)
	 * @param use - enumerated string of the current operation (open, edit)
	 * @return whether the object was opened
	 */
	boolean open(IWorkbenchPage page, Object object, boolean reopen, String use);

	/**
	 * Tells whether an editor exists for the object in the given use, USE_OPEN or USE_EDIT.
	 */
	boolean hasEditor(Object object, String use);
}
