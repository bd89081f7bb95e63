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
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Initializes default UI settings on startup
 *
 */
public class Advisor extends WorkbenchAdvisor {
	
	private static String	ACTION_BUILDER 	= "ActionBuilder";
	
	private Image icon16x16 = null;
	private Image icon32x32 = null;
	private Image icon48x48 = null;
		
	// Maximum size of eclipse error log file before we try to truncate it
	private final static long 		MAXLOGSIZE 			= (long) (10 * Math.pow(1024, 2));
	    
	// Average number of lines per byte in log file
	private final static double 	LINECOUNTPERBYTE 	= 0.01239776611328125;
 
	
	public String getInitialWindowPerspectiveId() {
		return "com.altevio.psql.utilities.ui.DBNavigatorPerspective";
	}
	
    public void preStartup() {
    	
    }
	
	public void postWindowOpen(IWorkbenchWindowConfigurer configurer) {
		
		configurer.setTitle(Messages.APP_NAME.get());

		// Set application icon
		Display display = Display.getCurrent();
		ImageDescriptor descriptor;
		
		descriptor = Plugin.getImageDescriptor("pcm_16x16.gif");
		icon16x16 = descriptor.createImage(display);
		descriptor = Plugin.getImageDescriptor("pcm_32x32.png");
		icon32x32 = descriptor.createImage(display);
		descriptor = Plugin.getImageDescriptor("pcm_48x48.png");
		icon48x48 = descriptor.createImage(display);
		// The shell gets all three sizes so the platform can choose one per context. The images
		// are disposed in postShutdown.
		configurer.getWindow().getShell().setImages(new Image[]{icon16x16, icon32x32, icon48x48});
		
		removeToolbars(configurer.getActionBarConfigurer().getCoolBarManager());
		removeMenus(configurer.getActionBarConfigurer().getMenuManager());
		hideViews();
	}

	public void postStartup() {
		// Display the startup help context, if one was given
		String mapId = Application.getHelpContext();
		// A null help context means none was given at startup.
		if (mapId != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(mapId);
		}
	}
	
	public void openIntro(IWorkbenchWindowConfigurer configurer) {
		
		try {
			
			// openEditor runs only when the active window has a page, and a null page skips it.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (page != null)
				page.openEditor(new WelcomeEditorInput(),
						"com.altevio.psql.utilities.ui.welcome.WelcomeEditor", true);
		} catch (CoreException ce) {
			ce.printStackTrace();
		}
	}
	
	private void hideViews() {
		hideView("com.altevio.ui.views.datagrid.DataGrid");
		hideView("com.altevio.ui.views.textoutput.TextOutput");
		hideView("org.eclipse.ui.views.ContentOutline");		
	}
	
	private void hideView(String viewId) {
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		IViewPart view = null;
		
		// Views not present in the page are ignored.
		view = page.findView(viewId);		
		if (view != null) {			
			page.hideView(view);						
		}
	}
	
	private void removeToolbars(ICoolBarManager manager) {
		
		manager.remove("org.eclipse.ui.edit.text.actionSet.navigation");
		manager.remove("org.eclipse.ui.edit.text.actionSet.annotationNavigation");
		manager.remove("org.eclipse.ui.WorkingSetActionSet");
		manager.remove("org.eclipse.ui.edit.text.actionSet.presentation");
		manager.remove("org.eclipse.update.ui.softwareUpdates");
		manager.remove("org.eclipse.ui.edit.text.actionSet.navigation");
		manager.update(true);
	}
	
	private void removeMenus(IMenuManager manager) {
		
		IContributionItem path;
		
		path = manager.find("file");
		// Each submenu is changed only if found, since missing menus return null.
		if (path != null) {
			((IMenuManager)path).remove("org.eclipse.ui.openLocalFile");
			((IMenuManager)path).remove("org.eclipse.ui.edit.text.openExternalFile");
			((IMenuManager)path).remove("converstLineDelimitersTo");
		}
		
		path = manager.find("window");
		if (path != null)
			((IMenuManager)path).remove("selectWorkingSets");
		
		path = manager.find("help");
		if (path != null) {
			((IMenuManager)path).remove("org.eclipse.update.ui.updateMenu");
			((IMenuManager)path).remove("org.eclipse.ui.actions.showKeyAssistHandler");
		}
		
		manager.remove("navigate");
		manager.update(true);
	}
	
	@Override
	public void postShutdown() {
		
		super.postShutdown();
		
		// Each icon is disposed once and then nulled, so a repeat call does nothing.
		if (icon16x16 != null) {
			icon16x16.dispose();
			icon16x16 = null;
		}
		
		if (icon32x32 != null) {
			icon32x32.dispose();
			icon32x32 = null;
		}
		
		if (icon48x48 != null) {
			icon48x48.dispose();
			icon48x48 = null;
		}
	}
	
