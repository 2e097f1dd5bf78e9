/*
 * Serializable stream info the server returns when a section starts broadcasting, with the push
 * URL and the play URL.
 */
package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * 开播时服务器返回的推流信息
 */
public class CourseSectionPublish implements Serializable {
    public long SectionID;
    public String Title;
    /** 推流地址 */
    public String PublishUrl;
    /** 播放地址 */
    public String PlayUrl;
}
