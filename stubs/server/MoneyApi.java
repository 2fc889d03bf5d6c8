// Stand-in for the app's backend server (written from the app's own calls): offers and wage settlement, wallet, pay password, withdrawals, orders (they stay unpaid until the operator confirms), added services and free quotas, adverts, articles and enrolments.
package server;

import server.StubServer.Out;
import server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Arrays;
import java.util.Collections;

import static server.Store.must;

final class MoneyApi extends Api {
    /** Balance field credited by each added-service buyType 0..6. */
    static final String[] BALANCE = {"surplusResumeCount", "surplusRecruitmentCount", "recommendRecruitmentCount", "recommendCompanyCount",
            "topRecruitmentCount", "msRecruitmentCount", "adCount"};
    static final int FREE_RESUMES = 10, FREE_JOBS = 3;
    static final String ORDER = "orderNumber kind ownerPid ref price title state=0 payType createTime orderPayTime buyType count";

    MoneyApi(StubServer s) { super(s); }

    @Override
    void register() {
        // ---- offers: offerState 0 awaiting prepayment, 1 paid / working, 2 settled, 3 wages received, 4 refunded ----
        on("C", "insertOfferInfo", q -> {
            Row c = company(q.need("companyPid")), a = db.need("apply", q.need("applyPid"), "应聘记录不存在");
            must(a.is("companyPid", c.s("pid")), "应聘记录不存在");
            must(db.first("offer", o -> o.is("applyPid", a.s("pid"))) == null, "已向该求职者发送过Offer");
            Row r = db.need("resume", q.s("resumePid").isEmpty() ? a.s("resumePid") : q.s("resumePid"), "简历不存在");
            Row rec = db.get("rec", q.s("recruitmentPid").isEmpty() ? a.s("recruitmentPid") : q.s("recruitmentPid"));
            String name = rec != null ? rec.s("recruitmentName") : a.s("recruitmentName");
            db.add("offer", Row.of(Store.OFFER, "companyPid", c.s("pid"), "userPid", r.s("userPid"), "resumePid", r.s("pid"), "applyPid", a.s("pid"),
                    "recruitmentPid", rec == null ? "" : rec.s("pid"), "recruitmentName", name, "wage", rec == null ? "" : rec.s("wage"),
                    "setMethod", rec == null ? "" : rec.s("setMethod"), "workTime", rec == null ? "" : rec.s("workTime"), "createDate", Store.now()), "offerPid");
            a.set("state", "3", "applyUpdateTime", Store.now());
            s.company.notice(c, r.s("userPid"), "1", "recruitmentName", name, "recruitmentTitme", Store.today(), "wage", rec == null ? "" : rec.s("wage"),
                    "setMethod", rec == null ? "" : rec.s("setMethod"), "applyRecordId", a.s("pid"),
                    "emailContent", "恭喜您！" + nameOf(c) + "决定录用您担任" + name + "一职，请留意后续的Offer信息。");
            return Out.ok();
        });
        on("C", "findOfferList", q -> {
            String cid = company(q.need("companyPid")).s("pid"), st = q.s("offerState");
            List<String> states = st.equals("3") ? Arrays.asList("2", "3", "4") : Collections.singletonList(st);
            List<Row> l = new ArrayList<>();
            for (Row o : Store.newestFirst(db.find("offer", o -> o.is("companyPid", cid) && (st.isEmpty() || states.contains(o.s("offerState")))), "createDate")) {
                Row row = card(db.get("resume", o.s("resumePid")));
                row.putAll(offerView(o));
                l.add(row);
            }
            return list("offerList", l, q);
        });
        on("I", "findMyOfferList", q -> {
            String uid = q.need("userPid"), st = q.s("offerState");
            List<Row> l = new ArrayList<>();
            for (Row o : Store.newestFirst(db.find("offer", o -> o.is("userPid", uid) && (st.isEmpty() ? !o.is("offerState", "0") : o.is("offerState", st))), "createDate"))
                l.add(offerView(o));
            return list("offerList", l, q);
        });
        on("C", "findOfferInfo", q -> Out.ok().data("offerInfo", offerView(offer(q))));
        on("I", "findMyOfferInfo", q -> {
            Row o = offer(q);
            return Out.ok().data("offerInfo", offerView(o)).top("receiveState", o.is("offerState", "3") ? "false" : "true");
        });
        on("C", "updOfferInfo", q -> {
            Row o = offer(q);
            if (q.s("offerState").equals("2")) {
                must(o.is("offerState", "1"), "该Offer当前不能结算");
                o.put("offerState", "2");
                return Out.ok().data("orderVO", orderView(db.get("order", o.s("orderNumber"))));
            }
            must(o.is("offerState", "0"), "该Offer已支付");
            String start = q.need("startDate"), end = q.need("endDate");
            must(start.length() >= 10 && end.length() >= 10 && start.compareTo(end) <= 0, "请选择正确的时间");
            must(q.s("payType").matches("[123]"), "请选择支付方式");
            must(Store.num(q.s("sumWage")) > 0 && Store.num(q.s("wage")) > 0, "请选择工资结算方式");
            apply(o, q, "startDate endDate payType wage setMethod numberDay cycle>workTime");
            o.put("sumWage", Store.fmt(Store.num(q.s("sumWage"))));
            for (Row old : db.find("order", x -> x.is("ref", o.s("pid")) && x.is("state", "0"))) old.put("state", "3");
            Row order = newOrder("offer", o.s("companyPid"), Store.num(o.s("sumWage")), "Offer预付工资：" + o.s("recruitmentName"), "ref", o.s("pid"),
                    "payType", o.s("payType"));
            o.put("orderNumber", order.s("orderNumber"));
            return Out.ok().data("orderVO", orderView(order));
        });
        on("C", "insertWageRecord", q -> {
            Row o = offer(q);
            must(o.is("offerState", "1") && o.is("payState", "1"), "该Offer尚未支付或已结算");
            double g = Store.num(q.s("grantSalary")), paid = o.d("prepaidPrice"), sum = o.d("sumWage");
            boolean finish = q.s("finishState").equals("1");
            must(g > 0 || finish, "请输入金额");
            must(paid + g <= sum + 0.001, "金额超过预期支付额度");
            db.add("wage", Row.of("").set("offerPid", o.s("pid"), "grantSalary", Store.fmt(g), "finishState", finish ? "1" : "0",
                    "actualDays", q.s("actualDays"), "actualPay", q.s("actualPay"), "createDate", Store.now()));
            o.inc("prepaidPrice", g).set("actualAmount", o.s("prepaidPrice"));
            if (finish) o.put("actualDay", q.s("actualDays"));
            if (finish || o.d("prepaidPrice") >= sum - 0.001) {
                if (!finish) o.put("actualDay", o.s("numberDay"));
                o.put("offerState", "2");
                double left = sum - o.d("prepaidPrice");
                if (left > 0.001) {
                    Row c = company(o.s("companyPid")).inc("balance", left);
                    trade(c, left, "3", "0", "Offer结余退款：" + o.s("recruitmentName"), "0");
                }
            }
            return Out.ok("结算成功");
        });
        on("U", "findWageRecordList", q -> {
            String oid = q.need("offerPid");
            return list("wageRecord", Store.newestFirst(db.find("wage", w -> w.is("offerPid", oid)), "createDate"), q);
        });
        on("I", "receiveWages", q -> {
            Row o = offer(q);
            double amount = o.d("prepaidPrice") - o.d("received");
            must(amount > 0.001, "暂无可领取的工资");
            Row u = person(o.s("userPid")).inc("balance", amount);
            trade(u, amount, "1", "0", "工资收入：" + o.s("recruitmentName"), "0");
            o.inc("received", amount);
            if (o.is("offerState", "2")) o.put("offerState", "3");
            return Out.ok("领取成功，工资已存入钱包");
        });
        on("C", "applicationRefund", q -> {
            Row o = offer(q);
            must(o.is("offerState", "1") && o.is("payState", "1"), "该Offer当前不能退款");
            must(o.d("prepaidPrice") == 0, "已有结算记录，不能退款");
            Row c = company(o.s("companyPid")).inc("balance", o.d("sumWage"));
            trade(c, o.d("sumWage"), "3", "0", "Offer退款：" + o.s("recruitmentName"), "0");
            o.set("offerState", "4", "payState", "2");
            return Out.ok("退款成功，已退至余额");
        });

        // ---- payment: orders stay unpaid until confirmPayment (the gateway's word, an operator/test step) ----
        on("P", "payInvokeNoyice", q -> {
            payable(q);
            return Out.ok();
        });
        on("P", "payInvoke", q -> {
            payable(q).put("payType", q.s("payType"));
            return Out.ok();
        });
        on("P", "signature", q -> {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(q.need("content").getBytes(StandardCharsets.UTF_8));
            return Out.ok().top("sign", Base64.getEncoder().encodeToString(h));
        });

        // ---- added services: buyType 0 resumes, 1 job slots, 2 recommend, 3 recommend company, 4 top, 5 seckill, 6 adverts ----
        on("C", "buyValueAddedService", q -> {
            Row c = company(q.need("companyPid"));
            int type = q.i("buyType", -1), count = q.i("count", 0);
            double price = Store.num(q.s("price"));
            must(type >= 0 && type <= 6, "参数错误");
            must(count > 0 && price > 0, "购买额度需大于0");
            String[] names = {"简历", "职位", "推荐职位", "推荐公司", "职位置顶", "秒杀职位", "广告"};
            return Out.ok().data("orderVO", orderView(newOrder("service", c.s("pid"), price, "购买" + names[type] + "×" + count,
                    "buyType", type, "count", count)));
        });
        on("C", "receiveResumeCount", q -> gift(q, "0", FREE_RESUMES, "份免费简历"));
        on("C", "receiveRecruitmentCount", q -> gift(q, "1", FREE_JOBS, "个免费职位"));
        on("C", "findValueAddedService", q -> {
            String cid = q.need("companyPid");
            return list("addedService", Store.newestFirst(db.find("service", x -> x.is("companyPid", cid)), "createTime"), q);
        });
        on("C", "findValueAddedServiceInfo", q -> {
            Row sv = db.need("service", q.need("servicePid"), "记录不存在");
            return Out.ok().data("serviceInfo", sv.copy().set("companySimpleName", nameOf(company(sv.s("companyPid")))));
        });
        on("C", "insertAdvertisement", q -> {
            Row c = company(q.need("companyPid"));
            must(!q.s("title").isEmpty(), "请输入广告标题");
            must(q.files.containsKey("img"), "请上传广告图");
            must(!q.s("text").isEmpty(), "请输入广告内容");
            must(c.i("adCount") > 0, "广告余额不足，请先购买");
            c.inc("adCount", -1);
            db.add("advert", Row.of("").set("companyPid", c.s("pid"), "title", q.s("title"), "img", s.upload(q, "img"), "text", q.raw("text"),
                    "createDate", Store.now()));
            return Out.ok("广告发布成功");
        });

        // ---- wallet ----
        on("W", "findUserWallet", q -> {
            Row u = account(q.need("userPid"));
            return Out.ok().data("wallet", Row.of("").set("walletPid", u.s("pid"), "userPid", u.s("pid"), "userType", u.s("userType"),
                    "balance", u.s("balance"), "money", u.s("balance"), "isPassword", String.valueOf(!u.s("payPassword").isEmpty())));
        });
        on("W", "findCollectionBill", q -> {
            String uid = q.need("userPid");
            return list("collectionBillList", Store.newestFirst(db.find("trade", t -> t.is("userPid", uid) && t.is("type", "1")), "createTime"), q);
        });
        on("W", "transactionDetailsList", q -> {
            String uid = q.need("userPid");
            return list("transactionDetailsList", Store.newestFirst(db.find("trade", t -> t.is("userPid", uid)), "createTime"), q);
        });
        on("W", "findTransactionDetails", q -> Out.ok().data("transactionDetails", db.need("trade", q.need("transactionDetailsId", "id"), "记录不存在").copy()));
        on("W", "existPayPassword", q -> Out.ok().top("isPassword", String.valueOf(!account(q.need("userPid")).s("payPassword").isEmpty())));
        on("W", "addPayPassword", q -> {
            Row u = account(q.need("userPid"));
            must(u.s("payPassword").isEmpty(), "支付密码已设置");
            u.put("payPassword", payPassword(q, "password"));
            return Out.ok("支付密码设置成功");
        });
        on("W", "judgePayPassword", q -> {
            Row u = account(q.need("userPid", "walletPid"));
            return Out.ok().top("isPassword", String.valueOf(!u.s("payPassword").isEmpty() && u.is("payPassword", q.s("password"))));
        });
        on("W", "updPayPassword", q -> {
            Row u = account(q.need("userPid"));
            must(!u.s("payPassword").isEmpty() && u.is("payPassword", q.s("oldPassword")), "原支付密码错误");
            u.put("payPassword", payPassword(q, "password"));
            return Out.ok();
        });
        on("W", "backPayPassword", q -> {
            Row u = account(q.need("userPid"));
            String pw = payPassword(q, "passWord", "password");
            must(s.account.takeResetCode(u.s("mobile")), "请先获取短信验证码");
            u.put("payPassword", pw);
            return Out.ok();
        });
        on("W", "findName", q -> {
            Row u = account(q.need("userPid"));
            Row v = db.get("pvip", u.s("pid")), r = db.first("resume", x -> x.is("userPid", u.s("pid")) && !x.s("userRealName").isEmpty());
            String name = isCompany(u) ? u.s("companyFullName") : !u.s("userRealName").isEmpty() ? u.s("userRealName")
                    : v != null && !v.s("userRealName").isEmpty() ? v.s("userRealName") : r != null ? r.s("userRealName") : "";
            return Out.ok().top("userName", name);
        });
        on("W", "findPaymentId", q -> {
            String uid = q.need("userPid");
            Row a = db.first(q.s("paymentType").equals("0") ? "bank" : "alipay", x -> x.is("userPid", uid));
            return Out.ok().top("alipayPid", a == null ? "" : a.s("pid"));
        });
        on("W", "bindingAlipayAccount", q -> {
            Row u = account(q.need("userPid"));
            String acc = q.need("alipayAccount");
            Row a = db.first("alipay", x -> x.is("userPid", u.s("pid")));
            if (a == null) a = db.add("alipay", Row.of("").set("userPid", u.s("pid"), "userType", u.s("userType")), "alipayInfoId");
            a.set("alipayAccount", acc, "userName", q.s("userName"), "createDate", Store.now());
            return Out.ok().top("alipayInfoId", a.s("pid"));
        });
        on("W", "bindingBankAccount", q -> {
            Row u = account(q.need("userPid"));
            Row b = Row.of("");
            q.p.forEach((k, v) -> b.put(k, v));
            b.set("userPid", u.s("pid"), "userType", u.s("userType"), "createDate", Store.now());
            return Out.ok().top("bankCardInfoId", db.add("bank", b, "bankCardInfoId").s("pid"));
        });
        on("W", "findBankAccount", q -> {
            String uid = q.need("userPid");
            return list("bankCardInfoList", db.find("bank", b -> b.is("userPid", uid)), q);
        });
        on("W", "findBankAccountById", q -> Out.ok().data("bankCardInfo", db.need("bank", q.need("bankCardInfoId", "bankPid", "id", "pid"), "银行卡不存在").copy()));
        on("W", "withdrawals", q -> {
            Row u = account(q.need("userPid"));
            must(!u.s("payPassword").isEmpty(), "请先设置支付密码");
            must(u.is("payPassword", q.s("password")), "支付密码错误");
            double amt = Store.num(q.s("money"));
            must(amt >= 1, "金额不小于1元");
            must(amt <= 10000, "金额上限1万");
            must(amt <= u.d("balance") + 0.001, "提现金额超出可提金额");
            boolean bank = q.s("paymentType").equals("0");
            Row acc = db.get(bank ? "bank" : "alipay", q.s("paymentId"));
            must(acc != null && acc.is("userPid", u.s("pid")), "请先绑定提现账户");
            u.inc("balance", -amt);
            trade(u, amt, "2", "2", bank ? "提现至银行卡" : "提现至支付宝", "2").set("withdrawal", "1", "paymentId", acc.s("pid"));
            return Out.ok("提现申请已提交，请等待处理");
        });

        // ---- articles, activities and enrolment ----
        on("H", "findInformationList", q -> {
            String type = q.s("informationType", "code");
            List<Row> l = new ArrayList<>();
            for (Row i : Store.newestFirst(db.find("info", i -> type.isEmpty() || i.is("informationType", type)), "createtime"))
                l.add(i.copy().set("id", i.s("pid"), "informationPid", i.s("pid")));
            return list("news", l, q);
        });
        on("H", "findInformationInfoByPid", q -> {
            Row i = db.need("info", q.need("informationPid"), "该资讯不存在").inc("readerCount", 1);
            return Out.ok().data("newsVO", i.copy().set("id", i.s("pid"), "informationPid", i.s("pid")))
                    .top("participa", enrolment(q.s("userPid"), i.s("pid")) != null ? "false" : "true");
        });
        on("H", "insertEnrollInfo", q -> {
            Row u = person(q.need("userPid")), i = db.need("info", q.need("informationPid"), "活动不存在");
            must(i.is("informationType", "2"), "活动不存在");
            must(enrolment(u.s("pid"), i.s("pid")) == null, "您已报名该活动");
            must(q.s("userName").length() >= 2, "联系人姓名不少于两个字");
            must(q.s("userTel").matches("1\\d{10}"), "请输入正确的手机号码");
            double price = Store.num(i.s("activityPrice"));
            for (Row old : db.find("enroll", x -> x.is("userPid", u.s("pid")) && x.is("informationPid", i.s("pid")))) {  // an unpaid try gives way
                Row o = db.get("order", old.s("orderNumber"));
                if (o != null && o.is("state", "0")) o.put("state", "3");
                db.del("enroll", old.s("pid"));
            }
            Row e = db.add("enroll", Row.of("").set("userPid", u.s("pid"), "informationPid", i.s("pid"), "price", Store.fmt(price),
                    "userName", q.s("userName"), "userTel", q.s("userTel"), "createTime", Store.now(), "payState", price > 0 ? "0" : "1"));
            Row order = newOrder("enroll", u.s("pid"), price, "活动报名：" + i.s("title"), "ref", e.s("pid"));
            if (price <= 0) order.set("state", "1", "orderPayTime", Store.now());
            e.put("orderNumber", order.s("orderNumber"));
            return Out.ok().data("orderVO", orderView(order));
        });
        on("I", "findEnrollList", q -> {
            String uid = q.need("userPid");
            List<Row> l = new ArrayList<>();
            for (Row e : Store.newestFirst(db.find("enroll", e -> e.is("userPid", uid) && e.is("payState", "1")), "createTime")) {
                Row i = db.get("info", e.s("informationPid"));
                l.add(e.copy().set("title", i.s("title"), "titleImg", i.s("titleImg"), "recruitmentName", i.s("activityTime"),
                        "activityTime", i.s("activityTime"), "address", i.s("address")));
            }
            return list("enrollList", l, q);
        });
    }

