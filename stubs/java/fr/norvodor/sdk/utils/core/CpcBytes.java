package fr.norvodor.sdk.utils.core;

/**
 * Stand-in for the maker's SDK helper: byte array formatting.
 */
public class CpcBytes {
    /**
     * @param bytes bytes to show
     * @return the bytes as hex text, two upper case digits each, separated by spaces
     */
    public static String byteArrayToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
