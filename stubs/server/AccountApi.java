// Stand-in for the app's backend server (written from the app's own calls): accounts, SMS codes, log-in sessions, feedback, friends and chat.
package server;

import server.StubServer.Out;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.List;

import static server.Store.must;

final class AccountApi extends Api {
    static final long CODE_TTL = 10 * 60_000L, VERIFIED_TTL = 30 * 60_000L;
    static final int INVITE_POINTS = 10;

    AccountApi(StubServer s) { super(s); }

    @Override
    void register() {
        on("S", "sendSMS", this::sendSms);
        on("S", "checkCaptcha", q -> {
            checkCode(q.need("mobile"), q.need("messageCode"));
            return Out.ok();
        });
        on("U", "validateCode", q -> {
            boolean ok = true;
            try { checkCode(q.need("mobile"), q.need("messageCode", "validateCode", "code")); } catch (Store.Fail f) { ok = false; }
            return Out.ok().data("validateCode", String.valueOf(ok));
        });
        on("U", "checkInCode", q -> Out.ok().top("result", String.valueOf(byInvite(q.s("inCode")) != null)));
        on("U", "registerInfo", q -> registerAccount(q, q.need("userType")));
        on("U", "insertUser", q -> registerAccount(q, "0"));
        on("U", "insertCompany", q -> registerAccount(q, "1"));
        on("U", "login", q -> {
            Row u = byMobile(q.need("mobile"));
            must(u != null, "该手机号尚未注册");
            must(u.s("password").equals(q.s("passWord", "password")), "手机号或密码错误");
            return signIn(u, q);
        });
        on("U", "thirdPartyLogin", this::thirdPartyLogin);
        on("U", "exitLogin", q -> {
            Row u = user(q.s("userPid", "userId"));
            String client = q.s("client", "clientId");
            if (u != null && (client.isEmpty() || client.equals(u.s("deviceId")))) u.put("deviceId", "");
            return Out.ok();
        });
        on("U", "findPassword", q -> {
            Row u = account(q.need("userPid"));
            must(u.s("password").equals(q.s("oldPassword")), "密码不正确");
            u.put("regPid", Store.code(24, "abcdef0123456789"));
            return Out.ok().top("regPid", u.s("regPid"));
        });
        on("U", "updPassword", q -> {
            String token = q.need("registeredPid"), pw = password(q, "passWord", "password");
            Row u = db.first("user", x -> x.is("regPid", token));
            must(u != null, "验证已失效，请重新验证原密码");
            u.set("password", pw, "regPid", "");
            return Out.ok("密码修改成功");
        });
        on("U", "retrievePassword", q -> {
            String mobile = q.need("mobile"), pw = password(q, "password", "passWord");
            Row u = byMobile(mobile);
            must(u != null, "该手机号尚未注册");
            useVerification(mobile);
            u.set("password", pw, "regPid", "");
            return Out.ok("密码已重置，请重新登录");
        });
        on("U", "updMobile", q -> {
            Row u = account(q.need("userPid"));
            String mobile = q.need("mobile");
            must(u.s("password").equals(q.s("passWord", "password")), "密码错误");
            must(mobile.matches("1\\d{10}"), "请输入正确的手机号码");
            Row other = byMobile(mobile);
            must(other == null || other == u, "该手机号已被注册");
            useVerification(mobile);
            if (!isCompany(u) && (u.s("userMobile").isEmpty() || u.s("userMobile").equals(u.s("mobile")))) u.put("userMobile", mobile);
            u.put("mobile", mobile);
            return Out.ok("手机号更换成功");
        });
        on("U", "insertFeedbackInfo", q -> {
            Row u = account(q.need("userPid"));
            String content = q.raw("content").trim();
            must(content.length() >= 10, "反馈内容不少于10个字");
            db.add("feedback", Row.of("").set("userPid", u.s("pid"), "userType", q.s("userType").isEmpty() ? u.s("userType") : q.s("userType"),
                    "content", content, "mobile", q.s("mobile"), "createDate", Store.now()));
            return Out.ok("提交成功，感谢您的反馈");
        });

        // ---- push delivery ----
        on("U", "messageFeedback", this::feedback);
        on("U", "sysMessageFeedback", this::feedback);
        on("U", "getOffLineMessage", q -> {
            String uid = q.need("userId", "userPid");
            for (Row p : db.find("push", p -> p.is("toUserId", uid) && p.is("delivered", "0") && p.is("type", "1"))) s.publish(p.s("payload"));
            return Out.ok();
        });
        on("U", "findUntreatedMessage", q -> {
            String uid = q.need("userId", "userPid");
            return Out.ok().data("untreatedMessageCount", String.valueOf(db.count("friendReq", r -> r.is("targetUserId", uid) && r.is("status", "3"))));
        });

        // ---- friends ----
        on("F", "findFriendAll", q -> {
            Row me = account(q.need("userId", "userPid"));
            List<Row> users = new ArrayList<>(), companies = new ArrayList<>();
            for (String pid : friendsOf(me.s("pid"))) {
                Row f = user(pid);
                if (f == null) continue;
                if (isCompany(f)) companies.add(Row.of("").set("companyPid", pid, "companyFullName", f.s("companyFullName").isEmpty() ? nameOf(f) : f.s("companyFullName"),
                        "companySimpleName", nameOf(f), "companyLogo", f.s("companyLogo")));
                else users.add(Row.of("").set("userPid", pid, "userNickName", nameOf(f), "headImg", f.s("headImg")));
            }
            return Out.ok().data("userInfoList", users).data("companyInfoList", companies);
        });
        on("F", "findUserInfo", q -> {
            String me = q.s("userId"), c = q.need("content");
            List<Row> l = new ArrayList<>();
            for (Row u : db.find("user", u -> u.is("userType", "0") && !u.is("pid", me)
                    && (u.s("mobile").equals(c) || u.s("userMobile").equals(c) || nameOf(u).contains(c))))
                l.add(Row.of("").set("userPid", u.s("pid"), "userNickName", nameOf(u), "headImg", u.s("headImg")));
            return Out.ok().data("userInfoList", l);
        });
        on("F", "addFriend", q -> {
            Row me = account(q.need("userId")), t = user(q.need("targetUserId"));
            must(t != null, "用户不存在");
            must(me != t, "不能添加自己为好友");
            must(!friendsOf(me.s("pid")).contains(t.s("pid")), "你们已经是好友了");
            String content = q.raw("content").isEmpty() ? nameOf(me) + "请求加您为好友" : q.raw("content");
            Row r = db.first("friendReq", x -> x.is("userId", me.s("pid")) && x.is("targetUserId", t.s("pid")) && x.is("status", "3"));
            if (r == null) r = db.add("friendReq", Row.of("userId targetUserId content status=3 createDate", "userId", me.s("pid"), "targetUserId", t.s("pid")), "id");
            r.set("content", content, "createDate", Store.now());
            s.push(3, t.s("pid"), me, content);
            return Out.ok("好友请求已发送");
        });
        on("F", "findHandleFriend", q -> {
            String me = q.need("userId");
            List<Row> l = new ArrayList<>();
            for (Row r : Store.newestFirst(db.find("friendReq", r -> r.is("userId", me) || r.is("targetUserId", me)), "createDate")) {
                boolean mine = r.is("userId", me);
                Row o = user(mine ? r.s("targetUserId") : r.s("userId"));
                if (o != null) l.add(r.copy().set("type", mine ? "0" : "1", "targetUserId", o.s("pid"), "targetUserNickName", nameOf(o),
                        "targetHeadImg", headOf(o)));
            }
            return Out.ok().data("friendSysMessageList", l);
        });
        on("F", "handleFriendRequest", q -> {
            String me = q.need("userId"), st = q.need("status");
            Row r = db.need("friendReq", q.need("friendRequestId"), "好友请求不存在");
            must(r.is("targetUserId", me), "无权处理该请求");
            must(r.is("status", "3"), "该请求已处理");
            r.put("status", st);
            if (st.equals("1") && !friendsOf(me).contains(r.s("userId")))
                db.add("friend", Row.of("").set("userId", r.s("userId"), "targetUserId", me, "createDate", Store.now()));
            return Out.ok();
        });
        on("F", "delFriend", q -> {
            String a = q.need("userId"), b = q.need("targetUserId");
            for (Row f : db.find("friend", f -> pair(f, a, b))) db.del("friend", f.s("pid"));
            return Out.ok();
        });

        // ---- chat ----
        on("F", "sendChatMessagesGeneral", this::sendChat);
        on("U", "sendFriendsMessage", this::sendChat);
        on("K", "getMessage", q -> {
            String me = q.need("userId", "toUserId", "userPid"), other = q.s("targetUserId", "fromUserId");
            return Out.ok().data("messages", db.find("chat", c -> other.isEmpty() ? c.is("targetUserId", me) : pair(c, me, other)));
        });
    }

