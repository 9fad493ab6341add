/*
 * Holds a latitude and longitude copied from an Android Location and hands each back rounded to
 * four decimal places.
 */
package app.util2;

import android.location.Location;

import java.util.Locale;

public final class LocationInfo {

    public double latitude;  // 纬度
    public double longitude;  // 经度

    public LocationInfo(Location location) {
        location.getTime();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public final double getLatitude() {
        try {
            // Rounds by formatting with four decimals under Locale.ROOT, so the decimal separator
            // is '.', and then parsing the text back. For example, 31.234567 becomes 31.2346. Any
            // exception gives 0.
            return Double.parseDouble(String.format(Locale.ROOT, "%.4f", latitude));
        } catch (Exception e) {
            return 0;
        }
    }

    public final double getLongitude() {
        try {
            return Double.parseDouble(String.format(Locale.ROOT, "%.4f", longitude));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final String toString() {
        return "LocationInfo{" +
                String.format("%.4f", latitude) +
                "," + String.format("%.4f", longitude) +
                '}';
    }

    /**
     * Leaves both coordinates at 0.0.
     */
    public LocationInfo() {
    }
}
