package unnamed;

import android.view.animation.Animation;

/** Runs the show and hide animations that an AnimationController passes on. */
public interface BookmarkCallback {

    void startAnimation(Animation animation);

    void stopAnimation(Animation animation);
}
