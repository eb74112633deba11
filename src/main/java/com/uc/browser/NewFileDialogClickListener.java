/*
 * Confirm handler of a new-folder dialog. It trims the typed name, checks its byte length, asks
 * FileUtils to create the folder inside the file adapter's current directory, and then either
 * reloads the listing or shows a toast that explains the failure.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.StringUtil;
import unnamed.ThemeManager;

final class NewFileDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    NewFileDialogClickListener(ActivityChooseFile activitychoosefile, EditText edittext, Context context)
    {
        file = activitychoosefile;
        editText = edittext;
        this.context = context;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = editText.getText().toString().trim();
        // The limit counts bytes in the default charset (UTF-8 on Android), not characters. For
        // example, a 100-character name of three-byte characters is 300 bytes and is rejected.
        if(s != null && s.length() > 0 && s.getBytes().length <= 240)
        {
            // The path is the current directory, then "/", then the trimmed name. The returned
            // code picks one of the branches below.
            byte byte0 = com.uc.util.FileUtils.createDirectory((new StringBuilder()).append(file.fileAdapter.getDirectory().getPath()).append("/").append(s).toString());
            // 0 means the folder was created
            if(byte0 == 0)
            {
                file.fileAdapter.reload();
                dialoginterface.dismiss();
            } else
            if(2 == byte0)
                Toast.makeText(context, ThemeManager.getInstance().getString(158), 0).show();
            else
            if(!StringUtil.isValidFileName(s.toString()))
                Toast.makeText(context, ThemeManager.getInstance().getString(162), 0).show();
            else
            {
                // Any other non-zero code with a valid name closes the dialog after the message.
                // Code 2 and an invalid name leave the dialog open for another try.
                Toast.makeText(context, ThemeManager.getInstance().getString(161), 0).show();
                dialoginterface.dismiss();
            }
        } else
        if(240 < s.getBytes().length)
            Toast.makeText(file, ThemeManager.getInstance().getString(654), 0).show();
        else
        {
            // Reached only when the trimmed name is empty. Writing it back clears any spaces left
            // in the field.
            editText.setText(s);
            Toast.makeText(context, ThemeManager.getInstance().getString(157), 0).show();
        }
    }

    private EditText editText;
    private ActivityChooseFile file;
    private Context context;
}
