package com.norsavia.BSTag.exception;

/**
 * Thrown by BSTagVersion when a version is not of the n.m form or a part lies outside
 * MIN_VERSION..MAX_VERSION. The message names the value that failed.
 */
public class InvalidBSTagVersionFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidBSTagVersionFormatException(String i_strMessage) {
		super(i_strMessage);
	}
}
