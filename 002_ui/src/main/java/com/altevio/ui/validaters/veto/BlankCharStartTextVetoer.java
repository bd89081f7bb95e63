/*
 * Vetoes any edit whose resulting text starts with a space. It judges the whole new text rather
 * than the inserted fragment, and reports the non-letter message as its reason.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

/**
 * Vetoes text that starts with ' ' char.
 */
public class BlankCharStartTextVetoer extends AbstractTextVetoer {
    
    private static final char BLANK_CHAR = ' ';

    public BlankCharStartTextVetoer() {
        super();
    }

    public boolean vetoInsert(String currentStr, String newStr, String addStr, int insertPos, int startPos) {
        boolean veto = false;
        // Empty or null resulting text, as after deleting everything, is never vetoed and clears
        // the reason.
        if (newStr == null || newStr.length() == 0) {
            setVetoReason(null);
            return veto;
        }
        
        char first = newStr.charAt(0);
        veto = (first == BLANK_CHAR);
        
        setVetoReason((veto ? 
                Messages.VETOER_NON_LETTER_MSG.get() : null));
        return veto;
    }

}
