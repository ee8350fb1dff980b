// Stand-in for the cloud API: the answers of ApiServer, each read from the store and the request.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

class Answers {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String MAIN = "CUSTOM_MAIN_SENSOR";
    private final ApiServer server;
    private JsonObject store;

    Answers(ApiServer server) {
        this.server = server;
    }

    JsonObject answer(ApiServer.Request r, String action, ApiServer.Params p, byte[] body) {
        store = server.store();
        if (action.startsWith("/device/DeviceApp/app/queryDeviceDetailInfo/")) {
            return detail(action.substring(action.lastIndexOf('/') + 1));
        }
        switch (action) {
            case "/device/DeviceColdStorage/app/coldStorageList": return list(p);
            case "/device/app/DevicePermission/selectDevicePermission": return permissions(p.get("deviceId"));
            case "/device/DeviceColdStorage/addColdStorage": return add(p);
            case "/device/DeviceColdStorage/deleteColdStorage": return delete(p.get("coldStorageId"));
            case "/device/DeviceColdStorage/subscribe": return subscribe(p.get("coldStorageId"));
            case "/device/DeviceColdStorage/coldStorageBaseInfo": return baseInfo(p.get("coldStorageId"));
            case "/device/DeviceColdStorage/updateColdStorageInfo": return update(p);
            case "/device/DeviceColdStorage/saveStorageImg": return saveImg(p);
            case "/device/FileDownload/uploadFile": {
                String path = server.keepUpload(body, r.contentType);
                return path == null ? fail(1, "未收到文件") : ok(new JsonPrimitive(path), "上传成功");
            }
            case "/base/BaseDict/queryTimeZoneByType":
            case "/base/BaseDict/queryDictByType": {
                JsonObject dicts = store.getAsJsonObject("dicts");
                String type = p.get("dataType");
                return ok(type != null && dicts.has(type) ? dicts.get(type).deepCopy() : new JsonArray(), "");
            }
            case "/device/DeviceColdStorage/coldStorageOverview": return overview(p.get("coldStorageId"));
            case "/data/attribute/cold/selectStatisticsByDevice": return statistics(p);
            case "/device/DeviceDailyStatistics/selectDeviceEnergy": return energy(p);
            case "/data/app/position/list": return track(p);
            case "/device/app/alarm/page": return alarms(p);
            case "/data/app/probe/realtimeData": return chartData(p);
            case "/device/app/DevicePush/selectDeviceSetting": return deviceList(p.get("deviceId"), "push");
            case "/device/app/DeviceParam/selectDeviceProbeParam": return probeParams(p.get("deviceId"));
            case "/device/app/DevicePush/update": return updatePush(p);
            case "/device/app/DeviceParam/saveProbeParam": return saveProbeParam(p);
            case "/device/DeviceMaintainRecord/selectMaintainRecord": return maintain(p.get("deviceId"));
            case "/device/app/DeviceService/selectDeviceServiceInfo": return service(p.get("deviceId"));
            case "/device/DeviceApp/app/shareDevice": return share(p, false);
            case "/device/DeviceColdStorage/transferColdStorage": return share(p, true);
            default: {
                JsonObject echo = new JsonObject();
                echo.addProperty("method", r.method);
                echo.addProperty("path", r.path);
                echo.addProperty("query", r.query);
                echo.addProperty("body", r.body);
                return ok(echo, "操作成功");
            }
        }
    }

    // ---------- helpers ----------

