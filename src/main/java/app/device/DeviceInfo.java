/*
 * Static helpers report device facts to the rest of the app: a URL-encoded model name, fixed
 * version values, the full display size and a MAC address read from Linux sysfs files. The MAC
 * lookup chains three methods. getMacAddress asks the eth0 reader, which falls back to the wlan0
 * reader when the eth0 file cannot be opened or read, and the result is then stripped of
 * separators.
 */
package app.device;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.branerex.BranerexApp;

public class DeviceInfo {
    public DeviceInfo() {
    }

    /**
     * Returns Build.MODEL URL-encoded so it can go straight into a query string, e.g. a space
     * becomes "+". On an encoding failure the empty string is returned.
     */
    public static String getDeviceModel() {
        String encodedModel = "";

        try {
            encodedModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedModel;
    }

    /**
     * Both readers always return a non-null string, so the replacements are safe to call. Colons
     * and spaces are removed, e.g. "0a:1b" becomes "0a1b", and an empty result means neither
     * interface file was readable.
     */
    public static String getMacAddress() {
        String macAddress = getEthernetMacAddress();
        macAddress = macAddress.replaceAll(":", "");
        macAddress = macAddress.replaceAll(" ", "");
        return macAddress;
    }

    public static String getVersionName() {
        return "6.0.18";
    }

    public static int getVersionCode() {
        return 118;
    }

    /**
     * Real metrics cover the whole panel, including the system bars. If reading them throws, the
     * Rect stays all zeros. The display lookup sits outside the try, so the app's static instance
     * must already be set.
     */
    public static Rect getScreenRect() {
        Rect result = new Rect();
        Display display = ((WindowManager) BranerexApp.instance.getApplicationContext().getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        try {
            display.getRealMetrics(metrics);
            result.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the whole file in 1024-char chunks and trims the trailing newline. A missing file or a
     * read error falls back to the wlan0 reader.
     */
    public static String getEthernetMacAddress() {
        StringBuffer fileData = new StringBuffer(1000);

        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            char[] buf = new char[1024];

            int numRead;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }

            reader.close();
            return fileData.toString().trim();
        } catch (FileNotFoundException e) {
            return getWifiMacAddress();
        } catch (IOException e) {
            return getWifiMacAddress();
        }
    }

    public static String getWifiMacAddress() {
        StringBuffer fileData = new StringBuffer(1000);

        String readData;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
            char[] buf = new char[1024];

            int numRead;
            while ((numRead = reader.read(buf)) != -1) {
                readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }

            reader.close();
            readData = fileData.toString();
            return readData.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        readData = "";
        return readData;
    }
}
