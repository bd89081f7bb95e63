/*
 * Label provider that puts one column in front of a wrapped ITableLabelProvider. Index 0 is
 * answered by the subclass's one-argument getColumnText and getColumnImage. Every other index is
 * shifted down by one and delegated, so column 3 here shows column 2 of the wrapped provider.
 */
package com.altevio.ui.table;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

abstract class AbstractDecoratorLabelProvider
    extends LabelProvider
    implements ITableLabelProvider
{
    protected ITableLabelProvider provider;
    
    abstract protected String getColumnText(Object element);
    abstract protected Image getColumnImage(Object element);
    
    public AbstractDecoratorLabelProvider(ITableLabelProvider provider) {
        this.provider = provider;
    }

    public String getColumnText(Object element, int columnIndex) {
        return columnIndex == 0 ? 
                    this.getColumnText(element) :
                    provider.getColumnText(element, columnIndex - 1);
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return columnIndex == 0 ? 
                    this.getColumnImage(element) :
                    provider.getColumnImage(element, columnIndex - 1);
    }
}
