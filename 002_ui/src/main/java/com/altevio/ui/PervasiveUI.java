/*
 * Gives the workbench UI its object registry and lets the Eclipse adapter manager turn facets and
 * facet sets into workbench adapters and property sources. registerFacetAdapters registers one
 * anonymous factory for both IFacet and IFacetSet; the factory returns one of two shared static
 * IWorkbenchAdapter instances, or a new FacetPropertySourceAdapter for each facet request. Both
 * adapters ask the registry from getObjectRegistry for an image and label by the element's class,
 * falling back to a default image and to the facet's name. registerFacetAdapters must run before
 * the platform is asked to adapt facets, and each call builds and registers a new factory.
 */
package com.altevio.ui;

import com.altevio.core.facets.IFacet;
import com.altevio.core.facets.IFacetSet;
import com.altevio.ui.internal.objects.ObjectContributorManager;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Common services for the UI
 */

public class PervasiveUI {

	// //////////////////////////////////////////////////////////////////////////
	// Class Methods

	/**
	 * Get the object registry for the workbench UI
	 * @return the object registry for the workbench UI
	 */
	public static final IObjectRegistry getObjectRegistry() {
		return ObjectContributorManager.getManager();
	}

	/**
	 * Register the facet adapters required for the workbench UI
	 */
	public static void registerFacetAdapters() {

		IAdapterFactory factory = new IAdapterFactory() {
			/**
			 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
			 */
			public Class[] getAdapterList() {
				return new Class[] { IWorkbenchAdapter.class, IPropertySource.class };
			}

			/**
			 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
			 */
			@SuppressWarnings( "unchecked")
            public Object getAdapter(Object adaptable, Class adapterType) {

				if (adapterType == IWorkbenchAdapter.class) {

					// Facet sets are tested before plain facets, so an object that is both gets
					// the facet-set adapter, which lists its members as children.
					if (adaptable instanceof IFacetSet) return facetSetWorkbenchAdapter;
					else if (adaptable instanceof IFacet) return facetWorkbenchAdapter;

				}
				else if (adapterType == IPropertySource.class) {

					// A new property source wraps each facet on every request; any object that is
					// not an IFacet falls through to null.
					if (adaptable instanceof IFacet) return new FacetPropertySourceAdapter( (IFacet) adaptable);

				}
				// Returning null tells the adapter manager no adapter is available, which covers
				// every other adapter type and object.
				return null;
			}
		};

		// The same factory serves both types because getAdapter checks the object's runtime type
		// itself.
		Platform.getAdapterManager().registerAdapters( factory, IFacet.class);
		Platform.getAdapterManager().registerAdapters( factory, IFacetSet.class);
		
	}


	// //////////////////////////////////////////////////////////////////////////
	// Fields

	private static IWorkbenchAdapter facetWorkbenchAdapter = new IWorkbenchAdapter() {

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object element) {
			return new Object[0];
		}

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
		 */
		public ImageDescriptor getImageDescriptor(Object element) {
			ImageDescriptor retval = getObjectRegistry().getImageDescriptor( element.getClass());
			// When the registry has no image for the element's exact class, the workbench's shared
			// generic file icon is used instead.
			if (retval == null) retval = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor( ISharedImages.IMG_OBJ_FILE);
			return retval;
		}

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
		 */
		public String getLabel(Object element) {
			String str = getObjectRegistry().getLabel( element.getClass());
			// The cast relies on the factory handing this adapter only IFacet instances.
			if (str == null) str = ((IFacet) element).getName();
			
			// A missing registry label and a null facet name give the empty string, so callers
			// never get null.
			return (str == null) ? "" : str;  //$NON-NLS-1$
		}

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			return ((IFacet) element).getParent();
		}
		
	};

	private static IWorkbenchAdapter facetSetWorkbenchAdapter = new IWorkbenchAdapter() {

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object element) {
			try {
				// Any exception from toArray, checked or unchecked, is caught and the set reports
				// no children rather than passing the error to the caller.
				return ((IFacetSet) element).toArray();
			} catch (Exception e) {
				return new Object[0];
			}
		}

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
		 */
		public ImageDescriptor getImageDescriptor(Object element) {
			ImageDescriptor retval = getObjectRegistry().getImageDescriptor( element.getClass());
			// Falls back to the plugin image default_folder.gif, not the shared file icon the
			// facet adapter uses.
			if (retval == null) retval = Plugin.getImageDescriptor( "default_folder.gif"); //$NON-NLS-1$
			return retval;
		}

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
		 */
		public String getLabel(Object element) {
			String str = getObjectRegistry().getLabel( element.getClass());

			// Reading the name casts the set to IFacet, so this adapter needs facet sets to also
			// be facets; any other element would throw ClassCastException here.
			if (str == null) str = ((IFacet) element).getName();
			if (str == null) str = "";  //$NON-NLS-1$
			
			return str;
		}

		/**
		 * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			return ((IFacet) element).getParent();
		}
		
	};

}
