/*
 * Composite that shows either a message page or an SWT virtual table built from an
 * IDynamicTableModel, switching between them with a StackLayout. setModel wraps the given model in
 * an optional row-number decorator and then a RowHeightDecorator. init then builds a fresh Table,
 * TableViewer and, for editable models, a TableCursor with a traversal manager. A listener
 * registered on the decorated model rebuilds everything on structure changes and otherwise updates
 * the viewer in place. Selection listeners and the message handler are kept in fields, so each
 * rebuilt viewer or traversal manager receives them again.
 */
package com.altevio.ui.table;

import com.altevio.ui.internal.table.TableTraversalManager;
import com.altevio.ui.table.events.TableModelElementInsertedEvent;
import com.altevio.ui.table.events.TableModelElementsChangedEvent;
import com.altevio.ui.table.events.TableModelEvent;
import com.altevio.ui.table.events.TableModelListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DynamicTableViewer
    extends Composite
{
    /**
     * Cap in characters, not pixels; createTable multiplies it by the measured width of 'W'.
     */
    private static final int DEFAULT_MAX_COLUMN_WIDTH = 50;

    private StackLayout stackLayout;
    private NoDataPage noDataPage;

    /**
     * realTableModel is the undecorated model passed to setModel and kept so refreshView can
     * rebuild from it; tableModel is the decorated model the table is built from.
     */
    private IDynamicTableModel realTableModel;
    private IDynamicTableModel tableModel;
    private Table table;
    private TableViewer tableViewer;
    private TableCursor cursor;
    private TableTraversalManager traversalManager;
    
    private int maxColumnWidthInChars;
    private boolean showRowNumber;
    private boolean skipReadonlyColumns;
    
    private ModelChangedHandler handler;
    private List selectionListeners = new ArrayList();
    /**
     * -1 means no height limit; TableExt.computeSize reads it at each layout.
     */
    private int maxVisibleRows = -1;
    private String noDataMessage = "";
    
    /**
     * Pixel width of 'W', measured once by getMaxCharSize; 0 means not measured yet.
     */
    private int maxCharSizeInPixels = 0;
    private IMessageHandler messageHandler;
    
    public DynamicTableViewer(Composite parent) {
        this(parent, null, DEFAULT_MAX_COLUMN_WIDTH, true, true);
    }

    public DynamicTableViewer(Composite parent, IDynamicTableModel tableModel) {
        this(parent, tableModel, DEFAULT_MAX_COLUMN_WIDTH, true, true);
    }

    public DynamicTableViewer(Composite parent, 
            IDynamicTableModel tableModel, 
            int maxColumnWidthInChars,
            boolean showRowNumber,
            boolean skipReadonlyColumns
            ) 
    {        
        super(parent, SWT.NONE);
        
        stackLayout = new StackLayout();
        this.setLayout(stackLayout);
        
        this.maxColumnWidthInChars = maxColumnWidthInChars;
        this.showRowNumber = showRowNumber;
        this.skipReadonlyColumns = skipReadonlyColumns;

        this.realTableModel = tableModel;
        // The page has to exist before setModel runs, because setModel shows it when the model is
        // null.
        this.noDataPage = new NoDataPage(this);

        setModel(this.realTableModel);
    }

    public void dispose() {
        // Detaches the model listener and disposes the traversal manager while the widgets still
        // exist.
        this.cleanup();
        super.dispose();
    }

    public void setMaxVisibleRows(int maxVisibleRows)
    {
        this.maxVisibleRows = maxVisibleRows;
    }

    /**
     * This setting and the two below are read only when the table is rebuilt by setModel or
     * refreshView, so the current table keeps its old layout until then.
     */
    public void setMaxColumnWidthInChars(int maxColumnWidthInChars)
    {
        this.maxColumnWidthInChars = maxColumnWidthInChars;
    }

    public void setShowRowNumber(boolean showRowNumber)
    {
        this.showRowNumber = showRowNumber;
    }
    
    public void setSkipReadonlyColumns(boolean skipReadonlyColumns)
    {
        this.skipReadonlyColumns = skipReadonlyColumns;
    }

    public void setNoDataMessage(String msg) {
        this.noDataMessage = msg;
        this.noDataPage.setMessage(msg);
    }
    
    /**
     * Rebuilds the whole table from the undecorated model and restores the first visible row, so
     * the scroll position survives the rebuild.
     */
    public void refreshView()
    {
        if (this.realTableModel == null) {
            return;
        }
        int topIndex = this.table.getTopIndex();
        this.setModel(this.realTableModel);
        this.table.setTopIndex(topIndex);
    }

    public TableViewer getTableViewer()
    {
        return this.tableViewer;
    }
    
    public Table getTable()
    {
        return this.table;
    }
    
    public int getCurrentRow()
    {
        // -1 when the model is read-only or no model was set, since no traversal manager exists
        // then.
        return traversalManager == null ? -1 : traversalManager.getCurrentRow();
    }
    
    public void setModel(IDynamicTableModel model)
    {
        // Detaches from the previous decorated model before it is replaced.
        cleanup();
        
        this.realTableModel = model;
        
        // RowHeightDecorator always ends up outermost, so real model column k appears at table
        // column k+1, plus any columns the row-number wrapper adds.
        if (model != null && this.showRowNumber) {
            model = new RowNumberDecorator(this, model);
        }
        if (model != null) {
            this.tableModel = new RowHeightDecorator(this, model);
            this.init();
        }

        stackLayout.topControl = model == null ? this.noDataPage : this.table;
        this.layout();
    }

    public void setMessageHandler(IMessageHandler handler) {
        // Stored so that a traversal manager created by a later init receives it too.
        this.messageHandler = handler;
        if (traversalManager != null) {
            traversalManager.setMessageHandler(handler);
        }
    }

    public void setMenu(Menu menu)
    {
        // Applied to the table and cursor that exist at the time of the call.
        table.setMenu(menu);
        
        if (cursor != null) {
            cursor.setMenu(menu);
        }
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        // Listeners are remembered so createTableViewer can attach them to every rebuilt viewer; a
        // listener already in the list is ignored.
        synchronized(selectionListeners) {
            if (selectionListeners.contains(listener)) {
                return;
            }
            selectionListeners.add(listener);
            if (tableViewer != null) {
                tableViewer.addSelectionChangedListener(listener);
            }
        }
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        synchronized(selectionListeners) {
            if (selectionListeners.remove(listener)) {
                if (tableViewer != null) {
                    tableViewer.removeSelectionChangedListener(listener);
                }
            }
        }
    }
    
    public int[] getSelectionIndices()
    {
        return table.getSelectionIndices();
    }

    public Object getElementAt(int index)
    {
        return tableViewer.getElementAt(index);
    }

    protected void init()
    {
        // The old table and cursor are disposed first, so a rebuild does not leave a second table
        // in this composite.
        if (this.table != null) {
            this.table.dispose();
            this.table = null;
        }
        if (this.cursor != null) {
            this.cursor.dispose();
            this.cursor = null;
        }
        // The table field has to be set before createTableViewer, which wraps this.table.
        this.table = createTable();
        this.tableViewer = createTableViewer();

        this.table.setLayoutData(new GridData(GridData.FILL_BOTH));

        if (this.tableModel != null) {
            if (!this.tableModel.isReadOnly()) {
                // Editable models get a cursor for cell-by-cell traversal
                this.cursor = new TableCursor(this.table, SWT.NONE);
                this.cursor.setBackground(table.getBackground());
                this.cursor.setForeground(table.getForeground());
                this.traversalManager = new TableTraversalManager(
                        tableModel, tableViewer, cursor, skipReadonlyColumns);
                this.traversalManager.setMessageHandler(this.messageHandler);
            }
            this.handler = new ModelChangedHandler();
            // RowHeightDecorator passes this registration on to the model it wraps.
            this.tableModel.addTableModelListener(handler);
        }
        
        // The new table is shown, also when a structure change rebuilt it.
        stackLayout.topControl = this.table;
        this.layout();
    }

    protected Table createTable() {
        Table table = new TableExt(this,
                SWT.VIRTUAL | SWT.HIDE_SELECTION | SWT.BORDER | SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);

        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        int maxCharSize = getMaxCharSize(table);

        int columnCount = tableModel.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            int alignment = tableModel.getColumnAlignment(i);
            TableColumn column = new TableColumn(table, alignment, i);
            column.setText(tableModel.getColumnName(i));
            int width = 0;
            // A display size of 0 or less gives width 0, which is how the RowHeightDecorator
            // column stays invisible.
            if (tableModel.getColumnDisplaySize(i) > 0) {
                int displaySize = Math.min(tableModel.getColumnDisplaySize(i), 
                            this.maxColumnWidthInChars);
                int nameSize = Math.min(tableModel.getColumnName(i).length(),
                            this.maxColumnWidthInChars);
                // Both sizes are capped at maxColumnWidthInChars first. Example: 'W' is 8 pixels,
                // the name "Amount" has 6 chars, display size is 12 and the cap is 50, giving
                // max(6*8+4=52, 12*8=96) = 96 pixels.
                width = Math.max(nameSize * maxCharSize+4, displaySize * maxCharSize);
            }
            column.setWidth(width);
        }
        
        return table;
    }

    protected TableViewer createTableViewer() {
        TableViewer viewer = new TableViewer(table);
        viewer.setContentProvider(tableModel.getContentProvider());
        viewer.setLabelProvider(tableModel.getLabelProvider());
        // JFace keeps an element-to-item hash map, so elements are matched through their equals
        // and hashCode.
        viewer.setUseHashlookup(true);
        viewer.setInput(tableModel);
        
        // Runs after setInput, so inputChanged has already reached the content provider.
        tableModel.getContentProvider().initializeModel();
        
        // Each rebuild creates a new viewer, so every remembered selection listener is attached
        // again.
        synchronized(selectionListeners) {
            for (int i = 0; i < selectionListeners.size(); i++) {
                viewer.addSelectionChangedListener(
                        (ISelectionChangedListener)selectionListeners.get(i));
            }
        }
        
        return viewer;
    }

    protected void cleanup() {
        // tableModel is still the decorated model the handler was added to, so removal reaches the
        // same listener list.
        if (this.tableModel != null && this.handler != null) {
            this.tableModel.removeTableModelListener(handler);
        }
        if (this.traversalManager != null) {
            this.traversalManager.dispose();
            this.traversalManager = null;
        }
    }

    protected int getMaxCharSize(Table table)
    {
        // Measured once with the first table's font and reused for every later rebuild.
        if (this.maxCharSizeInPixels > 0) {
            return this.maxCharSizeInPixels;
        }
        GC gc = new GC(table);
        gc.setFont(table.getFont());
        this.maxCharSizeInPixels = gc.getCharWidth('W');
        gc.dispose();
        return maxCharSizeInPixels;
    }

    // Inner classes

    class ModelChangedHandler implements TableModelListener
    {
        public void structureChanged(TableModelEvent event)
        {
            // Columns may have changed, so the table, viewer and cursor are recreated from the
            // current tableModel instead of being refreshed.
            cleanup();
            init();
        }
        
        public void modelRefreshed(TableModelEvent event)
        {
            // The cursor is reset before the rows are re-fetched; the selection is then cleared
            // and the table repainted.
            if (traversalManager != null) {
                traversalManager.resetCursor();
            }
            tableViewer.refresh();
            tableViewer.getTable().deselectAll();
            tableViewer.getTable().redraw();
        }
        
        public void elementsAdded(TableModelElementsChangedEvent event)
        {
            // This and the handlers below map one-to-one onto TableViewer calls and leave the
            // other items in place.
            tableViewer.add(event.getElements());
        }
        
        public void elementInserted(TableModelElementInsertedEvent event)
        {
            tableViewer.insert(event.getElement(), event.getPosition());
        }
    
        public void elementsRemoved(TableModelElementsChangedEvent event)
        {
            tableViewer.remove(event.getElements());
        }
    
        public void elementsUpdated(TableModelElementsChangedEvent event)
        {
            tableViewer.update(event.getElements(), null);
        }

    }

    /**
     * Page that fills the area and centres one message label on the list background colour.
     */
    class NoDataPage extends Composite
    {
        private Label msgLabel;
        
        NoDataPage(Composite parent) {
            super(parent, SWT.NONE);
            
            Color bg = getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
            this.setBackground(bg);

            GridLayout layout = new GridLayout(1, false);
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            this.setLayout(layout);

            this.msgLabel = new Label(this, SWT.NONE);
            // This is still the empty initial value during construction; setNoDataMessage changes
            // it later.
            this.msgLabel.setText(noDataMessage);
            this.msgLabel.setBackground(bg);
            
            GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER |
                    GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL |
                    GridData.GRAB_VERTICAL);
            this.msgLabel.setLayoutData(gridData);
        }
        
        void setMessage(String msg) {
            this.msgLabel.setText(msg);
        }

    }
    
    public class TableExt
    extends Table
    {
        public TableExt(Composite parent, int style)
        {
            super(parent, style);
        }
        
        /**
         * SWT rejects subclasses of Table unless checkSubclass is overridden to do nothing.
         */
        protected void checkSubclass() { }
        
        public Point computeSize(int wHint, int hHint, boolean changed)
        {
            Point size = super.computeSize(wHint, hHint, changed);
            
            // Example: 20-pixel rows, a 25-pixel header, a limit of 5 and 8 items give a height of
            // 20*5+25+2 = 127. With 5 or fewer items, the computed height stands.
            if (maxVisibleRows != -1 && this.getItemCount() > maxVisibleRows) {
                // Limit the height to maxVisibleRows rows plus header and border
                size.y = this.getItemHeight() * (maxVisibleRows) +
                                this.getHeaderHeight() + 2;
            }
            
            return size;
        }
    }
}
