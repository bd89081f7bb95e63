/*
 * Content provider for a decorated model. Column 0 reads as an empty string and ignores writes,
 * and every other column index is shifted down by one before it goes to the wrapped provider.
 * Row-level calls (add, delete, default new row, lazy updateElement, initializeModel) pass through
 * unchanged, as do dispose and inputChanged.
 */
package com.altevio.ui.table;

import org.eclipse.jface.viewers.Viewer;

public class DefaultDecoratorContentProvider
    implements IDynamicTableContentProvider
{
    protected IDynamicTableContentProvider provider;
    
    public DefaultDecoratorContentProvider(IDynamicTableContentProvider provider) {
        this.provider = provider;
    }

    public void dispose() {
        provider.dispose();
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        provider.inputChanged(viewer, oldInput, newInput);
    }

    public Object[] getDefaultNewRow() {
        return provider.getDefaultNewRow();
    }

    public Object getCellData(Object rowElement, int column) throws Exception {
        return column == 0 ? 
                "" : 
                provider.getCellData(rowElement, column - 1);
    }

    public void setCellData(Object rowElement, Object value, int row,
            int column) throws Exception {
        // Writes to column 0 are dropped without error; a write to column 2 here sets column 1 of
        // the wrapped provider.
        if (column > 0) {
            provider.setCellData(rowElement, value, row, column - 1);
        }
    }

    public void deleteRows(int[] rows) throws Exception {
        provider.deleteRows(rows);
    }

    public void addRow(Object[] values) throws Exception {
        provider.addRow(values);
    }

    public void refreshData() {
        // Do Nothing
    }

    public void updateElement(int index) {
        provider.updateElement(index);
    }

    public void initializeModel() {
        provider.initializeModel();
    }
}
