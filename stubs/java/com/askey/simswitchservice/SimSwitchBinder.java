package com.askey.simswitchservice;

/**
 * Stand-in for the binder of the SIM switch service (a device service): it keeps the active SIM
 * slot, 1 or 2, slot 1 at start.
 */
public class SimSwitchBinder extends ISimSwitchAPI.Stub {
    private int mActiveSim = 1;

    @Override
    public synchronized void setActiveSim(int slot) {
        mActiveSim = slot;
    }

    @Override
    public synchronized int getActiveSim() {
        return mActiveSim;
    }
}
