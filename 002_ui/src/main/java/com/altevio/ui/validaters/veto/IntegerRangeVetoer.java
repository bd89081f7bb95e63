/*
 * Vetoes resulting text whose integer value lies outside an inclusive minimum and maximum, parsing
 * the whole new text as a BigInteger.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

import java.math.BigInteger;

public class IntegerRangeVetoer extends AbstractTextVetoer {
    
    private BigInteger min, max;
    
    public IntegerRangeVetoer(long min, long max) {
        this(BigInteger.valueOf(min), BigInteger.valueOf(max));
    }
    
    public IntegerRangeVetoer(String min, String max) {
        this(new BigInteger(min), new BigInteger(max));
    }
    
    public IntegerRangeVetoer(BigInteger min, BigInteger max) {
        this.min = min;
        this.max = max;
    }
    

    public boolean vetoInsert(String oldText, String newText, String insertText, int insertPos, int startPos) {
        String s = newText;
        BigInteger val;
        // A lone minus sign stands for -1 so a negative number can be started. It is vetoed when
        // the minimum is 0 or more.
        if (s.equals("-")) {
            val = new BigInteger("-1");
        } else {
            // Text that is not an integer, including an empty field after deletion, makes the
            // BigInteger constructor throw NumberFormatException instead of returning a veto.
            val = new BigInteger(s); 
        }
        boolean veto = ((val.compareTo(min) < 0) || (val.compareTo(max) > 0));
        
        setVetoReason((veto ? 
                Messages.VETOER_NUMERIC_RANGE_MSG.get(new Object[] {min, max}) : null));
        return veto;
    }
}
