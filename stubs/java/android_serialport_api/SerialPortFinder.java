package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the serial port library's finder: the device files of the serial drivers that the
 * kernel lists in /proc/tty/drivers.
 */
public class SerialPortFinder {
    private static final String DRIVERS = "/proc/tty/drivers";

    /**
     * @return the paths of the serial devices found, empty if none
     */
    public String[] getAllDevices() {
        List<String> devices = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(DRIVERS))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns: driver name, device root, major, minor range, type
                String[] columns = line.trim().split(" +");
                if (columns.length >= 5 && columns[columns.length - 1].equals("serial")) {
                    File root = new File(columns[1]);
                    File[] files = root.getParentFile().listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getAbsolutePath().startsWith(root.getAbsolutePath())) {
                                devices.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // No driver list: no device found
        }
        return devices.toArray(new String[0]);
    }
}
