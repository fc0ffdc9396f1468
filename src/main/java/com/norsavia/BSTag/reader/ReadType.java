package com.norsavia.BSTag.reader;

/**
 * Chooses how much of a detected tag is decoded, per the note below.
 */
public enum ReadType {

	// 검출, 검출 + 헤더부분만 디코딩, 검출 + 인식테이블부분만 디코딩
	ALL,
	TOP,
	BOTTOM
	
}
