package fr.norvodor.sdk.utils.core;

/**
 * Stand-in for the maker's SDK helper: the results of the SDK's calls.
 */
public class CpcResult {
    public enum RESULT {
        OK, ERROR, NOT_CONNECTED, TIMEOUT, USB_NOT_AUTHENTICATED, ALREADY_OPENED,
        NO_READER_AVAILABLE, OPEN_FAIL, INVALID_PARAM
    }
}
