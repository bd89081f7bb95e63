/*
 * Holds the reason for the most recent failed check. Subclasses set it from isValid, and callers
 * read it back afterwards.
 */
package com.altevio.ui.validaters.validate;

import com.altevio.ui.validaters.ITextValidater;

public abstract class AbstractTextValidater implements ITextValidater {
    
    private String invalidReason;
    
    public void setInvalidReason(String s) {
        this.invalidReason = s;
    }
    
    public String getInvalidReason() {
        return this.invalidReason;
    }

}
