/*
 * Callback contract that reports a rotation angle in degrees and its center point.
 */
package com.cylevia.widget;

interface OnRotateListener {
	void onRotate(float degrees, float centerX, float centerY);
}
