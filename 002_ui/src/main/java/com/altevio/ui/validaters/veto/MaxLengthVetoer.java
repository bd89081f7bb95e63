/*
 * Vetoes resulting text whose byte length exceeds a limit. Bytes are counted in the given
 * encoding, or in the platform default when no encoding is given or the named one is unsupported.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

import java.io.UnsupportedEncodingException;

public class MaxLengthVetoer extends AbstractTextVetoer {
    
    private int maxLength;
    private String encoding;

    public MaxLengthVetoer(String encoding, int maxLength) {
        this.encoding = encoding;
        this.maxLength = maxLength;
    }
    
    public MaxLengthVetoer(int maxLength) {
        this(null, maxLength);
    }

    /**
     * A changed limit applies from the next insertion check onward.
     */
    public void setMaxLength(int i) {
        this.maxLength = i;
    }
    
    public boolean vetoInsert(String currentStr, String newStr, String addStr, int insertPos, int startPos) {
        boolean veto = false;
        if (this.encoding == null) {
            // Bytes are counted, not characters. In UTF-8, "é" takes two bytes, so a limit of 1
            // vetoes it.
            veto = newStr.getBytes().length > maxLength;
        } else {
            try {
                veto = newStr.getBytes(this.encoding).length > maxLength;
            } catch (UnsupportedEncodingException e) {
                veto = newStr.getBytes().length > maxLength;
            }
        }
        setVetoReason((veto ? 
                Messages.VETOER_MAX_LENGTH_MSG.get(new Integer(maxLength)) : null));
        return veto;
    }
}
