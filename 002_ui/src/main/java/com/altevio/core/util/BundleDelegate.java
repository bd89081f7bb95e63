package com.altevio.core.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads a properties bundle through a plug-in's class loader and hands out the
 * {@link Message}s that read it.
 */
public class BundleDelegate {

	private final ResourceBundle bundle;

	/**
	 * @param loader the class loader that sees the bundle
	 * @param bundleName the bundle's base name, e.g. "com.altevio.ui.messages"
	 */
	public BundleDelegate(ClassLoader loader, String bundleName) {
		// The bundle is resolved once, for the default locale. A missing bundle throws
		// MissingResourceException here rather than on each lookup.
		bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);
	}

	/**
	 * @param key the key of the text in the bundle
	 * @return the message for the key
	 */
	public Message createMessage(String key) {
		return new Message(this, key);
	}

	/**
	 * Returns the text of the key, or the key between '!' marks when the bundle lacks it.
	 */
	String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
