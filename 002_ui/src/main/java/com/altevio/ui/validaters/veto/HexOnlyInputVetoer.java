/*
 * Vetoes an insertion whose fragment holds anything except decimal digits or the letters a to f in
 * either case. An 'x' is allowed only as the fragment's second character, so a pasted "0x1F"
 * passes.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

public class HexOnlyInputVetoer extends AbstractTextVetoer {
    
    private String validChars = "aAbBcCdDeEfF";
    
    public boolean vetoInsert(String currentStr, String newStr, 
                            String addStr, int insertPos, int startPos) {
    
        boolean veto = false;
        char c;
        
        for (int i = 0; i < addStr.length(); i++) {
        	// The fragment is lowercased before checking, so an uppercase 'X' is allowed at the
        	// second position too. The index counts within the inserted fragment, not the field,
        	// so typing a single 'x' after "0" is vetoed.
        	c = addStr.toLowerCase().charAt(i);
            if ((i == 1) && (c == 'x')) {
                continue;
            } else if (!Character.isDigit(c) && !isAcceptedChar(c)) {
                veto = true;
                break;
            }
        }
        
        setVetoReason((veto ? 
                Messages.VETOER_HEX_DIGITS_MSG.get() : null));
        return veto;
    }
    
    protected boolean isAcceptedChar(char c) {
        for (int i = 0; i < validChars.length(); i++) {
            if (c == validChars.charAt(i))
                return true;
        }
        return false;
    }
}
