// Stand-in backend: helpers the *Routes classes share for stored rows, filters and pages.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Rows {

    private Rows() {
    }

    /** A row from key, value pairs. */
    static JSONObject of(Object... keyValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** Stores a new row under a fresh id kept in idKey. */
    static JSONObject insert(StubServer server, String table, String idKey, JSONObject row) {
        long id = server.nextId();
        row.put(idKey, id);
        server.table(table).put(id, row);
        return row;
    }

    /** A stored row; Ret 1 when there is none. */
    static JSONObject get(StubServer server, String table, long id) throws StubServer.ApiError {
        JSONObject row = server.table(table).get(id);
        if (row == null) {
            throw new StubServer.ApiError(1, "数据不存在或已删除");
        }
        return row;
    }

    static List<JSONObject> find(StubServer server, String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : server.table(table).values()) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Rows whose key holds the number. */
    static List<JSONObject> where(StubServer server, String table, String key, long value) {
        return find(server, table, row -> row.getLongValue(key) == value);
    }

    static JSONObject first(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Newest (highest id) first. */
    static List<JSONObject> newest(List<JSONObject> rows, String idKey) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(idKey)).reversed());
        return rows;
    }

    /** Newest first, only ids below maxID (0 = from the newest), at most count. */
    static List<JSONObject> before(List<JSONObject> rows, String idKey, long maxID, int count) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : newest(rows, idKey)) {
            if (out.size() < count && (maxID <= 0 || row.getLongValue(idKey) < maxID)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Page pageIndex (from 1) of the list, in the form of ucux.pb.PageViewModel. */
    static JSONObject page(List<?> all, int pageIndex, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageIndex - 1) * pageSize));
        return of("PageIndex", pageIndex, "ViewModelList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    /** A copy of the row with only these keys (those it has). */
    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            if (row.containsKey(key)) {
                out.put(key, row.get(key));
            }
        }
        return out;
    }
}
