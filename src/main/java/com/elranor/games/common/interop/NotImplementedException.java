/*
 * Unchecked exception type that adds nothing beyond what RuntimeException provides.
 */
package com.elranor.games.common.interop;

public class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
