package com.altevio.ui.table.editors;

import com.altevio.ui.Plugin;
import com.altevio.ui.util.StringHelper;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * TextCellEditor uses a text field cell editor.
 * 
 */
public class TextCellEditor extends AbstractCellEditor implements
    SelectionListener {

  /** the widget holder */
  private Composite comp;

  private Text text;

  /** the original data element as a string */
  private String origData;

  /** true if the Cell Editor is capable of editing its contents */
  private boolean editable = true;

  /**
   * true if the cell editor should store null when string is empty - only
   * relevant if the cell editor is editing a String value
   */
  private boolean nullOnEmptyString = false;

  /** The string key associated with the read-only color */
  private static final String READONLY_COLOR = "READONLY_COLOR"; //$NON-NLS-1$

  /** The registry of symbolic names for colors */
  private static ColorRegistry colReg = null;

  /**
   * Static block to load the color registry
   */
  static {
    // One registry for all instances, built when the class loads.
    colReg = new ColorRegistry();
    colReg.put(READONLY_COLOR, new RGB(254, 245, 222));
  }

  /**
   * Create an instance of this cell editor class
   * 
   * @param parent
   *            the parent control
   * @param style
   *            the style bits
   */
  public TextCellEditor(Composite parent, int style) {
    comp = new Composite(parent, SWT.NONE);
    GridLayout compLayout = new GridLayout(1, false);
    compLayout.marginHeight = 0;
    compLayout.marginWidth = 2;
    comp.setLayout(compLayout);

    text = new Text(comp, style);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessVerticalSpace = true;
    text.setLayoutData(gd);

    comp.setBackground(text.getBackground());
    // Listens for default selection (Enter) to fire edit completion.
    text.addSelectionListener(this);

    // keep tab traversal on the text widget only
    comp.setTabList(new Control[] { text });
  }

  /**
   * Restore the data element originally presented to this cell editor
   */
  public void restore() {
    // origData is never null after setCellData, so this does not fail once data has been set.
    text.setText(origData);
    if (this.editable)
      text.selectAll();
  }

  /**
   * Set the Color used to mark the background of this cell's editor
   * 
   * @param newColor
   */
  @Override
  public void setBackground(Color newColor) {
    // A read-only editor keeps its read-only color; later color changes are ignored.
    if (this.editable) {
      comp.setBackground(newColor);
      text.setBackground(newColor);
    }
  }

  /**
   * Are the contents of this Cell Editor editable?
   * 
   * @return true if the Cell Editor is capable of editing its contents; false
   *         otherwise - for example, if the contents of the Cell Editor can
   *         only be viewed, but not edited.
   */
  public boolean isEditable() {
    return this.editable;
  }

  /**
   * Mark the contents of the Cell Editor's Control as non-editable. Sets the
   * background color to the read-only color, then sets the editable state to
   * non-editable.
   */
  public void setNonEditable() {
    // Order matters: the color is set while still editable, since setBackground does nothing
    // afterwards.
    this.setBackground(colReg.get(READONLY_COLOR));
    this.editable = false;
    text.setEditable(false);
  }

  /**
   * Store the data element to be edited by this cell editor
   * 
   * @param data
   *            The data element to be edited by this cell editor
   */
  public void setCellData(Object data) {
    if (data == null) {
      // A null value shows as empty.
      origData = ""; //$NON-NLS-1$
      text.setText(origData);
    } else {
      if ((nullOnEmptyString) && isSpaceString(data.toString())) {
        // With nullOnEmptyString, an all-blank value such as three spaces is shown as a single
        // space, so it stays apart from null, which shows as empty.
        origData = " "; //$NON-NLS-1$
      } else {
        origData = data.toString();
        IPreferenceStore store = Plugin.getDefault().getPreferenceStore();
        // Trim preferences are read on every call, so changing them takes effect at the next edit.
        if (store.getBoolean("datagrid.trimleading")) { //$NON-NLS-1$
          origData = StringHelper.ltrim(origData);
        }
        if (store.getBoolean("datagrid.trimtrailing")) { //$NON-NLS-1$
          origData = StringHelper.rtrim(origData);
        }
      }

      text.setText(origData);
      if (this.editable)
        text.selectAll();
    }
  }

  /**
   * Set a flag so that empty strings are stored as null in the underlying data
   * object
   * 
   * @param nullOnEmptyString
   *            If this flag is set to true, then an empty String will be stored
   *            as null in the underlying data object
   */
  public void setNullOnEmptyString(boolean nullOnEmptyString) {
    this.nullOnEmptyString = nullOnEmptyString;
  }

  /**
   * Get the data element being edited by this cell editor
   * 
   * @return The data element being edited by this cell editor
   */
  public Object getCellData() {
    String currentData = text.getText();
    IPreferenceStore store = Plugin.getDefault().getPreferenceStore();
    if (store.getBoolean("datagrid.trimleading")) { //$NON-NLS-1$
      currentData = StringHelper.ltrim(currentData);
    }
    if (store.getBoolean("datagrid.trimtrailing")) { //$NON-NLS-1$
      currentData = StringHelper.rtrim(currentData);
    }
    // An empty result maps to null, unless the raw text was all blanks, which gives "" instead;
    // for example "  " gives "" and "" gives null.
    if (nullOnEmptyString && currentData.length() == 0) {
      currentData = isSpaceString(text.getText()) ? "" : null; //$NON-NLS-1$
    }
    return currentData;
  }

  /**
   * Has the data element been modified since the editor was originally
   * presented?
   * 
   * @return true if the data element has been modified; false otherwise
   */
  public boolean dataChanged() {
    if (!this.editable) {
      return false;
    }
    String currentData = text.getText();
    IPreferenceStore store = Plugin.getDefault().getPreferenceStore();
    if (store.getBoolean("datagrid.trimleading")) { //$NON-NLS-1$
      currentData = StringHelper.ltrim(currentData);
    }
    if (store.getBoolean("datagrid.trimtrailing")) { //$NON-NLS-1$
      currentData = StringHelper.rtrim(currentData);
    }
    // Compares after the same trimming as setCellData, so whitespace that trimming removes does
    // not count as a change.
    if (!origData.equals(currentData))
      return true;
    boolean ret = false;
    if (nullOnEmptyString && currentData.length() == 0) {
      // Blank text trimmed to empty still counts as a change, since getCellData returns "" rather
      // than null for it.
      ret = isSpaceString(text.getText());
    }
    return ret;
  }

  /**
   * Mark the current value of the element as being the original value. In the
   * case of a Text Cell Editor, fetches (and trims!) the currently-visible text
   * in the cell
   */
  public void markCurrent() {
    // Trimmed as the preferences say, as in setCellData and dataChanged.
    origData = text.getText();
    IPreferenceStore store = Plugin.getDefault().getPreferenceStore();
    if (store.getBoolean("datagrid.trimleading")) { //$NON-NLS-1$
      origData = StringHelper.ltrim(origData);
    }
    if (store.getBoolean("datagrid.trimtrailing")) { //$NON-NLS-1$
      origData = StringHelper.rtrim(origData);
    }

  }

  /**
   * Returns the editing control which will be returned to the table view and
   * inserted into the visual representation of a table cell.
   * 
   * @return the composite holding the text widget
   */
  public Control getEditor() {
    return comp;
  }

  /**
   * Get the Control which this editor ensures is visible
   * 
   * @return the editor widget
   */
  public Control getControl() {
    return text;
  }

  /**
   * Not used by this editor.
   * 
   * @param evt
   *            The SelectionEvent
   */
  public void widgetSelected(SelectionEvent evt) {
  }

  /**
   * Called on default selection of the text widget (e.g. the Enter key);
   * notifies listeners that the edit is complete.
   * 
   * @param evt
   *            The SelectionEvent
   */
  public void widgetDefaultSelected(SelectionEvent evt) {
    fireEditCompleteEvent();
  }

  public void dispose() {
    if (!comp.isDisposed()) {
      // Listener removed before disposal; the text is disposed with its parent composite.
      text.removeSelectionListener(this);
      comp.dispose();
    }
  }

  private boolean isSpaceString(final String value) {
    // True only for a non-empty string of whitespace; "" gives false.
    if ((value.length() > 0) && (value.trim().length() == 0))
      return true;
    else
      return false;
  }
}
