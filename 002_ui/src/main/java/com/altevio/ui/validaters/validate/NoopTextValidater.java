/*
 * Accepts every text, including null, and never sets an invalid reason.
 */
package com.altevio.ui.validaters.validate;

public class NoopTextValidater extends AbstractTextValidater {
    
    public boolean isValid(String newText) {
        return true;
    }

}
