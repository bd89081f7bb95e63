/*
 * Rejects text that is null, empty or exactly equal to a listed forbidden string. When
 * case-insensitive, both the stored entries and the checked text are lowercased before comparing.
 */
package com.altevio.ui.validaters.validate;

import com.altevio.ui.Messages;

import java.util.HashSet;
import java.util.Set;

public class InvalidListTextValidater extends NotNullTextValidater {

    private Set invalidSet = new HashSet();
    private boolean caseInsensitive;
    private String lastText;

    public InvalidListTextValidater(boolean ci) {
        this.caseInsensitive = ci;
    }
    
    public InvalidListTextValidater(String[] strs, boolean ci) {
        caseInsensitive = ci;
        for (int i = 0; i < strs.length; i++) {
            addInvalidStr(strs[i]);
        }
    }

    public void addInvalidStr(String str) {
        invalidSet.add(caseInsensitive ? str.toLowerCase() : str);
    }
    
    public boolean isValid(String str) {
        // For null or empty text, the not-null reason set by the parent stays in place and the
        // list is never consulted.
        if (!super.isValid(str))
            return false;
        // This matches the lowercased entries stored by addInvalidStr. With case-insensitivity on,
        // "Admin" matches a stored "admin".
        if (caseInsensitive)
            str = str.toLowerCase();
        boolean isValid = !invalidSet.contains(str);
        lastText = str;
        setInvalidReason((isValid ? null : Messages.VALIDATER_INVALID_LIST_MSG.get(lastText)));
        return isValid;
    }
    
}
