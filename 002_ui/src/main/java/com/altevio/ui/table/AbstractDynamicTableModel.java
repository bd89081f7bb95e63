/*
 * Base model that supplies defaults for IDynamicTableModel and keeps a listener list with one fire
 * method for each change event. Column alignment and the default cell editor are both chosen from
 * getColumnClass, so a subclass that reports a Boolean column gets a centred checkbox editor. Each
 * fire method builds a single event object and passes it to every registered listener in
 * registration order, holding the list's lock for the whole loop.
 */
package com.altevio.ui.table;

import com.altevio.ui.table.editors.AbstractCellEditor;
import com.altevio.ui.table.editors.CheckBoxCellEditor;
import com.altevio.ui.table.editors.ITableCellEditor;
import com.altevio.ui.table.editors.TextCellEditor;
import com.altevio.ui.table.events.TableModelElementInsertedEvent;
import com.altevio.ui.table.events.TableModelElementsChangedEvent;
import com.altevio.ui.table.events.TableModelEvent;
import com.altevio.ui.table.events.TableModelListener;
import com.altevio.ui.validaters.ITextInputValidater;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractDynamicTableModel implements IDynamicTableModel {
    /**
     * Raw list of TableModelListener; addTableModelListener keeps duplicates out.
     */
    private ArrayList listeners = new ArrayList();

    public AbstractDynamicTableModel() {
        super();
    }

    /**
     * Boolean columns are centred, Number and Date subclasses (Integer, java.sql.Timestamp) are
     * right-aligned, and everything else, String included, stays left. A null column class passes
     * the Boolean test and then throws NullPointerException in isAssignableFrom.
     */
    public int getColumnAlignment(int column) {
        int alignment = SWT.LEFT;
        Class columnClass = getColumnClass(column);
        if (columnClass == Boolean.class) {
            alignment = SWT.CENTER;
        } else if (Number.class.isAssignableFrom(columnClass) ||
                   Date.class.isAssignableFrom(columnClass)) {
            alignment = SWT.RIGHT;
        }
        return alignment;
    }

    /**
     * Editable by default; DynamicTableViewer builds a cursor and traversal manager only when this
     * returns false.
     */
    public boolean isReadOnly() {
        return false;
    }

    public ITableCellEditor getCellEditor(Composite parent, Object rowElement,
            int column) {
        AbstractCellEditor editor;
        
        // Boolean or a subclass gets a CheckBoxCellEditor, and any other class gets a
        // TextCellEditor aligned like the column, so a Number column edits right-aligned. The row
        // element is not consulted.
        boolean isBoolean = Boolean.class.isAssignableFrom(getColumnClass(column));
        
        if (isBoolean) {
            editor = new CheckBoxCellEditor(parent);
        } 
        else {
            
            editor = new TextCellEditor(parent, getColumnAlignment(column));
        }
        return editor;
    }

    public ITextInputValidater getCellTextValidater(Object rowElement,
            int column) {
        // No validator by default; the row and column are ignored.
        return null;
    }
    
    public void addTableModelListener(TableModelListener listener) {
        // The same lock guards add, remove and every fire loop, so another thread cannot change
        // the list while a notification walks it.
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
    
    public void removeTableModelListener(TableModelListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Structure and refresh events carry only this model as source; the element events below also
     * carry the affected elements or an insert position.
     */
    public void fireStructureChangedEvent() {
        TableModelEvent event = new TableModelEvent(
            this);
        synchronized(listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TableModelListener)listeners.get(i)).structureChanged(event);
            }
        }
    }
    
    public void fireModelRefreshedEvent() {
        TableModelEvent event = new TableModelEvent(
            this);
        synchronized(listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TableModelListener)listeners.get(i)).modelRefreshed(event);
            }
        }
    }
    
    public void fireElementsAddedEvent(Object[] elements) {
        TableModelElementsChangedEvent event = new TableModelElementsChangedEvent(
                this, elements);
        synchronized(listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TableModelListener) listeners.get(i)).elementsAdded(event);
            }
        }
    }
    
    public void fireElementsUpdatedEvent(Object[] elements) {
        TableModelElementsChangedEvent event = new TableModelElementsChangedEvent(
                this, elements);
        synchronized(listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TableModelListener) listeners.get(i)).elementsUpdated(event);
            }
        }
    }
    
    public void fireElementsRemovedEvent(Object[] elements) {
        TableModelElementsChangedEvent event = new TableModelElementsChangedEvent(
                this, elements);
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TableModelListener) listeners.get(i)).elementsRemoved(event);
            }
        }
    }

    /**
     * The position is passed on unchanged; DynamicTableViewer's handler gives it to
     * TableViewer.insert.
     */
    public void fireElementInsertedEvent(Object element, int position) {
        TableModelElementInsertedEvent event = new TableModelElementInsertedEvent(
                this, element, position);
        synchronized(listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TableModelListener)listeners.get(i)).elementInserted(event);
            }
        }
    }
    
    
}