    static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static Double num(String s) {
        try {
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int intOr(String s, int def) {
        Double d = num(s);
        return d == null ? def : d.intValue();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static LocalDateTime time(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String r2(double v) {
        return String.format("%.2f", v);
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return o;
    }

    /** The user's storages (a storage without "owner" belongs to the user). */
    private List<JsonObject> mine() {
        List<JsonObject> list = new ArrayList<>();
        String user = str(store, "user");
        for (JsonElement e : arr(store, "storages")) {
            String owner = str(e.getAsJsonObject(), "owner");
            if (owner == null || owner.equals(user)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String key, String value) {
        for (JsonObject s : mine()) {
            if (value != null && value.equals(str(s, key))) return s;
        }
        return null;
    }

    private JsonObject device(String deviceId) {
        return find("id", deviceId);
    }

    private JsonObject storage(String coldStorageId) {
        return find("storageId", coldStorageId);
    }

    private JsonObject account(String name) {
        for (JsonElement a : arr(store, "accounts")) {
            if (name != null && name.equals(str(a.getAsJsonObject(), "account"))) return a.getAsJsonObject();
        }
        return null;
    }

    /** Sensors with their state: 1 above the upper limit, 2 below the lower, else 0 (a stored "state" wins). */
    static JsonArray sensors(JsonObject s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(s, "customSensorList")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("state")) {
                Double v = num(str(o, "value")), up = num(str(o, "probeUpperLimit")), low = num(str(o, "probeLowerLimit"));
                o.addProperty("state", v == null ? 0 : up != null && v > up ? 1 : low != null && v < low ? 2 : 0);
            }
            out.add(o);
        }
        return out;
    }

    static JsonObject sensor(JsonObject s, String code) {
        return item(s, "customSensorList", "vocationalDetailCode", code);
    }

    /** The first object of s's array list whose key is value, or null. */
    static JsonObject item(JsonObject s, String list, String key, String value) {
        for (JsonElement e : arr(s, list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** t is set and from <= t <= to (a null bound is open). */
    static boolean within(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return t != null && (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    /** Rows [time, ...] whose time passes keep, oldest first. */
    static List<JsonArray> rows(JsonArray a, Predicate<LocalDateTime> keep) {
        List<JsonArray> rows = new ArrayList<>();
        for (JsonElement e : a) {
            LocalDateTime t = time(e.getAsJsonArray().get(0).getAsString());
            if (t != null && keep.test(t)) rows.add(e.getAsJsonArray());
        }
        rows.sort(Comparator.comparing(r -> r.get(0).getAsString()));
        return rows;
    }

    /** Readings [time, main, minor] with from <= time <= to, oldest first. */
    static List<JsonArray> readings(JsonObject s, LocalDateTime from, LocalDateTime to) {
        return rows(arr(s, "readings"), t -> within(t, from, to));
    }

    /** Objects of the array, copied, the latest key first. */
    static List<JsonObject> newestFirst(JsonArray a, String key) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : a) all.add(e.getAsJsonObject().deepCopy());
        all.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, key))).reversed());
        return all;
    }

    /** Page `start` (from 1) of `pageSize` rows: {list, isLastPage, total}. */
    static JsonObject page(List<JsonObject> all, ApiServer.Params p, Function<JsonObject, JsonObject> row) {
        int page = Math.max(1, intOr(p.get("start"), 1)), size = Math.max(1, intOr(p.get("pageSize"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.add(row.apply(all.get(i)));
        JsonObject o = new JsonObject();
        o.add("list", rows);
        o.addProperty("isLastPage", page * size >= all.size());
        o.addProperty("total", all.size());
        return o;
    }

    /** The image list sent as "img", or an empty one. */
    static JsonArray images(ApiServer.Params p) {
        JsonElement img = p.json("img");
        return img != null && img.isJsonArray() ? img.getAsJsonArray().deepCopy() : new JsonArray();
    }

    static String cell(JsonArray row, int i) {
        return row.size() > i && !row.get(i).isJsonNull() ? row.get(i).getAsString() : null;
    }

    /**
     * Daily energy (kW*h) from the storage's seed {from, to, base, growth, daily}: an explicit "daily" value wins,
     * else base * (1 + growth * years since from) * a season factor * a small day-to-day factor; null outside from..to
     * (to defaults to the date of gmtRealTimeData).
     */
    static Double dailyEnergy(JsonObject s, LocalDate d) {
        JsonObject seed = s.has("energy") ? s.getAsJsonObject("energy") : null;
        if (seed == null) return null;
        JsonObject daily = seed.has("daily") ? seed.getAsJsonObject("daily") : null;
        if (daily != null && daily.has(d.toString())) return daily.get(d.toString()).getAsDouble();
        LocalDate from = LocalDate.parse(str(seed, "from"));
        String toText = str(seed, "to");
        LocalDateTime last = time(str(s, "gmtRealTimeData"));
        LocalDate to = toText != null ? LocalDate.parse(toText) : last != null ? last.toLocalDate() : null;
        if (to == null || d.isBefore(from) || d.isAfter(to)) return null;
        double years = (d.toEpochDay() - from.toEpochDay()) / 365.0;
        double growth = seed.has("growth") ? seed.get("growth").getAsDouble() : 0;
        double season = 1 + 0.25 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 200) / 365.0);
        double jitter = 0.92 + 0.01 * Math.floorMod(d.toEpochDay() * 37 + s.get("id").getAsLong(), 17);
        return Math.round(seed.get("base").getAsDouble() * (1 + growth * years) * season * jitter * 100) / 100.0;
    }

    // ---------- list and storage actions ----------

    private JsonObject list(ApiServer.Params p) {
        List<JsonObject> all = mine();
        int state = intOr(p.get("state"), -1);
        String name = p.get("coldStorageName");
        List<JsonObject> hits = new ArrayList<>();
        int online = 0, alarm = 0, expired = 0;
        for (JsonObject s : all) {
            boolean on = flag(s, "onlineFlag"), al = flag(s, "alarmFlag"), ex = flag(s, "expireFlag");
            online += on ? 1 : 0;
            alarm += al ? 1 : 0;
            expired += ex ? 1 : 0;
            boolean match = state == 2 ? on : state == 3 ? !on : state == 4 ? al : state != 5 || ex;
            if (match && (name == null || String.valueOf(str(s, "storageName")).contains(name))) hits.add(s);
        }
        hits.sort(Comparator.comparing(s -> !flag(s, "subscribe")));
        JsonObject pageInfo = page(hits, p, s -> {
            JsonObject row = copy(s, "id", "storageId", "typeId", "storageName", "deviceGuid", "deviceTypeName", "gmtRealTimeData",
                    "address", "onlineFlag", "alarmFlag", "subscribe", "expireFlag", "latitude", "longitude", "bitStateModelList");
            row.add("customSensorList", sensors(s));
            return row;
        });
        JsonObject collect = new JsonObject();
        collect.addProperty("totalDeviceNum", all.size());
        collect.addProperty("onlineDeviceNum", online);
        collect.addProperty("offlineDeviceNum", all.size() - online);
        collect.addProperty("alarmDeviceNum", alarm);
        collect.addProperty("expiredDeviceNum", expired);
        JsonObject data = new JsonObject();
        data.add("pageInfo", pageInfo);
        data.add("deviceCollect", collect);
        return ok(data, "");
    }

    private JsonObject permissions(String deviceId) {
        JsonObject s = device(deviceId);
        if (s == null) return fail(1, "设备不存在");
        // "hidden" codes may be neither seen nor set, "denied" ones seen but not set
        JsonArray denied = arr(s, "denied"), hidden = arr(s, "hidden"), out = new JsonArray();
        for (JsonElement code : arr(store, "permissionCodes")) {
            JsonObject o = new JsonObject();
            o.add("permissionCode", code);
            o.addProperty("viewStatus", hidden.contains(code) ? 0 : 1);
            o.addProperty("setStatus", denied.contains(code) || hidden.contains(code) ? 0 : 1);
            out.add(o);
        }
        return ok(out, "");
    }

    private JsonObject add(ApiServer.Params p) {
        String guid = p.get("deviceGuid");
        if (guid == null || !guid.matches("[0-9A-Za-z]{20}")) return fail(1, "设备编号应为20位字母或数字");
        long id = 0, storageId = 0;
        for (JsonElement e : arr(store, "storages")) {
            JsonObject s = e.getAsJsonObject();
            if (guid.equalsIgnoreCase(str(s, "deviceGuid"))) return fail(1, "该设备已被添加");
            id = Math.max(id, s.get("id").getAsLong());
            storageId = Math.max(storageId, s.get("storageId").getAsLong());
        }
        JsonObject s = store.has("newStorage") ? store.getAsJsonObject("newStorage").deepCopy() : new JsonObject();
        s.addProperty("id", id + 1);
        s.addProperty("storageId", storageId + 1);
        s.addProperty("deviceGuid", guid);
        for (String k : new String[]{"storageName", "timeZone", "address", "storageVolume", "storageArea", "compressor",
                "airConditioner", "electricControlBox", "typeScenes", "latitude", "longitude"}) {
            if (p.json(k) != null) s.add(k, p.json(k).deepCopy());
        }
        s.add("coldStorageImgList", images(p));
        s.addProperty("storageCreate", LocalDateTime.now().format(TIME));
        JsonObject me = account(str(store, "user"));
        if (me != null) s.add("creatorName", me.get("name"));
        if (!store.has("storages")) store.add("storages", new JsonArray());
        store.getAsJsonArray("storages").add(s);
        return ok(copy(s, "id", "storageId"), "添加成功");
    }

    private JsonObject delete(String coldStorageId) {
        JsonObject s = storage(coldStorageId);
        if (s == null) return fail(1, "冷库不存在");
        store.getAsJsonArray("storages").remove(s);
        return ok(null, "删除成功");
    }

    private JsonObject subscribe(String coldStorageId) {
        JsonObject s = storage(coldStorageId);
        if (s == null) return fail(1, "冷库不存在");
        boolean now = !flag(s, "subscribe");
        s.addProperty("subscribe", now);
        return ok(new JsonPrimitive(now), now ? "关注成功" : "已取消关注");
    }

    private JsonObject baseInfo(String coldStorageId) {
        JsonObject s = storage(coldStorageId);
        if (s == null) return fail(1, "冷库不存在");
        JsonObject d = copy(s, "id", "storageId", "storageName", "address", "latitude", "longitude", "storageVolume", "storageArea",
                "compressor", "airConditioner", "electricControlBox", "coldStorageImgList", "storageCreate", "creatorName",
                "onlineFlag", "alarmFlag", "timeZone", "gmtRealTimeData", "deviceGuid", "deviceTypeName");
        JsonObject service = s.has("service") ? s.getAsJsonObject("service") : null;
        if (service != null) {
            JsonObject vip = new JsonObject();
            vip.add("deviceExpireDate", service.get("expireDate"));
            vip.add("levelIcon", service.get("levelIcon"));
            d.add("vipInfo", vip);
        }
        return ok(d, "");
    }

    private JsonObject update(ApiServer.Params p) {
        JsonObject s = storage(p.get("storageId"));
        if (s == null || p.json == null) return fail(1, "冷库不存在");
        for (String k : p.json.keySet()) {
            if (!k.equals("storageId") && !k.equals("id")) s.add(k, p.json.get(k).deepCopy());
        }
        return ok(null, "修改成功");
    }

    private JsonObject saveImg(ApiServer.Params p) {
        JsonObject s = storage(p.get("id"));
        if (s == null) return fail(1, "冷库不存在");
        s.add("coldStorageImgList", images(p));
        return ok(null, "保存成功");
    }

    private JsonObject share(ApiServer.Params p, boolean transfer) {
        JsonObject s = transfer ? storage(p.get("coldStorageId")) : device(p.get("deviceId"));
        if (s == null) return fail(1, transfer ? "冷库不存在" : "设备不存在");
        String account = p.get("account");
        if (account == null || account.equals(str(store, "user"))) return fail(1, "不能" + (transfer ? "转让" : "分享") + "给自己");
        if (account(account) == null) return fail(1, "账号不存在");
        if (transfer) {
            s.addProperty("owner", account);
            return ok(null, "转让成功");
        }
        if (!s.has("sharedTo")) s.add("sharedTo", new JsonArray());
        if (!s.getAsJsonArray("sharedTo").contains(new JsonPrimitive(account))) s.getAsJsonArray("sharedTo").add(account);
        return ok(null, "分享成功");
    }

    // ---------- device data ----------

    private JsonObject overview(String coldStorageId) {
        JsonObject s = storage(coldStorageId);
        if (s == null) return fail(1, "冷库不存在");
        JsonObject d = new JsonObject();
        d.add("customSensorList", sensors(s));
        return ok(d, "");
    }

    /** The period (1, 7 or 30 calendar days) ending at the device's gmtRealTimeData. */
    private JsonObject statistics(ApiServer.Params p) {
        JsonObject s = device(p.get("deviceId"));
        if (s == null) return fail(1, "设备不存在");
        int type = intOr(p.get("timeType"), 0);
        int days = type == 1 ? 7 : type == 2 ? 30 : 1;
        JsonObject d = new JsonObject();
        LocalDateTime end = time(str(s, "gmtRealTimeData"));
        if (end == null) return ok(d, "");
        LocalDateTime start = end.toLocalDate().minusDays(days - 1).atStartOfDay();
        double energy = 0;
        boolean any = false;
        for (LocalDate day = start.toLocalDate(); !day.isAfter(end.toLocalDate()); day = day.plusDays(1)) {
            Double e = dailyEnergy(s, day);
            if (e != null) {
                energy += e;
                any = true;
            }
        }
        if (any) d.addProperty("energy", r2(energy));
        double doorLength = 0, doorTimes = 0, defrostLength = 0, defrostTimes = 0, alarmTimes = 0;
        for (JsonElement e : arr(s, "events")) {
            JsonArray ev = e.getAsJsonArray();
            LocalDateTime t = time(ev.get(0).getAsString());
            if (!within(t, start, end)) continue;
            if ("door".equals(ev.get(1).getAsString())) {
                doorTimes++;
                doorLength += ev.get(2).getAsDouble();
            } else {
                defrostTimes++;
                defrostLength += ev.get(2).getAsDouble();
            }
        }
        for (JsonElement e : arr(s, "alarms")) {
            if (within(time(str(e.getAsJsonObject(), "alarmTime")), start, end)) alarmTimes++;
        }
        d.addProperty("doorLength", doorLength);
        d.addProperty("doorTimes", doorTimes);
        d.addProperty("alarmTimes", alarmTimes);
        d.addProperty("defrostLength", defrostLength);
        d.addProperty("defrostTimes", defrostTimes);

        JsonObject main = sensor(s, MAIN), minor = sensor(s, "CUSTOM_MINOR_SENSOR");
        String unit = str(main, "unitCode");
        Double up = num(str(main, "probeUpperLimit")), low = num(str(main, "probeLowerLimit"));
        List<JsonArray> rows = readings(s, start, end);
        JsonArray data = new JsonArray();
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0;
        int n = 0, above = 0, below = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonArray row = rows.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("monitorTime", row.get(0).getAsString());
            JsonArray params = new JsonArray();
            params.add(param(unit, cell(row, 1)));
            if (minor != null) params.add(param(str(minor, "unitCode"), cell(row, 2)));
            item.add("paramDataModelList", params);
            data.add(item);
            Double v = num(cell(row, 1));
            if (v == null) continue;
            n++;
            sum += v;
            max = Math.max(max, v);
            min = Math.min(min, v);
            above += up != null && v > up ? 1 : 0;
            below += low != null && v < low ? 1 : 0;
        }
        JsonObject st = new JsonObject();
        st.addProperty("unitCode", unit);
        if (n > 0) {
            st.addProperty("max", String.format("%.1f", max));
            st.addProperty("min", String.format("%.1f", min));
            st.addProperty("avg", String.format("%.1f", sum / n));
            st.addProperty("match", String.format("%.1f", 100.0 * (n - above - below) / n));
            st.addProperty("reduce", String.format("%.1f", 100.0 * below / n));
            st.addProperty("increase", String.format("%.1f", 100.0 * above / n));
        }
        JsonObject model = new JsonObject();
        model.add("statistics", st);
        model.add("data", data);
        d.add("coldDataModel", model);
        return ok(d, "");
    }

    private static JsonObject param(String unit, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("unitCode", unit);
        o.addProperty("paramValue", value);
        return o;
    }

    /** month 0: the year by month (statisticsType 1); else the month by day (statisticsType 2). */
    private JsonObject energy(ApiServer.Params p) {
        JsonObject s = device(p.get("deviceId"));
        if (s == null) return fail(1, "设备不存在");
        int year = intOr(p.get("year"), LocalDate.now().getYear()), month = intOr(p.get("month"), 0);
        double price = s.has("energy") && s.getAsJsonObject("energy").has("price") ? s.getAsJsonObject("energy").get("price").getAsDouble() : 0;
        LocalDate from = LocalDate.of(year, month == 0 ? 1 : month, 1);
        LocalDate to = month == 0 ? from.plusYears(1) : from.plusMonths(1);
        double[] sums = new double[month == 0 ? 13 : 32];
        boolean[] has = new boolean[sums.length];
        double total = 0, before = 0;
        boolean any = false, anyBefore = false;
        for (LocalDate day = from; day.isBefore(to); day = day.plusDays(1)) {
            Double e = dailyEnergy(s, day);
            if (e == null) continue;
            int index = month == 0 ? day.getMonthValue() : day.getDayOfMonth();
            sums[index] += e;
            has[index] = true;
            total += e;
            any = true;
            Double old = dailyEnergy(s, day.minusYears(1));
            if (old != null) {
                before += old;
                anyBefore = true;
            }
        }
        JsonArray models = new JsonArray();
        for (int i = 1; i < sums.length; i++) {
            if (!has[i]) continue;
            JsonObject m = new JsonObject();
            m.addProperty("index", i);
            m.addProperty("energy", Math.round(sums[i] * 100) / 100.0);
            m.addProperty("energyMoney", Math.round(sums[i] * price * 100) / 100.0);
            models.add(m);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalEnergy", any ? r2(total) : null);
        d.addProperty("yearOverYear", anyBefore && before > 0 ? Math.round((total - before) / before * 10000) / 100.0 : null);
        d.addProperty("statisticsType", month == 0 ? 1 : 2);
        d.add("dataModels", models);
        return ok(d, "");
    }

    private JsonObject detail(String deviceId) {
        JsonObject s = device(deviceId);
        if (s == null) return fail(1, "设备不存在");
        JsonObject d = new JsonObject();
        d.add("gaodeLatitude", s.get("latitude"));
        d.add("gaodeLongitude", s.get("longitude"));
        d.add("googleLatitude", s.get("latitude"));
        d.add("googleLongitude", s.get("longitude"));
        d.add("deviceAddress", s.get("address"));
        d.add("gmtRealTimeData", s.get("gmtRealTimeData"));
        d.add("deviceGuid", s.get("deviceGuid"));
        return ok(d, "");
    }

    /** Track points [time, latitude, longitude, address] with startTime <= time <= endTime (epoch seconds), newest first. */
    private JsonObject track(ApiServer.Params p) {
        JsonObject s = device(p.get("deviceId"));
        if (s == null) return fail(1, "设备不存在");
        Double from = num(p.get("startTime")), to = num(p.get("endTime"));
        JsonArray out = new JsonArray();
        List<JsonArray> points = rows(arr(s, "track"), t -> {
            long sec = t.atZone(ZoneId.systemDefault()).toEpochSecond();
            return (from == null || sec >= from) && (to == null || sec <= to);
        });
        Collections.reverse(points);
        for (JsonArray a : points) {
            JsonObject o = new JsonObject();
            o.addProperty("monitorTime", a.get(0).getAsString());
            o.addProperty("latitude", a.get(1).getAsString());
            o.addProperty("longitude", a.get(2).getAsString());
            o.addProperty("address", cell(a, 3));
            out.add(o);
        }
        return ok(out, "");
    }

    private JsonObject alarms(ApiServer.Params p) {
        JsonObject s = device(p.get("deviceId"));
        if (s == null) return fail(1, "设备不存在");
        return ok(page(newestFirst(arr(s, "alarms"), "alarmTime"), p, a -> a), "");
    }

    /** The main sensor's readings with startTime <= monitorTime <= endTime, oldest first. */
    private JsonObject chartData(ApiServer.Params p) {
        JsonObject s = device(p.get("deviceId"));
        if (s == null) return fail(1, "设备不存在");
        JsonArray list = new JsonArray();
        for (JsonArray row : readings(s, time(p.get("startTime")), time(p.get("endTime")))) {
            JsonObject o = new JsonObject();
            o.addProperty("monitorTime", row.get(0).getAsString());
            o.addProperty("paramValue", cell(row, 1));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("unitCode", str(sensor(s, MAIN), "unitCode"));
        d.add("list", list);
        return ok(d, "");
    }

    private JsonObject deviceList(String deviceId, String key) {
        JsonObject s = device(deviceId);
        return s == null ? fail(1, "设备不存在") : ok(arr(s, key).deepCopy(), "");
    }

    private JsonObject probeParams(String deviceId) {
        JsonObject s = device(deviceId);
        if (s == null) return fail(1, "设备不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(s, "customSensorList")) {
            JsonObject o = e.getAsJsonObject(), q = new JsonObject();
            q.add("probeName", o.get("name"));
            q.add("unitCode", o.get("unitCode"));
            q.add("lowerLimit", o.get("probeLowerLimit"));
            q.add("upperLimit", o.get("probeUpperLimit"));
            out.add(q);
        }
        return ok(out, "");
    }

    /** Sets the pushFlag of the device's push row named pushName. */
    private JsonObject updatePush(ApiServer.Params p) {
        JsonObject row = item(device(p.get("deviceId")), "push", "pushName", p.get("pushName"));
        if (row == null) return fail(1, "推送设置不存在");
        row.addProperty("pushFlag", Boolean.parseBoolean(p.get("pushFlag")));
        return ok(null, "设置成功");
    }

    /** Sets the limits of the device's sensor named probeName, where selectDeviceProbeParam reads them. */
    private JsonObject saveProbeParam(ApiServer.Params p) {
        JsonObject sensor = item(device(p.get("deviceId")), "customSensorList", "name", p.get("probeName"));
        if (sensor == null) return fail(1, "探头不存在");
        sensor.addProperty("probeLowerLimit", p.get("lowerLimit"));
        sensor.addProperty("probeUpperLimit", p.get("upperLimit"));
        return ok(null, "保存成功");
    }

    private JsonObject maintain(String deviceId) {
        JsonObject s = device(deviceId);
        if (s == null) return fail(1, "设备不存在");
        JsonArray out = new JsonArray();
        newestFirst(arr(s, "maintain"), "maintainDate").forEach(out::add);
        return ok(out, "");
    }

    private JsonObject service(String deviceId) {
        JsonObject s = device(deviceId);
        if (s == null) return fail(1, "设备不存在");
        JsonObject service = s.has("service") ? s.getAsJsonObject("service") : new JsonObject();
        return ok(copy(service, "levelName", "expireDate"), "");
    }
}
