/*
 * Runnable that sets the player configuration mode to 2 when run.
 */
package com.uc.browser;

import unnamed.PlayerConfig;

final class StartupTask implements Runnable
{
	@Override
	public final void run()
	{
		PlayerConfig.setMode(2);
	}
}
