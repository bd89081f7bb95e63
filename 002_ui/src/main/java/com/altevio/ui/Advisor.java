package com.altevio.ui;

import com.altevio.ui.editors.WelcomeEditorInput;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Sets up the initial state of the workbench window.
 *
 */
public class Advisor extends WorkbenchAdvisor
{
	/**
	 * Key under which each window configurer stores its ActionBuilder, so proxy fills reuse the
	 * same instance.
	 */
	private static String ACTION_BUILDER = "ActionBuilder";
	
	/**
	 * application window icon
	 */
	private Image appIcon = null;
	
	// truncate log file if over 10 MB, don't allow it to grow over this size
	private static final long MAXLOGSIZE = (long)(10.0 * Math.pow(1024, 2));
	// estimated number of log lines per byte
	private static final double LINECOUNTPERBYTE = 0.01239776611328125;
	
	/**
	 * Always start with the core UI perspective
	 */
	public String getInitialWindowPerspectiveId() 
	{
		// Returned for every new window, so this perspective is the default on every start.
		return Perspective.ID_PERSPECTIVE;
	}

	public void preStartup() {		
	}

	public void postWindowOpen(IWorkbenchWindowConfigurer configurer) 
	{
		configurer.setTitle(Messages.APP_NAME.get());
		
		Shell shell = configurer.getWindow().getShell();		
		Display display = Display.getCurrent();
				
		// The image is created for the first window, shared by later ones and released in
		// postShutdown.
		if (appIcon == null)
			appIcon = Plugin.getImageDescriptor("pcm.gif").createImage(display);
		shell.setImage(appIcon);
		
		// Third-party items are removed after the window opens, because they are contributed after
		// fillActionBars has run.
		removeToolbars(configurer.getActionBarConfigurer().getCoolBarManager());
		removeMenus(configurer.getActionBarConfigurer().getMenuManager());
		
		hideViews();
		
	}
	
