/*
 * Model decorator that puts one extra column in front of a wrapped IDynamicTableModel. Column 0 is
 * answered by the subclass's one-column methods, and every other index is shifted down by one and
 * delegated. Listener registration and read-only state go straight to the wrapped model, so events
 * fired there reach whoever registered on the decorator. The content provider is wrapped the same
 * way, so column 0 reads and writes never reach the wrapped provider.
 */
package com.altevio.ui.table;

import com.altevio.ui.table.editors.ITableCellEditor;
import com.altevio.ui.table.events.TableModelListener;
import com.altevio.ui.validaters.ITextInputValidater;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractRowDecorator
    extends AbstractDynamicTableModel
{
    protected DynamicTableViewer viewer;
    protected IDynamicTableModel model;

    /**
     * These describe the added column 0 and are supplied by each subclass.
     */
    abstract protected String getColumnName();
    abstract protected int getColumnDisplaySize();
    abstract protected Class getColumnClass();
    abstract protected int getColumnAlignment();

    /**
     * Package-private, so only classes in this package can build a decorator; the viewer is kept
     * for subclasses.
     */
    AbstractRowDecorator(DynamicTableViewer viewer, IDynamicTableModel model)
    {
        this.viewer = viewer;
        this.model = model;
    }
    
    public IDynamicTableModel getContainedModel() {
        return this.model;
    }

    /**
     * Registering on the wrapped model rather than on the inherited list means the wrapped model's
     * fire methods reach this listener.
     */
    public void addTableModelListener(TableModelListener listener) {
        model.addTableModelListener(listener);
    }

    public void removeTableModelListener(TableModelListener listener) {
        model.removeTableModelListener(listener);
    }

    public boolean isReadOnly() {
        return model.isReadOnly();
    }

    /**
     * One more than the wrapped model, e.g. a 3-column model is shown with 4.
     */
    public int getColumnCount() {
        return model.getColumnCount() + 1;
    }

    public String getColumnName(int column) {
        return column == 0 ? 
                getColumnName() : 
                model.getColumnName(column - 1);
    }

    public int getColumnDisplaySize(int column) {
        return column == 0 ? 
                getColumnDisplaySize() : 
                model.getColumnDisplaySize(column - 1);
    }

    public Class getColumnClass(int column) {
        return column == 0 ? 
                getColumnClass() : 
                model.getColumnClass(column - 1);
    }

    public int getColumnAlignment(int column) {
        return column == 0 ? 
                getColumnAlignment() : 
                model.getColumnAlignment(column - 1);
    }

    public boolean isCellEditable(Object rowElement, int row, int column) {
        return column == 0 ? 
                isCellEditable(rowElement, row) :
                model.isCellEditable(rowElement, row, column - 1);
    }

    public ITableCellEditor getCellEditor(Composite parent,
            Object rowElement, int column) {
        return column == 0 ? 
                getCellEditor(parent, rowElement) :
                model.getCellEditor(parent, rowElement, column - 1);
    }

    public ITextInputValidater getCellTextValidater(Object rowElement,
            int column) {
        return column == 0 ? 
                getCellTextValidater(rowElement) :
                model.getCellTextValidater(rowElement, column - 1);
    }

    /**
     * A new wrapper is built on every call, around whatever provider the wrapped model returns at
     * that moment.
     */
    public IDynamicTableContentProvider getContentProvider() {
        return new DefaultDecoratorContentProvider(model.getContentProvider());
    }
    
    // Default Overrideable Implementations
    
    public boolean isCellEditable(Object rowElement, int row) {
        // Column 0 is not editable by default, which matches the null editor and validator
        // returned below.
        return false;
    }

    protected ITableCellEditor getCellEditor(Composite parent,
            Object rowElement) {
        return null;
    }

    protected ITextInputValidater getCellTextValidater(Object rowElement) {
        return null;
    }
}
