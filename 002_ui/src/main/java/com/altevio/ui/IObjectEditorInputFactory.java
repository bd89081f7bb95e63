package com.altevio.ui;

import org.eclipse.ui.IEditorInput;

/**
 * Builds the editor input for an object and names the editor
 * that opens it.
 */
public interface IObjectEditorInputFactory {

	/**
	 * Builds the input that the editor named by getEditorId opens.
	 */
	IEditorInput getEditorInput(Object obj);
	
	String getEditorId();
}
