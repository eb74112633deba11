/*
 * Drives a simulated upload percentage on the main thread. setState picks a phase, ProgressHandler
 * advances progress one point per tick, and nextDelay turns the phase and current progress into a
 * new speed and the wait before the next tick. accelerate, decelerate and creep change speed by
 * tuning the shared step and stepGrowth fields, and listener receives each new value.
 */
package com.uc.browser.upload;

import android.os.Handler;
import android.os.Looper;

public final class ProgressAnimator {

	ProgressUpdateListener listener;
	int progress;
	int targetProgress;
	private float step = 1.0F;
	private float stepGrowth = 1.0F;
	float speed;
	int state;
	Handler handler = new ProgressHandler(this, Looper.getMainLooper()); 
	
	public ProgressAnimator(ProgressUpdateListener liner) {
		listener = liner;
	}

	public final void setTargetProgress(int percent) {
		targetProgress = percent;
		if (progress < targetProgress) {
			progress = targetProgress;
		}
	}

	public final void setState(int newState) {
		state = newState;
		// state indexes STATE_CASES at state - 1, so it must be at least 1; the switch acts on the
		// mapped case, not on state itself.
		switch (ProgressStateSwitchMap.STATE_CASES[state - 1]) {
		// Progress Start
		case 1:
			// Clearing both pending messages before sending message 0 restarts from zero instead
			// of running two tick chains at once.
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.sendEmptyMessage(0);
			break;

		case 5:
			handler.removeMessages(1);
			break;

		case 6:
			handler.removeMessages(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 根据当前状态调整速度，返回下一次刷新的延迟(毫秒)，速度为0时返回-1
	 */
	static int nextDelay(ProgressAnimator animator) {
		switch (ProgressStateSwitchMap.STATE_CASES[animator.state - 1]) {
		case 1:
			if (animator.progress > 20) {
				animator.decelerate();
			} else {
				animator.accelerate();
			}
			break;

		case 2:
		case 3:
			if (animator.progress < 20) {
				animator.accelerate();
			} else if (animator.progress < 60) {
				if (animator.progress > animator.targetProgress) {
					animator.decelerate();
				} else if (animator.progress < animator.targetProgress) {
					animator.accelerate();
				} else {
					animator.resetSteps();
				}
			} else if (animator.progress < 99) {
				animator.decelerate();
			} else {
				animator.progress = 99;
			}
			break;

		case 4:
			if (animator.progress > 99) {
				animator.progress = 99;
			} else if (animator.progress < 60) {
				animator.accelerate();
			} else if (animator.progress == 60) {
				// Reaching exactly 60 slows progress sharply: a speed of 40 becomes 5, so the
				// delay goes from 25 ms to 200 ms.
				animator.speed /= 8.0F;
				animator.resetSteps();
			} else if (animator.progress < 99) {
				animator.creep();
			}
			if (animator.progress > 99) {
				animator.progress = 99;
			}
			break;

		case 5:
			if (animator.progress < 100) {
				animator.creep();
			} else {
				animator.speed = 0.0F;
			}
			break;

		default:
			break;
		}

		// The delay is the inverse of speed in ticks per second: speed 10 gives 100 ms, and speed
		// 0 gives -1.
		return animator.speed == 0.0F ? -1 : (int) (1000.0F / animator.speed);
	}
	
	final void accelerate() {
		if (stepGrowth != 1.0F) {
			stepGrowth = 1.0F;
		}
		// Step grows 1% per call and is added to speed; from speed 10 and step 1, one call gives
		// step 1.01 and speed 11.01.
		step += step * 0.01F;
		speed += step;
	}

	final void decelerate() {
		// Reset step if it was changed
		if (step != 1.0F) {
			step = 1.0F;
		}

		// Each call removes more than the last, since stepGrowth rises 10% per call, but the floor
		// of 2 caps the following delay at 500 ms.
		speed -= stepGrowth;
		stepGrowth += stepGrowth * 0.1F;

		// Keep a minimum speed
		if (speed < 2.0F)
			speed = 2.0F;
	}

	final void creep() {
		if (stepGrowth != 1.0F) {
			stepGrowth = 1.0F;
		}

		step += step * 0.001F;
		speed += step;
	}

	final void resetSteps() {
		step = 1.0F;
		stepGrowth = 1.0F;
	}
	
}
