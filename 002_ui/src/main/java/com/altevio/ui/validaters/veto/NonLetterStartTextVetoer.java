/*
 * Vetoes any edit whose resulting text begins with something other than a letter, as judged by
 * Character.isLetter. Empty or null text is never vetoed and clears the reason.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

public class NonLetterStartTextVetoer extends AbstractTextVetoer {

    public NonLetterStartTextVetoer() {
        super();

    }

    public boolean vetoInsert(String currentStr, String newStr, String addStr, int insertPos, int startPos) {
        boolean veto = false;
        if (newStr == null || newStr.length() == 0) {
            setVetoReason(null);
            return veto;
        }
        
        char first = newStr.charAt(0);
        // "9abc" and "_x" are vetoed, while "Äbc" passes because Unicode letters count.
        veto = !Character.isLetter(first);
        
        setVetoReason((veto ? 
                Messages.VETOER_NON_LETTER_MSG.get() : null));
        return veto;
    }

}
