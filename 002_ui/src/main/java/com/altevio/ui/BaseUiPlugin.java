package com.altevio.ui;

import com.altevio.core.StatusException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Encapsulates the common user error delivery operations that must appear
 * in all user interfaces of a component based application.
 * <p>
 * This is for UI plugin code, which would be executed in cases where there
 * is the ability to open editors, etc.
 * </p>
 */
public class BaseUiPlugin extends AbstractUIPlugin {

	public BaseUiPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Each public method of this class is synchronized on the plugin instance.
	 */
	public BaseUiPlugin() {
		super();
	}

    /**
     * Log the exception using the default (IStatus.ERROR, -1) severity/code pair.
     * 
     * @param e
     */
	public synchronized void log(Exception e) {
		log(e,IStatus.ERROR,-1);
	}
	
    /**
     * This method will log any error to the Eclipse Error Log facility.
     * It is not a user facing message.
     * 
     * @param e
     * @param severity
     * @param code
     */
	public synchronized void log(Exception e, int severity, int code) {

		// A CoreException carries its own status, so severity and code are ignored for it.
		if (e instanceof CoreException)
			getLog().log(((CoreException) e).getStatus());
		else {
			String message = e.getLocalizedMessage();
			// With no message, the text names the short class name of the exception, or of the
			// wrapped exception inside a StatusException, and severity is forced to ERROR.
			if ( message == null ) {
				String className = extractClassName(e.getClass().getName());
				if (e instanceof StatusException
						&& ((StatusException) e).getStatus().getException() != null) {
					StatusException st = (StatusException) e;
					className = extractClassName(st.getStatus().getException()
							.getClass().getName());
				}
				message = Messages.DIALOG_DEFAULT_ERROR.get(className);
				severity = IStatus.ERROR;
			}
            Status status = new Status(
				severity, getBundle().getSymbolicName(), code, message, e);
            getLog().log(status);
		}
	}

	public synchronized void showDialog(Exception e, String title, int severity) {
		showDialog(e, title, null, severity);
	}

	public synchronized void showDialog(Exception e, String title, String text,
			int severity) {

		// A CoreException's own severity overrides the one passed in.
		if (e instanceof CoreException)  {
			severity = ((CoreException) e).getStatus().getSeverity();
		}
		
		// A default text is built only when no text is given and the exception message is null or
		// empty; that case is always shown as an error.
		if ((text == null) &&
			((e.getLocalizedMessage() == null) || (e.getLocalizedMessage().length() == 0))) {

			String className = extractClassName(e.getClass().getName());
			if (e instanceof StatusException
					&& ((StatusException) e).getStatus().getException() != null) {
				StatusException st = (StatusException) e;
				className = extractClassName(st.getStatus().getException()
						.getClass().getName());
			}

			text = Messages.DIALOG_DEFAULT_ERROR.get(className);
			severity = IStatus.ERROR;
		}
			
		// Any severity other than ERROR or WARNING, including -1, opens an information dialog.
		switch (severity) {
		case IStatus.ERROR:
			MessageDialog.openError(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					title == null ? Messages.DIALOG_LABEL_ERROR.get() : title,
					text == null ? e.getLocalizedMessage() : text);
			break;
		case IStatus.WARNING:
			MessageDialog.openWarning(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					title == null ? Messages.DIALOG_LABEL_WARNING.get() : title,
					text == null ? e.getLocalizedMessage() : text);
			break;
		default:
			MessageDialog.openInformation(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(),
					title == null ? Messages.DIALOG_LABEL_INFO.get() : title,
					text == null ? e.getLocalizedMessage() : text);
			break;
		}
	}

	/**
	 * Keeps the text after the last dot, e.g. "java.io.IOException" gives "IOException"; a name
	 * without a dot is returned whole.
	 */
	private String extractClassName(String name) {
		return name.substring(name.lastIndexOf('.') + 1, name.length());
	}

	public synchronized void showDialog(Exception e, String title) {
		showDialog(e, title, IStatus.WARNING);
	}

	public synchronized void showDialog(Exception e) {
		showDialog(e, null, IStatus.ERROR);
	}

    /**
     * Require display of message as well as logging of details for later
     * inspection/analysis
     * 
     * @param e
     */
	public synchronized void showDialogAndLog(Exception e) {
		showDialog(e);
		log(e);
	}

    /**
     * Require display of message as well as logging of details for later
     * inspection/analysis
     * 
     * @param e
     * @param title
     */
	public synchronized void showDialogAndLog(Exception e, String title) {
		// Passing -1 shows an information dialog unless the exception is a CoreException or has no
		// message.
		showDialog(e, title, null, -1);
		log(e);
	}

    /**
     * Require display of message as well as logging of details for later
     * inspection/analysis
     * 
     * @param e
     * @param title
     * @param text
     */
	public synchronized void showDialogAndLog(Exception e, String title,
			String text) {
		showDialog(e, title, text, -1);
		log(e);
	}

	/**
	 * Returns null when the active part's site is neither a view nor an editor site, so the
	 * showStatus callers would fail with a NullPointerException there.
	 */
	private IActionBars getActionBars() {
		IWorkbenchPartSite site = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getActivePart()
				.getSite();
		if (site instanceof IViewSite)
			return ((IViewSite) site).getActionBars();
		else if (site instanceof IEditorSite)
			return ((IEditorSite) site).getActionBars();
		return null;
	}

    /**
     * Allow status line display of string.
     * 
     * @param msg - descriptive operational (action) feedback to user
     */
	public synchronized void showStatus(String msg) {
		showStatus(msg, false);
	}

    /**
     * Allow status line display of string - error or otherwise
     * 
     * @param msg - descriptive operational (action) feedback to user
     * @param isErrorMsg - show as error message
     */
	public synchronized void showStatus(String msg, boolean isErrorMsg) {
		if (isErrorMsg) {
			getActionBars().getStatusLineManager().setErrorMessage(msg);
		} else {
			getActionBars().getStatusLineManager().setMessage(msg);
		}
	}

	/**
	 * Allow status line display of string
	 * 
	 * @param image - icon for operational (action) and feedback to user
	 * @param msg - descriptive operational (action) feedback to user
	 */
	public synchronized void showStatus(Image image, String msg) {
		showStatus(image, msg, false);
	}

    /**
     * Allow status line display of string - error or otherwise
     * 
     * @param image - icon for operational (action) and feedback to user
     * @param msg - descriptive operational (action) feedback to user
     * @param isErrorMsg - show as error message
     */
	public synchronized void showStatus(Image image, String msg,
			boolean isErrorMsg) {
		if (isErrorMsg) {
			getActionBars().getStatusLineManager().setErrorMessage(image, msg);
		} else {
			getActionBars().getStatusLineManager().setMessage(image, msg);
		}
	}

    /**
     * Allow status line display of exception details
     * 
     * @param e
     */
	public synchronized void showStatus(Exception e) {
		showStatus(e.getLocalizedMessage(), true);
	}

    /**
     * Allow status line display of exception details and log exception for
     * later analysis.
     * 
     * @param e
     */
	public synchronized void showStatusAndLog(Exception e) {
		showStatus(e);
		log(e);
	}
}
