/*
 * Popup panel showing four shortcuts bound to PopupMenuManager items 0 to 3. showAnimated links
 * each view to its item, draws it, enables or disables the fourth one from the current window's
 * state, and plays the show animation. A touch release on a shortcut updates its flags, closes the
 * panel without animation and runs ShortcutClickTask. Touching outside the panel, or dragging out
 * of a pressed shortcut, calls dismiss(), which plays the hide animation; HideAnimationListener
 * then calls dismissWindow. The animating flag stops a second animation from starting over a
 * running one.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;
import unnamed.ViewUtils;

public final class ShortcutDialog extends Dialog implements View.OnTouchListener {
    /**
     * Row height multiplier: a height of 85 becomes 100.
     */
    private static final float HEIGHT_ENLARGE_RATIO = 1.1764706F;
    /**
     * Text size multiplier: 24 px text becomes about 20 px.
     */
    private static final float TEN_DIV_TWELVE = 0.8333333F;

    /**
     * ShortcutItem.type value for shortcuts that switch on and off and show a switch image.
     */
    private static final int SHORTCUT_TYPE_TOGGLE = 1;

    /**
     * Bit in ShortcutItem.flags holding the on/off state of a toggle shortcut; bit 2 is the
     * pressed state.
     */
    private static final int SHORTCUT_FLAG_TOGGLE_STATE = 1;

    /**
     * True while a show or hide animation runs; hideAnimated does nothing while it is set, and
     * HideAnimationListener clears it.
     */
    boolean animating = false;
    /**
     * Set by a press landing outside the panel and consumed by the next release, which dismisses.
     */
    private boolean touchedOutside = false;

    /**
     * One flag per label, so each label's text is shrunk at most once.
     */
    private boolean shrunk1 = false;
    private boolean shrunk2 = false;
    private boolean shrunk3 = false;
    private boolean shrunk4 = false;
    /**
     * One flag per shortcut view, so each row's height is enlarged at most once.
     */
    private boolean enlarged1 = false;
    private boolean enlarged2 = false;
    private boolean enlarged3 = false;
    private boolean enlarged4 = false;

    private View divider1;
    private View divider2;
    private View divider3;

    private View shortcutView1;
    private View shortcutView2;
    private View shortcutView3;
    private View shortcutView4;

    private View shortcutText1;
    private View shortcutText2;
    private View shortcutText3;
    private View shortcutText4;

    public int textColor;
    Animation showAnimation;
    Animation hideAnimation;
    private ShortcutPannelLayout panel;

    /**
     * Read by DelayedReportTask when it runs; ShortcutClickTask sets both before a tap-triggered
     * close, and dismiss() zeroes them.
     */
    long delayMs = 0L;
    int actionCode = 0;
    /**
     * The same task instance serves every close, so it always reads the current delayMs and
     * actionCode.
     */
    Runnable dismissAction = new DelayedReportTask(this);

    public ShortcutDialog(Context paramContext) {
        super(paramContext, R.style.Transparent);

        // Inflated with no parent and given a back-reference to this dialog before the child views
        // are looked up.
        panel = (ShortcutPannelLayout) LayoutInflater.from(super.getContext()).inflate(R.layout.short_panel, null);
        panel.setDialog(this);
        shortcutView1 = panel.findViewById(R.id.shortcut1);
        shortcutView2 = panel.findViewById(R.id.shortcut2);
        shortcutView3 = panel.findViewById(R.id.shortcut3);
        shortcutView4 = panel.findViewById(R.id.shortcut4);

        shortcutText1 = shortcutView1.findViewById(R.id.shortcut_text);
        shortcutText2 = shortcutView2.findViewById(R.id.shortcut_text);
        shortcutText3 = shortcutView3.findViewById(R.id.shortcut_text);
        shortcutText4 = shortcutView4.findViewById(R.id.shortcut_text);
        // Both animations are loaded once and reused for every show and hide; their listeners are
        // replaced on each use.
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in_from_leftbottom);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out_from_rightbottom);

        setContentView(panel);
    }

    /**
     * Setting a background can replace the view's padding with the drawable's own, so the panel's
     * four paddings are saved first and put back afterwards.
     */
    public final void setPanelBackground(Drawable paramDrawable) {

        int padLeft = panel.getPaddingLeft();
        int padRight = panel.getPaddingRight();
        int padTop = panel.getPaddingTop();
        int padBottom = panel.getPaddingBottom();
        panel.setBackgroundDrawable(paramDrawable);
        panel.setPadding(padLeft, padTop, padRight, padBottom);
    }

    /**
     * Two steps per shortcut. The first call on a label that wraps to 2 or more lines shrinks its
     * text by 10/12 and marks it. A later call, if the label still wraps, enlarges the row height
     * by the ratio once. getLineCount reflects the last layout pass, so the second step only takes
     * effect on a call after the requested layout.
     */
    private void adjustShortcutText(View paramView) {
        TextView localTextView = (TextView) paramView.findViewById(R.id.shortcut_text);
        boolean needParentEnlarge = false;
        if ((localTextView.getLineCount() >= 2) && (!isTextShrunk(localTextView))) {

            float originSize = localTextView.getTextSize();
            float newSize = TEN_DIV_TWELVE * originSize;
            // Unit 0 is pixels, so the size computed from getTextSize() is applied unchanged.
            localTextView.setTextSize(0, newSize);

            if ((localTextView != null) && (localTextView == shortcutText1)) {
                shrunk1 = true;
            }
            if ((localTextView != null) && (localTextView == shortcutText2)) {
                shrunk2 = true;
            }
            if ((localTextView != null) && (localTextView == shortcutText3)) {
                shrunk3 = true;
            }
            if ((localTextView != null) && (localTextView == shortcutText4)) {
                shrunk4 = true;
            }
            paramView.requestLayout();

        } else if (isTextShrunk(localTextView)) {

            if ((paramView != null) && (paramView == shortcutView1) && (enlarged1)) {
                needParentEnlarge = true;
            } else if ((paramView != null) && (paramView == shortcutView2) && (enlarged2)) {
                needParentEnlarge = true;
            } else if ((paramView != null) && (paramView == shortcutView3) && (enlarged3)) {
                needParentEnlarge = true;
            } else if ((paramView != null) && (paramView == shortcutView4) && (enlarged4)) {
                needParentEnlarge = true;
            }

            // Goes ahead only if this row has not been enlarged yet and its text still wraps.
            if ((!needParentEnlarge) && (localTextView.getLineCount() >= 2)) {
                ViewGroup.LayoutParams parentParams = paramView.getLayoutParams();
                // The product is truncated to an int and written into the existing layout params
                // before the relayout request.
                parentParams.height = (int) (HEIGHT_ENLARGE_RATIO * parentParams.height);
                if ((paramView != null) && (paramView == shortcutView1)) {
                    enlarged1 = true;
                }
                if ((paramView != null) && (paramView == shortcutView2)) {
                    enlarged2 = true;
                }
                if ((paramView != null) && (paramView == shortcutView3)) {
                    enlarged3 = true;
                }
                if ((paramView != null) && (paramView == shortcutView4)) {
                    enlarged4 = true;
                }
                paramView.requestLayout();
            }
        }
    }

    /**
     * Matches the view against the four labels and returns that label's shrunk flag; any other
     * view gives false.
     */
    private boolean isTextShrunk(TextView localTextView) {
        return ((localTextView != null) && (localTextView == shortcutText1) && (shrunk1)) || ((localTextView != null) && (localTextView == shortcutText2) && (shrunk2)) || ((localTextView != null) && (localTextView == shortcutText3) && (shrunk3)) || ((localTextView != null) && (localTextView == shortcutText4) && (shrunk4));
    }

    /**
     * Runs the shrink-then-enlarge step on all four shortcuts; calling it again after layout lets
     * the enlarge step apply where text still wraps.
     */
    public final void adjustAllShortcuts() {
        adjustShortcutText(shortcutView1);
        adjustShortcutText(shortcutView2);
        adjustShortcutText(shortcutView3);
        adjustShortcutText(shortcutView4);
    }

    @Override
    protected final void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
    }

    protected final void showAnimated() {
        PopupMenuManager menuManager = PopupMenuManager.getInstance();

        View shortcut = shortcutView1;
        // The view must be stored on the item before bindShortcut, which finds the item by looking
        // up this view.
        menuManager.getItem(0).view = shortcut;
        bindShortcut(shortcut);
        shortcut = shortcutView2;
        menuManager.getItem(1).view = shortcut;
        bindShortcut(shortcut);
        shortcut = shortcutView3;
        menuManager.getItem(2).view = shortcut;
        bindShortcut(shortcut);
        shortcut = shortcutView4;
        menuManager.getItem(3).view = shortcut;
        bindShortcut(shortcut);

        shortcut = shortcutView4;
        if (BrowserController.getInstance() != null) {
            WindowUCWeb window = BrowserController.getInstance().getBrowserView().getCurrentWindow();
            // The fourth shortcut is disabled and drawn at half opacity on the start page, when
            // the current window reports ready, or on the traffic statistics page; otherwise it is
            // enabled at full opacity.
            if ((window.isStartPageCurrent()) || (window.isCurrentReady()) ||"ext:trafficstatpage".equals(window.getCurrentUrl())) {
                shortcut.setEnabled(false);
                ViewUtils.setViewAlpha(shortcut, 0.5F);
            } else {
                shortcut.setEnabled(true);
                ViewUtils.setViewAlpha(shortcut, 1.0F);
            }
        }

        shortcutView1.setOnTouchListener(this);
        shortcutView3.setOnTouchListener(this);
        shortcutView2.setOnTouchListener(this);
        shortcutView4.setOnTouchListener(this);

        // The show animation and its listener start only if no animation is running; otherwise the
        // dialog is just shown.
        if (!animating) {
            super.show();
            panel.startAnimation(showAnimation);
            animating = true;
            showAnimation.setAnimationListener(new ShortcutShowListener(this));
        } else {
            super.show();
        }
    }

    /**
     * With no animation running, true plays the hide animation, and its listener later runs the
     * callback and closes the window; false runs the callback and closes at once.
     */
    private void hideAnimated(Runnable paramRunnable, boolean paramBoolean) {
        if ((paramBoolean) && (!animating)) {
            animating = true;
            panel.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new HideAnimationListener(this, paramRunnable));
            return;
        }

        if (!animating) {

            if (paramRunnable != null) {
                paramRunnable.run();
            }
            super.dismiss();
            PopupMenuManager.getInstance().markDismissed();
        }
    }

    /**
     * Every dismissal goes through the hide animation and sends code 0 with no delay;
     * dismissWindow closes without it.
     */
    @Override
    public final void dismiss() {
        this.delayMs = 0L;
        this.actionCode = 0;
        hideAnimated(dismissAction, true);
    }

    /**
     * A press (action 0) outside the panel's bounds is marked and still dispatched. The following
     * release (action 1) dismisses and is consumed without being dispatched.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean bool = true;
        if ((paramMotionEvent.getAction() == 0) && ((paramMotionEvent.getX() < 0.0F) || (panel.getWidth() < paramMotionEvent.getX()) || (paramMotionEvent.getY() < 0.0F) || (panel.getHeight() < paramMotionEvent.getY()))) {
            touchedOutside = true;
            bool = super.dispatchTouchEvent(paramMotionEvent);
        } else if ((paramMotionEvent.getAction() == 1) && (touchedOutside)) {
            dismiss();
            touchedOutside = false;
        } else {
            bool = super.dispatchTouchEvent(paramMotionEvent);
        }
        return bool;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Touches on views not linked to an item are not handled.
        ShortcutItem shortcutItem = PopupMenuManager.getInstance().findItemByView(paramView);
        if (shortcutItem == null) {
            return false;
        }

        boolean bool = true;
        switch (paramMotionEvent.getAction()) {
            // Press: sets the pressed bit 0x2 and redraws to show the pressed background.
            case 0:
                shortcutItem.flags = (byte) (shortcutItem.flags | 0x2);
                bindShortcut(paramView);
                break;
            // Release: clears pressed, flips the toggle bit for toggle shortcuts, redraws, then
            // closes without animation and runs ShortcutClickTask; for example, flags 3 become 1
            // and then 0.
            case 1:
                shortcutItem.clearPressed();
                if (shortcutItem.type == SHORTCUT_TYPE_TOGGLE) {
                    if (com.google.android.gcm.AppUtils.hasAnyFlag(shortcutItem.flags, SHORTCUT_FLAG_TOGGLE_STATE)) {
                        // Clears bit 1 and keeps the other bits.
                        shortcutItem.flags = (byte) (shortcutItem.flags & 0xFFFFFFFE);
                    } else {
                        shortcutItem.flags = (byte) (shortcutItem.flags | SHORTCUT_FLAG_TOGGLE_STATE);
                    }
                }

                bindShortcut(paramView);
                hideAnimated(new ShortcutClickTask(this, shortcutItem), false);
                break;
            // Move: leaving the view's bounds while pressed cancels the press and dismisses with
            // animation; moves inside return false.
            case 2:
                float f1 = paramMotionEvent.getX();
                float f2 = paramMotionEvent.getY();
                int i = paramView.getWidth();
                int j = paramView.getHeight();
                if (((f1 < 0.0F) || (f1 > i) || (f2 < 0.0F) || (f2 > j)) && (shortcutItem.isPressed())) {
                    shortcutItem.clearPressed();
                    bindShortcut(paramView);
                    dismiss();
                    break;
                }
                bool = false;
                break;
            default:
                bool = false;
        }

        return bool;
    }

    /**
     * Draws one shortcut from its item: the pressed background or none, the label and textColor.
     * For toggles, the switch image follows the whole flags value: 0 or 3 show iconOff, 1 or 2
     * show iconOn, so holding a press shows the state a release would switch to. Other flag values
     * leave the image as it was.
     */
    private void bindShortcut(View paramView) {
        Drawable toBind = null;
        ShortcutItem shortcutItem = PopupMenuManager.getInstance().findItemByView(paramView);
        ImageView switchImage;
        if (shortcutItem.type == SHORTCUT_TYPE_TOGGLE) {
            switchImage = (ImageView) paramView.findViewById(R.id.shortcut_switch_image);
        } else {
            switchImage = null;
        }

        TextView labelView = (TextView) paramView.findViewById(R.id.shortcut_text);
        if (shortcutItem.isPressed()) {
            paramView.setBackgroundDrawable(shortcutItem.background);
        } else {
            paramView.setBackgroundDrawable(null);
        }

        labelView.setText(shortcutItem.label);
        labelView.setTextColor(textColor);

        if (switchImage != null) {
            int i = shortcutItem.flags;
            switch (i) {
                case 0:
                    toBind = shortcutItem.iconOff;
                    break;
                case 1:
                    toBind = shortcutItem.iconOn;
                    break;
                case 2:
                    toBind = shortcutItem.iconOn;
                    break;
                case 3:
                    toBind = shortcutItem.iconOff;
                    break;
            }
            if (toBind != null)
                switchImage.setImageDrawable(toBind);
        }
    }

    /**
     * Finds the three dividers once and caches them, then gives each a background in the current
     * theme colour. Dividers 2 and 3 get new drawables built from the first one's constant state,
     * so each view has its own instance.
     */
    public final void refreshDividers() {

        if (divider1 == null) {
            divider1 = findViewById(R.id.shortcut_devider_line1);
        }
        if (divider2 == null) {
            divider2 = findViewById(R.id.shortcut_devider_line2);
        }
        if (divider3 == null) {
            divider3 = findViewById(R.id.shortcut_devider_line3);
        }

        ThemeManager manager = ThemeManager.getInstance();
        int color = manager.getColor(326);
        Drawable colorDrawable = new ColorDrawable(color);
        if (divider1 != null) {
            divider1.setBackgroundDrawable(colorDrawable);
        }
        if (divider2 != null) {
            Drawable current = colorDrawable.getCurrent();
            Drawable.ConstantState constantState = current.getConstantState();
            divider2.setBackgroundDrawable(constantState.newDrawable());
        }
        if (divider3 != null) {
            Drawable current = colorDrawable.getCurrent();
            Drawable.ConstantState constantState = current.getConstantState();
            divider3.setBackgroundDrawable(constantState.newDrawable());
        }
    }

    /**
     * Calls Dialog.dismiss directly, skipping this class's animated dismiss; HideAnimationListener
     * uses it once the hide animation has finished.
     */
    void dismissWindow() {
        super.dismiss();
    }
}
