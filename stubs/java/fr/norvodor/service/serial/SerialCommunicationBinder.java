/*
 * Every service method forwards its arguments unchanged to one DirectSerialCommunication that this
 * binder creates and keeps, and returns that port's result.
 */
package fr.norvodor.service.serial;

import fr.norvodor.tools.cpcdirectserialcommunication.DirectSerialCommunication;

/**
 * Stand-in for the binder of the serial service (a device service): it does the service's work by
 * opening the port the direct way.
 */
public class SerialCommunicationBinder extends ISerialCommunicationService.Stub {
    private final DirectSerialCommunication mPort = new DirectSerialCommunication();

    @Override
    public int openCom(String comport, int baudrate) {
        return mPort.openCom(comport, baudrate);
    }

    @Override
    public void closeCom() {
        mPort.closeCom();
    }

    @Override
    public int sendCom(byte[] bufIn, int lnIn) {
        return mPort.sendCom(bufIn, lnIn);
    }

    @Override
    public int receiveCom(int timeout, int len, byte[] buf) {
        return mPort.receiveCom(timeout, len, buf);
    }

    @Override
    public void setRts(boolean rtsOn) {
        mPort.setRts(rtsOn);
    }

    @Override
    public boolean getCts() {
        return mPort.getCts();
    }

    @Override
    public byte getLatency() {
        return mPort.getLatency();
    }

    @Override
    public boolean setLatency(byte latency) {
        return mPort.setLatency(latency);
    }

    @Override
    public void flush() {
        mPort.flush();
    }

    @Override
    public boolean isOpened() {
        return mPort.isOpened();
    }

    @Override
    public String[] listDevices() {
        return mPort.listDevices();
    }

    @Override
    public int getQueueStatus() {
        return mPort.getQueueStatus();
    }

    @Override
    public void setXonXoff(boolean enabled) {
        mPort.setXonXoff(enabled);
    }

    @Override
    public void setHardwareFlowControl(boolean enabled) {
        mPort.setHardwareFlowControl(enabled);
    }
}
