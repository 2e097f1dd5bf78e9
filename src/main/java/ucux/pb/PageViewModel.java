/*
 * One page of results, holding the page index and the items of that page, typed by the element
 * type T.
 */
package ucux.pb;

import java.util.List;

/**
 * 分页结果：PageIndex 页的数据
 */
public class PageViewModel<T> {
    private int pageIndex;
    private List<T> viewModelList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<T> getViewModelList() {
        return viewModelList;
    }

    public void setViewModelList(List<T> viewModelList) {
        this.viewModelList = viewModelList;
    }
}
