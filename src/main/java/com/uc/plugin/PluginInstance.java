package com.uc.plugin;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PluginInstance
{
    final PluginView owner; // view that hosts this plugin

    Object instance;

    boolean initialized;
    
    private Class plugin; // plugin class
    
    Method initPlugin; // interface to invoke plugin.initPlugin()
    
    private Method getWindow; // interface to invoke plugin.getWindow()
    
    private Method onEvent; // interface to invoke plugin.onEvent()
    
    PluginInstance(PluginView v, Class p, Method init, Method window, Method cb)
    {
        owner = v;
        initialized = false;
        plugin = p;
        initPlugin = init;
        getWindow = window;
        onEvent = cb;
        try
        {
            instance = plugin.newInstance(); // instantiate plugin
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InstantiationException e)
        {
        }
        catch (ExceptionInInitializerError e)
        {
        }
    }

    final void dispatchEvent(String name, Object arg, Object cb)
    {
        if (instance == null)
            return;
        try
        {
            // Use invoke() method on onEvent to dispatch event to plugin
            onEvent.invoke(instance, name, arg, cb);
        }
        catch (IllegalArgumentException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
    }
    
    final View getView()
    {
        View view = null;
        if (instance == null)
            return view;
        try
        {
            // Use invoke() method on getWindow to obtain view returned from plugin.getWindow()
            view = (View)getWindow.invoke(instance, (Object[])null);
        }
        catch (IllegalArgumentException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
        return view;
    }
}
