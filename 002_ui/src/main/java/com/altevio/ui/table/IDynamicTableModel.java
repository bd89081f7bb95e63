/*
 * Describes a table for DynamicTableViewer: the columns (count, name, display size in characters,
 * class, SWT alignment), per-cell editing (editor, validator, editability), change listeners, and
 * the content and label providers that feed a JFace TableViewer. Row decorators in this package
 * implement it by adding one leading column.
 */
package com.altevio.ui.table;

import com.altevio.ui.table.editors.ITableCellEditor;
import com.altevio.ui.table.events.TableModelListener;
import com.altevio.ui.validaters.ITextInputValidater;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.widgets.Composite;

public interface IDynamicTableModel {

    public void addTableModelListener(TableModelListener listener);
    
    public void removeTableModelListener(TableModelListener listener);

    public boolean isReadOnly();

    public int getColumnCount();

    public String getColumnName(int index);

    public int getColumnDisplaySize(int index);

    public Class getColumnClass(int index);

    public int getColumnAlignment(int index);

    public ITableCellEditor getCellEditor(Composite parent,
            Object rowElement, int column);

    public ITextInputValidater getCellTextValidater(Object rowElement,
            int column);
   
    public boolean isCellEditable(Object rowElement, int row, int column);

    public IDynamicTableContentProvider getContentProvider();

    public ITableLabelProvider getLabelProvider();

}
