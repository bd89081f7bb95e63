/*
 * Reads object elements from the objects extension point and registers each named class with the
 * manager, together with its icon, label and the name of the type it extends. The manager runs
 * this reader before the editor reader, so these entries normally exist before editors attach.
 * Each class is loaded through the bundle of the contributing extension, and each icon is resolved
 * against that bundle's root.
 */
package com.altevio.ui.internal.objects;

import com.altevio.ui.Plugin;

import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.internal.registry.RegistryReader;
import org.osgi.framework.Bundle;

/**
 * Reader for registry entries for objects.
 */
public class ObjectRegistryReader extends RegistryReader {

	private static final String TAG_OBJECT = "object"; //$NON-NLS-1$
	public static final String ATT_CLASS = "class"; //$NON-NLS-1$
	public static final String ATT_ICON = "icon"; //$NON-NLS-1$
	private static final String ATT_ID = "id"; //$NON-NLS-1$
	private static final String ATT_LABEL = "label"; //$NON-NLS-1$
	private static final String ATT_EXTENDS = "extends"; //$NON-NLS-1$
	public static final String ATT_EDIT_CLASS = "editClass";

	public static final String ATT_OPEN_CLASS = "openClass";

	private static final String P_TRUE = "true"; //$NON-NLS-1$
	private HashMap filterProperties;
	private ObjectContributorManager manager;

	public ObjectRegistryReader(ObjectContributorManager man) {
		super();
		manager = man;
	}

	private void processProductElement(IConfigurationElement element) {

		String id = element.getAttribute(ATT_ID);
		String objectClass = element.getAttribute(ATT_CLASS);
		String iconLoc = element.getAttribute(ATT_ICON);
		String labelLoc = element.getAttribute(ATT_LABEL);
		// The extends value stays a plain name; the manager later matches it case-insensitively
		// against registered class names to inherit an image or label.
		String extendedClassLoc = element.getAttribute(ATT_EXTENDS);
		String editClassLoc = element.getAttribute(ATT_EDIT_CLASS);
		String openClassLoc = element.getAttribute(ATT_OPEN_CLASS);
		// Without a class attribute there is nothing to key the entry on, so the element is logged
		// and skipped.
		if (objectClass == null) {
			logMissingAttribute(element, ObjectRegistryReader.ATT_CLASS);
			return;
		}
		try {
			Bundle bundle = Platform.getBundle(element
					.getDeclaringExtension().getNamespace());
			Class objClass = bundle.loadClass(objectClass);
			
		 	ImageDescriptor imageDesc = null;
			if (iconLoc != null) {
				// The icon path is taken relative to the bundle's root entry.
				URL baseurl = bundle.getEntry("/"); //$NON-NLS-1$
				imageDesc = ImageDescriptor
						.createFromURL(new URL(baseurl, iconLoc));
			}
			// The label attribute is stored as given; registering the same class again replaces
			// its image and label.
			manager.registerObject(objClass, imageDesc, labelLoc,
					extendedClassLoc);

		} catch (Exception ex) {
			// Class load and URL failures are logged per element, so one bad contribution does not
			// stop the rest.
			Plugin.getDefault().log(ex);
		}
	}

	/**
	 * Read the product elements.
	 */
	public boolean readElement(IConfigurationElement element) {
		if (element.getName().equals(ObjectRegistryReader.TAG_OBJECT)) {
			processProductElement(element);
			// Child elements are read as well and are registered only when they are object
			// elements themselves.
			this.readElementChildren(element);
			return true;
		}
		return false;
	}

	/**
	 * Load the registry.
	 */
	public void registerInstalledProducts(IExtensionRegistry registry) {
		// Reads the "objects" extension point declared by com.altevio.ui.
		readRegistry(registry, "com.altevio.ui", "objects"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
