// Stand-in for the app's backend server (written from the app's own calls): persons' profiles, verification, praise, resumes, applications, collections, follows, reports and the points mall.
package server;

import server.StubServer.Out;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.must;

final class PersonApi extends Api {
    static final String PROFILE = "userSex userBirthDate userRealName userNickName userSignature userMobile userEmail userDegree preProvince"
            + " preCity preDistrict preAddress photoState";
    static final String RESUME_EDIT = "resumeName userName>userRealName userSex userBirthDate userDegree positionType positionName salary"
            + " workCity resumeMobile resumeEmail workTime certificate language specialty selfEvaluation resumeState";
    static final String VIP = "approveMsg createDate approveTime userBirthDate userMobile userRealName preProvince preCity preDistrict preAddress cardImgZ cardImgF";

    PersonApi(StubServer s) { super(s); }

    @Override
    void register() {
        // ---- profile ----
        on("I", "findIndividualInfo", q -> {  // a company contact is shown with its name and logo
            Row u = user(q.need("userPid"));
            must(u != null, "用户不存在");
            return Out.ok().data("userVO", !isCompany(u) ? personVO(u) : Row.of(Store.PERSON).pick(Store.PERSON_VO)
                    .set("userPid", u.s("pid"), "userNickName", nameOf(u), "headImg", u.s("companyLogo"), "userImg", u.s("companyImg")));
        });
        on("I", "updIndividualInfo", q -> {
            Row u = person(q.need("userPid"));
            must(!q.has("userNickName") || !q.s("userNickName").isEmpty(), "昵称不能为空");
            apply(u, q, PROFILE);
            return Out.ok();
        });
        on("I", "updIndividualImgByPid", q -> {
            Row u = person(q.need("userPid"));
            String head = s.upload(q, "head"), img = s.upload(q, "img");
            if (head != null) u.put("headImg", head);
            if (img != null) u.put("userImg", img);
            if (head == null && img == null) {
                String[] g = s.gallery(q, "photoImg");
                u.set("userPhotoImg", g[0], "imgCount", g[1]);
            }
            return Out.ok("上传成功");
        });
        on("I", "findIndividualCountInfo", q -> {
            Row u = person(q.need("userPid"));
            String pid = u.s("pid");
            int checks = db.find("resume", r -> r.is("userPid", pid) && !r.is("del", "1")).stream().mapToInt(r -> r.i("checkNumber")).sum();
            return Out.ok().top("checkCount", checks).top("collectCount", db.count("recCollect", c -> c.is("userPid", pid)))
                    .top("offerCount", db.count("offer", o -> o.is("userPid", pid) && (o.is("offerState", "1") || o.is("offerState", "2"))))
                    .top("creditCount", u.s("creditCount"));
        });

        // ---- real-name verification: approveState 0 none, 1 reviewing, 2 approved, 3 rejected (the operator decides) ----
        on("I", "userAddVip", q -> {
            Row u = person(q.need("userPid"));
            must(!u.is("approveState", "1"), "认证审核中，请耐心等待");
            must(!u.is("approveState", "2"), "您已通过认证");
            Row v = Row.of(VIP, "createDate", Store.now(), "userMobile", q.s("mobile", "userMobile"));
            apply(v, q, "userRealName userBirthDate preProvince preCity preDistrict preAddress");
            v.set("cardImgZ", s.upload(q, "cardImgZ"), "cardImgF", s.upload(q, "cardImgF"));
            db.tab("pvip").put(u.s("pid"), v);
            u.put("approveState", "1");
            return Out.ok();
        });
        on("I", "findUserVipInfo", q -> {
            Row u = person(q.need("userPid")), v = db.get("pvip", u.s("pid"));
            return Out.ok().data("entity", (v == null ? Row.of(VIP) : v.copy()).set("approveState", u.s("approveState")));
        });

        // ---- praise: type 0 company->company, 1 person->company, 2 person->person, 3 company->person ----
        on("C", "insertPraiseCount", q -> {
            String get = q.need("getCompanyPid", "getUserPid"), set = q.need("setUserPid", "setCompanyPid");
            Row target = user(get);
            must(target != null, "点赞对象不存在");
            account(set);
            must(!get.equals(set), "^_^不能给自己点赞呦");
            must(db.first("praise", p -> p.is("getPid", get) && p.is("setPid", set)) == null, "您已经赞过了");
            db.add("praise", Row.of("").set("getPid", get, "setPid", set, "type", q.s("type"), "createDate", Store.now()));
            return Out.ok().top("count", target.inc("praiseCount", 1).s("praiseCount"));
        });
        on("C", "findPraise", q -> {
            String get = q.s("getPraisePid"), set = q.s("setPraisePid");
            boolean praised = db.first("praise", p -> p.is("getPid", get) && p.is("setPid", set)) != null;
            boolean follows = db.first("attention", a -> a.is("companyPid", get) && a.is("userPid", set)) != null;
            return Out.ok().top("state", praised ? "1" : "0").top("attenState", follows ? "1" : "0");
        });

        // ---- resumes ----
        on("I", "insertResumeByUserPid", q -> {
            Row u = person(q.need("userPid"));
            int n = db.count("resume", r -> r.is("userPid", u.s("pid")) && !r.is("del", "1"));
            must(n < 6, "最多只能创建6份简历");
            Row r = db.add("resume", Row.of(Store.RESUME, "userPid", u.s("pid"), "resumeType", q.s("resumeType").equals("1") ? "1" : "0",
                    "resumeDefault", n == 0 ? "1" : "0", "userSex", u.s("userSex"), "createDate", Store.now(), "updateDate", Store.now()), "resumePid");
            return Out.ok().top("resumePid", r.s("pid"));
        });
        on("I", "updResumeByResumePid", q -> {
            Row r = resume(q.need("resumePid"));
            must(!q.has("resumeState") || q.s("resumeState").matches("[012]"), "参数错误");
            apply(r, q, RESUME_EDIT);
            for (String k : new String[]{"schoolAwards", "schoolPosition"}) {  // adding one entry sends only that entry: append it
                String v = q.raw(k).trim();
                if (!v.isEmpty()) r.put(k, r.s(k).isEmpty() ? v : r.s(k) + "," + v);
            }
            String[][] parts = {{"educationalPid", "edu"}, {"workPid", "work"}, {"trainingPid", "train"}};
            for (String[] p : parts) if (!q.s(p[0]).isEmpty()) db.need(p[1], q.s(p[0]), "记录不存在").put("resumePid", r.s("pid"));
            r.put("updateDate", Store.now());
            return Out.ok();
        });
        on("I", "updSchoolAwards", q -> replaceList(q, "schoolAwards"));
        on("I", "updSchoolPosition", q -> replaceList(q, "schoolPosition"));
        on("I", "userFindResumeInfo", q -> resumeOut(Out.ok(), resume(q.need("resumePid"))));
        on("I", "findResumeListByUserPid", q -> {
            Row u = person(q.need("userPid"));
            List<Row> l = new ArrayList<>();
            for (Row r : db.find("resume", r -> r.is("userPid", u.s("pid")) && !r.is("del", "1"))) {
                Row row = r.copy();
                row.putAll(card(r));
                l.add(row);
            }
            return list("resumeList", l, q).data("userVO", u.pick("headImg userImg").set("userNickName", nameOf(u), "userPid", u.s("pid")));
        });
        on("I", "updateResumeTime", q -> Out.ok().top("updateDate", resume(q.need("resumePid")).set("updateDate", Store.now()).s("updateDate")));
        on("I", "delResuemByPid", q -> {
            Row r = resume(q.need("resumePid"));
            r.set("del", "1", "resumeDefault", "0");
            Row next = db.first("resume", x -> x.is("userPid", r.s("userPid")) && !x.is("del", "1"));
            if (next != null && db.first("resume", x -> x.is("userPid", r.s("userPid")) && x.is("resumeDefault", "1") && !x.is("del", "1")) == null)
                next.put("resumeDefault", "1");
            return Out.ok();
        });
        on("I", "resumeDefaultList", q -> {
            Row r = resume(q.need("resumePid"));
            must(r.is("userPid", q.s("userPid")) || q.s("userPid").isEmpty(), "简历不存在");
            for (Row x : db.find("resume", x -> x.is("userPid", r.s("userPid")))) x.put("resumeDefault", "0");
            r.put("resumeDefault", "1");
            return Out.ok();
        });
        items("work", Store.WORK, "insertWorkByUserPid", "updWorkByWorkPid", "delWorkByWorkPid", "workPid", "workPid");
        items("edu", Store.EDU, "insertEducationaByUserPid", "updEducationaByPid", "delEducationaByPid", "eduPid", "eduPid");
        items("train", Store.TRAIN, "insertTrainingByUserPid", "updTrainingByTrainingPid", "delTrainingByPid", "trainingPid", "traPid");

        // ---- applications and collected jobs ----
        on("I", "applyRecruitment", q -> {
            Row u = person(q.need("userPid")), r = resume(q.need("resumePid")), rec = rec(q.need("recruitmentPid"));
            must(r.is("userPid", u.s("pid")), "简历不存在");
            must(open(rec), "该职位已停止招聘");
            must(db.first("apply", a -> a.is("userPid", u.s("pid")) && a.is("recruitmentPid", rec.s("pid")) && a.is("recordType", "0")) == null,
                    "您已投递过该职位");
            db.add("apply", Row.of(Store.APPLY, "resumePid", r.s("pid"), "userPid", u.s("pid"), "recruitmentPid", rec.s("pid"),
                    "recruitmentName", rec.s("recruitmentName"), "companyPid", rec.s("companyPid"), "createDate", Store.now(),
                    "applyUpdateTime", Store.now()), "applyPid");
            return Out.ok();
        });
        on("I", "findApplyList", q -> {
            String uid = q.need("userPid");
            List<Row> l = new ArrayList<>();
            for (Row a : Store.newestFirst(db.find("apply", a -> a.is("userPid", uid) && a.is("recordType", "0") && !a.is("userDel", "1")), "createDate")) {
                Row rec = db.get("rec", a.s("recruitmentPid"));
                if (rec != null) l.add(recView(rec, uid).set("applyPid", a.s("pid"), "applyState", a.s("state"), "state", a.s("state"),
                        "applyTime", a.s("createDate"), "resumePid", a.s("resumePid")));
            }
            return list("recList", l, q);
        });
        on("I", "findApplyRecList", q -> Out.ok().data("data", recView(rec(q.need("recruitmentPid")), q.s("userPid"))));
        on("I", "deleteApplyInfo", q -> {
            for (Row a : db.find("apply", a -> a.is("pid", q.s("applyPid")) || a.is("userPid", q.s("userPid")) && a.is("recruitmentPid", q.s("recruitmentPid"))))
                a.put("userDel", "1");
            return Out.ok();
        });
        on("I", "collectRecruitment", q -> {
            Row u = person(q.need("userPid")), rec = rec(q.need("recruitmentPid"));
            must(db.first("recCollect", c -> c.is("userPid", u.s("pid")) && c.is("recruitmentPid", rec.s("pid"))) == null, "您已收藏过该职位");
            db.add("recCollect", Row.of("").set("userPid", u.s("pid"), "recruitmentPid", rec.s("pid"), "createDate", Store.now()), "collectPid");
            return Out.ok();
        });
        on("I", "findRecruitmentCollect", q -> {
            String uid = q.need("userPid");
            List<Row> l = new ArrayList<>();
            for (Row c : Store.newestFirst(db.find("recCollect", c -> c.is("userPid", uid)), "createDate")) {
                Row rec = db.get("rec", c.s("recruitmentPid"));
                if (rec != null) l.add(recView(rec, uid).set("collectPid", c.s("pid"), "collectTime", c.s("createDate")));
            }
            return list("CollectRecruitment", l, q);
        });
        on("I", "delCollectRecruitment", q -> {
            for (Row c : db.find("recCollect", c -> c.is("pid", q.s("collectPid")) || c.is("userPid", q.s("userPid")) && c.is("recruitmentPid", q.s("recruitmentPid"))))
                db.del("recCollect", c.s("pid"));
            return Out.ok();
        });

        // ---- follows and reports ----
        on("I", "findAttentionInfo", q -> {
            Row u = person(q.need("userPid")), c = company(q.need("companyPid"));
            must(db.first("attention", a -> a.is("userPid", u.s("pid")) && a.is("companyPid", c.s("pid"))) == null, "您已关注该公司");
            db.add("attention", Row.of("").set("userPid", u.s("pid"), "companyPid", c.s("pid"), "createDate", Store.now()), "attentionPid");
            return Out.ok("关注成功");
        });
        on("H", "findAttentionList", q -> {
            String uid = q.need("userPid");
            List<Row> l = new ArrayList<>();
            for (Row a : Store.newestFirst(db.find("attention", a -> a.is("userPid", uid)), "createDate")) {
                Row c = user(a.s("companyPid"));
                if (c != null) l.add(companyVO(c).set("attentionPid", a.s("pid"), "companySimpleName", nameOf(c)));
            }
            return list("companyList", l, q);
        });
        on("I", "delAttentionInfo", q -> {
            db.need("attention", q.need("attentionPid"), "关注记录不存在");
            db.del("attention", q.s("attentionPid"));
            return Out.ok();
        });
        on("I", "reportCompanyInfo", q -> {
            Row u = account(q.need("userPid")), c = company(q.need("companyPid"));
            must(!q.s("typeText").isEmpty(), "请选择举报标题");
            must(q.raw("reportText").length() <= 50, "问题描述不能超过50字");
            db.add("report", Row.of("").set("userPid", u.s("pid"), "companyPid", c.s("pid"), "typeText", q.s("typeText"),
                    "reportText", q.raw("reportText"), "createDate", Store.now()));
            return Out.ok();
        });

        // ---- points mall ----
        on("I", "findWaresList", q -> list("entity", wares(), q));
        on("I", "findWaresInfo", q -> {
            Row w = db.need("wares", q.need("waresPid"), "商品不存在"), a = db.first("address", x -> x.is("userPid", q.s("userPid")));
            return Out.ok().data("entity", w.copy().set("waresPid", w.s("pid"))).data("address", a == null ? Row.of("") : a.copy());
        });
        on("I", "insertAddress", q -> {
            Row u = person(q.need("userPid"));
            Row a = db.first("address", x -> x.is("userPid", u.s("pid")));
            if (a == null) a = db.add("address", Row.of("userPid contacts tel addressName", "userPid", u.s("pid")), "addressPid");
            apply(a, q, "contacts tel addressName");
            return Out.ok();
        });
        on("I", "updAddress", q -> {
            apply(db.need("address", q.need("addressPid"), "收货地址不存在"), q, "contacts tel addressName");
            return Out.ok();
        });
        on("I", "exchangeWares", q -> {
            Row u = person(q.need("userPid")), w = db.need("wares", q.need("waresPid"), "商品不存在");
            Row a = db.get("address", q.s("addressPid"));
            must(a != null && a.is("userPid", u.s("pid")), "请填写收货地址");
            must(u.i("creditCount") >= w.i("waresCredit"), "积分不足");
            u.inc("creditCount", -w.i("waresCredit"));
            db.add("exchange", w.pick("waresName waresImg waresCredit waresPrice").set("waresPid", w.s("pid"), "userPid", u.s("pid"),
                    "addressPid", a.s("pid"), "contacts", a.s("contacts"), "tel", a.s("tel"), "addressName", a.s("addressName"), "createDate", Store.now()));
            return Out.ok("兑换成功，我们将尽快为您发货");
        });
        on("I", "findExchangRecord", q -> list("entity", Store.newestFirst(db.find("exchange", x -> x.is("userPid", q.s("userPid"))), "createDate"), q));
        on("I", "findCreditList", q -> {
            List<Row> all = db.find("user", u -> u.is("userType", "0"));
            all.sort(Comparator.comparingDouble((Row u) -> -u.d("creditCount")).thenComparingLong(u -> Long.parseLong(u.s("pid"))));
            List<Row> rows = new ArrayList<>();
            Row me = Row.of("creditCount=0 userNickName creditSort");
            for (int i = 0; i < all.size(); i++) {
                Row u = all.get(i), r = Row.of("").set("userPid", u.s("pid"), "headImg", u.s("headImg"), "creditSort", i + 1,
                        "creditCount", u.s("creditCount"), "userNickName", nameOf(u));
                rows.add(r);
                if (u.is("pid", q.s("userPid"))) me = r.pick("creditCount userNickName creditSort headImg");
            }
            return Out.ok().data("individual", me).data("userList", Store.page(rows, q)).top("totalCount", rows.size());
        });
    }

