package com.altevio.core.facets;

/**
 * The root of a facet tree, which tells its listeners of the changes under it.
 */
public interface IFacetRoot extends IFacetSet {

	/**
	 * @param facet the facet whose changes the listener wants, or null for all of them
	 * @param listener the listener
	 */
	void addFacetChangeListener(IFacet facet, IFacetChangeListener listener);

	/**
	 * Stops all events to the listener, whatever facet it was added for.
	 */
	void removeFacetChangeListener(IFacetChangeListener listener);
}
