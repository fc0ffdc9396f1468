/*
 * Wraps one public Mat, null until assigned; only package code or subclasses can construct it.
 */
package com.norsavia.BSTag.reader;

import org.opencv.core.Mat;

public class MatWithResult {
	public Mat m_mat = null;
	
	protected MatWithResult(){
		
	}
	
}
