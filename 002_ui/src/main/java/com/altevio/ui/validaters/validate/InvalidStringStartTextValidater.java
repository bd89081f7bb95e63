/*
 * Rejects text that begins with any forbidden prefix, optionally ignoring case. When
 * case-insensitive, prefixes are stored lowercased and the text is lowercased before comparing.
 */
package com.altevio.ui.validaters.validate;

import com.altevio.ui.Messages;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Use this class to prevent any string that begins with any of the discrete invalid strings from being valid.
 */
public class InvalidStringStartTextValidater extends AbstractTextValidater {
    
    private Set invalidSet = new HashSet();
    private boolean caseInsensitive;

    public InvalidStringStartTextValidater(boolean ci) {
        caseInsensitive = ci;
    }
    
    public InvalidStringStartTextValidater(String[] strs, boolean ci) {
        caseInsensitive = ci;
        for (int i = 0; i < strs.length; i++) {
            // The constructor lowercases here and addInvalidStr lowercases again, so the second
            // lowercasing has no further effect.
            if (caseInsensitive)
                addInvalidStr(strs[i].toLowerCase());
            else
                addInvalidStr(strs[i]);
        }
    }
    
    public void addInvalidStr(String start) {
        invalidSet.add(caseInsensitive ? start.toLowerCase() : start);
    }
    
    public boolean isValid(String str) {
        boolean isValid = true;
        if (caseInsensitive)
            str = str.toLowerCase();
        // s keeps the last prefix examined. When the loop breaks, it names the matching prefix for
        // the reason message. When several prefixes match, the one named depends on the set's
        // iteration order.
        String s = "";
        for (Iterator iter = invalidSet.iterator(); iter.hasNext(); ) {
            s = (String) iter.next();
            // indexOf returning 0 means the prefix sits at the very start, so "tmp_file" matches
            // the prefix "tmp". An empty prefix in the set would match every text.
            if (str.indexOf(s) == 0) {
                isValid = false;
                break;
            }
        }
        setInvalidReason((isValid ? null : Messages.VALIDATER_INVALID_START_MSG.get(s)));
        return isValid;
    }
    
}
