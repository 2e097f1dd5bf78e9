// Stand-in for the easy.utils library: small list helpers.
package easy.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtil {
    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** 最后一个元素，空表时为 null */
    public static <T> T getLast(List<T> list) {
        return isNullOrEmpty(list) ? null : list.get(list.size() - 1);
    }

    /** 把子类型的列表复制成父类型的列表 */
    public static <S> List<S> changeToSuperList(Class<S> superClass, List<? extends S> list) {
        return list == null ? new ArrayList<S>() : new ArrayList<S>(list);
    }
}
