package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * The activity's content view: full-screen views stacked on one another, the last shown on top.
 * An animation plays on the view; the removal and the listener run when its duration has passed.
 */
public final class ViewHost {
    private final FrameLayout root;

    ViewHost(Context context) {
        root = new FrameLayout(context);
    }

    public final FrameLayout getRoot() {
        return root;
    }

    /** The top view, or null when none is shown. */
    public final View getCurrentView() {
        int count = root.getChildCount();
        return count > 0 ? root.getChildAt(count - 1) : null;
    }

    public final void showView(View view, Animation animation) {
        showView(view, animation, null);
    }

    /** Puts the view on top (moving it there when it is already shown), then plays the animation. */
    public final void showView(View view, Animation animation, ViewAnimationListener listener) {
        if (view == null)
            return;
        if (view.getParent() == root) {
            root.bringChildToFront(view);
        } else {
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(View.VISIBLE);
        view.requestFocus();
        play(view, animation, listener, false);
    }

    public final void removeView(View view, Animation animation) {
        removeView(view, animation, null);
    }

    /** Plays the animation, then takes the view off; a view not shown only gets the listener. */
    public final void removeView(View view, Animation animation, ViewAnimationListener listener) {
        if (view == null || view.getParent() != root) {
            if (listener != null)
                listener.call();
            return;
        }
        play(view, animation, listener, true);
    }

    public final void hideCurrentView(Animation animation) {
        View view = getCurrentView();
        if (view != null)
            removeView(view, animation, null);
    }

    private void play(final View view, Animation animation, final ViewAnimationListener listener,
            final boolean remove) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (remove && view.getParent() == root) {
                    view.clearAnimation();
                    root.removeView(view);
                    View top = getCurrentView();
                    if (top != null)
                        top.requestFocus();
                }
                if (listener != null)
                    listener.call();
            }
        };
        if (animation == null) {
            end.run();
        } else {
            view.startAnimation(animation);
            root.postDelayed(end, animation.getDuration() + animation.getStartOffset());
        }
    }
}
