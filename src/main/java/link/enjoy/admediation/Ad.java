package link.enjoy.admediation;

/**
 * One network's rewarded video for one placement, as the network groups drive it.
 */
interface Ad {
    void loadAd();

    /**
     * False also starts a load where the network needs one.
     */
    boolean adIsReady();

    void show();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