	public void initialize(IWorkbenchConfigurer configurer) {
		
		removePreferencePages();
		truncateLogIfNecessary();
		
	    // The workbench layout is saved at exit and restored at next start.
	    configurer.setSaveAndRestore(true);

	}
	
	/**
	 *  Check the Eclipse error log size and truncate it if it is too large.
	 */
	private void truncateLogIfNecessary() {
		
		// Runs in initialize, before the workbench writes much to the log in this session.
		File logFile = Platform.getLogFileLocation().toFile();
		
		if (!logFile.exists()) return;
		
		long logSize = logFile.length();
		
		if (logSize >= MAXLOGSIZE) {
			
			// The temp file sits next to the log, so the rename stays in the same directory.
			String tempFileName = logFile.getParent() + File.separatorChar + "~temp" +  logFile.getName();			
			BufferedReader in = null;
			PrintWriter out = null;
			String logPath = logFile.getPath();
			File tempLogFile = null;
			long lineCount = 0;
			boolean failed = false;
			try {
				
				tempLogFile = new File(tempFileName);
				// Any temp file left from an earlier run is cleared so the rename can succeed.
				if (tempLogFile.exists()) tempLogFile.delete();
				
				// The old log moves aside first so a new file can be written at the original path.
				// Without this the reader and writer would share one file, so the log is left as
				// it is when the rename fails.
				if (!logFile.renameTo(tempLogFile)) return;
				out = new PrintWriter(new BufferedWriter(new FileWriter(logPath)));
				in = new BufferedReader(new FileReader(tempLogFile));			
				// Drops enough old lines to bring the log to about half of MAXLOGSIZE. For a 12
				// MiB log, (12 - 5) MiB is 7340032 bytes, times 0.0124 gives about 91000 lines to
				// skip.
				lineCount = Math.round(((logSize - (MAXLOGSIZE / 2)) * LINECOUNTPERBYTE));
				long currentCount = 0;
				String line = null;
				
				// Skip the oldest lines and copy the rest into the new log
				while ((line = in.readLine()) != null) {
					// The counter goes up for every line, so exactly the first lineCount lines are
					// skipped.
					if (currentCount++ >= lineCount) out.println(line); 
				}
				// The writer keeps its errors to itself; a failed write puts the old log back.
				failed = out.checkError();
				
			} catch (IOException e) { 
				failed = true;
			} finally {
				if (out != null) out.close();
				if (in != null) try{ in.close(); }catch(IOException e) { }
				
				// Keep the new log only if it is larger than a quarter of the maximum size
				logFile = Platform.getLogFileLocation().toFile();
				// A new log of a quarter of the maximum or less, or one whose copy failed, counts as
				// a failed copy, so the old log is put back in its place.
				if (!failed && logFile.exists() && logFile.length() > MAXLOGSIZE / 4) {
					if (tempLogFile != null) tempLogFile.delete();
				} else {
					// need to set in case things failed earlier and the new log wasn't created
					if (logFile.exists()) logFile.delete();
					if (tempLogFile != null) tempLogFile.renameTo(new File(logPath));
				}
			}
		}	    
	}

	public void fillActionBars(IWorkbenchWindow window, IActionBarConfigurer configurer, int flags)
	{
		// One ActionBuilder is kept per window in the window configurer's data and made on first
		// use.
		ActionBuilder actionBuilder = (ActionBuilder)getWorkbenchConfigurer().getWindowConfigurer(window).getData(ACTION_BUILDER);
		if( actionBuilder == null )
			getWorkbenchConfigurer().getWindowConfigurer(window).setData(ACTION_BUILDER, actionBuilder = new ActionBuilder(window));
		
		actionBuilder.fillActionBars(configurer, flags);
	}
	
	/**
	 * Removes preference pages that we don't want.
	 */
	private void removePreferencePages() {
	    
		PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
	    
	    manager.remove("org.eclipse.ui.preferencePages.BuildOrder");
	    manager.remove("org.eclipse.update.internal.ui.preferences.MainPreferencePage");	  
	    
	    // Move the Text Editor page and put it under our Preferences
	    String sPath = "org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Editors/org.eclipse.ui.preferencePages.TextEditor";
	    // The Text Editor node is looked up before its Workbench ancestor is removed, or it could
	    // no longer be found by path.
	    IPreferenceNode textEditorNode = manager.find(sPath);
	    
	    // Remove the Workbench node
	    manager.remove("org.eclipse.ui.preferencePages.Workbench");		
	    // It is attached under our page only if it existed, so a missing page is skipped quietly.
	    if(null != textEditorNode)
	    	manager.addTo("com.altevio.ui.preferences", textEditorNode);	    
	}
	
	public void postWindowClose(IWorkbenchWindowConfigurer window)
	{
		ActionBuilder actionBuilder = (ActionBuilder)window.getData(ACTION_BUILDER);
		if( actionBuilder != null )
		{
			// The builder is disposed when its window closes.
			window.setData(ACTION_BUILDER, actionBuilder);
			actionBuilder.dispose();
		}
	}
}
