package fr.norvodor.tools.serialcommunication;

/**
 * Told when the serial service is bound or lost
 */
public interface OnBindServiceListener {
    /**
     * @param value true once the service is bound, false when it is lost
     */
    void onBindService(boolean value);
}
