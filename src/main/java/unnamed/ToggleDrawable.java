/*
 * Draws a themed on/off switch from three inner part drawables and an optional icon, and animates
 * the thumb with its own timer. Constructing it registers with ThemeManager and loads every
 * drawable and color, and each theme change reloads them. animate or animateTo set a time window
 * and call run, which turns elapsed time into a progress value from 0 to 1. From that progress it
 * derives the thumb offset and three fade values, invalidates, and reschedules itself every 30 ms
 * until the window ends. draw lays out the parts from the current bounds, state and offset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.uc.util.StringSplitter;

public final class ToggleDrawable extends Drawable implements Runnable, ThemeListener {
    private Drawable leftPart;
    private Drawable middlePart;
    private Drawable rightPart;
    private Drawable iconPart;
    private boolean showIcon;
    private boolean visibleLeft;
    private boolean visibleRight;
    private long startTime;
    private long endTime;
    private long duration;
    /**
     * These are set by run: scaleValue from computeBackAlpha, backAlpha from computeOverlayAlpha
     * and iconAlpha from computeIconAlpha.
     */
    float scaleValue;
    float backAlpha;
    float iconAlpha;
    boolean animating;
    boolean enabled;
    /**
     * True while an animateTo run is in progress. It flips the offset and fade curves, and draw
     * uses it as visibleLeft in state 0.
     */
    private boolean reverse;
    protected boolean isActive;
    /**
     * Default is 0. draw treats 0 differently from every other value, and the fade curves also
     * test for 1 and 2.
     */
    private int state;
    boolean checked;
    protected int alpha;
    protected int overlayAlpha;
    /**
     * Pixel shift of the thumb from its resting left edge, ranging from 0 to one thumb width.
     */
    private float offset;
    private boolean useOnState;
    boolean useCustomThumb;
    boolean highlighted;
    boolean dimmed;
    boolean locked;
    String onText;
    String offText;
    Drawable thumbDrawable;
    Drawable leftDrawable;
    Drawable middleDrawable;
    Drawable rightDrawable;
    Drawable iconDrawable;
    Drawable offDrawable;
    int textColorValue;
    int overlayColorValue;
    Drawable backgroundColorDrawable;
    Rect outerPadding;
    Rect innerPadding;
    Rect thumbBounds;
    Rect trackBounds;
    ColorFilter colorFilter;

    public ToggleDrawable() {
        this.state = 0;
        this.alpha = 255;
        this.overlayAlpha = 76;
        this.colorFilter = new LightingColorFilter(-7829368, 0);
        this.dimmed = false;
        this.locked = false;
        this.highlighted = false;
        this.outerPadding = new Rect();
        this.thumbBounds = new Rect();
        this.trackBounds = new Rect();
        this.innerPadding = new Rect();
        this.visibleLeft = true;
        this.visibleRight = true;
        this.offset = 0.0f;
        this.scaleValue = 1.0f;
        this.backAlpha = 1.0f;
        this.iconAlpha = 1.0f;
        this.enabled = true;
        this.reverse = false;
        this.useOnState = false;
        this.useCustomThumb = false;
        this.checked = false;
        // Registration means onThemeChanged reloads all drawables whenever the theme changes.
        ThemeManager.getInstance().addListener(this);
        ThemeManager.getInstance().getString(7);
        this.onText = ThemeManager.getInstance().getString(617);
        this.offText = ThemeManager.getInstance().getString(296);
        loadDrawables();
    }

    /**
     * Only stores the flag. updateThumbDrawable reads it, so call that or refreshTheme afterwards
     * for the drawables to change.
     */
    public final void setOn(boolean z) {
        this.useOnState = z;
    }

    /**
     * Takes effect through updateThumbDrawable, and only while the on flag is false.
     */
    public final void setCustomThumb(boolean z) {
        this.useCustomThumb = z;
    }

    /**
     * isActive is set here, but draw recomputes it on every pass.
     */
    public final void setState(int i) {
        this.state = i;
        this.isActive = i == 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        boolean z = true;
        // State 0 always draws the middle part and draws the right part only during a reverse
        // animation. Other states always draw the right part, and draw the middle part only while
        // enabled and animating.
        if (this.state == 0) {
            this.visibleLeft = this.reverse;
            this.visibleRight = true;
        } else {
            this.visibleLeft = true;
            this.visibleRight = this.enabled && this.animating;
            if (!this.enabled || !this.animating) {
                z = false;
            }
        }
        this.isActive = z;
        if (this.showIcon && this.iconPart != null) {
            this.iconPart.setBounds(getBounds());
            this.iconPart.draw(canvas);
        }
        // round is the thumb's left edge: bounds width minus one thumb width, plus the animated
        // offset. For example, bounds of 100 by 40 with offset 0 give a thumb width of 20 and
        // round 80.
        int width = getBounds().width() - getThumbWidth();
        int round = Math.round(this.offset) + width;
        Rect bounds = getBounds();
        // The left part ends at width minus height, 60 in that example, or earlier if the thumb's
        // left edge lies further left.
        int splitX = bounds.width() - bounds.height();
        if (this.visibleLeft) {
            splitX = Math.min(splitX, round);
        }
        // The left part is drawn only when leftDrawable has been loaded.
        if (this.leftDrawable != null) {
            this.leftPart.setBounds(0, 0, splitX, bounds.height());
            this.leftPart.draw(canvas);
        }
        if (this.visibleRight && this.middlePart != null) {
            this.middlePart.setBounds(splitX, 0, bounds.width(), bounds.height());
            this.middlePart.draw(canvas);
        }
        if (this.visibleLeft && this.rightPart != null) {
            // The right part spans one thumb width from round: 80 to 100 in that example, shifted
            // right by the offset.
            this.rightPart.setBounds(round, 0, getThumbWidth() + round, bounds.height());
            this.rightPart.draw(canvas);
        }
    }

    @Override
    public final void onThemeChanged() {
        refreshTheme();
    }

    public final void refreshTheme() {
        loadDrawables();
    }

    /**
     * Reloads the themed drawables and colors, then creates new part drawables. draw sets their
     * bounds on every pass, so no layout carries over.
     */
    private void loadDrawables() {
        this.iconPart = ThemeManager.getInstance().getDrawable(10001);
        updateThumbDrawable();
        ThemeManager.getInstance().getDrawable(10012);
        ThemeManager.getInstance().getDrawable(10016);
        this.middleDrawable = ThemeManager.getInstance().getDrawable(10013);
        ThemeManager.getInstance().getDrawable(10014);
        ThemeManager.getInstance().getDrawable(10002);
        this.rightDrawable = ThemeManager.getInstance().getDrawable(10003);
        this.iconDrawable = ThemeManager.getInstance().getDrawable(10007);
        this.offDrawable = ThemeManager.getInstance().getDrawable(10001);
        ThemeManager.getInstance();
        this.backgroundColorDrawable = new ColorDrawable(ThemeManager.getColor(86));
        ThemeManager.getInstance();
        this.overlayColorValue = ThemeManager.getColor(205);
        this.leftPart = new ToggleLeftPart(this);
        this.middlePart = new ToggleMiddlePart(this);
        this.rightPart = new ToggleRightPart(this);
    }

    /**
     * With the on flag set, the left drawable, text color and thumb come from one set of theme
     * entries. Otherwise they come from another set, with the thumb taken from SearchManager when
     * a custom thumb is requested.
     */
    public final void updateThumbDrawable() {
        if (this.useOnState) {
            this.leftDrawable = ThemeManager.getInstance().getDrawable(10001);
            ThemeManager.getInstance();
            this.textColorValue = ThemeManager.getColor(124);
            this.thumbDrawable = ThemeManager.getInstance().getDrawable(10021);
            return;
        }
        this.leftDrawable = ThemeManager.getInstance().getDrawable(10015);
        ThemeManager.getInstance();
        this.textColorValue = ThemeManager.getColor(123);
        if (this.useCustomThumb) {
            this.thumbDrawable = SearchManager.getInstance().getDrawable();
        } else {
            this.thumbDrawable = ThemeManager.getInstance().getDrawable(10023);
        }
    }

    /**
     * The two flags are independent: the first picks the icon drawable, and the second sets what
     * isChecked returns.
     */
    public final void setCheckedState(boolean z, boolean z2) {
        this.checked = z2;
        if (z) {
            this.iconDrawable = ThemeManager.getInstance().getDrawable(10004);
        } else {
            this.iconDrawable = ThemeManager.getInstance().getDrawable(10007);
        }
        invalidateSelf();
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * Thumb width is 20% of the bounds width, rounded: 100 px gives 20 and 33 px gives 7.
     */
    private int getThumbWidth() {
        return Math.round(((float) getBounds().width()) * 0.2f);
    }

    public final void setLocked(boolean z) {
        this.locked = z;
        invalidateSelf();
    }

    public final void setOnText(String str) {
        this.onText = str;
        invalidateSelf();
    }

    /**
     * Text that StringSplitter.isEmpty reports as empty is stored as "" instead.
     */
    public final void setOffText(String str) {
        this.offText = str;
        if (StringSplitter.isEmpty(this.offText)) {
            this.offText = "";
        }
        invalidateSelf();
    }

    public final void setHighlighted(boolean z) {
        this.highlighted = z;
        invalidateSelf();
    }

    public final void setDimmed(boolean z) {
        this.dimmed = z;
        invalidateSelf();
    }

    /**
     * Returns the live Rect, so edits by the caller change this drawable's padding.
     */
    public final Rect getOuterPadding() {
        return this.outerPadding;
    }

    public final Rect getInnerPadding() {
        return this.innerPadding;
    }

    /**
     * Returns a new Rect, thumbBounds moved right by width minus height. For example, bounds of
     * 100 by 40 and thumbBounds (0,0,40,40) give (60,0,100,40).
     */
    public final Rect getThumbBounds() {
        int width = getBounds().width() - getBounds().height();
        return new Rect(this.thumbBounds.left + width, this.thumbBounds.top, width + this.thumbBounds.right, this.thumbBounds.bottom);
    }

    public final void setShowIcon(boolean z) {
        this.showIcon = z;
    }

    /**
     * Runs the reverse animation over j ms after a delay of j2 ms. With a delay, it draws the
     * start frame now and shifts the whole window later by the delay, so the first run sees
     * progress near 0. With no delay, it starts at once.
     */
    public final void animateTo(long j, long j2) {
        this.startTime = SystemClock.uptimeMillis();
        this.endTime = this.startTime + j;
        this.duration = j;
        this.reverse = true;
        this.animating = true;
        if (j2 <= 0) {
            run();
            return;
        }
        this.offset = computeOffset(0.0f);
        this.scaleValue = computeBackAlpha(0.0f);
        this.iconAlpha = computeIconAlpha(0.0f);
        this.backAlpha = computeOverlayAlpha(0.0f);
        this.startTime += j2;
        this.endTime += j2;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + j2);
    }

    /**
     * Runs the forward animation over j ms, starting immediately.
     */
    public final void animate(long j) {
        this.startTime = SystemClock.uptimeMillis();
        this.endTime = this.startTime + j;
        this.duration = j;
        this.reverse = false;
        this.animating = true;
        run();
    }

    @Override
    public final void run() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Clamping to endTime keeps progress at most 1. For example, 150 ms into a 300 ms window
        // gives 0.5, and a late tick at 320 ms still gives 1.
        if (uptimeMillis > this.endTime) {
            uptimeMillis = this.endTime;
        }
        float f = (((float) (uptimeMillis - this.startTime)) * 1.0f) / ((float) this.duration);
        this.offset = computeOffset(f);
        this.scaleValue = computeBackAlpha(f);
        this.iconAlpha = computeIconAlpha(f);
        this.backAlpha = computeOverlayAlpha(f);
        invalidateSelf();
        // Reschedules 30 ms ahead until the window ends. The final pass resets the timing fields
        // and clears animating and reverse.
        if (uptimeMillis < this.endTime) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 30);
            return;
        }
        this.animating = false;
        this.endTime = 0;
        this.duration = 0;
        this.startTime = 0;
        this.animating = false;
        this.reverse = false;
    }

    /**
     * In reverse, the value holds at 0.2 until progress 0.3, then rises linearly to 1 (0.65 gives
     * 0.5). Forward, state 1 gives 1 minus progress; other states give 1 below 0.5, then 0.2, and
     * 0 at the end (0.75 gives 0.2).
     */
    private float computeIconAlpha(float f) {
        if (this.reverse) {
            return f < 0.3f ? 0.2f : (f - 0.3f) / 0.7f;
        } else {
            return this.state == 1 ? 1.0f - f : f >= 1.0f ? 0.0f : f < 0.5f ? 1.0f : Math.max(0.2f, 1.0f - (f / 0.5f));
        }
    }

    /**
     * In reverse, the value is 0 until progress 0.5, ramps to 1 by 0.6 (0.55 gives 0.5), then
     * stays 1. Forward, it is 1 only in state 1 before the end, and 0 otherwise.
     */
    private float computeOverlayAlpha(float f) {
        float f2 = 0.0f;
        if (this.reverse) {
            if (f < 0.5f) {
                f2 = 0.0f;
            } else {
                f2 = f < 0.6f ? (f - 0.5f) / 0.1f : 1.0f;
            }
        } else if (this.state == 2) {
            f2 = 0.0f;
        } else if (this.state != 1) {
            f2 = 0.0f;
        } else if (!(f >= 1.0f)) {
            f2 = 1.0f;
        }
        return f2;
    }

    /**
     * Forward, the offset moves from one thumb width to 0; in reverse, from 0 to one thumb width.
     * For example, a thumb width of 20 at forward progress 0.25 gives 15.
     */
    private float computeOffset(float f) {
        if (this.reverse) {
            f = 1.0f - f;
        }
        return (1.0f - f) * ((float) getThumbWidth());
    }

    /**
     * In reverse, the value is 0 until progress 0.4, ramps to 1 by 0.8 (0.6 gives 0.5), then stays
     * 1. Forward, it falls from 1 to 0 over the first 0.4 (0.2 gives 0.5), then stays 0.
     */
    private float computeBackAlpha(float f) {
        float f2 = 0.0f;
        if (this.reverse) {
            if (!(f < 0.4f)) {
                f2 = f < 0.8f ? (f - 0.4f) / 0.4f : 1.0f;
            }
        } else if (f < 0.4f) {
            f2 = 1.0f - (f / 0.4f);
        }
        return f2;
    }

    /**
     * True from animate or animateTo until run reaches the end of the window.
     */
    public final boolean isAnimating() {
        return this.animating;
    }
}
