/*
 * CPU row child that updateTemperature fills with display text, status string, level and whole
 * degrees.
 */
package com.lorririx.clean.model;

import com.android.commonlib.widget.expandable.model.Child;

public final class TemperatureItem extends BaseItem implements Child {
    public String temperatureText;
    public String statusText;
    public int level;
    public int temperature;
}
