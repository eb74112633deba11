/*
 * Lets an object be bound to a progress bar and told when it is ready.
 */
package com.uc.widget;

public interface ProgressCallback {

    public void bind(UCCustomProgressBar progressBar);

    public void onReady();
}
