/*
 * Collects every page of a PageRequest into one list by chaining requests. Each page's flatMap
 * appends its items to a shared list, then either emits that list or starts the request for the
 * next page.
 */
package ucux.frame.api.request;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.pb.PageViewModel;

/**
 * 依次请求所有页并合并为一个列表
 */
public class PageRequestCreator {

    /**
     * Pages are requested one after another from getOriginalIndex(); a page with fewer items than
     * getPageSize() (or none) is the last one. Emits the combined list once.
     */
    public static <T> Observable<List<T>> create(PageRequest<T> request) {
        return fetchFrom(request, request.getOriginalIndex(), new ArrayList<T>());
    }

    /**
     * results is the same list through the whole chain. Example: with page size 20 from index 1,
     * pages of 20, 20 and 5 items lead to requests 1, 2 and 3, and one emitted list of 45.
     */
    private static <T> Observable<List<T>> fetchFrom(final PageRequest<T> request, final int pageIndex, final List<T> results) {
        final int pageSize = request.getPageSize();
        return request.genApiRequest(pageIndex, pageSize).flatMap(new Func1<PageViewModel<T>, Observable<List<T>>>() {
            @Override
            public Observable<List<T>> call(PageViewModel<T> page) {
                List<T> items = page == null ? null : page.getViewModelList();
                if (items != null) results.addAll(items);
                // A null page or null item list ends the chain like a short page, keeping the
                // items gathered so far. A last page of exactly pageSize items costs one more
                // request.
                if (items == null || items.size() < pageSize) return Observable.just(results);
                return fetchFrom(request, pageIndex + 1, results);
            }
        });
    }
}
