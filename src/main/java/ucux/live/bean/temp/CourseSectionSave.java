/*
 * Serializable saved section with an ID, a title and a flag for whether it is charged.
 */
package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * 保存的课程章节
 */
public class CourseSectionSave implements Serializable {
    public long SectionID;
    public String Title;
    public boolean IsCharge;
}
