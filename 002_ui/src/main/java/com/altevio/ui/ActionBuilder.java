/*
 * Builds the main menu bar and cool bar of one workbench window. fillActionBars is the entry
 * point: on a non-proxy fill it keeps the configurer and createActions stores every action in a
 * field, and the menu builders and fillCoolBar then read those fields. Because of this, a real
 * fill must come before any menu or toolbar build. dispose undoes createActions. It withdraws the
 * open-file handler submission, detaches the refresh action from the part service, and disposes
 * and clears the standard actions and contribution items.
 */
package com.altevio.ui;

import com.altevio.ui.actions.ClearLogFileAction;
import com.altevio.ui.actions.OpenFileAction;
import com.altevio.ui.actions.ViewLogAction;
import com.altevio.ui.actions.ViewPsqlLogAction;
import com.altevio.ui.dialogs.AboutDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.commands.ActionHandler;
import org.eclipse.ui.commands.HandlerSubmission;
import org.eclipse.ui.commands.Priority;

/**
 * builds the main menu and cool bar
 *
 */
public class ActionBuilder 
{
	/**
	 * The window that every action and contribution item is created for, set once by the
	 * constructor.
	 */
	private IWorkbenchWindow window;
	
	/**
	 * Reaches the user through the handler submission in openHandler and the File menu, not
	 * through registerGlobalAction like the other File actions.
	 */
	private IAction openAction;
	
	// File
	private IWorkbenchAction newAction;
	private IWorkbenchAction closeAction;
	private IWorkbenchAction closeAllAction;
	private IWorkbenchAction saveAction;
	private IWorkbenchAction saveAsAction;
	private IWorkbenchAction saveAllAction;
	private IWorkbenchAction printAction;
	private IWorkbenchAction propertiesAction;
	
	// Edit
	private IWorkbenchAction undoAction;
	private IWorkbenchAction redoAction;
	private IWorkbenchAction cutAction;
	private IWorkbenchAction copyAction;
	private IWorkbenchAction pasteAction;
	private IWorkbenchAction deleteAction;
	private IWorkbenchAction selectAllAction;
	
	// Window
	private IWorkbenchAction quitAction;
	private IAction aboutAction;
	private IWorkbenchAction prefAction;
	private IWorkbenchAction newWindowAction;
	private IWorkbenchAction showViewAction;
	private IContributionItem perspAction;
	private IContributionItem viewAction;
	/**
	 * A retarget action with id "refresh": the active part supplies the handler it runs.
	 */
	private RetargetAction refreshAction;	
	
	//Help
	private IAction clearLogAction;
	private IAction viewLogAction;
	private IAction viewPsqlLogAction;
	
	/**
	 * Set only on a non-proxy fill, just before createActions, which registers the global actions
	 * through it.
	 */
	private IActionBarConfigurer actionBarConfigurer;

	private IAction helpContents;
	
	/**
	 * Kept so that removeHandlers can withdraw the same submission object that createActions
	 * added.
	 */
	private HandlerSubmission openHandler;
	
	
	
	/**
	 * Builds nothing on construction. Actions exist only after fillActionBars runs without
	 * FILL_PROXY in the flags.
	 */
	public ActionBuilder(IWorkbenchWindow window) 
	{
		this.window = window;
	}
	
	/**
	 * Fill the menu and toolbar with the full set of actions for the given window
	 * @param configurer
	 * @param flags
	 */
	public void fillActionBars(IActionBarConfigurer configurer, int flags) 
	{
		// actions are only created for a real (non-proxy) fill
		if ((flags & ActionBarAdvisor.FILL_PROXY) == 0)
		{
			// Must be assigned before createActions, because every registerGlobalAction call
			// inside it goes through this field.
			actionBarConfigurer = configurer;
			createActions();
		}
		
		// The menu bar and the cool bar are each filled independently of the other.
		if ((flags & ActionBarAdvisor.FILL_MENU_BAR) != 0)
		{
			// The builders add whatever the action fields hold, so they rely on createActions
			// having run in this call or an earlier non-proxy call.
			buildMenuBar(configurer.getMenuManager());
		}

		if ((flags & ActionBarAdvisor.FILL_COOL_BAR) != 0) 
		{
			// Always show cool bar.  No support for show/hide cool bar.
			fillCoolBar(configurer.getCoolBarManager());
		}
	}

