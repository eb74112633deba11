/*
 * Both checks return false for any input.
 */
package com.uc.plugin;

import java.io.File;

class FileValidator
{
    public boolean isAvailable()
    {
        return false;
    }

    public boolean isValid(File file)
    {
        return false;
    }
}
