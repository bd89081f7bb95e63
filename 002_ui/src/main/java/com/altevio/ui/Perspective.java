/*
 * Lays out the perspective with ID com.altevio.ui.CorePerspective: createInitialLayout runs
 * defineLayout, which adds nothing, then defineActions, which adds the perspective's own ID as a
 * shortcut.
 */
package com.altevio.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Factory for the core UI perspective
 * 
 */

public class Perspective implements IPerspectiveFactory {

	public static final String ID_PERSPECTIVE = "com.altevio.ui.CorePerspective"; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout) {
		defineLayout( layout);
		defineActions( layout);
	}

	public void defineLayout(IPageLayout layout) {
	}

	public void defineActions(IPageLayout layout) {
		layout.addPerspectiveShortcut( ID_PERSPECTIVE);
	}
}
