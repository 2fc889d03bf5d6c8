// Stand-in for the app's backend server (written from the app's own calls): companies' profiles and verification, job postings and promotions, job search, the resume pool, downloads, collections, interview addresses and notices.
package server;

import server.StubServer.Out;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Store.must;

final class CompanyApi extends Api {
    static final String PROFILE = "companySimpleName companyFullName corporateCulture website companyEmail introduction province city"
            + " district address companyProperty companyScale industryCategory";
    static final String VIP = "approveMsg approveTime createDate companyFullName companyCode companyProperty industryCategory companyScale"
            + " province city district address corporateRepresentative corporateMobile corporateEmail certificateImgZ certificateImgF";
    static final String NOTICE = "targetUserId companyPid type=0 unread=1 sendNoticeTime recruitmentName recruitmentTitme wage setMethod"
            + " interviewTime interviewAddress contactPerson contactMobile applyRecordId companyFullName companyLogo emailContent del=0";
    /** Promotion kinds: insertAddedService type -> field prefix, balance, name; approveType 0 top / 1 seckill / 2 recommend. */
    static final Map<String, String[]> PROMOS = new HashMap<>();
    static {
        PROMOS.put("2", new String[]{"top", "topRecruitmentCount", "置顶"});
        PROMOS.put("3", new String[]{"ms", "msRecruitmentCount", "秒杀"});
        PROMOS.put("1", new String[]{"recommend", "recommendRecruitmentCount", "推荐"});
    }
    static final String[] APPROVE_TYPES = {"2", "3", "1"};

    CompanyApi(StubServer s) { super(s); }

