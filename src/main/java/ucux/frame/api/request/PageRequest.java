/*
 * Describes one paged endpoint for PageRequestCreator: the page size, the starting index, and a
 * request built for each index.
 */
package ucux.frame.api.request;

import rx.Observable;

import ucux.pb.PageViewModel;

/**
 * 一个分页接口：页大小、起始页码、按页码生成请求
 */
public interface PageRequest<T> {
    int getPageSize();

    int getOriginalIndex();

    Observable<PageViewModel<T>> genApiRequest(int pageIndex, int pageSize);
}
