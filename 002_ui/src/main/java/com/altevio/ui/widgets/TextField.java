/*
 * Provides a bordered SWT Text whose preferred width comes from a fixed column count and not from
 * its content.
 */
package com.altevio.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextField extends Text {
  
  private int numColumns;

  public TextField(Composite parent, int numColumns) {
    super(parent, SWT.BORDER);
    
    this.numColumns = numColumns;
  }
  
  /**
   * Left empty so SWT does not reject this subclass of Text.
   */
  protected void checkSubclass() {
  }
  
  public Point computeSize(int wHint, int hHint, boolean changed) {
    Point point = super.computeSize(wHint, hHint, changed);

    /*
     * Calculate the font width
     */
    GC gc = new GC(this);
    gc.setFont(getFont());
    // Uses the width of 'W' plus one pixel as a wide per-character measure.
    int fontWidth = gc.getCharWidth('W') + 1;
    gc.dispose();
    
    // Any width hint is replaced. For example, 'W' at 9 px gives 10, and numColumns 20 gives 22 *
    // 10 = 220 px. The height still comes from super.
    point.x = (2 + numColumns) * (fontWidth);
    return point;
  }

}