    @Override
    void register() {
        for (String[] t : new String[][]{{"名企推荐", "01"}, {"急聘职位", "02"}, {"高薪职位", "03"}, {"兼职精选", "04"}})
            db.add("codeType", Row.of("name value", "name", t[0], "value", t[1]));

        // ---- profile and verification (approveState "" none, 0 reviewing, 1 approved, 2 rejected; the operator decides) ----
        on("C", "findCompanyInfoByPid", q -> {
            Row c = company(q.need("companyPid"));
            return Out.ok().data("entityVO", companyVO(c).set("companySimpleName", nameOf(c)));
        });
        on("C", "updCompanyInfoByPid", q -> {
            apply(company(q.need("companyPid")), q, PROFILE);
            return Out.ok();
        });
        on("C", "updCompanyImgByPid", q -> {
            Row c = company(q.need("companyPid"));
            String img = s.upload(q, "img"), logo = s.upload(q, "logo");
            if (img != null) c.put("companyImg", img);
            if (logo != null) c.put("companyLogo", logo);
            if (img == null && logo == null) {
                String[] g = s.gallery(q, "photoImg");
                c.set("companyPhotoImg", g[0], "imgCount", g[1]);
            }
            return Out.ok("上传成功");
        });
        on("C", "companyAddVip", q -> {
            Row c = company(q.need("companyPid"));
            must(!c.is("approveState", "0"), "认证审核中，请耐心等待");
            must(!c.is("approveState", "1"), "您已通过认证");
            Row v = apply(Row.of(VIP, "createDate", Store.now()), q, "companyName>companyFullName companyCode companyProperty industryCategory"
                    + " companyScale province city district address CR>corporateRepresentative corporateMobile corporateEmail");
            v.set("certificateImgZ", s.upload(q, "certificateImgZ"), "certificateImgF", s.upload(q, "certificateImgF"));
            db.tab("cvip").put(c.s("pid"), v);
            c.put("approveState", "0");
            return Out.ok("认证申请已提交，请等待审核");
        });
        on("C", "findCompanyVipInfo", q -> {
            Row c = company(q.need("companyPid")), v = db.get("cvip", c.s("pid"));
            return Out.ok().data("company", (v == null ? Row.of(VIP) : v.copy()).set("approveState", c.s("approveState")));
        });
        on("C", "findCompanyCountInfo", q -> {
            Row c = company(q.need("companyPid"));
            String pid = c.s("pid");
            Out o = Out.ok();
            for (String k : "surplusResumeCount surplusRecruitmentCount recommendRecruitmentCount topRecruitmentCount msRecruitmentCount adCount approveState".split(" "))
                o.top(k, c.s(k));
            return o.top("applyCount", db.count("apply", a -> a.is("companyPid", pid) && a.is("recordType", "0")))
                    .top("downResumeCount", db.count("apply", a -> a.is("companyPid", pid) && a.is("recordType", "1")))
                    .top("offerCount", db.count("offer", x -> x.is("companyPid", pid)));
        });

        // ---- postings: recruitmentState 0 publishing, 1 paused, 2 ended, 3 not published ----
        on("C", "insertRecruitmentByCompanyPid", q -> {
            Row c = company(q.need("companyPid"));
            Row r = apply(Row.of(Store.REC, "companyPid", c.s("pid"), "recruitmentName", q.need("recName", "recruitmentName"),
                    "createDate", Store.now(), "startDate", Store.now()), q, Store.REC_FORM);
            if (!r.s("sex").matches("[013]")) r.put("sex", "3");
            boolean publish = !q.s("recruitmentState").equals("3");
            if (publish) publish(c, r);
            db.add("rec", r, "recruitmentPid");
            return Out.ok(publish ? "职位发布成功" : "职位已保存");
        });
        on("C", "updRecruitmentByPid", q -> {
            Row r = rec(q.need("recruitmentPid")), c = company(r.s("companyPid"));
            apply(r, q, "recName>recruitmentName " + Store.REC_FORM);
            String st = q.s("recruitmentState"), cur = r.s("recruitmentState");
            if (st.equals("0")) {
                if (cur.equals("1")) {
                    must(r.s("endDate").isEmpty() || Store.daysAgo(r.s("endDate")) <= 0, "截至日期不能小于当前日期");
                    r.put("recruitmentState", "0");
                } else if (!cur.equals("0")) publish(c, r);
                return Out.ok("职位已发布");
            }
            if (st.equals("1")) {
                must(cur.equals("0"), "只有发布中的职位可以暂停");
                r.put("recruitmentState", "1");
                return Out.ok("职位已暂停");
            }
            if (st.equals("2") || st.equals("3")) r.put("recruitmentState", st);
            return Out.ok("保存成功");
        });
        on("C", "delRecruitmentByPid", q -> {
            Row r = rec(q.need("recruitmentPid"));
            must(!r.is("recruitmentState", "0"), "请先停止招聘再删除");
            r.put("del", "1");
            return Out.ok();
        });
        on("C", "findRecruitmentListByCompanyPid", q -> {
            String cid = company(q.need("companyPid")).s("pid"), st = q.s("state");
            List<Row> l = Store.newestFirst(db.find("rec", r -> r.is("companyPid", cid) && !r.is("del", "1")
                    && (st.isEmpty() || expire(r).is("recruitmentState", st))), "createDate");
            return list("pageRecruitmentInfo", views(l, q.s("userPid")), q);
        });
        on("C", "findRecruitmentInfo", q -> Out.ok().data("recruitment", recView(rec(q.need("recruitmentPid")), q.s("userPid"))));
        on("R", "findZpRecruitmentInfo", q -> {
            Row r = rec(q.need("recruitmentPid"));
            if (!r.is("companyPid", q.s("userPid"))) r.inc("checkNumber", 1);
            return Out.ok().data("recruitment", recView(r, q.s("userPid")));
        });
        on("R", "findRecruitmentList", q -> {
            List<Row> l = db.find("rec", r -> open(r) && matches(r, q));
            l.sort(Comparator.comparing((Row r) -> promo(r, "top").equals("3")).thenComparing(r -> promo(r, "recommend").equals("3"))
                    .thenComparing(r -> r.s("startDate")).thenComparing(r -> Long.parseLong(r.s("pid"))).reversed());
            return list("recruitmentList", views(l, q.s("userPid")), q);
        });
        on("H", "findMSRecruitment", q -> list("recruitmentList", views(Store.newestFirst(db.find("rec", r -> open(r)
                && promo(r, "ms").equals("3")), "msStartDate"), q.s("userPid")), q));
        on("H", "findRecommendRecruitment", q -> {
            List<Row> l = new ArrayList<>();
            for (Row v : views(Store.newestFirst(db.find("rec", r -> open(r) && promo(r, "recommend").equals("3")), "recommendStartDate"), q.s("userPid"))) {
                Row t = db.first("codeType", x -> x.is("value", v.s("recommendTypeName")) || x.is("name", v.s("recommendTypeName")));
                l.add(v.set("typeCode", t == null ? "" : t.s("value"), "codeName", t == null ? v.s("recommendTypeName") : t.s("name")));
            }
            return list("recruitmentList", l, q);
        });
        on("H", "findRecommendCompany", q -> {
            List<Row> l = new ArrayList<>();
            for (Row c : db.find("user", c -> isCompany(c) && c.is("approveState", "1"))) l.add(companyVO(c).set("companySimpleName", nameOf(c)));
            l.removeIf(c -> c.i("recCount") == 0);
            l.sort(Comparator.comparingInt((Row c) -> user(c.s("companyPid")).i("recommendCompanyCount")).thenComparingInt(c -> c.i("recCount")).reversed());
            return list("companyList", l, q);
        });
        on("H", "findHomeCountInfo", q -> Out.ok().top("ResumeCount", db.count("resume", r -> !r.is("del", "1") && r.is("resumeState", "0")))
                .top("offerCount", db.count("offer", o -> true)).top("receiveResume", db.count("apply", a -> a.is("recordType", "0"))));
        on("C", "findRecruitmentTypeList", q -> list("codeType", db.find("codeType", x -> true), q));

        // ---- promotions (type 2 top, 3 seckill, 1 recommend): use one from the balance, then the operator reviews ----
        on("C", "insertAddedService", q -> {
            String[] p = PROMOS.get(q.need("type"));
            must(p != null, "参数错误");
            Row r = rec(q.need("recruitmentPid")), c = company(r.s("companyPid"));
            must(q.s("companyPid").isEmpty() || c.is("pid", q.s("companyPid")), "该职位不属于您的企业");
            must(open(r), "只有发布中的职位可以申请" + p[2]);
            String st = promo(r, p[0]);
            must(!st.equals("1"), "该职位的" + p[2] + "申请正在审核中");
            must(!st.equals("3"), "该职位已在" + p[2] + "中");
            must(c.i(p[1]) > 0, p[2] + "服务余额不足");
            c.inc(p[1], -1);
            r.set(p[0] + "State", "1", p[0] + "ApplyDate", Store.now(), p[0] + "ApproveDate", "", p[0] + "ApproveMsg", "",
                    p[0] + "StartDate", "", p[0] + "EndDate", "");
            if (p[0].equals("recommend")) r.put("recommendTypeName", q.s("typeName"));
            return Out.ok("申请已提交，请等待审核");
        });
        on("C", "approveRecord", q -> {
            Row r = rec(q.need("recruitmentPid"));
            Row e = r.pick(Store.promoFields()).set("recruitmentPid", r.s("pid"), "recruitmentName", r.s("recruitmentName"),
                    "approveType", q.s("approveType"), "topState", promo(r, "top"), "msState", promo(r, "ms"), "recommendState", promo(r, "recommend"));
            return Out.ok().top("entity", e);
        });

        // ---- resume pool: applications (recordType 0) and downloads (recordType 1); state 0 new, 1 notified, 2 unsuitable, 3 hired ----
        on("C", "getResumeList", q -> {
            String cid = company(q.need("companyPid")).s("pid"), st = q.s("state");
            return list("resume", poolRows(Store.newestFirst(db.find("apply", a -> a.is("companyPid", cid) && !a.is("comDel", "1")
                    && (st.isEmpty() || a.is("state", st))), "applyUpdateTime")), q);
        });
        on("C", "findResListByRecPid", q -> {
            String rid = rec(q.need("recruitmentPid")).s("pid");
            return list("resume", poolRows(Store.newestFirst(db.find("apply", a -> a.is("recruitmentPid", rid) && a.is("recordType", "0")
                    && !a.is("comDel", "1")), "createDate")), q);
        });
        on("C", "delGetResumeInfo", q -> {
            db.need("apply", q.need("applyPid"), "记录不存在").put("comDel", "1");
            return Out.ok();
        });
        on("C", "processResume", q -> {
            String st = q.need("state");
            must(st.matches("[0-3]"), "参数错误");
            db.need("apply", q.need("applyPid"), "记录不存在").set("state", st, "applyUpdateTime", Store.now());
            return Out.ok();
        });
        on("C", "findResumeRecordInfo", q -> resumeOut(Out.ok(), db.need("resume", q.need("resumePid"), "简历不存在")));
        on("C", "findResumeInfo", q -> {
            String cid = q.s("companyPid");
            Row r = resume(q.need("resumePid"));
            if (!r.is("userPid", cid)) r.inc("checkNumber", 1);
            Row dl = download(cid, r.s("pid"));
            return resumeOut(Out.ok(), r).top("collectResume", collected(cid, r.s("pid")) != null ? "1" : "0")
                    .top("downResume", dl != null ? "1" : "0").top("applyPid", dl == null ? "" : dl.s("pid"));
        });
        on("C", "findResumeList", q -> {
            List<Row> l = Store.newestFirst(db.find("resume", r -> !r.is("del", "1") && r.is("resumeState", "0") && resumeMatches(r, q)), "updateDate");
            List<Row> rows = new ArrayList<>();
            for (Row r : l) rows.add(card(r));
            return list("resumeList", rows, q);
        });
        on("C", "downloadResume", q -> {
            Row c = company(q.need("companyPid")), r = resume(q.need("resumePid"));
            Row dl = download(c.s("pid"), r.s("pid"));
            if (dl != null) return Out.ok("您已下载过该简历").top("applyPid", dl.s("pid"));
            must(c.i("surplusResumeCount") > 0, "简历余额不足，请先购买");
            c.inc("surplusResumeCount", -1);
            r.inc("downloadQuantity", 1);
            Row applied = db.first("apply", a -> a.is("companyPid", c.s("pid")) && a.is("userPid", r.s("userPid")) && a.is("recordType", "0"));
            dl = db.add("apply", Row.of(Store.APPLY, "resumePid", r.s("pid"), "userPid", r.s("userPid"), "companyPid", c.s("pid"), "recordType", "1",
                    "recruitmentPid", applied == null ? "" : applied.s("recruitmentPid"), "recruitmentName", applied == null ? "" : applied.s("recruitmentName"),
                    "createDate", Store.now(), "applyUpdateTime", Store.now(), "downloadDate", Store.now()), "applyPid");
            return Out.ok("下载成功").top("applyPid", dl.s("pid"));
        });
        on("C", "findDownloadResume", q -> {
            String cid = company(q.need("companyPid")).s("pid");
            List<Row> l = new ArrayList<>();
            for (Row a : Store.newestFirst(db.find("apply", a -> a.is("companyPid", cid) && a.is("recordType", "1") && !a.is("dlDel", "1")), "downloadDate"))
                l.add(card(db.get("resume", a.s("resumePid"))).set("downloadPid", a.s("pid"), "applyPid", a.s("pid"), "downloadDate", a.s("downloadDate"),
                        "recruitmentPid", a.s("resumePid"), "recruitmentName", a.s("recruitmentName"), "applyState", a.s("state")));
            return list("resumeList", l, q);
        });
        on("C", "delDownloadResume", q -> {
            db.need("apply", q.need("downloadPid"), "记录不存在").put("dlDel", "1");
            return Out.ok();
        });
        on("C", "recordRecruitment", q -> {
            Row a = db.need("apply", q.need("downloadPid", "applyPid"), "记录不存在"), r = rec(q.need("recruitmentPid"));
            a.set("recruitmentPid", r.s("pid"), "recruitmentName", r.s("recruitmentName"));
            return Out.ok().top("recruitmentPid", r.s("pid"));
        });
        on("C", "collectResume", q -> {
            Row c = company(q.need("companyPid")), r = resume(q.need("resumePid"));
            must(collected(c.s("pid"), r.s("pid")) == null, "您已收藏过该简历");
            db.add("resCollect", Row.of("").set("companyPid", c.s("pid"), "resumePid", r.s("pid"), "collectTime", Store.now()), "collectPid");
            r.inc("collectionNumber", 1);
            return Out.ok("收藏成功");
        });
        on("C", "findResumeCollect", q -> {
            String cid = company(q.need("companyPid")).s("pid");
            List<Row> l = new ArrayList<>();
            for (Row x : Store.newestFirst(db.find("resCollect", x -> x.is("companyPid", cid)), "collectTime")) {
                Row r = db.get("resume", x.s("resumePid"));
                l.add(card(r).set("pid", x.s("pid"), "collectPid", x.s("pid"), "resumePid", r.s("pid"), "collectTime", x.s("collectTime"),
                        "state", r.is("del", "1") ? "1" : "0", "resumeState", r.s("resumeState")));
            }
            return list("CollectResume", l, q);
        });
        on("C", "delResumeCollect", q -> {
            Row x = db.need("resCollect", q.need("collectPid"), "记录不存在");
            db.need("resume", x.s("resumePid"), "简历不存在").inc("collectionNumber", -1);
            db.del("resCollect", x.s("pid"));
            return Out.ok();
        });
        on("C", "sendMailByResume", q -> {
            Row c = company(q.need("companyPid")), r = resume(q.need("resumePid"));
            must(!c.s("companyEmail").isEmpty(), "导出邮箱失败，请确认是否在企业信息中填写邮箱");
            Row card = card(r);
            db.add("mail", Row.of("").set("to", c.s("companyEmail"), "subject", "简历：" + card.s("userRealName"), "createDate", Store.now(),
                    "body", card.s("userRealName") + " " + card.s("userAge") + "岁 " + card.s("userDegree") + " 电话：" + r.s("resumeMobile")
                            + " 邮箱：" + r.s("resumeEmail") + " 求职意向：" + Store.label(r.s("positionType")) + " " + r.s("selfEvaluation")));
            return Out.ok("简历已发送至" + c.s("companyEmail"));
        });

        // ---- interview addresses (at most 3) and notices ----
        on("C", "findInterviewAddressInfo", q -> {
            String cid = q.need("companyPid");
            return Out.ok().data("addressList", db.find("iaddr", a -> a.is("companyPid", cid)));
        });
        on("C", "insertInterviewAddressInfo", q -> {
            Row c = company(q.need("companyPid"));
            must(db.count("iaddr", a -> a.is("companyPid", c.s("pid"))) < 3, "地址最多添加3条");
            makeDefault(db.add("iaddr", apply(Row.of("companyPid interviewDate addressName contacts tel addressDefault=1", "companyPid", c.s("pid")),
                    q, "interviewDate addressName contacts tel"), "addressPid"));
            return Out.ok();
        });
        on("C", "updInterviewAddressInfo", q -> {
            Row a = apply(db.need("iaddr", q.need("addressPid"), "地址不存在"), q, "interviewDate addressName contacts tel");
            if (!q.s("addressDefault").equals("0")) makeDefault(a);
            return Out.ok();
        });
        on("C", "delInterviewAddressInfo", q -> {
            db.need("iaddr", q.need("addressPid"), "地址不存在");
            db.del("iaddr", q.s("addressPid"));
            return Out.ok();
        });
        on("C", "sendInterviewNotice", q -> {
            Row c = company(q.need("userId", "companyPid")), t = person(q.need("targetUserId"));
            must(!q.s("interviewTime").isEmpty(), "请填写面试时间");
            notice(c, t.s("pid"), "0", "interviewTime", q.s("interviewTime"), "interviewAddress", q.s("interviewAddress"),
                    "contactPerson", q.s("contactPerson"), "contactMobile", q.s("contactMobile"), "applyRecordId", q.s("applyRecordId"),
                    "recruitmentName", q.s("recruitmentName"));
            Row a = db.get("apply", q.s("applyRecordId"));
            if (a != null && a.is("companyPid", c.s("pid"))) a.set("state", "1", "applyUpdateTime", Store.now());
            return Out.ok();
        });
        on("C", "findInterviewNoticeList", q -> {
            String uid = q.need("userId");
            List<Row> l = new ArrayList<>();
            for (Row n : Store.newestFirst(db.find("notice", n -> n.is("targetUserId", uid) && !n.is("del", "1")), "sendNoticeTime")) l.add(n.copy());
            return Out.ok().data("interviewNoticeList", l);
        });
        on("C", "findInterviewNotice", q -> {
            Row n = myNotice(q);
            n.put("unread", "0");
            return Out.ok().data("interviewNotice", n.copy());
        });
        on("C", "delInterviewNotice", q -> {
            myNotice(q).put("del", "1");
            return Out.ok();
        });
        on("C", "findUnreadInterviewNoticeCount", q -> {
            String uid = q.need("userId", "userPid");
            String n = String.valueOf(db.count("notice", x -> x.is("targetUserId", uid) && x.is("unread", "1") && !x.is("del", "1")));
            return Out.ok().data("count", n).data("unreadCount", n);
        });
    }

