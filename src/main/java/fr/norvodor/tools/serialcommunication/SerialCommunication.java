package fr.norvodor.tools.serialcommunication;

/**
 * Serial communication with a device connected to a serial port
 */
public interface SerialCommunication {
    /**
     * Open serial port
     *
     * @param comport  The name of the serial port (ie: "ttyUSB0", "ttyS1".....)
     * @param baudrate The baudrate
     * @return zero on success, a negative error code otherwise
     */
    int openCom(String comport, int baudrate);

    /**
     * Close serial port
     */
    void closeCom();

    /**
     * Send over the serial port
     *
     * @param bufIn Buffer to send
     * @param lnIn  Size of buffer to send
     * @return -1 if fail, size of sent buffer otherwise
     */
    int sendCom(byte[] bufIn, int lnIn);

    /**
     * Starts receiving data from reader
     *
     * @param timeout Timeout in milliseconds
     * @param len     Size of buffer
     * @param buf     Buffer to write data in
     * @return negative error code if fails (-3 on timeout), number of bytes written in buffer
     * otherwise
     */
    int receiveCom(int timeout, int len, byte[] buf);

    /**
     * Sets RTS line
     *
     * @param rtsOn RTS line high if true, low if false
     */
    void setRts(boolean rtsOn);

    /**
     * Retrieve CTS line (Clear To Send)
     *
     * @return true if CTS line is high, false otherwise
     */
    boolean getCts();

    /**
     * Retrieve communication latency timer
     *
     * @return latency timer
     */
    byte getLatency();

    /**
     * Set communication latency timer
     *
     * @param latency Latency timer value
     * @return true in case of success, false otherwise
     */
    boolean setLatency(byte latency);

    /**
     * Flush IO streams
     */
    void flush();

    /**
     * Check if serial port is open
     *
     * @return true if serial port is opened, false otherwise
     */
    boolean isOpened();

    /**
     * List available platform devices
     *
     * @return list of valid devices with Linux path
     */
    String[] listDevices();

    /**
     * Retrieve size of read buffer
     *
     * @return -1 if fail, size of read buffer otherwise
     */
    int getQueueStatus();

    /**
     * Sets Software Flow Control
     *
     * @param enabled true to enable
     */
    void setXonXoff(boolean enabled);

    /**
     * Sets Hardware Flow Control
     *
     * @param enabled true to enable
     */
    void setHardwareFlowControl(boolean enabled);

    /**
     * Set the listener told when the serial service is bound or lost
     *
     * @param listener listener
     */
    void setOnBindServiceListener(OnBindServiceListener listener);
}
