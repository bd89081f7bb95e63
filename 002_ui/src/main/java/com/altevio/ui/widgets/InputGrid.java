/*
 * Provides a form panel that places labelled input widgets into its own SimpleInputLayout grid,
 * which the constructor sets up with fixed margins, spacing and a minimum width. Each text factory
 * adds two children to this composite, a Label and then the input control, so rows stay as
 * label/field pairs. The checkbox row is a single child spanning two cells instead. The array
 * variants return every control they create in a fixed order, and the single-result methods pick
 * one element from that array.
 */
package com.altevio.ui.widgets;

import com.altevio.ui.layout.SimpleInputData;
import com.altevio.ui.layout.SimpleInputLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class InputGrid extends Composite {

  public InputGrid(Composite parent, int style) {
    super(parent, style);

    SimpleInputLayout layout = new SimpleInputLayout();
    layout.marginHeight = 20;
    layout.marginWidth = 60;
    layout.horizontalSpacing = 8;
    layout.verticalSpacing = 8;
    layout.minimumWidth = 400;
    setLayout(layout);
  }

  /**
   * Wraps the check button in its own zero-margin GridLayout panel so that one child with
   * horizontalSpan 2 fills the place that a label and a field take in the other rows.
   */
  public Button createCheckbox(String labelText) {
    
    Composite panel = new Composite(this, SWT.NONE);
    SimpleInputData data = new SimpleInputData();
    data.horizontalSpan = 2;
    data.fillHorizontal = true;
    panel.setLayoutData(data);
    
    GridLayout panelLayout = new GridLayout(1, true);
    panelLayout.marginHeight = 0;
    panelLayout.marginWidth = 0;
    panel.setLayout(panelLayout);

    Button button = new Button(panel, SWT.CHECK);                                                                  
    button.setText(labelText);
    button.setLayoutData(new GridData(GridData.FILL_BOTH));
    return button;
  }
  
  public Text createText(String label, int numColumns) {
    // Index 1 of createTextArray's result is always the Text; index 0 is its Label.
    return (Text) createTextArray(label, numColumns)[1];
  }
  
  /**
   * Returns {label, text} in that order; callers index into the array by position.
   */
  public Control[] createTextArray(String label, int numColumns) {
    Label inputLabel = new Label(this, SWT.NONE);
    inputLabel.setText(label);
    Text text = new Text(this, SWT.BORDER);
    // The Text's layout data receives numColumns as its first argument and fills horizontally.
    text.setLayoutData(new SimpleInputData(numColumns, true));
    return new Control[] {inputLabel, text};
  }

  public Text createTextWithButton(String label, int columns, SelectionListener listener) {
    Control[] textArray = createTextWithButtonArray(label, columns);
    // Element 2 is the "..." push button and element 1 is the Text, as ordered by
    // createTextWithButtonArray.
    Button button = (Button) textArray[2];
    button.addSelectionListener(listener);
    return (Text) textArray[1];
  }
  
  /**
   * Returns {label, text, button}. The text and button share a FormLayout panel so they stay side
   * by side in one grid cell.
   */
  public Control[] createTextWithButtonArray(String label, int columns) {
    Label inputLabel = new Label(this, SWT.NONE);
    inputLabel.setText(label);

    Composite panel = new Composite(this, SWT.NONE);
    panel.setLayout(new FormLayout());
    
    Text text = new Text(panel, SWT.BORDER);
    
    // The GC measures the Text's own font and is disposed immediately, since a GC holds a native
    // resource.
    GC gc = new GC(text);
    gc.setFont(text.getFont());
    int fontWidth = gc.getFontMetrics().getAverageCharWidth();
    gc.dispose();

    // For example, an average char width of 7 and columns 10 give a hint of 7 * 11 = 77 pixels,
    // and computeSize adds the border trim to that.
    Point requestedSize = text.computeSize(fontWidth * (columns + 1), SWT.DEFAULT);
    final int width = requestedSize.x;
    
    FormData textFormData = new FormData();
    textFormData.top = new FormAttachment(0, 0);
    textFormData.left = new FormAttachment(0, 0);
    // Pins the text's right edge at a fixed offset of width pixels from the panel's left side, so
    // the field does not stretch.
    textFormData.right = new FormAttachment(0, width);
    text.setLayoutData(textFormData);
    
    Button button = new Button(panel, SWT.PUSH);
    FormData buttonFormData = new FormData();
    buttonFormData.top = new FormAttachment(text, 0, SWT.TOP);
    // The button sits 1 pixel right of the text and matches its top and bottom, so it has the same
    // height as the field.
    buttonFormData.left = new FormAttachment(text, 1, SWT.RIGHT);
    buttonFormData.bottom = new FormAttachment(text, 0, SWT.BOTTOM);
    button.setLayoutData(buttonFormData);
    button.setText("...");

    int buttonWidth = button.computeSize(SWT.DEFAULT,  SWT.DEFAULT).x;
    // The panel's size is the text width plus the 1-pixel gap plus the button's preferred width,
    // so both fit exactly.
    SimpleInputData panelData = new SimpleInputData(width + buttonWidth + 1, false);
    panel.setLayoutData(panelData);
    
    return new Control[] {inputLabel, text, button};
  }

  /**
   * Works like createTextArray but masks the input with echoChar and returns only the Text, so the
   * caller gets no handle to the label.
   */
  public Text createPasswordText(String label, int numColumns, char echoChar) {
    Label inputLabel = new Label(this, SWT.NONE);
    inputLabel.setText(label);
    Text text = new Text(this, SWT.BORDER);
    text.setEchoChar(echoChar);
    text.setLayoutData(new SimpleInputData(numColumns, true));
    return text;
  }

}
