package link.enjoy.admediation;

import link.enjoy.admediation.utils.net.ResponseError;

/**
 * Result of the ad config load (AdServerApi.loadAdConfig): onSuccess carries no data, onError
 * carries the ResponseError.
 */
interface RewardCallback {
    void onSuccess();

    void onError(ResponseError error);
}
