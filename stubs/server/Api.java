// Stand-in for the app's backend server (written from the app's own calls): views of the stored data shared by the action groups.
package server;

import server.StubServer.Out;
import server.StubServer.Req;

import java.util.List;

import static server.Store.must;

/** Base of the action groups: lookups and the row shapes the app's screens parse. */
abstract class Api {
    final StubServer s;
    final Store db;

    Api(StubServer s) { this.s = s; this.db = s.db; }

    abstract void register();

    void on(String prefix, String action, StubServer.Action a) { s.on(prefix, action, a); }

    /** Copies the listed fields the request carries (even empty: the user cleared them); "a>b" stores request key a as b. */
    static Row apply(Row row, Req q, String fields) {
        for (String f : fields.split("\\s+")) {
            String[] k = f.split(">");
            if (q.has(k[0])) row.put(k.length > 1 ? k[1] : k[0], q.raw(k[0]).trim());
        }
        return row;
    }

    static Out list(String key, List<Row> all, Req q) { return Out.ok().data(key, Store.page(all, q)).top("totalCount", all.size()); }

    // ---- accounts: persons (userType 0) and companies (userType 1) share one id space ----
    Row user(String pid) { return db.get("user", pid); }
    Row account(String pid) { Row u = user(pid); must(u != null, "请先登录"); return u; }
    Row person(String pid) { Row u = user(pid); must(u != null && u.is("userType", "0"), "用户不存在"); return u; }
    Row company(String pid) { Row u = user(pid); must(u != null && u.is("userType", "1"), "企业不存在"); return u; }
    static boolean isCompany(Row u) { return u.is("userType", "1"); }

    String nameOf(Row u) {
        if (isCompany(u)) return !u.s("companySimpleName").isEmpty() ? u.s("companySimpleName") : u.s("companyFullName");
        return !u.s("userNickName").isEmpty() ? u.s("userNickName") : !u.s("mobile").isEmpty() ? u.s("mobile") : "用户" + u.s("pid");
    }
    String headOf(Row u) { return isCompany(u) ? u.s("companyLogo") : u.s("headImg"); }

    Row personVO(Row u) { return u.pick(Store.PERSON_VO).set("userNickName", nameOf(u)); }

    Row companyVO(Row c) {
        String pid = c.s("pid");
        return c.pick(Store.COMPANY_VO).set("companyAttentionCount", db.count("attention", a -> a.is("companyPid", pid)),
                "recCount", db.count("rec", r -> r.is("companyPid", pid) && open(r)));
    }

    // ---- resumes ----
    Row resume(String pid) { Row r = db.get("resume", pid); must(r != null && !r.is("del", "1"), "简历不存在"); return r; }

    Row resumeVO(Row r) {
        Row u = user(r.s("userPid"));
        return r.copy().set("resumePid", r.s("pid"), "userAge", Store.age(r.s("userBirthDate")), "userNickName", nameOf(u),
                "headImg", u.s("headImg"), "userImg", u.s("userImg"));
    }

    Out resumeOut(Out o, Row r) {
        String pid = r.s("pid");
        return o.data("resumeVO", resumeVO(r)).data("eduList", db.find("edu", x -> x.is("resumePid", pid)))
                .data("workInfoList", db.find("work", x -> x.is("resumePid", pid)))
                .data("trainingInfoList", db.find("train", x -> x.is("resumePid", pid)));
    }

    /** The résumé summary card of the company lists: display labels, not picker values. */
    Row card(Row r) {
        Row u = user(r.s("userPid"));
        return Row.of("").set("pid", r.s("pid"), "resumePid", r.s("pid"), "resumeType", r.s("resumeType"), "resumeState", r.s("resumeState"),
                "resumeName", r.s("resumeName"), "headImg", u.s("headImg"), "userPid", r.s("userPid"),
                "userRealName", r.s("userRealName").isEmpty() ? nameOf(u) : r.s("userRealName"), "userSex", r.s("userSex"),
                "userAge", Store.age(r.s("userBirthDate")), "userDegree", Store.label(r.s("userDegree")), "userPreCity", u.s("preCity"),
                "userPreDistrict", u.s("preDistrict"), "workCity", Store.label(r.s("workCity")), "workDistrict", "",
                "degree", Store.label(r.s("userDegree")), "salary", Store.label(r.s("salary")), "positionName", r.s("positionName"),
                "updateDate", r.s("updateDate"));
    }

    // ---- recruitments (job postings) ----
    Row rec(String pid) { Row r = db.get("rec", pid); must(r != null && !r.is("del", "1"), "该职位不存在"); return expire(r); }

    /** A publishing or paused posting whose end date has passed is ended (state 2). */
    static Row expire(Row r) {
        String end = r.s("endDate");
        if ((r.is("recruitmentState", "0") || r.is("recruitmentState", "1")) && !end.isEmpty()
                && Store.daysAgo(end) > 0 && Store.daysAgo(end) != Integer.MAX_VALUE) r.put("recruitmentState", "2");
        return r;
    }
    boolean open(Row r) { return !r.is("del", "1") && expire(r).is("recruitmentState", "0"); }

    /** Promotion state of p (top, ms, recommend): "" none, 1 reviewing, 2 rejected, 3 running, 4 expired. */
    static String promo(Row r, String p) {
        String st = r.s(p + "State");
        return st.equals("3") && !r.s(p + "EndDate").isEmpty() && r.s(p + "EndDate").compareTo(Store.now()) < 0 ? "4" : st;
    }

    Row recView(Row r, String viewer) {
        String pid = r.s("pid");
        Row c = user(r.s("companyPid"));
        return expire(r).copy().set("recruitmentPid", pid, "topState", promo(r, "top"), "msState", promo(r, "ms"),
                "recommendState", promo(r, "recommend"), "resumeCount", db.count("apply", a -> a.is("recruitmentPid", pid) && a.is("recordType", "0")),
                "companyLogo", c.s("companyLogo"), "companySimpleName", nameOf(c), "companyFullName", c.s("companyFullName"),
                "companyProperty", c.s("companyProperty"), "companyScale", c.s("companyScale"), "industryCategory", c.s("industryCategory"),
                "serviceDate", Store.now(), "deliveryState", db.first("apply", a -> a.is("recruitmentPid", pid) && a.is("userPid", viewer)
                        && a.is("recordType", "0")) != null ? "1" : "0",
                "collectState", db.first("recCollect", a -> a.is("recruitmentPid", pid) && a.is("userPid", viewer)) != null ? "1" : "0");
    }

    // ---- wallet: balance on the account, a trade row per movement ----
    /** Records a movement (the caller moves the balance). type: 1 income, 2 expense, 3 refund to balance; status: 0 success, 1 failed, 2 processing; orderType: 0 finished, 1 unfinished, 2 withdrawal. */
    Row trade(Row u, double amount, String type, String status, String title, String orderType) {
        return db.add("trade", Row.of("userPid userType type status title price createTime orderType", "userPid", u.s("pid"),
                "userType", u.s("userType"), "type", type, "status", status, "title", title, "price", Store.fmt(amount),
                "createTime", Store.now(), "orderType", orderType), "id");
    }
}
