/*
 * Course shown in a list or grid cell; its public fields supply the ICourseDisplay getters that a
 * cell holder reads for cover, title, author and price text.
 */
package ucux.live.bean;

import ucux.live.bean.impl.ICourseDisplay;

/**
 * 列表中显示的课程
 */
public class CourseDisplay implements ICourseDisplay {
    public long CourseID;
    /** 默认章节 */
    public long DefaultSctID;
    public String Title;
    public String Pic;
    public String Author;
    public double Price;

    @Override
    public String getHolderCoverUrl() {
        return Pic;
    }

    @Override
    public String getHolderTitle() {
        return Title;
    }

    @Override
    public String getHolderAuthor() {
        return Author;
    }

    @Override
    public String getHolderPrice() {
        // A price above zero shows with two decimals, so 12.5 gives "¥12.50"; zero or a negative
        // price shows the free label instead.
        return Price > 0 ? String.format("¥%.2f", Price) : "免费";
    }
}
