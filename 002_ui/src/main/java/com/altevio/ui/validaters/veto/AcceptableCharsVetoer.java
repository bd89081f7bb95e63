/*
 * Vetoes an insertion when any inserted character is not a letter, a digit or one of the extra
 * characters given at construction. Only the inserted fragment is checked, not the whole resulting
 * text.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

public class AcceptableCharsVetoer extends AbstractTextVetoer {

    private String validChars;

    public AcceptableCharsVetoer(String validChars) {
        super();
        this.validChars = validChars;
    }

    public boolean vetoInsert(String currentStr, String newStr, String addStr, int insertPos, int startPos) {
        boolean veto = false;
        if (checkValid(addStr) != null)
            veto = true;
        setVetoReason((veto ? 
                Messages.VETOER_VALID_CHAR_MSG.get(validChars) : null));
        return veto;
    }
    
    /** Returns first invalid char. */
    protected Character checkValid(String s) {
        // Scans left to right and stops at the first rejected character. With extra chars "_-",
        // inserting "a b" stops at the space.
        for (int i = 0; i < s.length(); i++) {
            if (!isAcceptedChar(s.charAt(i)))
                return new Character(s.charAt(i));
        }
        return null;
    }
    
    protected boolean isAcceptedChar(char c) {
        // Character.isLetterOrDigit accepts Unicode letters and digits as well as ASCII ones.
        if (Character.isLetterOrDigit(c))
            return true;
        if (validChars.indexOf(c) >= 0)
            return true;
        return false;
    }

}
