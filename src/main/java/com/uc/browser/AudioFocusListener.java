/*
 * Gives up the browser's audio focus once focus is lost for good, getting the audio service from
 * the activity's base context.
 */
package com.uc.browser;

import android.media.AudioManager;

final class AudioFocusListener
  implements AudioManager.OnAudioFocusChangeListener
{
  @Override
  public final void onAudioFocusChange(int paramInt)
  {
    // -1 = AUDIOFOCUS_LOSS
    if (paramInt == -1)
      ((AudioManager)ActivityBrowser.getInstance().getBaseContext().getSystemService("audio")).abandonAudioFocus(this);
  }
}
