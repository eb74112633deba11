/*
 * On click, hides the item's search guide, then reports a check of its task and records a
 * statistics sample, but only when both listener and task are set.
 */
package com.uc.download.view;

import android.view.View;

import unnamed.StatCollector;

final class DownloadItemClickListener  implements View.OnClickListener {
    private DownloadItemView itemView;

    DownloadItemClickListener(DownloadItemView view) {
        itemView = view;
    }

    public final void onClick(View view) {
        itemView.hideSearchGuide();
        if (itemView.mListener != null && itemView.mTask != null) {
            itemView.mListener.onItemCheck(itemView.mTask);
            StatCollector.recordSample("dl_102");
        }
    }

}
