/*
 * Works only within one process: asInterface gives null for a remote binder, and no onTransact
 * handles incoming calls, whereas AIDL-generated code builds a proxy and dispatches them.
 */
package fr.norvodor.service.serial;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in, written by hand, for the AIDL interface of the serial service: a local binder only.
 */
public interface ISerialCommunicationService extends IInterface {

    int openCom(String comport, int baudrate) throws RemoteException;

    void closeCom() throws RemoteException;

    int sendCom(byte[] bufIn, int lnIn) throws RemoteException;

    int receiveCom(int timeout, int len, byte[] buf) throws RemoteException;

    void setRts(boolean rtsOn) throws RemoteException;

    boolean getCts() throws RemoteException;

    byte getLatency() throws RemoteException;

    boolean setLatency(byte latency) throws RemoteException;

    void flush() throws RemoteException;

    boolean isOpened() throws RemoteException;

    String[] listDevices() throws RemoteException;

    int getQueueStatus() throws RemoteException;

    void setXonXoff(boolean enabled) throws RemoteException;

    void setHardwareFlowControl(boolean enabled) throws RemoteException;

    abstract class Stub extends Binder implements ISerialCommunicationService {
        private static final String DESCRIPTOR = "fr.norvodor.service.serial.ISerialCommunicationService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISerialCommunicationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (ISerialCommunicationService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
