package com.altevio.ui.task;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This interface groups the ITask and IRunnableWithProgress interfaces for
 * use with the TaskProgressManager class.
 */
public interface IRunnableTask extends ITask, IRunnableWithProgress {
}
