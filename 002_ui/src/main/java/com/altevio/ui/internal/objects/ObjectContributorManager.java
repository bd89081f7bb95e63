/*
 * Keeps a registry, keyed by Java class, of the image, label, extends name and editors that
 * extension contributions declare for object types, and opens editors for selected objects. The
 * single instance from getManager fills the map in its constructor. It runs the object reader
 * before the editor reader, and both readers call back into registerObject and
 * registerObjectEditor. Class lookups walk the map in insertion order and take the first key the
 * class is assignable to. Image and label lookups then follow the extends name when a value is
 * missing, while open and hasEditor share findFirstEditor.
 */
package com.altevio.ui.internal.objects;

import com.altevio.ui.IObjectEditorInputFactory;
import com.altevio.ui.IObjectRegistry;
import com.altevio.ui.Plugin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Manages the object registry.
 */
public class ObjectContributorManager implements IObjectRegistry {

	/**
	 * Insertion order matters: lookups return the first registered type a class is assignable to,
	 * so a supertype registered earlier hides a subtype registered later.
	 */
	private Map objects = new LinkedHashMap();

	private static ObjectContributorManager sharedInstance;

	private ObjectContributorManager() {
		super();
		// Both readers run while the constructor is still executing, so the registry is already
		// filled when getManager hands out the instance.
		loadContributors();
	}

	/**
	 * Get the one and only instance of this object
	 */
	public static synchronized ObjectContributorManager getManager() {
		// Created lazily under the class lock, so concurrent first calls still build and load only
		// one manager.
		if (sharedInstance == null)
			sharedInstance = new ObjectContributorManager();

		return sharedInstance;
	}

	/**
	 * Add the registry entry for the given objectType.
	 */
	public void registerObject(Class objectType, ImageDescriptor imageDesc,
			String label, String extendedClass) {
		
		RegistryEntry entry = (RegistryEntry) objects.get(objectType);
		if (entry == null) {
			entry = new RegistryEntry(objectType, imageDesc, label,
					extendedClass);
			objects.put(objectType, entry);
		} else {
			// A repeated registration overwrites the image and label but keeps the extends name
			// given first. A placeholder made by registerObjectEditor therefore keeps a null
			// extends name.
			entry.imageDesc = imageDesc;
			entry.label = label;
		}
	}

	/**
	 * Add the registry entry for the given objectType.
	 * Associates an Editor with this (objectType, inputFactory,
	 * usageType)
	 */
	public void registerObjectEditor(Class objectType,
			ImageDescriptor imageDesc, String inputFactory, String usageType,
			IConfigurationElement element) {
		RegistryEntry entry = (RegistryEntry) objects.get(objectType);
		if (entry == null) {
			// Editors may name a type that no object contribution declared, so a placeholder entry
			// with an empty label and no image is created to hold them.
			registerObject(objectType, null, "", null);
			entry = (RegistryEntry) objects.get(objectType);
		}
		entry.addEditor(new EditorRegistryEntry(element, inputFactory,
				usageType, imageDesc));

	}

	/**
	 * Load the product contributors.
	 */
	public void loadContributors() {
		// Objects load before editors, so editors for declared types attach to the entries the
		// object reader created.
		ObjectRegistryReader objectRegistryReader = new ObjectRegistryReader(this);
		objectRegistryReader.registerInstalledProducts(Platform
				.getExtensionRegistry());
		ObjectEditorRegistryReader objectEditorRegistryReader = new ObjectEditorRegistryReader(this);
		objectEditorRegistryReader.registerInstalledProducts(Platform
				.getExtensionRegistry());
	}

	/**
	 * Get the ImageDescriptor registered against this object type.
	 */
	public ImageDescriptor getImageDescriptor(Class cls) {
		RegistryEntry objEntry = getObjectEntry(cls);
		if (objEntry != null) {
			if (objEntry.imageDesc == null) {
				// Follows the extends chain by name until an entry with an image is found. For
				// example, A (no image, extends "p.B") and B (with an image) yields B's image,
				// while a name that matches no entry ends the walk with null.
				while (objEntry != null
						&& objEntry.imageDesc == null
						&& objEntry.extendedClass != null
						&& objEntry.extendedClass.length() > 0) {
					objEntry = getObjectEntry(objEntry.extendedClass);
				}
			}
			return objEntry == null ? null : objEntry.imageDesc;
		}
		return null;
	}

	/**
	 * Get the label registered against this object type.
	 */
	public String getLabel(Class cls) {
		RegistryEntry objEntry = getObjectEntry(cls);
		if (objEntry != null) {
			// Empty and null labels both count as missing here, and an empty result is returned as
			// null.
			if (objEntry.label == null || objEntry.label.length() == 0) {
				while (objEntry != null
						&& (objEntry.label == null || objEntry.label.length() == 0)
						&& objEntry.extendedClass != null
						&& objEntry.extendedClass.length() > 0) {
					objEntry = getObjectEntry(objEntry.extendedClass);
				}
			}
			return objEntry == null || "".equals(objEntry.label) ? null : objEntry.label;
		}
		return null;
	}

