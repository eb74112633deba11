/*
 * Repeats a held button's action on its own thread by posting messages to BrowserController, then
 * posts a final message and stops. Clearing the volatile running flag from another thread also
 * ends it, since interrupts are swallowed.
 */
package com.uc.browser;

import unnamed.MessageIds;

final class LongClickRepeater extends Thread
{

    public LongClickRepeater(LongClickableButton intrusion)
    {
        running = false;
        repeatCount = 0;
        button = intrusion;
        running = true;
    }

    @Override
    public final void run()
    {
        running = true;
        repeatCount = 0;
        // Six ticks at 0, 500, 700, 900, 1100 and 1300 ms each post REPEAT_TICK and groupIndex. At
        // 1500 ms it posts REPEAT_TICK and itemIndex instead and exits. With no controller it only
        // sleeps.
        while(running)
        {
            if(BrowserController.getInstance() != null)
                if(repeatCount < 6)
                {
                    BrowserController.postMessageNoArgs(MessageIds.REPEAT_TICK);
                    if(button.groupIndex > 0)
                        BrowserController.postMessageNoArgs(button.groupIndex);
                    repeatCount++;
                } else
                {
                    running = false;
                    BrowserController.postMessageNoArgs(MessageIds.REPEAT_TICK);
                    if(button.itemIndex > 0)
                        BrowserController.postMessageNoArgs(button.itemIndex);
                }
            try
            {
                // The first repeats come slower than the later ones
                if(repeatCount < 2)
                    Thread.sleep(500L);
                else
                    Thread.sleep(200L);
            }
            catch(InterruptedException interruptedexception) { }
        }
    }

    // Fields
    volatile boolean running;
    private int repeatCount;
    private LongClickableButton button;
}
