package com.altevio.ui;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution.
 * <p>
 * Provides a gross startup and teardown mechanism 
 * {@link #start(IApplicationContext)} and {@link #stop()} respectively.
 * The most glaring items of interest for Eclipse development are going
 * to be within the start block in which the display is acquired and
 * a workbench is launched into execution.
 * </p>
 */
public class Application implements IApplication {

	private static int MIN_JRE_VERSION_MAJOR = 1;
	private static int MIN_JRE_VERSION_MINOR = 5;
	private static int MIN_JRE_VERSION_SERVICE = 0;
	private static String helpContext = null;

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception {
		// The index i tracks the position of arg so the value after a "-helpContext" flag can be
		// read; a trailing flag with no value is ignored and a repeated flag keeps the last value.
		int i = 0;
		String[] args = (String[])context.getArguments().get("application.args"); //$NON-NLS-1$
		for ( String arg : args ) {
			if ( arg.compareToIgnoreCase("-helpContext") == 0 && i + 1 < args.length ) {
				helpContext = args[i+1];
			}
			i++;
		}
		
		Display display = PlatformUI.createDisplay();

		// This SWT.ON_TOP shell parents the startup error dialogs so they show above the splash
		// screen before any workbench window exists.
		Shell lockedShell = new Shell(display, SWT.ON_TOP);

		try {
			// The JRE check runs before the workspace check; on either failure the splash is closed
			// and the application exits with EXIT_OK rather than an error code.
			if (!checkJREVersion(lockedShell)) {
				Platform.endSplash();
				return EXIT_OK;
			}

			if (!checkInstanceLocation(lockedShell)) {
				Platform.endSplash();
				return EXIT_OK;
			}

			// Blocks until the workbench closes; a restart request is passed to the launcher as
			// EXIT_RESTART.
			int returnCode = PlatformUI.createAndRunWorkbench(display, new Advisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return EXIT_RESTART;
			}
			return EXIT_OK;
		} finally {
			// Disposing the display also disposes the locked shell.
			display.dispose();
		}
	}
	
	/**
	 * Get access to the context sensitive help
	 * @return the context help handle
	 */
	public static String getHelpContext() {
		return helpContext;
	}

	/**
	 * Return <code>true</code> if a workspace location is set or could be
	 * set to a default directory, and <code>false</code> otherwise.
	 *
	 * @param shell
	 * @return boolean
	 */
	private boolean checkInstanceLocation(Shell shell) {
		// no instance location available but a workspace is required
		Location instanceLoc = Platform.getInstanceLocation();
		// Without an instance location no workspace can be chosen, so startup stops after the
		// error dialog.
		if (instanceLoc == null) {
			showWorkspaceError(shell);
			return false;
		}

		// workspace already set
		if (instanceLoc.isSet()) {
			return true;
		}
		// no workspace set, pick a default one
		URL url = tryInstallationDirectory(shell);
		if (url == null) {
			url = tryUserDirectory(shell);
		}
		if (url != null) {
			// The second argument false sets the location without locking it.
			instanceLoc.setURL(url, false);
			return true;
		}
		showWorkspaceError(shell);
		return false;
	}

	/**
	 * Returns the "workspace" folder under the install location if it exists and is writable or
	 * can be created, otherwise null.
	 */
	private URL tryInstallationDirectory(Shell shell) {
		try {
			// -install/workspace
			URL url = new URL(Platform.getInstallLocation().getURL(), "workspace"); //$NON-NLS-1$
			File f = new File(url.getFile());
			if (! f.exists()) {
				if (f.mkdir()) {
					return url; 
				}
			}
			else 
				return f.canWrite() ? url : null;
		} 
		catch (MalformedURLException e1) {
			return null;
		}
		return null;
	}

	/**
	 * Returns a "workspace" folder under user.home, created if absent, or null when the property
	 * is empty or the folder is unusable.
	 */
	private URL tryUserDirectory(Shell shell) {
		String userHome = System.getProperty("user.home"); //$NON-NLS-1$
		if (userHome == null || userHome.length() == 0) {
			return null;
		}

		try {
			// Relative resolution replaces the last path segment unless the path ends with a
			// separator, so one is added: "/home/u" gives "/home/u/workspace".
			URL url = new URL("file", null, userHome.endsWith("/") ? userHome : userHome + "/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			url = new URL(url, "workspace"); //$NON-NLS-1$
			File f = new File(url.getFile());
			if (! f.exists()) {
				if (f.mkdir()) {
					return url; 
				}
			}
			else 
				return f.canWrite() ? url : null;
		}
		catch (MalformedURLException e1) {
			return null;
		}
		return null;
	}
	
	private void showWorkspaceError(Shell shell) {
		MessageDialog.openError(shell, 
				Messages.WORKSPACE_REQUIRED_TITLE.get(), 
				Messages.WORKSPACE_REQUIRED_MSG.get());
	}

	/**
	 * Return <code>true</code> if the running JRE version is compatible with
	 * the required JRE version.  Return <code>false</code> otherwise, after
	 * showing an error dialog.
	 *
	 * @param shell
	 * @return boolean
	 */
	private boolean checkJREVersion(Shell shell) {
		try {
			if (isJRECompatible()) {
				return true;
			}
			MessageDialog.openError(
				shell, 
				Messages.INCOMPATIBLE_JRE_TITLE.get(), 
				Messages.INCOMPATIBLE_JRE_MSG.get());
			return false;
		} 
		catch (Exception e) {
			// Any failure during the check or dialog counts as compatible so startup goes on.
			return true; // Just try as we don't know how to test
		}
	}
	
	/**
	 * Compares the version element by element against 1.5.0, e.g. "1.4.2" fails at minor 4 and
	 * "1.6.0_10" passes at minor 6; a missing or unparsable element counts as compatible.
	 */
	private boolean isJRECompatible() {
		String jreVersion;
		StringTokenizer tokenizer;

		try {
			jreVersion = System.getProperty("java.version"); //$NON-NLS-1$
			tokenizer = new StringTokenizer(jreVersion, "._ "); //$NON-NLS-1$
			
			if (!tokenizer.hasMoreTokens()) {
				return true; // nothing to test
			}
			int major = Integer.parseInt(tokenizer.nextToken());
			// A differing element decides the result at once and later elements are not read.
			if (major != MIN_JRE_VERSION_MAJOR) {
				return (major > MIN_JRE_VERSION_MAJOR);
			}
			if (!tokenizer.hasMoreTokens()) {
				return true; // Done. Matched in major version first element
			}
			int minor = Integer.parseInt(tokenizer.nextToken());
			if (minor != MIN_JRE_VERSION_MINOR) {
				return (minor > MIN_JRE_VERSION_MINOR);
			}
			if (!tokenizer.hasMoreTokens()) {
				return true; // Done. Matched in minor version 2nd element
			}
			int service = Integer.parseInt(tokenizer.nextToken());
			return (service >= MIN_JRE_VERSION_SERVICE);
		} 
		catch (Exception e) {
			// unparsable version, assume compatible
		}
		return true;

	}

}
