// Stand-in for the AdColony SDK: a zone, given to onRequestNotFilled.
// It holds only the zone id.
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
