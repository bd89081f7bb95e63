package com.altevio.psql.utilities.core.v9;

import com.altevio.core.products.ProductManager;

/**
 * The installed database engine, as the product registry lists it.
 */
public class ProductProvider {

	/**
	 * @return the installed engine version, or null when the engine is not installed
	 */
	public static String getPSQLVersion() {
		// Only the installed version is read; it is null when the registry does not list the
		// engine.
		return ProductManager.getProduct("com.altevio.psql", "9.0.0").getVersion(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
