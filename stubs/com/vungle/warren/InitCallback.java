// Stand-in for the Vungle SDK: the callback of Vungle.init.
// It reports the end of init and an auto-cached ad.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
