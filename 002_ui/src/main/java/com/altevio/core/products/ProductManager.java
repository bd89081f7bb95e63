package com.altevio.core.products;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The registry of installed products. It reads them from the properties file that the system
 * property <code>com.altevio.core.products</code> names, for example:
 * <pre>
 * com.altevio.psql.version=9.5.0
 * com.altevio.psql.components=engine,client
 * com.altevio.psql.engine.dataDirectory=/var/lib/psql
 * </pre>
 * Without that file, or without the product in it, the product is not installed.
 */
public class ProductManager {

	/**
	 * System property naming the properties file; when it is unset, no product is installed.
	 */
	public static final String PRODUCTS_FILE_PROPERTY = "com.altevio.core.products"; //$NON-NLS-1$

	/**
	 * @param id the product's id, e.g. "com.altevio.psql"
	 * @param version the product release that the caller works with
	 * @return the product; it has no components and no version when it is not installed
	 */
	public static IProduct getProduct(final String id, String version) {
		// Read once per call and held by the returned product, so that product never sees later
		// edits of the file.
		final Properties settings = readSettings();
		// Comma-separated component names; a missing key gives "", which means no components.
		final String components = settings.getProperty(id + ".components", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return new IProduct() {
			public String getVersion() {
				return settings.getProperty(id + ".version"); //$NON-NLS-1$
			}

			public IComponent[] getComponents() {
				// A blank list gives no components rather than one with an empty name. Names are
				// trimmed, so "engine, client" gives two.
				String[] names = components.trim().length() == 0 ? new String[0] : components.split(","); //$NON-NLS-1$
				IComponent[] result = new IComponent[names.length];
				for (int i = 0; i < names.length; i++) {
					// For example, id "com.altevio.psql" and name "engine" read
					// "com.altevio.psql.engine.dataDirectory"; a missing key gives null.
					final String directory = settings.getProperty(id + '.' + names[i].trim() + ".dataDirectory"); //$NON-NLS-1$
					result[i] = new IComponent() {
						public String getDataDirectory() {
							return directory;
						}
					};
				}
				return result;
			}
		};
	}

	private static Properties readSettings() {
		Properties settings = new Properties();
		String file = System.getProperty(PRODUCTS_FILE_PROPERTY);
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			} catch (IOException e) {
				// an unreadable file lists no products
			}
		}
		return settings;
	}
}
