// Stand-in for the app's backend server (written from the app's own calls): in-memory tables, rows, field lists and small helpers.
package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** All data the server holds: named tables of rows, keyed by the ids the server issues. */
final class Store {
    private final Map<String, LinkedHashMap<String, Row>> tables = new HashMap<>();
    private long seq = 10000;
    static final SecureRandom RND = new SecureRandom();

    // Field lists with defaults ("key=default"); every key is always present, so the app's parsers find it.
    static final String ACCOUNT = "userType mobile password deviceId deviceIp channel=0 thirdPartyId invitationCode inviterCode"
            + " regPid payPassword createDate lastLogin balance=0";
    static final String PERSON = ACCOUNT + " userPid userNickName userRealName userSex=3 userMobile userEmail userBirthDate userDegree"
            + " userSignature headImg userImg userPhotoImg imgCount=0 photoState=0 praiseCount=0 preProvince preCity preDistrict"
            + " preAddress approveState=0 creditCount=0";
    static final String PERSON_VO = "userPid userNickName userRealName userSex userMobile userEmail userBirthDate userDegree userSignature"
            + " headImg userImg userPhotoImg imgCount photoState praiseCount preProvince preCity preDistrict preAddress approveState"
            + " invitationCode creditCount";
    static final String COMPANY = ACCOUNT + " companyPid companySimpleName companyFullName personName personTel sex=3 companyLogo"
            + " companyImg companyPhotoImg imgCount=0 praiseCount=0 corporateCulture industryCategory province city district address"
            + " companyProperty companyScale website companyEmail introduction approveState surplusResumeCount=0"
            + " surplusRecruitmentCount=0 recommendRecruitmentCount=0 topRecruitmentCount=0 msRecruitmentCount=0 adCount=0"
            + " recommendCompanyCount=0";
    static final String COMPANY_VO = "companyPid companySimpleName companyFullName companyLogo companyImg companyPhotoImg imgCount"
            + " praiseCount corporateCulture industryCategory province city district address companyProperty companyScale website"
            + " companyEmail introduction personName personTel approveState";
    static final String RESUME = "userPid resumeType=0 resumeName resumeDefault=0 resumeState=0 userRealName userSex=3 userBirthDate"
            + " userDegree resumeMobile resumeEmail workCity salary positionType positionName workTime certificate language specialty"
            + " schoolAwards schoolPosition selfEvaluation createDate updateDate checkNumber=0 downloadQuantity=0 collectionNumber=0 del=0";
    static final String EDU = "userPid resumePid schoolName startDate endDate specialtyName degreeName";
    static final String WORK = "userPid resumePid startDate endDate companyName positionName monthlySalary companyProperty companySize workDescription";
    static final String TRAIN = "userPid resumePid trainingName startDate endDate trainingText trainingDescription";
    static final String REC_FORM = "recruitmentType endDate workProvince workCity workDistrict workAddress workProperty wage setMethod"
            + " workExperience recruitmentCount degreeName welfarePosition requirements workTime sex";
    static final String PROMO = "ApplyDate ApproveDate ApproveMsg StartDate EndDate State";
    static final String REC = "companyPid recruitmentName startDate createDate checkNumber=0 recruitmentState=3 recommendTypeName"
            + " del=0 " + REC_FORM + " " + promoFields() + " sex=3";
    static final String APPLY = "resumePid userPid recruitmentPid recruitmentName companyPid recordType=0 state=0 createDate"
            + " applyUpdateTime downloadDate comDel=0 userDel=0 dlDel=0";
    static final String OFFER = "companyPid userPid resumePid recruitmentPid recruitmentName applyPid offerState=0 payState=0 startDate"
            + " endDate payType wage setMethod numberDay=0 sumWage=0 workTime actualAmount=0 actualDay prepaidPrice=0 received=0"
            + " orderNumber createDate";
    static final String INFO = "informationType code title titleImg content createtime activityTime readerCount=0 activityPrice"
            + " informationState=0 province city district address";

    static String promoFields() {
        StringBuilder b = new StringBuilder();
        for (String p : new String[]{"top", "ms", "recommend"}) for (String f : PROMO.split(" ")) b.append(' ').append(p).append(f);
        return b.toString().trim();
    }

