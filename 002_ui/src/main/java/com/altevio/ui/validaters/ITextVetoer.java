/*
 * Decides whether an edit may happen, given before, after and inserted text.
 */
package com.altevio.ui.validaters;

public interface ITextVetoer {
  boolean vetoInsert(String origText, String newText, String modifiedText, int startPos, int endPos);
  String getVetoReason();
}
