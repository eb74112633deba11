/*
 * Starts and stops the camera preview on a SurfaceView, waiting for its surface when it is not yet
 * valid. startPreview either binds the camera at once, or marks a pending start and retries after
 * 500 ms. surfaceCreated resumes a pending start through host.session. The three flags record
 * surface readiness, a pending start and whether preview is running.
 */
package com.uc.browser;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

final class CameraPreviewHolder
  implements SurfaceHolder.Callback
{
  final CameraController host;
  private SurfaceView surfaceView = null;
  
  private boolean surfaceReady;
  
  boolean startPending;
  
  boolean previewing;
  
  CameraPreviewHolder(CameraController paramCameraController, SurfaceView paramSurfaceView)
  {
    host = paramCameraController;
    surfaceReady = false;
    surfaceView = paramSurfaceView;
    startPending = false;
    previewing = false;
  }
  

  public final void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {}
  
  /**
   * A start that was deferred for lack of a surface is resumed through host.session as soon as the
   * surface exists.
   */
  public final void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    if (startPending) {
      host.session.resumePreview();
    }
    surfaceReady = true;
  }
  
  /**
   * Losing the surface pauses preview, and the next start must find a valid surface again.
   */
  public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    surfaceReady = false;
    host.session.pausePreview();
  }
  
  /**
   * Returns true when preview started, was already running, or was deferred, and false when
   * binding the display or starting preview failed. The holder registers itself as surface
   * callback on each attempt so that surfaceCreated can resume a deferred start.
   */
  public final boolean startPreview()
  {
    boolean bool = true;
    if (!previewing)
    {
      SurfaceHolder localSurfaceHolder = surfaceView.getHolder();
      localSurfaceHolder.addCallback(this);
      Surface localSurface = localSurfaceHolder.getSurface();
      if ((surfaceReady) || (localSurface.isValid()))
      {
        try
        {
          host.camera.setPreviewDisplay(localSurfaceHolder);
        }
        catch (IOException localIOException)
        {
          // The callback is dropped on this failure, so no later surface event resumes this start.
          localSurfaceHolder.removeCallback(this);
          return false;
        }
        // The surface is bound now, so any deferred start is no longer needed.
        startPending = false;
        
        try
        {
          host.camera.startPreview();
        }
        catch (Exception localException)
        {
          bool = false;
        }
        if (bool) {
          previewing = true;
        }
      }
      else
      {
        // Surface not ready yet: retry shortly
        startPending = true;
        surfaceView.postDelayed(new DelayedPreviewStart(this), 500L);
      }
    }
    return bool;
  }
  
  /**
   * Always returns true and ignores camera errors on stop. Dropping the callback and resetting the
   * flags means a later startPreview registers and binds the surface from scratch.
   */
  public final boolean stopPreview()
  {
    boolean bool = true;
    surfaceView.getHolder().removeCallback(this);
    startPending = false;
    
    try
    {
      host.camera.stopPreview();
    }
    catch (Exception localException)
    {
    }
    previewing = false;
    surfaceReady = false;
    return bool;
  }
}
