/*
 * Reads objectEditor elements from the objectEditors extension point and registers each one with
 * the manager as an editor for the class it names. Each element is checked for its required
 * attributes, and its class is loaded through the contributing bundle. An optional icon is
 * resolved against that bundle, and the element itself is kept so the manager can create the input
 * factory later.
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
 * Reader for registry entries for object editors.
 */
public class ObjectEditorRegistryReader extends RegistryReader {

	private static final String TAG_OBJECT_EDITOR = "objectEditor"; //$NON-NLS-1$
	public static final String ATT_INPUT_FACTORY = "inputFactory"; //$NON-NLS-1$
	public static final String ATT_OBJECT_CLASS = "objectClass"; //$NON-NLS-1$
	public static final String ATT_USAGE_TYPE = "usageType"; //$NON-NLS-1$
	public static final String ATT_ICON = "icon"; //$NON-NLS-1$

	private static final String P_TRUE = "true"; //$NON-NLS-1$
	private HashMap filterProperties;
	private ObjectContributorManager manager;

	public ObjectEditorRegistryReader(ObjectContributorManager man) {
		super();
		manager = man;
	}

	private void processProductElement(IConfigurationElement element) {

		String inputFactory = element.getAttribute(ATT_INPUT_FACTORY);
		String objectClass = element.getAttribute(ATT_OBJECT_CLASS);
		String usageType = element.getAttribute(ATT_USAGE_TYPE);
		String iconLoc = element.getAttribute(ATT_ICON);
		// Elements that lack objectClass or inputFactory are logged and skipped.
		if (objectClass == null) {
			logMissingAttribute(element,
					ObjectEditorRegistryReader.ATT_OBJECT_CLASS);
			return;
		}
		if (inputFactory == null) {
			logMissingAttribute(element,
					ObjectEditorRegistryReader.ATT_INPUT_FACTORY);
			return;
		}
		
		try {
			// Classes and icons come from the bundle of the contributing extension, not from this
			// plugin.
			Bundle bundle = Platform.getBundle(element
					.getDeclaringExtension().getNamespace());
			Class objClass = bundle.loadClass(objectClass);

			ImageDescriptor imageDesc = null;
			if (iconLoc != null) {
				URL baseurl = bundle.getEntry("/"); //$NON-NLS-1$
				imageDesc = ImageDescriptor
						.createFromURL(new URL(baseurl, iconLoc));
			}
			// usageType may be null here; the manager then treats the editor as serving the "open"
			// usage.
			manager.registerObjectEditor(objClass, imageDesc,
					inputFactory, usageType, element);

		} catch (Exception ex) {
			// Any failure, such as a class that will not load or a malformed icon path, is logged
			// so the remaining elements are still read.
			Plugin.getDefault().log(ex);
		}
	}

	/**
	 * Read the product elements.
	 */
	public boolean readElement(IConfigurationElement element) {
		if (element.getName().equals(ObjectEditorRegistryReader.TAG_OBJECT_EDITOR)) {
			processProductElement(element);
			// Nested elements are read too, and each one is registered only if it is also an
			// objectEditor element.
			this.readElementChildren(element);
			return true;
		}
		return false;
	}

	/**
	 * Load the registry.
	 */
	public void registerInstalledProducts(IExtensionRegistry registry) {
		// Reads the "objectEditors" extension point declared by com.altevio.ui.
		readRegistry(registry, "com.altevio.ui", "objectEditors"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
