package com.altevio.core.products;

/**
 * An installed component of a product.
 */
public interface IComponent {

	/**
	 * @return the component's data directory, or null when it has none
	 */
	String getDataDirectory();
}
