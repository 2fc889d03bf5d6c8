// Stand-in for the app's backend server (written from the app's own calls): one stored record.
package server;

import java.util.LinkedHashMap;

/** A stored record: string keys and string values, as the app's parsers read them. */
final class Row extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;

    static Row of(String spec, Object... kv) {
        Row r = new Row();
        for (String f : spec.trim().split("\\s+")) {
            if (f.isEmpty()) continue;
            int eq = f.indexOf('=');
            if (eq < 0) r.put(f, ""); else r.put(f.substring(0, eq), f.substring(eq + 1));
        }
        return r.set(kv);
    }
    String s(String k) { String v = get(k); return v == null ? "" : v; }
    int i(String k) { return (int) Store.num(s(k)); }
    double d(String k) { return Store.num(s(k)); }
    boolean is(String k, String v) { return s(k).equals(v); }
    Row set(Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return this;
    }
    Row inc(String k, double by) { put(k, Store.fmt(d(k) + by)); return this; }
    Row pick(String keys) {
        Row r = new Row();
        for (String k : keys.split("\\s+")) if (!k.isEmpty()) r.put(k, s(k));
        return r;
    }
    Row copy() { Row r = new Row(); r.putAll(this); return r; }
}
