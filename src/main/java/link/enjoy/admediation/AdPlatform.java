package link.enjoy.admediation;

/**
 * The ad networks. Each name is the key of its entry in a placement's config data map.
 */
public enum AdPlatform {
    admob,
    facebook,
    chartboost,
    vungle,
    adcolony,
    applovin,
    unity,
    inmobi,
    mintegral
}
