package com.altevio.ui;

/**
 * <code>CloseVetoer</code> - Interface that is called to determine whether
 * or not an Editor/View Part's close should be vetoed.
 */
public interface CloseVetoer {
    
    /**
     * Invoked to determine whether the close of this Part should be vetoed.
     */
    public boolean vetoClose();
}
