/*
 * Base for vetoers that judge each proposed insertion into an SWT Text field. It keeps the
 * attached field and the reason for the most recent veto, and subclasses set or clear that reason
 * on each vetoInsert call.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.validaters.ITextVetoer;

import org.eclipse.swt.widgets.Text;

public abstract class AbstractTextVetoer implements ITextVetoer {
    
    private Text tf;
    private String vetoReason;
    
    public void setTextField(Text tf) {
        this.tf = tf;
    }
    
    public Text getTextField() {
        return this.tf;
    }
    
    public void setVetoReason(String s) {
        this.vetoReason = s;
    }
    
    public String getVetoReason() {
        return this.vetoReason;
    }

}
