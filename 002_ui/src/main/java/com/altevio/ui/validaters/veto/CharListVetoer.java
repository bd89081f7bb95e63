/*
 * Vetoes an insertion when the inserted fragment contains any character from the forbidden string
 * given at construction. The reason message names that whole list.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

/**
 * Vetoes inserted text that contains any invalid characters.
 */
public class CharListVetoer extends AbstractTextVetoer {
    
    private String invalidChars;

    public CharListVetoer(String invalidChars) {
        super();
        this.invalidChars = invalidChars;
    }
    
    public boolean vetoInsert(String oldText, String newText, String insertText, int insertPos, int startPos) {
        boolean veto = (checkValid(insertText) != null);
        
        setVetoReason((veto ? 
                Messages.VETOER_INVALID_CHAR_MSG.get(invalidChars) : null));
        return veto;
    }
    
    /** Returns first invalid char. */
    public Character checkValid(String s) {
        char c = 0;
        // Returns the first forbidden character found, or null when there is none. An empty
        // insertion, as on deletion, yields null and no veto.
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (!isAcceptedChar(c))
                return new Character(s.charAt(i));
        }
        return null;
    }
    
    protected boolean isAcceptedChar(char c) {
        // Linear scan over the forbidden list. With the list "/:", a ':' is rejected on the second
        // comparison.
        for (int i = 0; i < invalidChars.length(); i++) {
            if (c == invalidChars.charAt(i))
                return false;
        }
        return true;
    }

}
