/*
 * Supplies a tree viewer with the contents of IFacetSet nodes and keeps the tree in step with
 * facet change events. When the viewer's input is an IFacetRoot, the provider registers itself as
 * that root's change listener and unregisters from the previous root, so facetChanged can remove,
 * refresh or relabel nodes. Children are read by iterating a facet set with facet change events
 * switched off, and every element passing filterObject is returned. Read failures yield an empty
 * array: a cancelled login silently, any other failure after a dialog and log entry.
 */
package com.altevio.ui.views.navigator;

import com.altevio.core.facets.FacetRoot;
import com.altevio.core.facets.IFacet;
import com.altevio.core.facets.IFacetChangeEvent;
import com.altevio.core.facets.IFacetChangeListener;
import com.altevio.core.facets.IFacetRoot;
import com.altevio.core.facets.IFacetSet;
import com.altevio.ui.Plugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class NavigatorContentProvider implements ITreeContentProvider, IFacetChangeListener
{
	/**
	 * Both are set in inputChanged; facetChanged and the error path of getChildren use viewer, so
	 * they require inputChanged to have run first.
	 */
	private TreeViewer viewer;
	private IFacetSet  input;


	public NavigatorContentProvider()
	{
		super();
	}

	public Object getParent(Object element)
	{
		if (element instanceof IFacet)
		{
			return((IFacet) element).getParent();
		}

		return(null);
	}

	public void dispose()
	{
	}

	public void inputChanged(final Viewer viewer, final Object oldInput,
							 final Object newInput)
	{
		this.viewer = (TreeViewer) viewer;
		// The new input must be an IFacetSet or null, otherwise this cast throws
		// ClassCastException.
		this.input  = (IFacetSet) newInput;

		// Remove the old listener before adding the new one, so the same root as old and new input
		// keeps it.
		if (oldInput != null && oldInput instanceof IFacetRoot)
		{
			((IFacetRoot) oldInput).removeFacetChangeListener(this);
		}

		// Only an IFacetRoot input is listened to; a plain IFacetSet input gets no change events
		// from here.
		if (newInput != null && input instanceof IFacetRoot)
		{
			((IFacetRoot) input).addFacetChangeListener(null,this);
		}
	}

	/**
	 * Hook for subclasses; returning false hides an element from getChildren. This version keeps
	 * every element.
	 */
	protected boolean filterObject(final Object element)
	{
		return(true);
	}

	public Object[] getChildren( Object obj )
	{
		if (obj instanceof  IFacetSet)
		{
			try
			{
				// Events are switched off while the set is read and switched back on in finally,
				// even when reading throws.
				FacetRoot.enableFacetChangeEvent(false);

				final IFacetSet		 facetSet  = (IFacetSet) obj;
				final List result = new LinkedList();

				for (final Iterator it = facetSet.getIterator(); it.hasNext();)
				{
					final Object o = it.next();

					if (filterObject(o))
					{
						result.add(o);
					}
				}

				return (result.toArray());
			}
			catch (final Exception exc)
			{
				// A cancelled login returns no children without a dialog; any other failure is
				// shown and logged, and the node is then collapsed.
				if ("LoginCancelled".equals(exc.getMessage()))
				{
					return (new Object[0]);
				}
				else
				{
					Plugin.getDefault().showDialogAndLog(exc);
				}

				viewer.collapseToLevel(obj,2);
			}
			finally
			{
				FacetRoot.enableFacetChangeEvent(true);
			}

			// Reached only after a non-login failure, once the finally block has re-enabled
			// events.
			return (new Object[0]);
		}
		else
		{
			return (new Object[0]);
		}
	}

	public Object[] getElements(final Object inputElement)
	{
		// The top-level elements are the children of the input, so the input itself is not shown
		// as a node.
		return (getChildren(inputElement));
	}

	public boolean hasChildren(final Object element)
	{
		if (element instanceof IFacetSet)
		{
			try
			{
				FacetRoot.enableFacetChangeEvent(false);

				// Uses the same event suppression as getChildren; any exception reports no
				// children, so the node shows no expand arrow.
				return (!((IFacetSet) element).isEmpty());
			}
			catch (final Exception exc)
			{
				return (false);
			}
			finally
			{
				FacetRoot.enableFacetChangeEvent(true);
			}
		}

		return (false);
	}

	public void facetChanged(final IFacetChangeEvent event)
	{
		// A removed or deleted facet leaves the tree, a reloaded one is collapsed and reloaded, a
		// changed one is relabelled; all others reload the node's subtree.
		if ((event.getType() == IFacetChangeEvent.REMOVED) ||
			(event.getType() == IFacetChangeEvent.DELETED))
		{
			viewer.remove(event.getFacet());
		}
		else if (event.getType() == IFacetChangeEvent.RELOADED)
		{
			viewer.setExpandedState(event.getFacet(),false);
			viewer.refresh(event.getFacet());
		}
		else if (event.getType() == IFacetChangeEvent.CHANGED)
		{
			viewer.update(event.getFacet(),null);
		}
		else
		{
			viewer.refresh(event.getFacet());
		}
	}
}
