package com.altevio.core.facets;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A node of the product's object model, shown in the navigators.
 */
public interface IFacet extends IAdaptable {

	/**
	 * The facet's name. A set's getNames returns these names for its members, in the set's order.
	 */
	String getName();

	/**
	 * @return the set that holds this facet, or null for a root
	 */
	IFacetSet getParent();

	/**
	 * @return true when the facet cannot be deleted
	 */
	boolean isPermanent();

	/**
	 * @return true when the facet is in use and must not be deleted now
	 */
	boolean isInUse() throws CoreException;

	/**
	 * Deletes the facet from its set.
	 */
	void delete() throws CoreException;

	/**
	 * @return true while an operation on the facet runs
	 */
	boolean hasOperationPending();

	/**
	 * @return the name of the pending operation, as the user sees it
	 */
	String getPendingOperationPresentation();
}