    // ---- helpers ----
    private Row offer(Req q) { return db.need("offer", q.need("offerPid"), "Offer不存在"); }

    private Row offerView(Row o) {
        Row c = user(o.s("companyPid"));
        return o.copy().set("offerPid", o.s("pid"), "serviceTime", Store.now(), "companyFullName", c.s("companyFullName"),
                "companySimpleName", nameOf(c), "companyLogo", c.s("companyLogo"));
    }

    /** A paid (or free) enrolment; an unpaid one does not count. */
    private Row enrolment(String uid, String infoPid) {
        return db.first("enroll", e -> e.is("userPid", uid) && e.is("informationPid", infoPid) && e.is("payState", "1"));
    }

    private static String payPassword(Req q, String... names) {
        String pw = q.need(names);
        must(pw.matches("\\d{6}"), "请输入六位支付密码");
        return pw;
    }

    Row newOrder(String kind, String owner, double price, String title, Object... kv) {
        String no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + db.id();
        Row o = Row.of(ORDER, "orderNumber", no, "kind", kind, "ownerPid", owner, "price", Store.fmt(price), "title", title,
                "createTime", Store.now()).set(kv);
        db.tab("order").put(no, o);
        return o;
    }

    static Row orderView(Row o) { return o == null ? Row.of("orderNumber") : o.pick("orderNumber price title state createTime"); }

