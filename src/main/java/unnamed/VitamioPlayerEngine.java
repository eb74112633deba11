package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.uc.platform.PlatformPrefs;

import io.vov.vitamio.Vitamio;

/**
 * The PlayerEngine over the Vitamio player. Its native libraries are the ones extracted to the
 * apollo work path; without them the constructor throws and the caller falls back to the system
 * player.
 */
public class VitamioPlayerEngine extends SystemPlayerEngine {
    public VitamioPlayerEngine(Context context) {
        super(create(context));
    }

    private static MediaPlayer create(Context context) {
        if (Vitamio.getVersion(PlatformPrefs.getApolloWorkPath()) == null) {
            throw new IllegalStateException("video library not installed");
        }
        return new io.vov.vitamio.MediaPlayer(context);
    }
}
