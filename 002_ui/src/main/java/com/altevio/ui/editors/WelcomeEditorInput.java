/*
 * Describes the input of the welcome editor: it is named "welcome", has no image, adapter,
 * persistable form or tooltip text, and reports that it does not exist. Equality and hash code
 * depend only on the class, so any two instances match.
 */
package com.altevio.ui.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class WelcomeEditorInput implements IEditorInput{

	public WelcomeEditorInput(){
		
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return "welcome";
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "";
	}
	
	/**
	 * Any WelcomeEditorInput is equal to any other, and all have the same hash code.
	 */
	public boolean equals(Object o){
		if(o instanceof WelcomeEditorInput)
			return true;
		else
			return false;
	}

	public int hashCode() {
		return WelcomeEditorInput.class.hashCode();
	}
}
