/*
 * Interpolates animated points along a cubic Bézier curve whose two control points are fixed at
 * construction.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线估值器
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

	private PointF pointF1;
	private PointF pointF2;

	public BezierEvaluator(PointF pointF1, PointF pointF2) {
		this.pointF1 = pointF1;
		this.pointF2 = pointF2;
	}

	@Override
	public PointF evaluate(float f, PointF startValue, PointF endValue) {

		float timeLeft = 1f - f;
		PointF point = new PointF();
		// Bernstein weights (1-f)^3, 3(1-f)^2f, 3(1-f)f^2 and f^3 apply to start, pointF1, pointF2
		// and end; at f=0.5 they are 1/8, 3/8, 3/8, 1/8, and f=0 and f=1 return start and end
		// exactly.
		point.x = timeLeft * timeLeft * timeLeft * startValue.x + 3 * timeLeft * timeLeft * f * pointF1.x
				+ 3 * timeLeft * f * f * pointF2.x + f * f * f * endValue.x;

		point.y = timeLeft * timeLeft * timeLeft * startValue.y + 3 * timeLeft * timeLeft * f * pointF1.y
				+ 3 * timeLeft * f * f * pointF2.y + f * f * f * endValue.y;

		return point;
	}
}
