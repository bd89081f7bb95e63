package com.altevio.ui.editors;

import java.io.File;
import java.net.URI;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PlatformUI;

/**
 * Editor input for a file of the file system, outside the workspace; inputs of the same file are
 * equal, so the workbench finds an editor already open on it.
 */
public class FileEditorInput implements IPathEditorInput, IURIEditorInput {

	/**
	 * Must not be null, because equals, hashCode and every getter dereference it.
	 */
	private File file;

	public FileEditorInput(File file) {
		this.file = file;
	}

	public IPath getPath() {
		// Always absolute. equals compares the File as given, so a relative and an absolute File
		// for the same file are not equal.
		return new Path(file.getAbsolutePath());
	}

	public URI getURI() {
		return file.toURI();
	}

	public boolean exists() {
		return file.exists();
	}

	public ImageDescriptor getImageDescriptor() {
		return PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(file.getName());
	}

	public String getName() {
		return file.getName();
	}

	public IPersistableElement getPersistable() {
		// Null means the input is not saved with the workbench state, so its editor is not
		// reopened on restart.
		return null;
	}

	public String getToolTipText() {
		return file.getAbsolutePath();
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/**
	 * Equal inputs let the workbench reuse an editor already open on the file; hashCode agrees
	 * with equals.
	 */
	public boolean equals(Object o) {
		return o instanceof FileEditorInput && file.equals(((FileEditorInput) o).file);
	}

	public int hashCode() {
		return file.hashCode();
	}
}
