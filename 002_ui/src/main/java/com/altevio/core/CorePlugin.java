package com.altevio.core;

import org.osgi.framework.FrameworkUtil;

/**
 * The product's core: its version is the version of the bundle that holds it.
 */
public class CorePlugin {

	/**
	 * One shared instance, built when the class loads; getDefault always returns this same object.
	 */
	private static final CorePlugin plugin = new CorePlugin();

	public static CorePlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the version of the bundle that holds this class, e.g. "1.0.0"
	 */
	public String getVersion() {
		// Precondition: this class is loaded from an OSGi bundle, since getBundle returns null for
		// a class that is not.
		return FrameworkUtil.getBundle(CorePlugin.class).getVersion().toString();
	}
}
