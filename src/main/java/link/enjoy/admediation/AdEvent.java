/*
 * The kinds of ad callback an adapter reports. For each kind except Reward, handleEvent puts
 * getValue into the server's event URL as the event name.
 */
package link.enjoy.admediation;

enum AdEvent {
    Reward("adnetwork_reward"),//广告奖励回调
    Error("adnetwork_error"),//广告出错
    Loaded("adnetwork_fill"),//广告加载成功
    Clicked("adnetwork_click"),//广告被点击
    Started("adnetwork_started"),//广告开始播放
    Closed("adnetwork_close"),//广告关闭
    Completed("adnetwork_completed"),//广告播放完成
    Show("adnetwork_show");//广告显示事件

    private String value;

    AdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