	/**
	 * Bring up the help doc, if the command line user specified it
	 */
	public void postStartup() 
	{
		// The workbench creates the window of its initial model only when first asked for it.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		// Only set when a help context was given on the command line; null means no help is
		// opened.
		String helpFile = Application.getHelpContext();
		if (helpFile != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpFile);
		}
	}
	
	public void openIntro( IWorkbenchWindowConfigurer configurer )
	{
		// Open intro page.
		try {
			// If no window is active this throws; a null page just skips the welcome editor.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (page != null) {
				page.openEditor(new WelcomeEditorInput(), "com.altevio.psql.utilities.ui.welcome.WelcomeEditor", true);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * hides specific views
	 */
	private void hideViews()
	{
		hideView("com.altevio.ui.views.datagrid.DataGrid");
		hideView("com.altevio.ui.views.textoutput.TextOutput");
		hideView("org.eclipse.ui.views.ContentOutline");
	}
	/**
	 * hide the specified viewID from the page
	 */
	private void hideView(String viewID)
	{
		// Assumes an active window with an active page exists; a view that is not open is skipped.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart part = page.findView(viewID);
		if (part != null)
			page.hideView(part);
	}
	
	/**
	 * removes third party toolbar contributions
	 * @param coolBar
	 */
	private void removeToolbars(ICoolBarManager coolBar)
	{
		// Toolbar contributions are found and removed by id; an id that is absent is simply not
		// matched.
		removeToolbar(coolBar, "org.eclipse.ui.edit.text.actionSet.navigation");
		removeToolbar(coolBar, "org.eclipse.ui.edit.text.actionSet.annotationNavigation");
		removeToolbar(coolBar, "org.eclipse.ui.WorkingSetActionSet");
		removeToolbar(coolBar, "org.eclipse.ui.edit.text.actionSet.presentation");
		removeToolbar(coolBar, "org.eclipse.update.ui.softwareUpdates");
		removeToolbar(coolBar, "org.eclipse.ui.edit.text.actionSet.navigation");
		//force an update
		coolBar.update(true);
	}

	/**
	 * removes the toolbar contribution of the given id, if there is one
	 */
	private void removeToolbar(ICoolBarManager coolBar, String id)
	{
		IContributionItem item = coolBar.find(id);
		if (item != null)
			coolBar.remove(item);
	}
	
	/**
	 * removes menu contributions and group contributions
	 * @param menuBar
	 */
	private void removeMenus(IMenuManager menuBar)
	{
		IContributionItem item = menuBar.find( IWorkbenchActionConstants.M_FILE );
		if (item != null)
		{ 
			// remove the open file entries and line delimiter conversion from the File menu
			((IMenuManager) item ).remove("org.eclipse.ui.openLocalFile");
			((IMenuManager) item ).remove("org.eclipse.ui.edit.text.openExternalFile");
			((IMenuManager) item ).remove("converstLineDelimitersTo");
		}
		item = menuBar.find( IWorkbenchActionConstants.M_WINDOW );
		if (item != null)
			{
				((IMenuManager) item).remove( "selectWorkingSets" );	
			}
		item = menuBar.find( IWorkbenchActionConstants.M_HELP );
		if (item != null)
		{ 
			// remove the update menu
			((IMenuManager) item ).remove("org.eclipse.update.ui.updateMenu");
			//remove Key Assist
			((IMenuManager) item ).remove("org.eclipse.ui.actions.showKeyAssistHandler");

		}
		// remove the Navigation Menu
		menuBar.remove( "navigate" );
		menuBar.update( true );
	}
		
	@Override
	public void postShutdown() 
	{
		super.postShutdown();
		// Assumes postWindowOpen ran and created the icon.
		appIcon.dispose();
		appIcon = null;
	}

	public void initialize(IWorkbenchConfigurer configurer) 
	{
		// Runs before any window exists, so the removed pages never show in the preferences
		// dialog.
		removePreferencePages();
		
		// truncate the log file if necessary before it gets modified any more
		truncateLogIfNecessary();
		
		// Workbench layout is saved on exit and restored on the next start.
		configurer.setSaveAndRestore(true);
	}
	

	
	private void truncateLogIfNecessary()
	{
		// Runs at initialize, before this session writes more to the log.
		File logFile = Platform.getLogFileLocation().toFile();
		if (!logFile.exists())
			return;
		long fileLength = logFile.length();
		if (fileLength < MAXLOGSIZE)
			return;
		
		// first rename the current log file to a temp name
		String tempLogString = logFile.getParent() + File.separatorChar + "~temp" + logFile.getName();
		String logString = logFile.getPath();
		File tempLog = null;				
		PrintWriter out = null;
		BufferedReader in = null;
		boolean failed = false;
			
		try 
		{
			tempLog = new File(tempLogString);
			if (tempLog.exists())
			{
				tempLog.delete();
			}
			// The old content must move aside before a new file is opened under the original name;
			// if it cannot, the log is left as it is.
			if (!logFile.renameTo(tempLog))
				return;

			// open a writer based on the old name
			out = new PrintWriter(new BufferedWriter(new FileWriter(logString)));
			
			// open the reader based on the temp name
			in = new BufferedReader(new FileReader(tempLog));
			
			// our strategy is to skip enough lines such that we can fit last MAXLOGSIZE/2 bytes of the file
			long skipNum = Math.round(((fileLength - (MAXLOGSIZE / 2)) * LINECOUNTPERBYTE));
			long lineNum = 0;
			String line;
			
			while ((line = in.readLine()) != null) 
			{
				if (lineNum++ < skipNum)
				{
					continue;
				}

				out.println(line);
			}
			// The writer keeps its errors to itself; a failed write puts the old log back.
			failed = out.checkError();
		} catch (IOException ioe) {
			failed = true;
		} 
		finally
		{
			if (out != null)
			{
				out.close();
			}
			if (in != null)
			{
    			try {
    				in.close();
    			} catch (IOException ioe) { /* ignore */ }
			}
			// if the copy succeeded, delete the temp file, otherwise restore it
			File newLogFile = Platform.getLogFileLocation().toFile();
			// A copy that failed or is no larger than MAXLOGSIZE/4 (2,621,440 bytes) is discarded
			// and the renamed original is put back whole.
			if (failed || !newLogFile.exists() || newLogFile.length() <= (MAXLOGSIZE / 4))
			{
				if (newLogFile.exists())
				{
					newLogFile.delete();
				}
				if (tempLog != null)
				{
					tempLog.renameTo(new File(logString));
				}
			}
			else if (tempLog != null)
			{
				tempLog.delete();
			}
		}		
	}

	
	/**
	 * delegate FILL ACTION BARS to ActionBuilder
	 */
	public void fillActionBars(IWorkbenchWindow window, IActionBarConfigurer configurer, int flags) 
	{
		// One builder is kept per window, so a later fill for the same window reuses the actions
		// created by the first one.
		ActionBuilder actionBuilder = (ActionBuilder) getWorkbenchConfigurer().getWindowConfigurer(window).getData(ACTION_BUILDER);
		if (actionBuilder == null) 
		{
			actionBuilder = new ActionBuilder(window);
			getWorkbenchConfigurer().getWindowConfigurer(window).setData(ACTION_BUILDER, actionBuilder);
		}
		actionBuilder.fillActionBars(configurer, flags);
	}

	
	private void removePreferencePages()
	{
		PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
		manager.remove("org.eclipse.ui.preferencePages.BuildOrder");
		manager.remove("org.eclipse.update.internal.ui.preferences.MainPreferencePage");
		// keep the text editor page by moving it under our own preferences
		IPreferenceNode textEditors = manager.find("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Editors/org.eclipse.ui.preferencePages.GeneralTextEditor");
		manager.remove("org.eclipse.ui.preferencePages.Workbench");
		if (textEditors != null)
			manager.addTo("com.altevio.ui.preferences", textEditors);
	}
	
	public void postWindowClose(IWorkbenchWindowConfigurer configurer)
	{
		// A window that never got a builder has nothing to dispose.
		ActionBuilder actionBuilder = (ActionBuilder)configurer.getData(ACTION_BUILDER);
		if (actionBuilder == null) return;
		configurer.setData(ACTION_BUILDER, actionBuilder);
		actionBuilder.dispose();
	}

}
