/*
 * Vetoes resulting text that is not a number or that lies outside an inclusive minimum and
 * maximum. It first runs the numeric check inherited from NumericOnlyVetoer, then compares the
 * parsed value with both bounds.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.Messages;

import java.math.BigDecimal;

public class DecimalRangeVetoer extends NumericOnlyVetoer {

    private BigDecimal min, max;
    
    public DecimalRangeVetoer(double min, double max) {
        this(new BigDecimal(min), new BigDecimal(max));
    }
    
    public DecimalRangeVetoer(String min, String max) {
        this(new BigDecimal(min), new BigDecimal(max));
    }
    
    public DecimalRangeVetoer(BigDecimal min, BigDecimal max) {
        // Decimals are allowed only when either bound has a nonzero scale. Bounds built from "0"
        // and "10" permit integers only, while a minimum of "0.5" permits decimals.
        super((min.scale() != 0 || max.scale() != 0));
        this.min = min;
        this.max = max;
    }
    

    public boolean vetoInsert(String oldText, String newText, String insertText, int insertPos, int startPos) {
        boolean veto = super.vetoInsert(oldText, newText, insertText, insertPos, startPos);
        
        if (veto)
            return veto;
        
        String s = newText.toUpperCase();
        // an incomplete exponent is completed so it can be parsed
        if (s.endsWith("E")) {
            s += "1";
        }
        
        // a lone '.' is treated as zero
        if (s.equals("."))
            s = "0.";
        
        BigDecimal val;
        // A lone minus sign is treated as -1.0 so it can be compared. With a minimum of 0, the
        // minus is therefore vetoed at once.
        if (s.equals("-")) {
            val = new BigDecimal("-1.0");
        } else {
            val = new BigDecimal(s);
        }
        
        // Both bounds are inclusive: with range 1 to 5, "5" passes and "5.01" is vetoed.
        veto = ((val.compareTo(min) < 0) || (val.compareTo(max) > 0));
        
        setVetoReason((veto ? 
                Messages.VETOER_NUMERIC_RANGE_MSG.get(new Object[] {min.toString(), max.toString()}) : null));
        return veto;
    }
}
