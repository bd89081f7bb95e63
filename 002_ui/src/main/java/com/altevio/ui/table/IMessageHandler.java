/*
 * Receives user-facing messages at each severity, errors with their exceptions, and the outcome of
 * veto and validation checks; DynamicTableViewer passes it to its traversal manager.
 */
package com.altevio.ui.table;

public interface IMessageHandler
{
    public void showInfoMessage(String msg);
    public void showWarningMessage(String msg);
    public void showErrorMessage(String msg);
    public void showError(Exception e);
    public void showError(String msg, Exception e);
    public void showVetoResult(boolean vetoed, String message);
    public void showValidationResult(boolean validated, String message);
}
