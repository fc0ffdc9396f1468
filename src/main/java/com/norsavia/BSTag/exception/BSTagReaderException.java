package com.norsavia.BSTag.exception;

import com.norsavia.BSTag.reader.BSTagResultType;

/**
 * Thrown by BSTagReader when it cannot work on what it was handed (no Mat, a Mat of the wrong
 * size or type, no earlier read) or OpenCV fails. The result type says which; the message is
 * that type's message unless one is given.
 */
public class BSTagReaderException extends Exception {

	private static final long serialVersionUID = 1L;

	// 실패 결과
	private final BSTagResultType mf_enumResultType;

	public BSTagReaderException(BSTagResultType i_enumResultType) {
		this(i_enumResultType, i_enumResultType == null ? null : i_enumResultType.getMessage(), null);
	}

	public BSTagReaderException(BSTagResultType i_enumResultType, String i_strMessage) {
		this(i_enumResultType, i_strMessage, null);
	}

	public BSTagReaderException(BSTagResultType i_enumResultType, Throwable i_objCause) {
		this(i_enumResultType, i_enumResultType == null ? null : i_enumResultType.getMessage(), i_objCause);
	}

	public BSTagReaderException(BSTagResultType i_enumResultType, String i_strMessage, Throwable i_objCause) {
		super(i_strMessage, i_objCause);
		this.mf_enumResultType = i_enumResultType;
	}

	public BSTagResultType getResultType() {
		return mf_enumResultType;
	}
}
