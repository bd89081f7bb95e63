/*
 * Decorator that puts an unnamed, right-aligned Integer column of display size 0 in front of the
 * model; its cells have no text and show only the image registered as "spacer". DynamicTableViewer
 * wraps every model it shows with this as the outermost layer.
 */
package com.altevio.ui.table;

import com.altevio.ui.Plugin;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

class RowHeightDecorator
    extends AbstractRowDecorator
{
    /**
     * Looked up once when the class loads and shared by all label providers; the registry returns
     * null if the key is absent.
     */
    private static Image spacerImage = 
        Plugin.getDefault().getImageRegistry().get("spacer");

    RowHeightDecorator(DynamicTableViewer viewer, IDynamicTableModel model)
    {
        super(viewer, model);
    }

    protected String getColumnName()
    {
        return "";
    }

    protected int getColumnDisplaySize()
    {
        // A display size of 0 makes DynamicTableViewer.createTable give this column zero width.
        return 0;
    }

    protected Class getColumnClass()
    {
        return Integer.class;
    }

    protected int getColumnAlignment()
    {
        return SWT.RIGHT;
    }

    public ITableLabelProvider getLabelProvider()
    {
        return new RowHeightLabelProvider(model.getLabelProvider());
    }

    
    class RowHeightLabelProvider
        extends AbstractDecoratorLabelProvider
    {
        RowHeightLabelProvider(ITableLabelProvider provider)
        {
            super(provider);
        }

        public String getColumnText(Object rowElement) {
            return "";
        }

        public Image getColumnImage(Object rowElement) {
            return spacerImage;
        }
    }
    
}
