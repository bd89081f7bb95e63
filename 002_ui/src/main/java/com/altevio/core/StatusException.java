package com.altevio.core;

import org.eclipse.core.runtime.IStatus;

/**
 * An exception that carries a status; the status's exception, if any, is its cause.
 */
public class StatusException extends Exception {

	private static final long serialVersionUID = 1L;

	private final IStatus status;

	public StatusException(IStatus status) {
		// The status must not be null: its message becomes this exception's message and its
		// exception the cause.
		super(status.getMessage(), status.getException());
		this.status = status;
	}

	public IStatus getStatus() {
		return status;
	}
}