    private Out replaceList(Req q, String key) {
        resume(q.need("resumePid")).set(key, q.raw(key).trim(), "updateDate", Store.now());
        return Out.ok();
    }

    /** Insert / update / delete of one kind of resume part; a part is made under the user and attached to a resume later. */
    private void items(String table, String spec, String ins, String upd, String del, String updKey, String delKey) {
        String fields = spec.replace("userPid resumePid ", "");
        on("I", ins, q -> {
            Row u = person(q.need("userPid"));
            return Out.ok().data("entity", db.add(table, apply(Row.of(spec, "userPid", u.s("pid"), "resumePid", q.s("resumePid")), q, fields)).copy());
        });
        on("I", upd, q -> {
            touch(apply(db.need(table, q.need(updKey), "记录不存在"), q, fields));
            return Out.ok();
        });
        on("I", del, q -> {
            touch(db.need(table, q.need(delKey), "记录不存在"));
            db.del(table, q.s(delKey));
            return Out.ok();
        });
    }

    private void touch(Row part) {
        Row r = db.get("resume", part.s("resumePid"));
        if (r != null) r.put("updateDate", Store.now());
    }

    private List<Row> wares() {
        List<Row> l = new ArrayList<>();
        for (Row w : Store.newestFirst(db.find("wares", w -> true), "createDate")) l.add(w.copy().set("waresPid", w.s("pid")));
        return l;
    }
}
