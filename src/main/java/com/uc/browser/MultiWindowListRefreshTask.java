/*
 * Self-rescheduling redraw loop. Each run removes pending posts of itself and, while the layout
 * has an active item, redraws and posts the layout's refresh task again after 50 ms.
 */
package com.uc.browser;

final class MultiWindowListRefreshTask implements Runnable {
	private MultiWindowListLayout listLayout;

	MultiWindowListRefreshTask(MultiWindowListLayout layout) {
		this.listLayout = layout;
	}

	@Override
	public final void run() {
		this.listLayout.handler.removeCallbacks(this);

		if (this.listLayout.hasActiveItem()) {
			this.listLayout.postInvalidate();
			this.listLayout.handler.postDelayed(this.listLayout.refreshTask, 50L);
		}
	}
}
