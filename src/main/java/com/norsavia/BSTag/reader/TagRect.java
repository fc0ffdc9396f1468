/*
 * Holds six integer positions on a tag's left and right sides and derives a tilt angle and a unit
 * length from them. needRotate compares leftTop with rightTop. getRotateRadians takes the
 * arctangent of their difference over the horizontal span right minus left, and getRotateDegrees
 * converts that angle to degrees. getUnitLength divides the same span by BSTagContants.LENGTH. The
 * bottom values are stored and printed by toString but feed no calculation.
 */
package com.norsavia.BSTag.reader;

import com.norsavia.BSTag.BSTagContants;

class TagRect
{
	private int left = 0;
	private int leftTop = 0;
	private int leftBottom = 0;
	
	private int right = 0;
	private int rightTop = 0;
	private int rightBottom = 0;

	public TagRect()
	{
	}

	public TagRect(int i_intLeft, int i_intLeftTop, int i_intLeftBottom, int i_intRight, int i_intRightTop, int i_intRightBottom)
	{
		this.left = i_intLeft;
		this.leftTop = i_intLeftTop;
		this.leftBottom = i_intLeftBottom;

		this.right = i_intRight;
		this.rightTop = i_intRightTop;
		this.rightBottom = i_intRightBottom;
	}

	public boolean needRotate()
	{
		// Any difference in the top positions, even a single unit, counts as needing rotation.
		return this.leftTop != this.rightTop;
	}

	public double getRotateRadians()
	{
		
	    
	    double vertical = leftTop - rightTop;  // vertical line
	    double horizontal = right - left;   //horizontal line

	    System.out.println(String.format("a %f", vertical));
	    System.out.println(String.format("b %f", horizontal));

	    // With leftTop 10, rightTop 0, left 0 and right 100, vertical/horizontal is 0.1 and this
	    // gives about 0.0997. When right equals left the quotient is Infinity (a right angle) or NaN.
	    double angle = Math.atan(vertical / horizontal);

	    System.out.println("TAN > " + angle);
	    double degrees = Math.toDegrees(angle);
	    System.out.println("DEE > " + degrees);
	    double radian = Math.toRadians(degrees);
	    System.out.println(radian);
	    
	    // The angle is computed again here, and the locals above only feed the console prints; the
	    // result lies between -π/2 and π/2.
	    return Math.atan(vertical / horizontal);
	}

	
	public float getUnitLength()
	{
		// The cast makes this a float division, so a span of 101 keeps its fractional part instead
		// of being truncated.
		return (float) (this.right - this.left) / BSTagContants.LENGTH;
	}
	

	
	public double getRotateDegrees()
	{
		return Math.toDegrees(getRotateRadians());
	}

	
	
	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeftBottom() {
		return leftBottom;
	}

	public void setLeftBottom(int leftBottom) {
		this.leftBottom = leftBottom;
	}

	public int getLeftTop() {
		return leftTop;
	}

	public void setLeftTop(int leftTop) {
		this.leftTop = leftTop;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRightTop() {
		return rightTop;
	}

	public void setRightTop(int rightTop) {
		this.rightTop = rightTop;
	}

	public int getRightBottom() {
		return rightBottom;
	}

	public void setRightBottom(int rightBottom) {
		this.rightBottom = rightBottom;
	}

	@Override
	public String toString()
	{
		// Each value is zero-padded to three digits, for example "LEFT 000_010_090 RIGHT
		// 100_000_080".
		return String.format("LEFT %03d_%03d_%03d RIGHT %03d_%03d_%03d", this.left, this.leftTop, this.leftBottom, this.right, this.rightTop, this.rightBottom);
	}
	
}
