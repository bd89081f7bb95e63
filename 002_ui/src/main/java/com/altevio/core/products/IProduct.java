package com.altevio.core.products;

/**
 * An installed product, as {@link ProductManager} finds it.
 */
public interface IProduct {

	/**
	 * @return the installed version, or null when the product is not installed
	 */
	String getVersion();

	/**
	 * @return the product's installed components, none when it is not installed
	 */
	IComponent[] getComponents();
}