	private void createActions()
	{
		window.getWorkbench().getSharedImages();

		// File
		newAction = ActionFactory.NEW.create(window);
		// Registering a global action lets the window's key bindings reach it.
		actionBarConfigurer.registerGlobalAction(newAction);
		
		openAction = new OpenFileAction();
		// Binds openAction to the command id through an ActionHandler. The null part id and part
		// site put no condition on the active part, and the shell limits the submission to this
		// window.
		openHandler = new HandlerSubmission(null, window.getShell(), null,
				"com.altevio.pvsw.ui.fileOpen", new ActionHandler(openAction), Priority.MEDIUM);
		// The submission goes into workbench-wide command support, so it stays active until
		// removeHandlers takes it out in dispose.
		PlatformUI.getWorkbench().getCommandSupport().addHandlerSubmission(openHandler);
		
		closeAction = ActionFactory.CLOSE.create(window);
		actionBarConfigurer.registerGlobalAction(closeAction);
		
		closeAllAction = ActionFactory.CLOSE_ALL.create(window);
		actionBarConfigurer.registerGlobalAction(closeAllAction);
		
		saveAction = ActionFactory.SAVE.create(window);
		actionBarConfigurer.registerGlobalAction(saveAction);
		
		saveAsAction = ActionFactory.SAVE_AS.create(window);
		actionBarConfigurer.registerGlobalAction(saveAsAction);
		
		saveAllAction = ActionFactory.SAVE_ALL.create(window);
		actionBarConfigurer.registerGlobalAction(saveAllAction);
		
		printAction = ActionFactory.PRINT.create(window);
		actionBarConfigurer.registerGlobalAction(printAction);
		
		propertiesAction = ActionFactory.PROPERTIES.create(window);
		actionBarConfigurer.registerGlobalAction(propertiesAction);
		
		// Created here but not registered as a global action, unlike the File actions above;
		// dispose still releases it.
		quitAction = ActionFactory.QUIT.create(window);
		
		// Edit
		undoAction = ActionFactory.UNDO.create(window);
		actionBarConfigurer.registerGlobalAction(undoAction);
		
		redoAction = ActionFactory.REDO.create(window);
		actionBarConfigurer.registerGlobalAction(redoAction);
		
		cutAction = ActionFactory.CUT.create(window);
		actionBarConfigurer.registerGlobalAction(cutAction);
		
		copyAction = ActionFactory.COPY.create(window);
		actionBarConfigurer.registerGlobalAction(copyAction);
		
		pasteAction = ActionFactory.PASTE.create(window);
		actionBarConfigurer.registerGlobalAction(pasteAction);
		
		deleteAction = ActionFactory.DELETE.create(window);
		actionBarConfigurer.registerGlobalAction(deleteAction);
		
		selectAllAction = ActionFactory.SELECT_ALL.create(window);
		actionBarConfigurer.registerGlobalAction(selectAllAction);
		
		// Window
		perspAction = ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window);
		viewAction = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
		showViewAction = ActionFactory.SHOW_VIEW_MENU.create(window);
		newWindowAction = ActionFactory.OPEN_NEW_WINDOW.create(window);
		prefAction = ActionFactory.PREFERENCES.create(window);
		
		// Parts that set a global handler under the id "refresh" drive this action; label, tooltip
		// and icon come from Messages and the plugin images.
		refreshAction = new RetargetAction("refresh", Messages.LABEL_REFRESH.toString());
		refreshAction.setToolTipText(Messages.TOOLTIP_REFRESH.toString());
		refreshAction.setImageDescriptor(Plugin.getImageDescriptor("refresh.gif"));
		// The part listener lets the retarget action follow the active part's handler. Dispose
		// removes it and releases the action.
		window.getPartService().addPartListener(refreshAction);
		actionBarConfigurer.registerGlobalAction(refreshAction);
		
		// The standard help action gets its own label and icon. Its enabled state is fixed once,
		// from Plugin.areDocsAvailable, at the moment the action is created.
		helpContents = ActionFactory.HELP_CONTENTS.create(window);
		helpContents.setText(Messages.LABEL_HELP_PSQL.toString());
		helpContents.setImageDescriptor(Plugin.getImageDescriptor("Help_16x16.png"));
		helpContents.setEnabled(Plugin.areDocsAvailable());
		
