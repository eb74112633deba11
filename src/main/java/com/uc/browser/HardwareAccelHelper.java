/*
 * Probes hardware acceleration through reflection, so the same code runs on platforms whose Canvas
 * and View lack those methods, and moves views to software layers. isCanvasAccelerated settles on
 * its first call whether later canvas probes run, and isViewAccelerated caches one view answer for
 * the process. Both apply methods end in setSoftwareLayer, whose failures clear the flag the
 * canvas probe reads. All state is static.
 */
package com.uc.browser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class HardwareAccelHelper
{

    public HardwareAccelHelper()
    {
    }

    /**
     * Calls Canvas.isHardwareAccelerated above API 10, and any failure counts as false. A false
     * first result clears both flags, so every later call returns false without probing. A true
     * first result keeps probing each canvas until setSoftwareLayer clears
     * isSoftwareLayerSupported.
     */
    public static boolean isCanvasAccelerated(Canvas canvas)
    {
        boolean accelerated = false;
        if(isHardwareAccelSupported || isSoftwareLayerSupported)
        {
            if(Build.VERSION.SDK_INT > 10)
            {
                try
                {
                    accelerated = ((Boolean)Canvas.class.getMethod("isHardwareAccelerated").invoke(canvas)).booleanValue();
                }
                catch(Exception exception)
                {
                    accelerated = false;
                }
            } else
            {
                accelerated = false;
            }
            // Only the first check stores its result
            if(isHardwareAccelSupported)
            {
                isSoftwareLayerSupported = accelerated;
                isHardwareAccelSupported = false;
            }
        }
        return accelerated;
    }

    /**
     * Does nothing unless a caller has set the public isSoftwareLayerEnabled flag, which starts
     * false.
     */
    public static void applySoftwareLayerIfEnabled(View view)
    {
        if(isSoftwareLayerEnabled)
            setSoftwareLayer(view);
    }

    /**
     * The first non-null view probed above API 10 decides the answer for the process. A failed
     * reflective call still marks the check done, leaving false cached. Null views or older
     * platforms return false without caching.
     */
    private static boolean isViewAccelerated(View view)
    {
        boolean accelerated;
        if(isViewAccelerationChecked)
        {
            accelerated = isViewAcceleratedResult;
        } else
        if(view != null && Build.VERSION.SDK_INT > 10)
        {
            try
            {
                isViewAcceleratedResult = ((Boolean)View.class.getMethod("isHardwareAccelerated", new Class[0]).invoke(view, new Object[0])).booleanValue();
            }
            catch(Exception exception) { }
            isViewAccelerationChecked = true;
            accelerated = isViewAcceleratedResult;
        } else
        {
            accelerated = false;
        }
        return accelerated;
    }

    public static void applySoftwareLayerIfAccelerated(View view)
    {
        if(isViewAccelerated(view))
            setSoftwareLayer(view);
    }

    /**
     * Reads View.LAYER_TYPE_SOFTWARE and calls setLayerType with it and a null Paint, both through
     * reflection. Any failure clears isSoftwareLayerSupported.
     */
    private static void setSoftwareLayer(View view)
    {
        if(view == null || Build.VERSION.SDK_INT <= 10)
            return;
        try
        {
            Field field = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE");
            if(field != null)
            {
                int i = field.getInt(null);
                if(view != null)
                {
                    Method method = View.class.getDeclaredMethod("setLayerType", new Class[] {
                        Integer.TYPE, Paint.class
                    });
                    if(method != null)
                        method.invoke(view, new Object[] {
                            Integer.valueOf(i), null
                        });
                    else
                        isSoftwareLayerSupported = false;
                }
            } else
            {
                isSoftwareLayerSupported = false;
            }
        }
        catch(Exception exception)
        {
            isSoftwareLayerSupported = false;
        }
    }

    private static boolean isSoftwareLayerSupported = true;
    private static boolean isHardwareAccelSupported = true;
    private static boolean isViewAcceleratedResult = false;
    private static boolean isViewAccelerationChecked = false;
    public static boolean isSoftwareLayerEnabled = false;

}
