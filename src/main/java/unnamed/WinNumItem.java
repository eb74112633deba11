package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.uc.widget.ChangeListener;
import com.uc.widget.StripItem;

/**
 * The tool bar's window button: its icon with the number of open windows drawn over it, offset
 * by the number margins from the icon's top left corner. startAnimation plays a view animation
 * on the item (e.g. when the count changes); the change listener is asked to repaint while it
 * runs.
 */
public final class WinNumItem extends StripItem {
    /** The item id, the same as its icon's theme id. */
    public static final int ID = 10071;

    private int number;
    private int numberColor = -1;
    private int numberMarginLeft;
    private int numberMarginTop;
    private int numberTextSize = 12;
    private ChangeListener changeListener;
    private Animation animation;
    private final Transformation transformation = new Transformation();
    private final Paint numberPaint = new Paint();

    public WinNumItem(int width, int height) {
        super(ID, width, height);
        numberPaint.setAntiAlias(true);
        numberPaint.setTypeface(Typeface.DEFAULT_BOLD);
        numberPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** False when the number is already shown. */
    public final boolean setNumber(int number) {
        if (this.number == number) {
            return false;
        }
        this.number = number;
        repaint();
        return true;
    }

    public final int getNumber() {
        return number;
    }

    public final void setNumberColor(int color) {
        numberColor = color;
    }

    public final void setNumberMarginLeft(int margin) {
        numberMarginLeft = margin;
    }

    public final void setNumberMarginTop(int margin) {
        numberMarginTop = margin;
    }

    public final void setNumberTextSize(int size) {
        numberTextSize = size;
    }

    public final void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public final void startAnimation(Animation animation) {
        this.animation = animation;
        animation.reset();
        animation.start();
        repaint();
    }

    @Override
    public void drawContent(Canvas canvas, int width, int height) {
        boolean animating = false;
        canvas.save();
        if (animation != null) {
            if (!animation.isInitialized()) {
                animation.initialize(width, height, width, height);
            }
            transformation.clear();
            animating = animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
                    transformation);
            canvas.concat(transformation.getMatrix());
            if (!animating) {
                animation = null;
            }
        }
        super.drawContent(canvas, width, height);
        if (type != 1 && icon != null) {
            numberPaint.setTextSize(numberTextSize);
            numberPaint.setColor(numberColor);
            numberPaint.setAlpha(enabled ? enabledAlpha : disabledAlpha);
            int left = (width - iconWidth) / 2;
            int top = iconTop;
            if (text == null || text.length() == 0 || align == 2) {
                top = (height - iconHeight) / 2;
            }
            // The number is centred on the point given by the margins; its baseline sits half
            // the text height below that point.
            float x = left + numberMarginLeft;
            float y = top + numberMarginTop - (numberPaint.ascent() + numberPaint.descent()) / 2f;
            canvas.drawText(String.valueOf(number), x, y, numberPaint);
        }
        canvas.restore();
        if (animating) {
            repaint();
        }
    }

    private void repaint() {
        if (changeListener != null) {
            changeListener.requestRepaint();
        }
    }
}