    // ---- tables ----
    String id() { return String.valueOf(++seq); }
    Map<String, Row> tab(String name) { return tables.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

    /** Stores the row under a new id, written to "pid" and to each alias key. */
    Row add(String table, Row r, String... alias) {
        String id = id();
        r.put("pid", id);
        for (String a : alias) r.put(a, id);
        tab(table).put(id, r);
        return r;
    }
    Row get(String table, String id) { return id == null || id.isEmpty() ? null : tab(table).get(id); }
    Row need(String table, String id, String msg) { Row r = get(table, id); must(r != null, msg); return r; }
    List<Row> find(String table, Predicate<Row> p) {
        return tab(table).values().stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
    }
    Row first(String table, Predicate<Row> p) { return tab(table).values().stream().filter(p).findFirst().orElse(null); }
    int count(String table, Predicate<Row> p) { return (int) tab(table).values().stream().filter(p).count(); }
    void del(String table, String id) { tab(table).remove(id); }

    // ---- failures: the message is what the user is shown ----
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String msg) { super(msg, null, false, false); }
    }
    static void must(boolean ok, String msg) { if (!ok) throw new Fail(msg); }

    // ---- time ----
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static String now() { return LocalDateTime.now().format(TS); }
    static String today() { return LocalDate.now().toString(); }
    static String plusDays(int d) { return LocalDateTime.now().plusDays(d).format(TS); }
    static String month() { return today().substring(0, 7); }
    /** Days from the date (first 10 characters) to today; Integer.MAX_VALUE when unparsable. */
    static long daysAgo(String date) {
        try { return ChronoUnit.DAYS.between(LocalDate.parse(date.substring(0, 10)), LocalDate.now()); }
        catch (Exception e) { return Integer.MAX_VALUE; }
    }
    /** The app's date filters: 0 today, 3 three days, 7 a week, 1 a month. */
    static boolean within(String code, String date) {
        if (code.isEmpty()) return true;
        long max = code.equals("0") ? 0 : code.equals("3") ? 2 : code.equals("7") ? 6 : 30;
        long d = daysAgo(date);
        return d >= 0 && d <= max;
    }
    static String age(String birth) {
        try {
            return String.valueOf(ChronoUnit.YEARS.between(LocalDate.parse(birth.substring(0, 10)), LocalDate.now()));
        } catch (Exception e) { return ""; }
    }

    // ---- text ----
    /** The shown part of a picker value ("i,label" / "g,c,name" -> the last part). */
    static String label(String v) {
        if (v == null) return "";
        String[] p = v.split(",");
        return p.length == 0 ? "" : p[p.length - 1].trim();
    }
    static boolean any(String filter) { String l = label(filter); return l.isEmpty() || l.equals("不限") || l.equals("全部"); }
    static boolean sameLabel(String filter, String value) { return any(filter) || label(filter).equals(label(value)); }
    /** Loose place match: "西安" matches "西安市". */
    static boolean samePlace(String filter, String value) {
        String f = label(filter);
        if (any(filter) || f.equals("全国")) return true;
        String v = label(value);
        return !v.isEmpty() && (v.contains(f) || f.contains(v));
    }
    static List<Integer> numbers(String s) {
        List<Integer> l = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find()) l.add(Integer.parseInt(m.group()));
        return l;
    }
    /** Range labels such as "3000-5000元", "1000元以下", "35岁以上" against a number. */
    static boolean inRange(String filter, double v) {
        if (any(filter)) return true;
        String f = label(filter);
        List<Integer> n = numbers(f);
        if (n.isEmpty()) return true;
        if (n.size() >= 2) return v >= n.get(0) && v <= n.get(1);
        return f.contains("下") ? v <= n.get(0) : f.contains("上") ? v >= n.get(0) : v == n.get(0);
    }
    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }
    static String fmt(double v) {
        return Math.abs(v - Math.rint(v)) < 1e-9 ? String.valueOf((long) Math.rint(v)) : String.format(Locale.ROOT, "%.2f", v);
    }
    static String code(int len, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return b.toString();
    }

    /** One page of a list, by the app's page (from 1) and pageSize (default 10). */
    static <T> List<T> page(List<T> l, StubServer.Req q) {
        int size = q.i("pageSize", 10), page = q.i("page", 1);
        if (size <= 0) size = 10;
        if (page <= 0) page = 1;
        int from = (page - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }
    static List<Row> newestFirst(List<Row> l, String key) {
        l.sort(Comparator.comparing((Row r) -> r.s(key)).thenComparing(r -> Long.parseLong(r.s("pid"))).reversed());
        return l;
    }
}
