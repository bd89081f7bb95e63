/*
 * Shows a facet in the Eclipse Properties view as one read-only "Name" property. The single
 * descriptor uses the facet itself as its id, so getPropertyValue receives the facet back and
 * reads its label through the IWorkbenchAdapter.
 */
package com.altevio.ui;

import com.altevio.core.facets.IFacet;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

class FacetPropertySourceAdapter implements IPropertySource {

	private IFacet facet;

	public FacetPropertySourceAdapter(IFacet facet) {
		this.facet = facet;
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[] { new IPropertyDescriptor() {
			public CellEditor createPropertyEditor(Composite parent) {
				// A null cell editor means the Properties view offers no way to edit the value.
				return null;
			}

			public String getCategory() {
				return null;
			}

			public String getDescription() {
				return "This is the name of the selected node";
			}

			public String getDisplayName() {
				return "Name";
			}

			public String[] getFilterFlags() {
				return null;
			}

			public Object getHelpContextIds() {
				return null;
			}

			// The facet serves as the id that getPropertyValue later receives.
			public Object getId() {
				return facet;
			}

			public ILabelProvider getLabelProvider() {
				return null;
			}

			public boolean isCompatibleWith(IPropertyDescriptor anotherProperty) {
				return false;
			}
		} };
	}

	public Object getPropertyValue(Object id) {
		// Precondition: id must be IAdaptable and supply an IWorkbenchAdapter.
		IWorkbenchAdapter adapter = ((IAdaptable) id).getAdapter(IWorkbenchAdapter.class);
		return adapter.getLabel(id);
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}
}