    private Row payable(Req q) {
        Row o = db.get("order", q.need("orderNum", "orderNumber"));
        must(o != null, "订单不存在");
        must(!o.is("state", "1"), "订单已支付");
        must(o.is("state", "0"), "订单已失效");
        return o;
    }

    /** The monthly free quota: once per calendar month, recorded as an added-service row with state 1 (月赠送). */
    private Out gift(Req q, String type, int n, String what) {
        Row c = company(q.need("companyPid"));
        must(db.first("service", x -> x.is("companyPid", c.s("pid")) && x.is("type", type) && x.is("state", "1")
                && x.s("createTime").startsWith(Store.month())) == null, "本月已领取，请下月再来");
        c.inc(BALANCE[Integer.parseInt(type)], n);
        db.add("service", Row.of("").set("companyPid", c.s("pid"), "type", type, "count", n, "price", "0", "state", "1",
                "createTime", Store.now(), "paymentType", "", "orderPayTime", ""));
        return Out.ok("领取成功，获得" + n + what);
    }

    /** Marks an unpaid order paid and applies it. */
    boolean confirmPayment(String orderNumber) {
        Row o = db.get("order", orderNumber);
        if (o == null || !o.is("state", "0")) return false;
        o.set("state", "1", "orderPayTime", Store.now(), "payType", o.s("payType").isEmpty() ? "2" : o.s("payType"));
        Row owner = user(o.s("ownerPid"));
        String kind = o.s("kind");
        if (kind.equals("service")) {
            owner.inc(BALANCE[o.i("buyType")], o.i("count"));
            db.add("service", Row.of("").set("companyPid", owner.s("pid"), "type", o.s("buyType"), "count", o.s("count"), "price", o.s("price"),
                    "state", "0", "createTime", Store.now(), "paymentType", o.s("payType"), "orderPayTime", o.s("orderPayTime"),
                    "orderNumber", orderNumber));
        } else if (kind.equals("offer")) {
            Row of = db.get("offer", o.s("ref"));
            if (of != null && of.is("offerState", "0")) of.set("offerState", "1", "payState", "1", "payType", o.s("payType"));
        } else if (kind.equals("enroll")) {
            Row e = db.get("enroll", o.s("ref"));
            if (e != null) e.put("payState", "1");
        }
        if (owner != null) trade(owner, o.d("price"), "2", "0", o.s("title"), "0").put("orderNumber", orderNumber);
        return true;
    }

    void finishWithdrawal(String tradeId, boolean success) {
        Row t = db.need("trade", tradeId, "记录不存在");
        must(t.is("withdrawal", "1") && t.is("status", "2"), "该提现不在处理中");
        t.put("status", success ? "0" : "1");
        if (!success) {
            Row u = user(t.s("userPid")).inc("balance", t.d("price"));
            trade(u, t.d("price"), "3", "0", "提现失败退回", "0");
        }
    }
}
