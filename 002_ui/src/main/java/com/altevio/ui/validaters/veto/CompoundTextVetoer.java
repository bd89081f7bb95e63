/*
 * Combines several vetoers into one by asking each in list order and stopping at the first that
 * vetoes. That vetoer's reason becomes the compound reason; if none vetoes, the reason is cleared.
 */
package com.altevio.ui.validaters.veto;

import com.altevio.ui.validaters.ITextVetoer;

import java.util.ArrayList;
import java.util.List;

public class CompoundTextVetoer extends AbstractTextVetoer {

    private List vetoers;

    public CompoundTextVetoer() {
        vetoers = new ArrayList();
    }
    
    /**
     * The given list is stored by reference, so later changes the caller makes to it affect this
     * vetoer. A null list fails on the first vetoInsert or addVetoer.
     */
    public CompoundTextVetoer(List vetoers) {
        this.vetoers = vetoers;
    }
    
    public CompoundTextVetoer(ITextVetoer[] vetoers) {
        this.vetoers = new ArrayList(vetoers.length);
        for (int i = 0; i < vetoers.length; i++) {
            this.vetoers.add(vetoers[i]);
        }
    }
    
    public void addVetoer(ITextVetoer vetoer) {
        this.vetoers.add(vetoer);
    }
    
    public boolean vetoInsert(String oldText, String newText, String insertText, int insertPos, int startPos) {
        boolean veto = false;
        ITextVetoer vetoer;
        String reason = null;
        
        // Order matters. Only the first vetoing member's reason is reported, and later members are
        // not called at all. An empty list never vetoes.
        for (int i = 0; i < vetoers.size(); i++) {
            vetoer = (ITextVetoer) vetoers.get(i);
            veto = vetoer.vetoInsert(oldText, newText, insertText, insertPos, startPos);
            if (veto) {
                reason = vetoer.getVetoReason();
                break;
            }
        }
        setVetoReason(reason);
        return veto;
    }
}
