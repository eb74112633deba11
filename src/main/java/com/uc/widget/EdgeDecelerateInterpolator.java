/*
 * Maps animation progress to a deceleration curve: with tension 1 it is a quadratic ease-out;
 * otherwise progress stays linear up to tension and eases out after that.
 */
package com.uc.widget;

import android.view.animation.Interpolator;

/**
 * 边缘插值器
 * 
 */
public final class EdgeDecelerateInterpolator implements Interpolator {

	private float tension;

	/**
	 * 边缘插值器
	 * 
	 */
	public EdgeDecelerateInterpolator(float tension) {
		// A negative argument t gives 1 - t, which is above 1; any other argument gives exactly 1.
		if (tension < 0) {
			tension = 1.0F - tension;
		} else {
			tension = 1.0F;
		}
		this.tension = tension;
	}

	/**
	 * 插值计算：tension为1时为二次减速曲线；否则在tension之前保持线性，之后做二次减速。
	 * 
	 */
	@Override
	public final float getInterpolation(float trp) {
		if (this.tension == 1.0F) {
			trp = 1.0F - (1.0F - trp) * (1.0F - trp);
		} else if (!(trp <= this.tension)) {
			float tmp = 1.0F - this.tension;
			float tmp1 = 1.0F - (trp - this.tension) / tmp;
			trp = this.tension + tmp * (1.0F - tmp1 * tmp1);
		}
		return trp;
	}

}
