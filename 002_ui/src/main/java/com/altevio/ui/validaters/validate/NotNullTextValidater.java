/*
 * Accepts only non-null, non-empty text, so a single space passes. On success the reason is
 * cleared to null.
 */
package com.altevio.ui.validaters.validate;

import com.altevio.ui.Messages;

public class NotNullTextValidater extends AbstractTextValidater {
    
    public boolean isValid(String str) {
        boolean good = str != null && str.length() > 0;
        setInvalidReason((good ? null : Messages.VALIDATER_NOT_NULL_MSG.get()));
        return good;
    }
    
}
