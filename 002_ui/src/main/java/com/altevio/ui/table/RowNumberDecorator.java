package com.altevio.ui.table;

import com.altevio.ui.Messages;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table decorator class that displays the row number of a record in an
 * extra column of a table.
 */
class RowNumberDecorator extends AbstractRowDecorator {

  /**
   * Constructor
   * 
   * @param viewer
   *            The DynamicTableViewer underlying the table being decorated
   * @param model
   *            The model being decorated
   */
  RowNumberDecorator(final DynamicTableViewer viewer,
      final IDynamicTableModel model) {
    super(viewer, model);
  }

  /**
   * @see com.altevio.ui.table.AbstractRowDecorator#getColumnName()
   */
  protected String getColumnName() {
    return Messages.TABLE_ROW_NUMBER_HEADING.get();
  }

  /**
   * @see com.altevio.ui.table.AbstractRowDecorator#getColumnDisplaySize()
   */
  protected int getColumnDisplaySize() {
    // Display width of the row number column, in characters.
    return 8;
  }

  /**
   * @see com.altevio.ui.table.AbstractRowDecorator#getColumnClass()
   */
  protected Class getColumnClass() {
    return Integer.class;
  }

  /**
   * @see com.altevio.ui.table.AbstractRowDecorator#getColumnAlignment()
   */
  protected int getColumnAlignment() {
    return SWT.RIGHT;
  }

  /**
   * @see com.altevio.ui.table.AbstractRowDecorator#getLabelProvider()
   */
  public ITableLabelProvider getLabelProvider() {
    // Wraps the model's own label provider so the other columns keep their labels.
    return new RowNumberLabelProvider(model.getLabelProvider());
  }

  /**
   * Label provider that returns the number of a row in a column
   */
  class RowNumberLabelProvider extends AbstractDecoratorLabelProvider {

    /**
     * Constructor.
     * 
     * @param wrappedLabelProvider
     *            the label provider which is being decorated
     */
    RowNumberLabelProvider(final ITableLabelProvider wrappedLabelProvider) {
      super(wrappedLabelProvider);
    }

    /**
     * Return the row number as the data in the column
     * 
     * @param element
     *            Element whose row number to display
     */
    public String getColumnText(final Object element) {
      // The row number is found by a linear scan of the table items on every call, so each label
      // costs O(rows) and a full column costs O(rows squared).
      TableItem items[] = viewer.getTable().getItems();
      for (int i = 0; i < items.length; i++) {
        Object data = items[i].getData();
        if (data != null && data.equals(element)) {
          // Row numbers are one-based: the first item (index 0) shows "1". Equality uses equals(),
          // so the first matching duplicate wins.
          return new StringBuilder().append(i + 1).toString();
        }
      }
      // An element not currently shown in the table, or whose item has no data yet, gets no label.
      return null;
    }

    /**
     * The row number column shows no image.
     */
    public Image getColumnImage(final Object element) {
      return null;
    }
  }
}