    // ---- SMS ----
    private Out sendSms(Req q) {
        String mobile = q.need("mobile"), type = q.s("type");
        must(mobile.matches("1\\d{10}"), "请输入正确的手机号码");
        if (type.equals("1")) must(byMobile(mobile) == null, "该手机号已注册");
        Row r = Row.of("mobile code type sentAt verifiedAt", "mobile", mobile, "code", Store.code(6, "0123456789"), "type", type,
                "sentAt", System.currentTimeMillis());
        db.tab("sms").put(mobile, r);
        StubServer.log("SMS to " + mobile + ": " + r.s("code"));
        return Out.ok("验证码已发送，请注意查收");
    }

    /** Checks the code the mobile received (the app verifies with another type than it requested, so the type is not compared). */
    void checkCode(String mobile, String code) {
        Row r = db.get("sms", mobile);
        must(r != null && r.is("code", code), "验证码错误");
        must(System.currentTimeMillis() - Long.parseLong(r.s("sentAt")) < CODE_TTL, "验证码已过期，请重新获取");
        r.put("verifiedAt", String.valueOf(System.currentTimeMillis()));
    }

    /** Registration, password reset and phone change need a recent verified code for that mobile; the check is used up. */
    void useVerification(String mobile) {
        Row r = db.get("sms", mobile);
        must(r != null && !r.s("verifiedAt").isEmpty() && System.currentTimeMillis() - Long.parseLong(r.s("verifiedAt")) < VERIFIED_TTL,
                "请先获取并验证短信验证码");
        r.set("verifiedAt", "", "code", "");
    }

