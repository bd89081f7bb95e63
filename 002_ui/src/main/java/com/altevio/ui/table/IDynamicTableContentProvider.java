/*
 * Lazy JFace content provider for the dynamic table, adding cell reads and writes, row deletion
 * and addition, a default new row and model initialization; each data method may throw any
 * exception.
 */
package com.altevio.ui.table;

import org.eclipse.jface.viewers.ILazyContentProvider;

public interface IDynamicTableContentProvider
    extends ILazyContentProvider
{
    public Object getCellData(Object rowElement, int column)
        throws Exception;
    public void setCellData(Object rowElement, Object value, int row, int column)
        throws Exception;
    public void deleteRows(int[] rows) throws Exception;
    public void addRow(Object[] values) throws Exception;
    public Object[] getDefaultNewRow();
    public void refreshData();
    public void initializeModel();
}
