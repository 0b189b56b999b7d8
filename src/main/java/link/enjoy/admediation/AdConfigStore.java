package link.enjoy.admediation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each network's app id (idMap) and app key (keyMap), keyed by platform name. placementGroups maps
 * placement id to its ad units and decides which adapters AdNetworkGroup creates. It is null until
 * setPlacementGroups is called.
 */
class AdConfigStore {

    private Map<String,String> idMap = new HashMap<>();
    private Map<String,String> keyMap = new HashMap<>();

    public Map<String, String> getKeyMap() {
        return keyMap;
    }

    public Map<String, String> getIdMap() {
        return idMap;
    }

    public Map<String, List<AdUnitConfig>> getPlacementGroups() {
        return placementGroups;
    }

    public void setPlacementGroups(Map<String, List<AdUnitConfig>> placementGroups) {
        this.placementGroups = placementGroups;
    }

    private Map<String, List<AdUnitConfig>> placementGroups;

}
