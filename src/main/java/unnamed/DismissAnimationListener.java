/*
 * Completes the dialog's animated close: when the fade-out ends it hides the container and
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 关闭动画监听器
 *
 */
final class DismissAnimationListener implements Animation.AnimationListener {

    private ClipboardDialog dialog; //剪切板Dialog

    DismissAnimationListener(ClipboardDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The container stays INVISIBLE until show sets it VISIBLE again for the next opening.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // 动画结束之后退出
        dialog.animatedContainer.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
