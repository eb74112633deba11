package com.uc.filemanager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one file list row, kept in the row's tag so a recycled row skips the lookups.
 */
final class ItemHolder {
    ImageView icon;
    TextView title;
    TextView desc;
}
