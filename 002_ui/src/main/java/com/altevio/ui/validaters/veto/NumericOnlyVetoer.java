package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NumericOnlyVetoer extends AbstractTextVetoer {

    private boolean allowDecimal;

    public NumericOnlyVetoer(boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
    }

    
    /**
     * Checks the whole resulting text, not only the inserted part.
     */
    public boolean vetoInsert(String oldText, String newText, String insertText, int insertPos, int startPos) {
        String candidate = newText;
        
        String reason = shouldVeto(candidate);
        setVetoReason(reason);
        if (reason != null)
            return true;
        else
            return false;
    }
    
    protected String shouldVeto(String candidate) {
        
        // Uppercasing lets a lowercase "e" exponent parse the same way.
        String s = candidate.toUpperCase();
        
        // an incomplete exponent is completed so it can be parsed
        if (s.endsWith("E")) {
            // e.g. "3e" becomes "3E1" so a partly typed exponent is not rejected; in integer mode
            // it still fails.
            s += "1";
        }
        
        String reason = null;
        
        // a lone '-' is accepted as the start of a negative number
        if (s.equals("-"))
            s = "-1";
        
        // a lone '.' is accepted as the start of a decimal number
        if (s.equals("."))
            s = "0.";
        
        // The parsed value is discarded; only whether it parses matters. An empty field throws
        // here and is vetoed.
        try {
            if (allowDecimal)
                new BigDecimal(s);
            else
                new BigInteger(s);
        } catch (Exception e) {
            reason = (allowDecimal ? 
                    Messages.VETOER_NUMERIC_ONLY_NOT_DIGIT_MSG.get() :
                        Messages.VETOER_NUMERIC_ONLY_ONLY_INTS_MSG.get());
        }
            
        
        return reason;
    }
}
