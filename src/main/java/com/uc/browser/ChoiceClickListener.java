package com.uc.browser;

import android.content.DialogInterface;

import unnamed.StatCollector;
import unnamed.TabController;

/**
 * Called when an item on the selection dialog is pressed
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
    /**
     * Stores the chosen index in the owner's downloadMode and then acts on it: 0 picks an image, 1
     * opens the camera at position, and 2 opens a file chooser with position and target. Choice 3
     * calls TabController.pauseAll and records a sample, but only when the listener was built with
     * checked set. Any other index just dismisses the dialog.
     */
    private BrowserController owner;
    private boolean checked;
    private int position;
    private String target;
    
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes the 500 ms
     * check.
     */
    private long lastClickTime;

    ChoiceClickListener(BrowserController owner,
            										boolean checked,
            										int position,
            										String target) {
        super();
        this.owner = owner;
        this.checked = checked;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // downloadMode is updated even for a rapid click that the time check below then ignores.
        owner.downloadMode = which;
        // Ignore clicks that follow the previous one within 500 ms
        if (System.currentTimeMillis() - lastClickTime >= 500L) {
            lastClickTime = System.currentTimeMillis();
            if (checked) {
                if (owner.downloadMode == 0) {
                    owner.pickImage();
                } else if (1 == owner.downloadMode) {
                    owner.openCamera(position);
                } else if (2 == owner.downloadMode) {
                    owner.openFileChooser(position, target);
                } else if (3 == owner.downloadMode) {
					TabController.getInstance().pauseAll();
					StatCollector.recordSample("u_43");
                }
            } else {
                if (owner.downloadMode == 0) {
                    owner.pickImage();
                } else if (1 == owner.downloadMode) {
                    owner.openCamera(position);
                } else if (2 == owner.downloadMode) {
                    owner.openFileChooser(position, target);
                }
            }
            // Dismissal sits inside the time check, so an ignored rapid click leaves the dialog
            // open.
            dialog.dismiss();
        }
    }
}