    /**
     * The pay-password reset screen sends a type-2 code but never has it checked: the reset is allowed once per such code sent
     * to the account's phone in the last half hour.
     */
    boolean takeResetCode(String mobile) {
        Row r = db.get("sms", mobile);
        if (r == null || !r.is("type", "2") || System.currentTimeMillis() - Long.parseLong(r.s("sentAt")) >= VERIFIED_TTL) return false;
        r.put("type", "2-used");
        return true;
    }

    // ---- accounts ----
    Row byMobile(String mobile) { return mobile.isEmpty() ? null : db.first("user", u -> u.is("mobile", mobile)); }
    Row byInvite(String code) { return code.isEmpty() ? null : db.first("user", u -> u.s("invitationCode").equalsIgnoreCase(code)); }

    static String password(Req q, String... names) {
        String pw = q.need(names);
        must(pw.length() >= 6, "密码长度不符合要求");
        return pw;
    }

    private Out registerAccount(Req q, String type) {
        String mobile = q.need("mobile"), pw = password(q, "password", "passWord"), invite = q.s("codeResult");
        must(byMobile(mobile) == null, "该手机号已注册");
        Row inviter = byInvite(invite);
        must(invite.isEmpty() || inviter != null, "邀请码有误");
        useVerification(mobile);
        Row u;
        if (type.equals("1")) {
            String name = q.need("companyName");
            u = db.add("user", Row.of(Store.COMPANY, "userType", "1", "companyFullName", name, "companySimpleName", name,
                    "personName", q.s("personName"), "personTel", q.s("personTel"), "sex", sex(q.s("sex"))), "companyPid");
        } else {
            u = db.add("user", Row.of(Store.PERSON, "userType", "0", "userNickName", q.need("nickName"), "userSex", sex(q.s("sex")),
                    "userBirthDate", q.s("birthDate"), "userMobile", mobile), "userPid");
            if (inviter != null) { u.put("inviterCode", inviter.s("invitationCode")); inviter.inc("creditCount", INVITE_POINTS); }
        }
        u.set("mobile", mobile, "password", pw, "createDate", Store.now(), "invitationCode", newInviteCode());
        return Out.ok("注册成功，请登录");
    }

