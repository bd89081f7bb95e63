/*
 * Judges a whole text; after a failure, getInvalidReason explains why.
 */
package com.altevio.ui.validaters;

public interface ITextValidater {
  boolean isValid(String fullText);
  String getInvalidReason();
}