	/**
	 * Get the RegistryEntry for the given extendedClass.
	 */
	private RegistryEntry getObjectEntry(String extendedClass) {
		Iterator iter = objects.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry) iter.next();
			Class key = (Class) entry.getKey();
			// Matches the class name without regard to case and returns the first such entry in
			// insertion order.
			if(key.getName().equalsIgnoreCase(extendedClass)){
				return (RegistryEntry) entry.getValue();
			}
		}
		return null;
	}

	public void getNewWizards() {
	}

	/**
	 * Get the RegistryEntry for the given object type.
	 */
	private RegistryEntry getObjectEntry(Class cls) {
		Iterator iter = objects.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Class key = (Class) entry.getKey();
			// This tests assignability, not equality: with entries for Number then Integer,
			// looking up Integer returns the Number entry.
			if (key.isAssignableFrom(cls))
				return (RegistryEntry) entry.getValue();
		}
		return null;
	}

	public boolean open(IWorkbenchPage page, Object selection,
			boolean gotoMarker, String usageType) {
		return openEditor(page, selection, gotoMarker, usageType);
	}

	private boolean openEditor(IWorkbenchPage page, Object selection,
			boolean gotoMarker, String usageType) {
		try {
			EditorRegistryEntry editorEntry = findFirstEditor(
					selection.getClass(), usageType);
			// An editor entry without an input factory name cannot produce an input, so nothing
			// opens.
			if (editorEntry == null || editorEntry.inputFactory == null
					|| editorEntry.inputFactory.length() == 0)
				return false;
			// The factory is built from the stored configuration element's inputFactory attribute
			// only now, at open time.
			IObjectEditorInputFactory factory = (IObjectEditorInputFactory) WorkbenchPlugin
					.createExtension(editorEntry.element,
							ObjectEditorRegistryReader.ATT_INPUT_FACTORY);
			IEditorInput input = factory.getEditorInput(selection);
			String editorId = factory.getEditorId();
			// The factory must return both an input and an editor id before the page is asked to
			// open.
			if (input == null || editorId == null)
				return false;
			page.openEditor(input, editorId, gotoMarker);
			return true;
		} catch (CoreException ex) {
			// A failure to create the factory is shown to the user and logged, and the caller sees
			// false.
			Plugin.getDefault().showDialogAndLog(ex);
			return false;
		}
	}

	private class EditorRegistryEntry {
		IConfigurationElement element;

		String inputFactory;

		String usageType;

		ImageDescriptor imageDesc;

		EditorRegistryEntry(IConfigurationElement element, String inputFactory,
				String usageType, ImageDescriptor imageDesc) {
			super();
			this.element = element;
			this.inputFactory = inputFactory;
			this.usageType = usageType;
			this.imageDesc = imageDesc;
		}

	}

	private class RegistryEntry {
		Class cls;

		ImageDescriptor imageDesc;

		String label;

		String extendedClass;

		/**
		 * Null until the first editor is added, so callers of getEditors must handle null.
		 */
		private List editors;

		RegistryEntry(Class cls, ImageDescriptor imageDesc, String label,
				String extendedClass) {
			super();
			this.cls = cls;
			this.imageDesc = imageDesc;
			this.label = label;
			this.extendedClass = extendedClass;
		}

		List getEditors() {
			return this.editors;
		}

		void addEditor(EditorRegistryEntry editorRegistryEntry) {
			if (this.editors == null)
				this.editors = new LinkedList();
			this.editors.add(editorRegistryEntry);
		}

	}

	/**
	 * Find the first editor registered for the given class that matches the
	 * usage type. An editor without a usage type serves the "open" usage.
	 */
	private EditorRegistryEntry findFirstEditor(Class cls, String usageType) {
		// Only the editors on the first matching entry are searched; editors on other assignable
		// entries are never considered.
		if (cls == null)
			return null;
		RegistryEntry objectEntry = getObjectEntry(cls);
		if (objectEntry == null)
			return null;
		List editors = objectEntry.getEditors();
		if (editors != null) {
			Iterator iter = editors.iterator();
			while (iter.hasNext()) {
				EditorRegistryEntry entry = (EditorRegistryEntry) iter.next();
				// A null usage type accepts the first editor whatever its own usage type is.
				if (usageType == null) {
					return entry;
				}
				// Example: with editors [no usage, "edit"], asking for "open" returns the first,
				// while asking for "edit" skips it and returns the second.
				if (entry.usageType == null
						&& usageType.equals("open")) {
					return entry;
				} else if (usageType.equals(entry.usageType)) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same lookup as open, so true means a matching editor entry exists, not that opening
	 * will succeed.
	 */
	public boolean hasEditor(Object selection, String usageType) {
		EditorRegistryEntry editorRegistryEntry = findFirstEditor(selection
				.getClass(), usageType);
		if (editorRegistryEntry != null)
			return true;
		return false;
	}
}
