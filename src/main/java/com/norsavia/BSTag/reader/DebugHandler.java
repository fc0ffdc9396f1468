package com.norsavia.BSTag.reader;

import org.opencv.core.Mat;

/**
 * 설명 <br>
 * <ul>
 *   <li>Tag Debug 로그 및 이미지 로그를 처리한다.</li>
 *   <li>Interface를 상속받아 implements로 구현하면 loging 처리가 가능하다.</li>
 * </ul>
 */
public interface DebugHandler {
	
	// Tag Debug 로깅
	public void debug(String strMsg);
	// Tag Exception 로깅
	public void debug(String strMsg, Exception e);
	// Tag Exception 로깅 여부 선택
	public void debug(String strMsg, Exception e , boolean bInterupt);
	// Tag Debug 로깅 여부 선택
	public void debug(String strMsg, boolean bInterupt);
	
	// 로깅할 이미지에 대한 이미지 구분자를 설정
	public void debugImage(Mat mat, String strName);
	// 로깅할 이미지에 대한 이미지 구분자를 설정 여부 선택
	public void debugImage(Mat mat, String strName, boolean bUpdate);

	// 디버깅 시 로깅할 로그파일명 및 로그 메시지 설정
	public void debug_log(String strTag, String strName, String strMsg);
	
	// 로깅할 이미지에 대한 이미지 구분자를 설정 및 처리시 이미지 오류에 대한 오류 처리
	public String debugImage_log(Mat mat, String strName, String strLog);
}
