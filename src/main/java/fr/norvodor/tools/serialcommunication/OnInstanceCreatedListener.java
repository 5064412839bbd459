package fr.norvodor.tools.serialcommunication;

/**
 * Told when a {@link SerialCommunication} is ready to use
 */
public interface OnInstanceCreatedListener {
    /**
     * @param serial serial communication ready to use
     */
    void OnInstanceCreated(SerialCommunication serial);
}