    /** Publishing uses one job slot and needs an approved company. */
    private void publish(Row c, Row r) {
        must(c.is("approveState", "1"), "您还不是认证用户，不能发布职位");
        must(r.s("endDate").isEmpty() || Store.daysAgo(r.s("endDate")) <= 0, "截至日期不能小于当前日期");
        must(c.i("surplusRecruitmentCount") > 0, "职位余额不足，请先购买");
        c.inc("surplusRecruitmentCount", -1);
        r.set("recruitmentState", "0", "startDate", Store.now());
    }

    private List<Row> views(List<Row> l, String viewer) {
        List<Row> out = new ArrayList<>();
        for (Row r : l) out.add(recView(r, viewer));
        return out;
    }

    /** The job search filters the app sends (labels; "不限" and missing ones match everything). */
    private boolean matches(Row r, Req q) {
        Row c = user(r.s("companyPid"));
        if (!Store.samePlace(q.s("city"), r.s("workCity")) || !Store.samePlace(q.s("district"), r.s("workDistrict"))) return false;
        if (!Store.within(q.s("createDate"), r.s("startDate"))) return false;
        if (!Store.sameLabel(q.s("companyProperty"), c.s("companyProperty")) || !Store.sameLabel(q.s("companyScale"), c.s("companyScale"))
                || !Store.sameLabel(q.s("workExperience"), r.s("workExperience")) || !Store.sameLabel(q.s("degree"), r.s("degreeName"))
                || !Store.sameLabel(q.s("type"), r.s("workProperty"))) return false;
        if (!q.s("sex").isEmpty() && !r.is("sex", q.s("sex")) && !r.is("sex", "3")) return false;
        String ind = q.s("industryCategory");
        if (!Store.any(ind)) {
            List<String> names = new ArrayList<>();
            for (String e : c.s("industryCategory").split("_")) names.add(Store.label(e));
            boolean hit = false;
            for (String n : ind.split(",")) hit |= names.contains(n.trim());
            if (!hit) return false;
        }
        String kw = q.s("search");
        if (!kw.isEmpty() && !(r.s("recruitmentName") + " " + nameOf(c) + " " + c.s("companyFullName") + " " + r.s("requirements") + " "
                + Store.label(r.s("recruitmentType"))).contains(kw)) return false;
        if (!Store.any(q.s("salary")) && !Store.numbers(Store.label(q.s("salary"))).isEmpty()
                && (Store.numbers(r.s("wage")).isEmpty() || !Store.inRange(q.s("salary"), Store.num(r.s("wage"))))) return false;
        String pos = q.s("positionType");
        return Store.any(pos) || Store.label(pos).equals(Store.label(r.s("recruitmentType"))) || r.s("recruitmentName").contains(Store.label(pos));
    }