		viewLogAction = new ViewLogAction();
		
		clearLogAction = new ClearLogFileAction();
		
		viewPsqlLogAction = new ViewPsqlLogAction();
		
		// An instance initializer sets the label because the anonymous subclass has no constructor
		// arguments.
		aboutAction = new Action()
		{
			{
				// override the About action title
				setText(Messages.LABEL_ABOUT.toString());
			}

			public void run()
			{
				// Each run opens a new modal dialog on this window's shell, titled and versioned
				// from Messages.
				new AboutDialog(window.getShell(), Messages.ABOUT_TITLE.get(),
				   Messages.ABOUT_APP_VERSION.get()).open();
			}
			
		};
	}

	//****************************
	//    MENU BAR
	//****************************
	
	public void buildMenuBar(IMenuManager manager) 
	{
		// The order of the adds is the left-to-right order in the menu bar. The "additions" marker
		// sits between Navigate and Window, so top-level contributions aimed at "additions" land
		// there.
		manager.add(buildFileMenu());
		manager.add(buildEditMenu());
		manager.add(buildNavigateMenu());
		manager.add(new GroupMarker("additions"));
		manager.add(buildWindowMenu());
		manager.add(buildHelpMenu());
	}	
	
	private IMenuManager buildNavigateMenu()
	{
		// The label is a literal, not from Messages. Advisor.removeMenus later removes this menu
		// by its id, "navigate".
		IMenuManager navigateMenu = new MenuManager("Navigate", IWorkbenchActionConstants.M_NAVIGATE);
		navigateMenu.add(new Separator("additions"));
		
		return navigateMenu;
	}
	
	private IMenuManager buildFileMenu() 
	{
		// The M_FILE id lets contributions target this menu with paths that begin with that id.
		IMenuManager fileMenu = new MenuManager(Messages.LABEL_FILE
				.toString(), IWorkbenchActionConstants.M_FILE);

		// New
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
		fileMenu.add(new Separator());
		fileMenu.add(new Separator(IWorkbenchActionConstants.NEW_GROUP));

		fileMenu.add(new Separator());
		fileMenu.add(openAction);

		// Close
		fileMenu.add(closeAction);
		fileMenu.add(closeAllAction);
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.CLOSE_EXT));
		fileMenu.add(new Separator());

		// Save
		fileMenu.add(saveAction);
		fileMenu.add(saveAsAction);
		fileMenu.add(saveAllAction);
		// A named MB_ADDITIONS separator is where contributions without a more specific group are
		// placed.
		fileMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));

		fileMenu.add(new Separator());

		// Print
		fileMenu.add(printAction);
		fileMenu.add(new Separator());
		fileMenu.add(propertiesAction);
		fileMenu.add(new Separator());
		fileMenu.add(quitAction);
		return fileMenu;
	}

	private MenuManager buildEditMenu() 
	{
		MenuManager editMenu = new MenuManager(Messages.LABEL_EDIT
				.toString(), IWorkbenchActionConstants.M_EDIT);
		// EDIT_START and EDIT_END bracket the menu. UNDO_EXT, CUT_EXT and FIND_EXT mark the slots
		// after each group, where contributions can be inserted.
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.EDIT_START));
		editMenu.add(undoAction);
		editMenu.add(redoAction);
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.UNDO_EXT));
		editMenu.add(new Separator());
		editMenu.add(cutAction);
		editMenu.add(copyAction);
		editMenu.add(pasteAction);
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.CUT_EXT));
		editMenu.add(new Separator());
		editMenu.add(deleteAction);
		editMenu.add(selectAllAction);
		editMenu.add(new Separator());
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.FIND_EXT));
		editMenu.add(new Separator());
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.EDIT_END));
		editMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		return editMenu;
	}

	private IMenuManager buildWindowMenu() 
	{
		IMenuManager windowMenu = new MenuManager(Messages.LABEL_WINDOW
				.toString(), IWorkbenchActionConstants.M_WINDOW);
		// Holds only New Window and Preferences, with the MB_ADDITIONS slot between them for
		// contributed entries.
		windowMenu.add(newWindowAction);
		windowMenu.add(new Separator());
		windowMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		windowMenu.add(new Separator());
		windowMenu.add(prefAction);
		return windowMenu;
	}
	
	private IMenuManager buildHelpMenu() 
	{
		IMenuManager helpMenu = new MenuManager(Messages.LABEL_HELP
				.toString(), IWorkbenchActionConstants.M_HELP);

		// show workbench help
		helpMenu.add(helpContents);

		helpMenu.add(new Separator());
		// The three log actions sit in their own section between the help contents and the
		// contributed entries.
		helpMenu.add(viewPsqlLogAction);
		helpMenu.add(viewLogAction);
		helpMenu.add(clearLogAction);
		
		helpMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		helpMenu.add(new Separator());
		helpMenu.add(aboutAction);
		
		return helpMenu;
	}
	
	//**************************
	// FILL COOL BAR
	//**************************
	
	public void fillCoolBar(ICoolBarManager coolBar) 
	{
		{
			// Each toolbar takes the cool bar's style so that the items match. The contribution id
			// is what find and remove calls on the cool bar look up.
			IToolBarManager toolBar = new ToolBarManager(coolBar.getStyle());
			toolBar.add(saveAction);
			toolBar.add(printAction);
			toolBar.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			ToolBarContributionItem item = new ToolBarContributionItem(
					toolBar, "com.altevio.ui.basic"); //$NON-NLS-1$
			
			coolBar.add(item);	
		}

		{
			IToolBarManager toolBar = new ToolBarManager(coolBar.getStyle());
			// Holds only group markers and a named separator, so this toolbar stays empty until
			// contributions fill "new0", "newsep", "new" or "new2".
			toolBar.add( new GroupMarker("new0") );
			
			toolBar.add(new Separator("newsep"));	// explicit separator with name

			toolBar.add(new GroupMarker("new"));
			toolBar.add(new GroupMarker("new2"));
			
			ToolBarContributionItem item = new ToolBarContributionItem(
					toolBar, "com.altevio.ui.new"); //$NON-NLS-1$
			
			coolBar.add(item);	
		}

		// These cool-bar-level markers follow both toolbars, so items contributed to them appear
		// after the two toolbars.
		coolBar.add(new GroupMarker("additions"));
		coolBar.add(new GroupMarker("group.editor"));
	}

