/*
 * Draws a 270-degree arc in theme colour 91 whose start angle follows elapsed uptime, so it turns
 * once per TURN_MS. start records startTime and schedules run through the drawable's callback; run
 * redraws and reschedules itself every FRAME_MS while running. stop unschedules it, and later
 * draws show the arc still at angle 0. Without a callback set, nothing is scheduled or redrawn.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning arc shown while something loads (a card refresh, a tile icon). start() turns it,
 * release() stops it for good.
 */
public final class LoadingDrawable extends Drawable implements Animatable, Runnable {
	/** One turn takes this long. */
	private static final long TURN_MS = 1000L;
	/**
	 * About 60 frames a second.
	 */
	private static final long FRAME_MS = 16L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private final int size;
	private int alpha = 255;
	private boolean running;
	private long startTime;

	public LoadingDrawable() {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// 24 dp at density 3 is 72 px, with a 7.5 px stroke.
		size = (int) (24 * density);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.5f * density);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public final void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The arc stays round in non-square bounds by using the shorter side; empty bounds draw
		// nothing.
		int side = Math.min(bounds.width(), bounds.height());
		if (side <= 0) {
			return;
		}
		// Half of the stroke lies outside the path, so insetting by the full width keeps it inside
		// the bounds: 72 px bounds with a 7.5 px stroke give a 57 px arc box.
		float inset = paint.getStrokeWidth();
		float left = bounds.exactCenterX() - side / 2f + inset;
		float top = bounds.exactCenterY() - side / 2f + inset;
		arc.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
		// The colour is read on every draw, so a theme change shows on the next frame; alpha must
		// be set after setColor, which replaces it.
		paint.setColor(ThemeManager.getColor(91));
		paint.setAlpha(alpha);
		float angle = 0;
		if (running) {
			// 250 ms after start, 250 % 1000 = 250 gives 90 degrees.
			angle = 360f * ((SystemClock.uptimeMillis() - startTime) % TURN_MS) / TURN_MS;
		}
		canvas.drawArc(arc, angle, 270f, false, paint);
	}

	@Override
	public final void start() {
		// A second start neither resets startTime nor schedules a second chain of frames.
		if (!running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
		}
		invalidateSelf();
	}

	@Override
	public final void stop() {
		running = false;
		unscheduleSelf(this);
	}

	@Override
	public final boolean isRunning() {
		return running;
	}

	/** Stops the animation; the holder drops the drawable afterwards. */
	public final void release() {
		stop();
	}

	/** The next frame. */
	@Override
	public final void run() {
		// A frame that was already posted does nothing once stop has cleared running.
		if (running) {
			invalidateSelf();
			scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
		}
	}

	@Override
	public final int getIntrinsicWidth() {
		return size;
	}

	@Override
	public final int getIntrinsicHeight() {
		return size;
	}

	@Override
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public final void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