    /** The resume search filters (resumes carry no industry, so that filter is not applied). */
    private boolean resumeMatches(Row r, Req q) {
        if (!Store.samePlace(q.s("city"), r.s("workCity")) || !Store.within(q.s("updateDate"), r.s("updateDate"))) return false;
        String type = q.s("resumeType");
        if (type.contains("英") && !r.is("resumeType", "1") || type.contains("中") && !r.is("resumeType", "0")) return false;
        if (!Store.sameLabel(q.s("positionType"), r.s("positionType")) || !Store.sameLabel(q.s("degree"), r.s("userDegree"))
                || !Store.sameLabel(q.s("salary"), r.s("salary"))) return false;
        if (!q.s("sex").isEmpty() && !r.is("userSex", q.s("sex"))) return false;
        if (!Store.any(q.s("age"))) {
            String age = Store.age(r.s("userBirthDate"));
            if (age.isEmpty() || !Store.inRange(q.s("age"), Integer.parseInt(age))) return false;
        }
        String kw = q.s("search");
        return kw.isEmpty() || (r.s("resumeName") + " " + r.s("positionName") + " " + r.s("userRealName") + " " + Store.label(r.s("positionType"))
                + " " + r.s("specialty") + " " + r.s("selfEvaluation")).contains(kw);
    }

