/*
 * Enum singleton whose one instance holds latitude and longitude as strings.
 */
package com.od.appscanner.Location;

public enum LocationBO {
    INSTANCE;

    public String latitude;
    public String longitude;
}