    static String sex(String v) { return v.equals("0") || v.equals("1") ? v : "3"; }

    String newInviteCode() {
        String c;
        do c = Store.code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"); while (byInvite(c) != null);
        return c;
    }

    private Out thirdPartyLogin(Req q) {
        String tid = q.need("thirdPartyId");
        Row u = db.first("user", x -> x.is("thirdPartyId", tid));
        if (u == null) {
            u = db.add("user", Row.of(Store.PERSON, "userType", "0", "thirdPartyId", tid, "channel", "1", "userNickName", q.s("nickname"),
                    "headImg", q.s("headImg"), "userSex", sex(q.s("sex")), "preProvince", q.s("province"), "preCity", q.s("city"),
                    "createDate", Store.now()), "userPid");
            u.put("invitationCode", newInviteCode());
        }
        return signIn(u, q);
    }

    /** Starts the account's session on this device; the device that held it before is told over push (type 6). */
    private Out signIn(Row u, Req q) {
        String device = q.s("deviceId");
        if (!u.s("deviceId").isEmpty() && !u.s("deviceId").equals(device)) s.push(6, u.s("pid"), null, "您的账号已在其他设备登录");
        u.set("deviceId", device, "deviceIp", q.s("deviceIp"), "lastLogin", Store.now());
        Out o = Out.ok().top("userType", u.s("userType"));
        return isCompany(u) ? o.data("companyVO", companyVO(u)) : o.data("userVO", personVO(u));
    }

    // ---- friends and chat ----
    static boolean pair(Row r, String a, String b) {
        return r.is("userId", a) && r.is("targetUserId", b) || r.is("userId", b) && r.is("targetUserId", a);
    }

    List<String> friendsOf(String pid) {
        List<String> l = new ArrayList<>();
        for (Row f : db.find("friend", f -> f.is("userId", pid) || f.is("targetUserId", pid)))
            l.add(f.is("userId", pid) ? f.s("targetUserId") : f.s("userId"));
        return l;
    }

    private Out sendChat(Req q) {
        Row from = account(q.need("userId")), to = user(q.need("targetUserId"));
        must(to != null, "对方账号不存在");
        String content = q.raw("content");
        must(!content.isEmpty(), "消息内容不能为空");
        Row m = db.add("chat", Row.of("").set("clientMessageId", q.s("clientMessageId"), "userId", from.s("pid"), "targetUserId", to.s("pid"),
                "content", content, "createDate", Store.now()), "messageId");
        m.put("callBackId", s.push(1, to.s("pid"), from, content));
        return Out.ok().data("messages", m.copy());
    }

    private Out feedback(Req q) {
        Row p = db.get("push", q.s("callBackId"));
        if (p != null) p.set("delivered", "1", "deliveredAt", Store.now());
        Row c = p == null ? null : db.first("chat", m -> m.is("callBackId", p.s("pid")));
        if (c != null) c.put("delivered", "1");
        return Out.ok();
    }
}
