/*
 * In this stub, asInterface gives null for a remote binder; AIDL-generated code would wrap it in a
 * proxy.
 */
package com.askey.simswitchservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in, written by hand, for the AIDL interface of the SIM switch service: a local binder only.
 */
public interface ISimSwitchAPI extends IInterface {

    void setActiveSim(int slot) throws RemoteException;

    int getActiveSim() throws RemoteException;

    abstract class Stub extends Binder implements ISimSwitchAPI {
        private static final String DESCRIPTOR = "com.askey.simswitchservice.ISimSwitchAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISimSwitchAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (ISimSwitchAPI) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
