/*
 * Package-wide static settings: per-platform string values keyed by platform name, plus a
 * test-mode flag.
 */
package link.enjoy.admediation;

import java.util.HashMap;
import java.util.Map;

class MediationSettings {
    protected static Map<String, String> platformSettings = new HashMap<>();
    protected static boolean testMode = false;

}
