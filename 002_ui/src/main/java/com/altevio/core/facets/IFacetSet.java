package com.altevio.core.facets;

import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;

/**
 * A facet that holds other facets.
 */
public interface IFacetSet extends IFacet {

	/**
	 * @return the facets in this set
	 */
	Object[] toArray() throws CoreException;

	/**
	 * Raw type: it yields the same facets as toArray.
	 */
	Iterator getIterator() throws CoreException;

	boolean isEmpty() throws CoreException;

	/**
	 * Loads the facets of this set again.
	 */
	void refresh() throws CoreException;

	/**
	 * @return the names of the facets in this set
	 */
	String[] getNames() throws CoreException;
}
