package com.altevio.ui.internal.objects;

import com.altevio.core.facets.IFacet;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.navigator.PlaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Label decorator for PCC objects that need to display a special appearance if
 * a facet has an operation pending. This decorator allows the node to show a
 * suffix to the label that lets users know that something can't happen
 * until the operation outstanding finishes.
 */
public class FacetDecorator implements ILightweightLabelDecorator {

	/** singleton object of this class. */
	private static FacetDecorator thiz = null;

	/**
	 * List of ILabelProviderListeners that've registered as this class's
	 * listeners.
	 */
	private List<ILabelProviderListener> listeners = new CopyOnWriteArrayList<ILabelProviderListener>();

	/** Font object used in the decoration. */
	private Font decoratorFont;

	/**
	 * Creates a new <code>FacetDecorator</code> object.
	 */
	public FacetDecorator() {
		// The most recently constructed instance becomes the one returned by getInstance(); it
		// stays null until a decorator has been created.
		thiz = this;
		// Check if this is running on the UI thread already.
		if (Display.getCurrent() != null) {
			// SWT resources must be created on the UI thread, so the font is built directly only
			// when a Display is current here.
			decoratorFont = createDecoratedFont();
		} else {
			/*
			 * If this Decorator is created outside of the UI thread then we need
			 * to run the createDecoratedFont() in the UI thread.
			 */
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				// syncExec blocks until this runs, so decoratorFont is set before the constructor
				// returns.
				public void run() {
					decoratorFont = createDecoratedFont();
				}
			});
		}
	}

	/**
	 * Gets the singleton instance of this class.
	 * 
	 * @return The singleton instance of this class.
	 */
	public static FacetDecorator getInstance() {
		return thiz;
	}

	/**
	 * {@inheritDoc}
	 */
	public void decorate(Object element, IDecoration decoration) {
		// Stays null when nothing is pending, and then the label is left unchanged.
		String decorationStr = null;
		if (element instanceof PlaceHolder) {
			decorationStr = " " //$NON-NLS-1$
					+ Messages.NAV_FACETSET_EXPAND_PENDING.get();
		} else {
			// Any element that is not a PlaceHolder must be an IFacet, or this cast throws
			// ClassCastException.
			IFacet facet = (IFacet) element;
			if (facet.hasOperationPending()) {
				decorationStr = " " //$NON-NLS-1$
						+ Messages.NAV_FACET_OPERATION_PENDING.get(facet
								.getPendingOperationPresentation());
			}
		}
		if (decorationStr != null) {
			decoration.addSuffix(decorationStr);
			// Suffix, italic font and lock overlay are applied together, only when there is a
			// suffix.
			decoration.setFont(this.decoratorFont);
			decoration.addOverlay(Plugin.getDefault().getImageRegistry()
					.getDescriptor("lock")); //$NON-NLS-1$
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void addListener(ILabelProviderListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeListener(ILabelProviderListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// Only the font created by this decorator is disposed here.
		if (this.decoratorFont != null) {
			this.decoratorFont.dispose();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Always false, so property changes never trigger a relabel by themselves;
		// firePendingStateChanged is the refresh path.
		return false;
	}

	/**
	 * Notifies all listeners of a state change in an object's pending
	 * operations.
	 * 
	 * @param element
	 *            The object with operations pending.
	 */
	public void firePendingStateChanged(Object element) {
		// The event source is the singleton, not necessarily this instance.
		LabelProviderChangedEvent e = new LabelProviderChangedEvent(thiz,
				new Object[] { element });
		// The copy-on-write list lets listeners be added or removed while this loop runs without
		// disturbing it.
		for (ILabelProviderListener l : this.listeners) {
			l.labelProviderChanged(e);
		}
	}

	/**
	 * Creates the decorated <code>Font</code> object that reflects disabled
	 * items.
	 * 
	 * @return A <code>Font</code> object that can be used for decoration.
	 */
	private Font createDecoratedFont() {
		// Only the first FontData of the default font is used; the style is changed on it before a
		// new Font is made from it.
		FontData fontData = JFaceResources.getFont(JFaceResources.DEFAULT_FONT)
				.getFontData()[0];
		fontData.setStyle(SWT.ITALIC);
		return new Font(PlatformUI.getWorkbench().getDisplay(), fontData);
	}
}
