package com.altevio.ui.views.datagrid;

import com.altevio.core.util.OSUtils;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.table.DynamicTableViewer;
import com.altevio.ui.table.IMessageHandler;
import com.altevio.ui.views.datagrid.actions.AddRowsAction;
import com.altevio.ui.views.datagrid.actions.CopyRowsToClipboardAction;
import com.altevio.ui.views.datagrid.actions.DeleteRowsAction;
import com.altevio.ui.views.datagrid.actions.RefreshAction;
import com.altevio.ui.views.datagrid.dialogs.AddRowsDialog;
import com.altevio.ui.views.datagrid.dialogs.DialogClosedListener;
import com.altevio.ui.widgets.MessageArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.StatusLineContributionItem;

/**
 * Data Grid View.
 *
 */
public class DataGrid extends ViewPart implements IPartListener, ISelectionChangedListener, IPropertyChangeListener,
		IMessageHandler
{
   /**
    * Data grid view ID
    */
   public static final String ID = "com.altevio.ui.views.datagrid.DataGrid";
   
   /**
    * Data grid status area ID
    */
   public static final String STATUS_AREA_ID = "com.altevio.ui.views.datagrid.statusarea";
   
   /**
    * Info, warning and error message area
    */
   private MessageArea messageArea;
   
   /**
    * Viewer for the data grid
    */
   private DynamicTableViewer tableViewer;
   
   /**
    * Grid model connected to viewer
    */
   private IDataGridModel gridModel;

   /**
    * Add action
    */
   private IAction addAction;
   
   /**
    * Delete action
    */
   private IAction deleteAction;
   
   /**
    * Copy to clipboard action
    */
   private IAction copyToClipboardAction;
   
   /**
    * Refresh action
    */
   private IAction refreshAction;
   
   /**
    * Pop-up menu manager
    */
   private MenuManager menuMgr;
   
   /**
    * Add Rows dialog
    */
   private AddRowsDialog addRowsDialog;

   /**
    * Status Line
    */
   private StatusLineContributionItem statusLineArea;
   
   /**
    * Grid column width used by trimming.
    * Column width will be trimmed if text exceeds this number of characters.
    */
   private int maxColumnWidthInChars;
   
   /**
    * Flag to show or hide the row numbers.
    */
   private boolean showRowNumber;

   /**
    * The page the part listener was added to, and is removed from at dispose.
    */
   private IWorkbenchPage partListenerPage;
   
   /**
    * Data grid constructor
    * Sets the listener for parts activated/deactivated and initializes the preferences.
    */
   public DataGrid()
   {
      // This assumes an active workbench window exists when the view is built. With no active
      // page, the part listener is never added, so partDeactivated will not save state.
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                   .getActivePage();
      
      if (page != null)
         page.addPartListener(this);
      partListenerPage = page;
      
      // Set the preferences.
      initPrefs();
   }
   
   /**
    * Get an instance of data grid for the current active page.
    * @return <b>DataGrid</b> data grid
    */
   public static DataGrid getPageInstance()
   {
      // Returns null when this page has no Data Grid view. getView(false) does not restore a view
      // that has not yet been created.
      IViewReference viewRef = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                       .getActivePage().findViewReference(ID);
      
      return viewRef == null ? null : (DataGrid)viewRef.getView(false);
   }
   
   /**
    * @see ViewPart#setFocus()
    */
   public void setFocus()
   {
      // Set focus to the table viewer
      tableViewer.setFocus();
   }

   /**
    * Get Model used by the DataGrid
    * @return <b>IDataGridModel</b> grid model
    */
   public IDataGridModel getModel()
   {
      return gridModel;
   }
   
   /**
    * Get array of indexes for currently selected rows.
    * @return <b>int[]</b> array of indexes for currently selected rows
    */
   public int[] getSelectionIndices()
   {
      return tableViewer.getSelectionIndices();
   }
   
   /**
    * Get current selections.
    * @return <b>Object[]</b> array of currently selected rows
    */
   public Object[] getSelectedElements()
   {
      int[] selections = getSelectionIndices();
      Object[] elements = new Object[selections.length];
      
      for (int i=0; i < selections.length; i++) {
         elements[i] = tableViewer.getElementAt(selections[i]);
      }
      
      return elements;
   }
   
   /**
    * Set the text to a status line contribution item.
    * @param text status text
    */
   public void setStatusAreaText(String text)
   {
      statusLineArea.setText(text);
   }
   
   /**
    * Set the error text to a status line contribution item.
    * @param text status text
    */
   public void setStatusAreaErrorText(String text)
   {
      statusLineArea.setErrorText(text);
   }
   
   /**
    * Set the tool tip text to a status line contribution item.
    * @param text tool tip text
    */
   public void setStatusAreaToolTipText(String text)
   {
      statusLineArea.setToolTipText(text); 
   }
   
   /**
    * @see IMessageHandler#showInfoMessage(String)
    */
   public void showInfoMessage(String message) {
      messageArea.setInfoMessage(message);
   }
   
   /**
    * @see IMessageHandler#showWarningMessage(String)
    */
   public void showWarningMessage(String message) {
      messageArea.setWarningMessage(message);
   }
   
   /**
    * @see IMessageHandler#showErrorMessage(String)
    */
   public void showErrorMessage(String message) {
      messageArea.setErrorMessage(message);
   }
   
   /**
    * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
    */
	public void createPartControl(Composite parent)
	{
		FillLayout fillLayout = (FillLayout)parent.getLayout();
		fillLayout.marginHeight = 0;
		fillLayout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		composite.setLayout(gridLayout);

      messageArea = new MessageArea(composite);
      messageArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      // maxColumnWidthInChars and showRowNumber are already set by initPrefs in the constructor,
      // which runs before this.
      tableViewer = new DynamicTableViewer(composite, null, maxColumnWidthInChars, showRowNumber, true);
      tableViewer.setMessageHandler(this);
      GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL |
                                       GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL);
      tableViewer.setLayoutData(gridData);
      tableViewer.addSelectionChangedListener(this);
      tableViewer.setNoDataMessage(Messages.DATAGRID_NO_DATA_MSG.get());
      
      // Register help context for the grid
      WorkbenchHelp.setHelp(composite, "com.altevio.ui.dataGridView");
      
      IActionBars actionBars = getViewSite().getActionBars();
      
      // Add action
      addAction = new AddRowsAction(this);
      actionBars.getToolBarManager().add(addAction);
      
      // Delete action
      deleteAction = new DeleteRowsAction(this);
      actionBars.getToolBarManager().add(deleteAction);
      // Delete starts disabled and is enabled only by a selection, in selectionChanged.
      deleteAction.setEnabled(false);
      
      // Binds the workbench Delete command to the same action, so the key and the toolbar button
      // share its enabled state.
      actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
      
      // Copy to clipboard
      copyToClipboardAction = new CopyRowsToClipboardAction(this);
      actionBars.getToolBarManager().add(copyToClipboardAction);
      copyToClipboardAction.setEnabled(false);

      // Refresh action
      refreshAction = new RefreshAction(this);
      actionBars.getToolBarManager().add(refreshAction);
      
      // Add the data grid key binding scope and register the actions with it.
      IKeyBindingService keyBindingService = getViewSite().getKeyBindingService();
      
      String[] scopes = keyBindingService.getScopes();

      List newScopes = new ArrayList(Arrays.asList(scopes));
      newScopes.add("com.altevio.pvsw.ui.views.DataGridScope");

      // toArray(scopes) returns a new String array, because the list is one element longer than
      // scopes. The key binding service then gets the old scopes plus the data grid scope.
      keyBindingService.setScopes((String[])newScopes.toArray(scopes));
      keyBindingService.registerAction(addAction);
      keyBindingService.registerAction(deleteAction);
      keyBindingService.registerAction(refreshAction);
      
      // Create the status line
      statusLineArea = new StatusLineContributionItem(STATUS_AREA_ID, true, 25);
      actionBars.getStatusLineManager().appendToGroup("END_GROUP", statusLineArea);
   }

   /**
    * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
    */
   public void selectionChanged(SelectionChangedEvent event) {
      StructuredSelection sel = (StructuredSelection)event.getSelection();
      
      // Delete needs both a writable model and at least one selected row. Copy needs only a
      // selection.
      deleteAction.setEnabled(!gridModel.isReadOnly() && sel.size() > 0);
      deleteAction.setToolTipText(Messages.DEL_ACTION_TOOLTIP.get(new Integer(sel.size())));
      
      copyToClipboardAction.setEnabled(sel.size() > 0);
      copyToClipboardAction.setToolTipText(Messages.COPY_ACTION_TOOLTIP.get(new Integer(sel.size())));
   }

   /**
    * Open the Add Rows dialog
    */
   public void openAddRowsDialog()
   {
      // Only one Add Rows dialog is open at a time. The closed listener clears the field so that
      // the next call opens a new dialog.
      if(addRowsDialog == null) {
         addRowsDialog = new AddRowsDialog(getViewSite().getShell(), this);
         // Not blocking lets open return at once, so the listener below is attached after the
         // dialog is already showing.
         addRowsDialog.setBlockOnOpen(false);
         addRowsDialog.open();
         addRowsDialog.setDialogClosedListener(new DialogClosedListener() {
            public void dialogClosed(EventObject event) {
               addRowsDialog = null;
            }
         });
      }
   }
   
   /**
    * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
    */
   public void propertyChange(PropertyChangeEvent event)
   {
      String key = event.getProperty();
      
      if (key.equals("datagrid.maxcolumn"))
      {
         Object obj = event.getNewValue();
         
         // The new value is assumed to be an Integer. Any other type would throw here.
         maxColumnWidthInChars = ((Integer) obj).intValue();
         
         tableViewer.setMaxColumnWidthInChars(maxColumnWidthInChars);
         
         // Refresh the view for changes to take effect.
         refreshView();
      } 
      else if (key.equals("datagrid.rownumbers"))
      {
         Object obj = event.getNewValue();
         // Parsing the string form accepts either a Boolean or a String value. Anything other than
         // "true", ignoring case, gives false.
         showRowNumber = Boolean.parseBoolean(obj.toString());
         
         tableViewer.setShowRowNumber(showRowNumber);
        
         // Refresh the view for changes to take effect.
         refreshView();
      }
      else if(key.equals("datagrid.trimleading")) {
         refreshView();
      }
      else if(key.equals("datagrid.trimtrailing")) {
         refreshView();
      }
   }
   
   /**
    * @see org.eclipse.ui.part.ViewPart#dispose()
    */
   public void dispose() {
      closeAddRowsDialog();
      // Undoes the listener added in initPrefs. Otherwise the preference store would keep calling
      // a disposed view.
      Plugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
      
      // The page is checked for null, mirroring the constructor, which registers the part listener
      // only when a page exists.
      if(partListenerPage != null) {
         partListenerPage.removePartListener(this);
      }
      
      tableViewer.dispose();
      
      // The model is disposed only if it says it belongs to the grid. Otherwise disposal is
      // handled elsewhere.
      if(gridModel != null && gridModel.disposeOnDeactivate()) {
         gridModel.dispose();
      }
   }
   
   /**
    * @see IMessageHandler#showError(Exception)
    */
   public void showError(Exception e) {
      logSystemError(e);
      Plugin.getDefault().showDialog(e);
   }
   
   /**
    * @see IMessageHandler#showError(String, Exception)
    */
   public void showError(String message, Exception e) {
      logSystemError(e);
      Plugin.getDefault().showDialog(e, message);
   }
   
   /**
    * @see IMessageHandler#showVetoResult(boolean, String)
    */
   public void showVetoResult(boolean veto, String vetoDescription)
   {
      if(veto) {
         messageArea.setErrorMessage(vetoDescription);
      }
      else {
         messageArea.setMessage(null);
      }
   }
   
   /**
    * @see IMessageHandler#showValidationResult(boolean, String)
    */
   public void showValidationResult(boolean valid, String invalidReason)
   {
      if(!valid) {
         messageArea.setErrorMessage(invalidReason);
      }
      else {
         messageArea.setMessage(null);
      }
   }
   
   /**
    * Set the data grid model
    * @param model grid model
    */
   public void setModel(IDataGridModel model)
   {
	   // Setting the same instance again, or null when there is no model, does nothing. This keeps
	   // the open dialog, the messages and the saved state unchanged.
	   if (!isDifferentModel(model))
	   {
         return; 
	   }

      closeAddRowsDialog();

      // Save state on previous model when new model is set before connecting
      IDataGridModel oldModel = gridModel;

      // The old model must be saved before gridModel is replaced, because saveState reads from
      // gridModel and the table as they are now.
      saveState();

      gridModel = model;
      tableViewer.setModel(gridModel);
  
      // Dispose previous model if disposeOnDeactivate == true
      if(oldModel != null && oldModel.disposeOnDeactivate()) {
         // The old model is disposed only after the viewer has been moved to the new model, so the
         // viewer never points at a disposed model.
         oldModel.dispose();
      }
      
      addAction.setEnabled(gridModel != null && !gridModel.isReadOnly());
      refreshAction.setEnabled(gridModel != null);
      // Delete and copy stay disabled until the new table reports a selection.
      deleteAction.setEnabled(false);
      copyToClipboardAction.setEnabled(false);
      
      // Set default message with grid title
      if(gridModel != null) {
         String modelTitle = gridModel.getTitle();
         // A read-only model gets its title wrapped in the read-only message, so the user sees why
         // Add is disabled.
         messageArea.setDefaultMessage(!gridModel.isReadOnly() ? modelTitle :
                                  Messages.GRID_READONLY_TITLE.get(gridModel.getTitle()));
      }
      else {
         messageArea.setDefaultMessage("");
      }
      
      // Clear any message left from previous grid
      messageArea.setMessage(null);
      
      if (gridModel != null) {
         DataGridState gridState = gridModel.getDataGridState();
         
         if (gridState != null) {
            // Saved state is applied only when the model kept some. Otherwise the table shows its
            // default layout.
            setGridState(gridState);
         }
         
         setMenu();
      }
   }

   /**
    * Do any clean-up specific to the part that is being closed
    */
   public void partClosed(IWorkbenchPart part) {}

   /**
    * Do any activation-specific actions for the part being activated
    */
   public void partActivated(IWorkbenchPart part) {}

   /**
    * Do any activation-specific actions for the part that is being
    * opened.
    */
   public void partOpened(IWorkbenchPart part) {}

   /**
    * Do any activation-specific actions for the part that is being brought
    * to the top.
    */
   public void partBroughtToTop(IWorkbenchPart part) {}

   /**
    * Do any activation-specific actions for the part that is being
    * deactivated.
    */
   public void partDeactivated(IWorkbenchPart part)
   {
	   // Save the grid state
      if (part instanceof DataGrid) {
         // This saves whenever any Data Grid is deactivated. saveState uses this instance's model
         // and table, not those of the part passed in.
         saveState();
      }
   }
   
   /**
    * Determines if the model is a different model.
    * A different model is one that is not the currently active model.
    * @param model model
    * @return <b>boolean</b> true if the models aren't the same; false if the models are the same.
    */
   private boolean isDifferentModel(IDataGridModel model) {
      IDataGridModel activeModel = gridModel;

      // Models are compared by identity, not equals, so an equal but separate instance still
      // counts as a new model.
      if ((activeModel == null && model != null) || (activeModel != null && model == null)) {
         return true;
      }
      
      if ((activeModel == null && model == null)) {
         return false;
      }
      else {
         if(activeModel != model) {
            return true;
         }
      }

      return false;
   }
   
   /**
    * Log a system error.  Logs the exception unless it is a CoreException
    * with a status severity of IStatus.INFO.
    * @param e exception to log
    */
   private void logSystemError(Exception e)
   {
      boolean shouldLog = true;
         
      if(e instanceof CoreException) {
         CoreException core = (CoreException)e;
         // Core exceptions with INFO severity are still shown in a dialog but are not written to
         // the log.
         shouldLog = core.getStatus().getSeverity() != IStatus.INFO;
      }
         
      // Log exception using the default plug-in logger.
      if(shouldLog) {
         Plugin.getDefault().log(e);
      }
   }
   
   /**
    * Refresh the view display
    */
   private void refreshView()
   {
      // Refresh the view for changes to take effect.
      tableViewer.refreshView();
      setMenu();
   }
   
   /**
    * Create pop-up menu
    */
   private void createContextMenu()
   {
      menuMgr = getMenuManager();
      menuMgr.setRemoveAllWhenShown(true);
            
      // Add listener to re-populate the menu each time it is about to show
      menuMgr.addMenuListener(new IMenuListener() {
         public void menuAboutToShow(IMenuManager manager) {
            buildContextMenu(manager);
         }
      });
      
      setMenu();
      
      getSite().registerContextMenu(menuMgr, tableViewer.getTableViewer());
   }
   
   /**
    * Get the menu manager for the data grid pop-up menu.
    * Initializes the menu manager if it is null.
    * @return <b>MenuManager</b> data grid pop-up menu manager
    */
   private MenuManager getMenuManager()
   {
      if (menuMgr == null) {
         // The manager is created lazily so that setMenu can run before createContextMenu. Both
         // methods register the same listener.
         menuMgr = new MenuManager("#DataGridPopupMenu");
         menuMgr.setRemoveAllWhenShown(true);
         
         menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
               buildContextMenu(manager);
            }
         });
      }
      
      return menuMgr;
   }
   
   /**
    * Create context menu
    */
   private void setMenu()
   {
      // A context menu is made only when the viewer has a table. The menu is rebuilt after each
      // refresh, because the table may have been recreated.
      if (tableViewer.getTable() != null)
      {
         Menu menu = getMenuManager().createContextMenu(tableViewer.getTable());
         tableViewer.setMenu(menu);
      }
   }
   
   /**
    * Build menu
    * @param menuMgr menu manager
    */
   private void buildContextMenu(IMenuManager menuMgr) 
   {
      int[] selections = getSelectionIndices();
      
      menuMgr.add(addAction);
      
      // The enablement and labels are recomputed every time the menu is shown, because
      // setRemoveAllWhenShown empties the menu first and the selection may have changed since.
      deleteAction.setEnabled(!gridModel.isReadOnly() && selections.length > 0);
      deleteAction.setText(Messages.DEL_ACTION_TEXT.get(new Integer(selections.length)));
      menuMgr.add(deleteAction);
      
      copyToClipboardAction.setEnabled(selections.length > 0);
      copyToClipboardAction.setText(Messages.COPY_ACTION_TEXT.get(new Integer(selections.length)));
      menuMgr.add(copyToClipboardAction);
      
      menuMgr.add(refreshAction);
      menuMgr.add(new Separator("additions"));   
   }
   
   /**
    * Save the data grid state if the grid or model are not disposed and the
    * gridModel stores its own state (saveDataGridState returns true).
    */
   private void saveState()
   {
      // Resources already released if the table viewer is disposed so don't save
      // grid state or it will generate an error.
      if(tableViewer.isDisposed()) {
         // After disposal the table's resources are gone, so reading widths or scroll positions
         // would fail. State is therefore saved only while the viewer is alive.
         return;
      }
      
      // State goes into the model only when the model asks for it. Otherwise nothing is stored
      // here.
      if (gridModel != null && gridModel.saveDataGridState())
      {
         gridModel.setDataGridState(getGridState());
      }
   }
   
   /**
    * Get the HSB scrollbar selection index, corrected on Linux.
    * On other systems it returns the native value.
    * @return <b>int</b> selection index
    */
   private int getScrollBarSelection()
   {
      Table table = tableViewer.getTable();
      ScrollBar hsb = table.getHorizontalBar();
      int hsbValue = -1;
      
      if (hsb != null)
      {
         hsbValue = hsb.getSelection();
      }
      
      // Only need to perform calculation on Linux.
      if (OSUtils.isLinux())
      {
         // On Linux the raw selection is turned into a row count by dividing by the item height
         // plus the grid line width, then adding 1. For example, 180 with rows of 17 plus 1 gives
         // 10 + 1 = 11. Without a scroll bar, -1 divides to 0, so the result is 1.
         hsbValue = hsbValue/(table.getItemHeight() + table.getGridLineWidth());
         hsbValue += 1;
      }
      
      return hsbValue;
   }
   
   /**
    * Get the current state of the data grid
    * @return <b>DataGridState</b> state data of the data grid
    */
   private DataGridState getGridState()
   {
      Table table = tableViewer.getTable();
      int hsbValue = getScrollBarSelection();
      
      TableColumn[] columns = table.getColumns();
            
      // Array to hold the column widths
      int[] columnWidths  = new int[columns.length];
      
      for (int i=0; i < columns.length; i++) {
         columnWidths[i] = columns[i].getWidth();
      }
      
      // Create data grid state
      return new DataGridState(table.getTopIndex(), hsbValue, columnWidths,
                               table.getSelectionIndices());
   }
   
   /**
    * Close the Add Rows dialog and set it to null
    */
   private void closeAddRowsDialog()
   {
      // Close Add Rows dialog
      if(addRowsDialog != null) {
         addRowsDialog.close();
         addRowsDialog = null;
      }
   }
   
   /**
    * Set the data grid from state information
    * @param gridState state information for the data grid
    */
   private void setGridState(DataGridState gridState)
   {
      Table table = tableViewer.getTable();
      TableColumn[] columns = table.getColumns();
      int[] columnWidths = gridState.getColumnWidths();
     
      // Skip the first column when setting the width.
      // First column is hidden column for the icon.
      int start = 1;
      
      // When the table has more columns than saved widths, start moves right so the saved widths
      // map onto the rightmost columns. For example, 6 columns and 4 widths give start 3, so
      // columns 5 to 3 take widths 3 to 1 and width 0 is unused.
      if(columns.length > columnWidths.length) {
         start += columns.length - columnWidths.length;
      }
      
      // Set the column widths starting the last column
      for(int i=columns.length - 1, j = columnWidths.length -1; i >= start; i--, j--) {
         // The loop walks right to left, so column 0, the hidden icon column, is never resized.
         columns[i].setWidth(columnWidths[j]);
      }
      
      // Set selected rows
      table.setSelection(gridState.getSelectionIndices());
      
      // Scroll to the saved top row
      table.setTopIndex(gridState.getTopIndex());
      
      table.update();
   }
   
   /**
    * Initialize preference store values from Plugin preference store.
    */
   private void initPrefs()
   {
      IPreferenceStore preferenceStore = Plugin.getDefault().getPreferenceStore();
      maxColumnWidthInChars = preferenceStore.getInt("datagrid.maxcolumn");
      showRowNumber =  preferenceStore.getBoolean("datagrid.rownumbers");
      
      // Add a listener to change grid properties when preferences values change.
      preferenceStore.addPropertyChangeListener(this);
   }
}
