/*
 * Vetoes any resulting text that has more characters after its first '.' than the configured
 * scale.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

/** Vetoes any input that would exceed the maximum number of decimal places.
 */
public class DecimalPlaceVetoer extends AbstractTextVetoer {

    private int scale;

    public DecimalPlaceVetoer(int scale) {
        this.scale = scale;
    }

    public boolean vetoInsert(String oldText, String newText, String insertText, int insertPos, int startPos) {
        boolean veto = false;
        int dot = newText.indexOf('.');
        // Counts every character after the first dot. With scale 2, "3.145" gives 5 - 2 = 3 > 2,
        // so it is vetoed. Text without a dot always passes.
        if (dot != -1) {
            veto = ((newText.length() - (dot+1)) > scale);
        }
        
            
        setVetoReason((veto ? 
                Messages.VETOER_DECIMAL_PLACES_MSG.get(new Integer(scale)) : null));
        return veto;
    }
}