//**************************
// GLOBAL ACTIONS CONTROL
//**************************

	private void removeHandlers(){
		// Removes exactly the object added in createActions; a different submission for the same
		// command would not be matched.
		PlatformUI.getWorkbench().getCommandSupport().removeHandlerSubmission(openHandler);
	}

	public void dispose()
	{
		// The handler is withdrawn first, so the command no longer routes to openAction while the
		// actions are being disposed.
		removeHandlers();
		
		newAction.dispose();
		
		closeAction.dispose();
		closeAllAction.dispose();
		saveAction.dispose();
		saveAsAction.dispose();
		saveAllAction.dispose();
		printAction.dispose();
		propertiesAction.dispose();
		undoAction.dispose();
		redoAction.dispose();
		cutAction.dispose();
		copyAction.dispose();
		pasteAction.dispose();
		deleteAction.dispose();
		selectAllAction.dispose();
		quitAction.dispose();
		prefAction.dispose();
		newWindowAction.dispose();
		showViewAction.dispose();
		perspAction.dispose();
		viewAction.dispose();
		// Mirrors the addPartListener call in createActions; the listener is removed before the
		// action is disposed.
		window.getPartService().removePartListener(refreshAction);
		refreshAction.dispose();
		
		// Clearing the fields drops this builder's references to the disposed actions and items.
		newAction = null;
		
		closeAction = null;
		closeAllAction = null;
		saveAction = null;
		saveAsAction = null;
		saveAllAction = null;
		printAction = null;
		propertiesAction = null;
		undoAction = null;
		redoAction = null;
		cutAction = null;
		copyAction = null;
		pasteAction = null;
		deleteAction = null;
		selectAllAction = null;
		quitAction = null;
		prefAction = null;
		newWindowAction = null;
		showViewAction = null;
		perspAction = null;
		viewAction = null;
		refreshAction = null;
	}


}