    private List<Row> poolRows(List<Row> applies) {
        List<Row> l = new ArrayList<>();
        for (Row a : applies)
            l.add(card(db.get("resume", a.s("resumePid"))).set("recruitmentPid", a.s("recruitmentPid"), "recruitmentName", a.s("recruitmentName"),
                    "applyPid", a.s("pid"), "recordType", a.s("recordType"), "applyState", a.s("state"), "createDate", a.s("createDate"),
                    "applyUpdateTime", a.s("applyUpdateTime")));
        return l;
    }

    Row download(String cid, String resumePid) {
        return db.first("apply", a -> a.is("companyPid", cid) && a.is("resumePid", resumePid) && a.is("recordType", "1"));
    }
    Row collected(String cid, String resumePid) {
        return db.first("resCollect", x -> x.is("companyPid", cid) && x.is("resumePid", resumePid));
    }

    private void makeDefault(Row a) {
        for (Row x : db.find("iaddr", x -> x.is("companyPid", a.s("companyPid")))) x.put("addressDefault", x == a ? "1" : "0");
    }

    /** A notice to a person: type 0 interview, 1 hire. */
    Row notice(Row c, String target, String type, Object... kv) {
        return db.add("notice", Row.of(NOTICE, "targetUserId", target, "companyPid", c.s("pid"), "type", type, "sendNoticeTime", Store.now(),
                "companyFullName", c.s("companyFullName").isEmpty() ? nameOf(c) : c.s("companyFullName"), "companyLogo", c.s("companyLogo")).set(kv),
                "interviewNoticeId");
    }

    private Row myNotice(Req q) {
        Row n = db.need("notice", q.need("interviewNoticeId"), "通知不存在");
        must(n.is("targetUserId", q.s("userId")) && !n.is("del", "1"), "通知不存在");
        return n;
    }

    /** The operator's review of a promotion; a rejected one gives the balance back. */
    void decidePromotion(String recruitmentPid, int approveType, boolean approve, String msg, int days) {
        must(approveType >= 0 && approveType <= 2, "参数错误");
        String[] p = PROMOS.get(APPROVE_TYPES[approveType]);
        Row r = rec(recruitmentPid);
        must(r.is(p[0] + "State", "1"), "该推广不在审核中");
        r.set(p[0] + "ApproveDate", Store.now(), p[0] + "ApproveMsg", msg == null ? "" : msg);
        if (approve) {
            r.set(p[0] + "State", "3", p[0] + "StartDate", Store.now(), p[0] + "EndDate", Store.plusDays(Math.max(1, days)));
        } else {
            r.put(p[0] + "State", "2");
            user(r.s("companyPid")).inc(p[1], 1);
        }
    }
}
