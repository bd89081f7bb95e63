package com.altevio.open.eclipse.dynamicproperties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The properties action of a selection: the property pages contributed for the selected object,
 * or, where it has none, the properties of its property source.
 */
public class DynamicPropertyDialogAction extends PropertyDialogAction {

	/**
	 * The parent of the fallback information dialog.
	 */
	private Shell shell;

	public DynamicPropertyDialogAction(Shell shell, ISelectionProvider provider) {
		super(new SameShellProvider(shell), provider);
		this.shell = shell;
	}

	public boolean isApplicableForSelection(IStructuredSelection selection) {
		// Also enabled for a single object that has no property pages but adapts to a property
		// source.
		return super.isApplicableForSelection(selection) || getPropertySource(selection) != null;
	}

	public void run() {
		IStructuredSelection selection = getStructuredSelection();
		// Contributed property pages take precedence; the property source is only the fallback.
		if (super.isApplicableForSelection(selection)) {
			super.run();
			return;
		}
		IPropertySource source = getPropertySource(selection);
		if (source == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
			text.append(descriptor.getDisplayName()).append(": ") //$NON-NLS-1$
					.append(source.getPropertyValue(descriptor.getId())).append('\n');
		}
		// Strips the '&' mnemonic markers from the action text for the dialog title; trim drops
		// the last newline.
		MessageDialog.openInformation(shell, getText().replace("&", ""), text.toString().trim()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The property source of a single selected object, or null.
	 */
	private static IPropertySource getPropertySource(IStructuredSelection selection) {
		// Only a single selected object is shown; an empty or multiple selection gives null.
		if (selection == null || selection.size() != 1) {
			return null;
		}
		return Platform.getAdapterManager().getAdapter(selection.getFirstElement(), IPropertySource.class);
	}
}
