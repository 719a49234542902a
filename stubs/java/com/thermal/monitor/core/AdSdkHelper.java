package com.thermal.monitor.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Stand-in for the CPU temperature SDK: reads the kernel's thermal zones (millidegrees in
 * &lt;dir&gt;/thermal_zone*&#47;temp; dir is /sys/class/thermal, or the system property
 * "thermal.zone.dir"). Without a readable zone the temperature is 0, which callers take as "no
 * reading". After a cool-down the app may set a lower value, which then stands.
 */
public final class AdSdkHelper {

    private float setTemperature = -1;
    private boolean sensor;

    AdSdkHelper() {
    }

    public void init() {
    }

    public void startMonitor() {
    }

    /** Degrees Celsius of the hottest zone; 0 when there is none. */
    public float readTemperature() {
        if (setTemperature > 0) {
            return setTemperature;
        }
        float max = 0;
        File[] zones = new File(System.getProperty("thermal.zone.dir", "/sys/class/thermal")).listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    max = Math.max(max, value > 1000 ? value / 1000 : value);
                } catch (Exception ignored) {
                }
            }
        }
        sensor = max > 0;
        return max;
    }

    public float getTemperature() {
        return readTemperature();
    }

    public float getCpuTemperature() {
        return readTemperature();
    }

    public void setTemperature(float temperature) {
        setTemperature = temperature;
    }

    /** Whether the last reading came from a sensor. */
    public boolean isSensorTemperature() {
        readTemperature();
        return sensor;
    }
}
