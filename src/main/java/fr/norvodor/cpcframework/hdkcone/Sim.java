package fr.norvodor.cpcframework.hdkcone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.askey.simswitchservice.ISimSwitchAPI;

/**
 * Wraps a binding to the SIM switch service. mISimSwitchAPI stays null until onServiceConnected
 * runs and is cleared again on disconnect.
 */
public class Sim {

    final private static String SIM_SWITCH_SERVICE = "com.askey.simswitchservice.SimSwitchService";
    // The package makes the intent explicit, which bindService requires from Lollipop on.
    final private static String SIM_SWITCH_PACKAGE = "com.askey.simswitchservice";
    private ISimSwitchAPI mISimSwitchAPI = null;
    private Context mContext;

    public enum Slot {
        One, Two, Unknown
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            mISimSwitchAPI = null;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            Toast.makeText(mContext, "Connected!!!", Toast.LENGTH_SHORT).show();

            mISimSwitchAPI = ISimSwitchAPI.Stub.asInterface(service);
        }
    };

    // Held only during getActive: unbinding mConnection there would also drop the constructor's
    // binding.
    private ServiceConnection mCallConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
        }
    };

    /**
     * Binding completes asynchronously, so the API may still be null right after construction.
     * Call dispose to release the binding.
     */
    public Sim(Context context) {
        mContext = context;
        Intent intent = new Intent(SIM_SWITCH_SERVICE).setPackage(SIM_SWITCH_PACKAGE);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Dispose object. As constructor bind the object to the service, dispose
     * method should be called to release the service
     */
    public void dispose() {
        mContext.unbindService(mConnection);
    }

    /**
     * Set active SIM
     *
     * @param simSlot slot to activate; any slot other than One selects slot 2
     * @throws RemoteException
     * @throws NullPointerException
     */
    public void setActive(Context context, Slot simSlot) throws NullPointerException,
            RemoteException {

        // Any slot other than One, including Unknown, selects slot 2.
        int cSimSlot = (simSlot == Slot.One) ? 1 : 2;
        // Throws NullPointerException if the service has not connected yet.
        mISimSwitchAPI.setActiveSim(cSimSlot);
    }

    /**
     * Get active SIM
     *
     * @return the active slot, or Unknown if it could not be determined
     */
    public Slot getActive(Context context) {

        Intent intent = new Intent(SIM_SWITCH_SERVICE).setPackage(SIM_SWITCH_PACKAGE);
        context.bindService(intent, mCallConnection, Context.BIND_AUTO_CREATE);

        // ret stays 0 if the service is not connected yet or the remote call throws, which maps to
        // Unknown below.
        int ret = 0;
        Slot activeSim = Slot.Unknown;
        try {
            ret = mISimSwitchAPI.getActiveSim();
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
        context.unbindService(mCallConnection);

        switch (ret) {
            case 1:
                activeSim = Slot.One;
                break;
            case 2:
                activeSim = Slot.Two;
                break;
            default:
                activeSim = Slot.Unknown;
                break;
        }
        return activeSim;
    }
}
