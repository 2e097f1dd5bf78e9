/*
 * Course section that can be started live, carrying both course and section state; getCptSNO
 * exposes SNO so that Comparators.SNO_CPT_ASC can sort these by sequence number.
 */
package ucux.live.bean;

import java.util.Date;

import ucux.mgr.cpt.ICptSNO;

/**
 * 可开播的课程章节
 */
public class CourseSectionSelect implements ICptSNO {
    public long CourseID;
    public String CourseTitle;
    public String CoursePic;
    /** 2:可开播,其他见 CourseBiz.setCourseStatusText */
    public int CourseST;
    public long SectionID;
    public String SectionTitle;
    /** 0:数据错误,1-2:开播,3-4:继续,5:已结束 */
    public int SectionST;
    public Date Date;
    public int FollowCnt;
    public int SNO;

    @Override
    public int getCptSNO() {
        return SNO;
    }
}
