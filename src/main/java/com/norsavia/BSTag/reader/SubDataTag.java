/*
 * Mutable holder for a top row, a bottom row and a Mat; the ints start at -1 and the Mat at null
 * until set.
 */
package com.norsavia.BSTag.reader;

import org.opencv.core.Mat;

public class SubDataTag {
	
	private int m_intTop = -1;
	private int m_intBottom = -1;
	private Mat m_objMat = null;
	public SubDataTag()
	{
		
	}
	
	public void setTop(int i_intTop )
	{
		this.m_intTop = i_intTop;
	}
	
	public int getTop()
	{
		return this.m_intTop;
	}
	
	public void setBottom( int i_intBottom)
	{
		this.m_intBottom = i_intBottom;
	}
	
	public int getBottom()
	{
		return this.m_intBottom;
	}
	
	/**
	 * Keeps the reference it is given, so later changes to that Mat show up here.
	 */
	public void setMat(Mat i_objMat)
	{
		this.m_objMat = i_objMat;
	}
	
	public Mat getMat()
	{
		return this.m_objMat;
	}
}
