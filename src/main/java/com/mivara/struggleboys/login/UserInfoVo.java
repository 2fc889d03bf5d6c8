/*
 * Holds the signed-in user's profile as a single shared instance for the whole process. The first
 * getInstance call loads string fields from preferences through Utils and bitmaps from ACache, and
 * keeps that first Context for all later reads and writes. setUserInfo overwrites the eleven
 * profile strings and persists them. setLoginState stores the logged-in flag separately.
 * clearUserInfo nulls everything and marks the user logged out. getUserInfo returns null until
 * getInstance has run once.
 */
package com.mivara.struggleboys.login;

import android.content.Context;
import android.graphics.Bitmap;

import com.mivara.struggleboys.net.ACache;
import com.mivara.struggleboys.util.Utils;

// 用户信息
public class UserInfoVo{

    /**
     * Created lazily by getInstance with no synchronization. Contexts passed on later calls are
     * ignored.
     */
    private static UserInfoVo userInfoVo = null;
    private Context context;

    public boolean isLogged;
    /**
     * Like the refresh flags and expandPosition, this is never persisted. It is reset each time
     * the instance is built.
     */
    public boolean isExit; //记录是否是退出登录状态
    public String deviceId;
    public String account;
    public String password;
    public String type;
    public String userPid;
    public String companyHead;
    public String companyImg;
    public String companyName;
    public String userHead;
    public String userImg;
    public int noticeAfterTag;
    public Bitmap headBitMap;
    public Bitmap userBitMap;
    public Bitmap comBgBitMap;  // 公司背景图
    public String inviteCode;
    public int expandPosition;
    public boolean myRefresh;
    public boolean isRefresh;
    public String infoNumber;
    public String userNickName;
    public int approveState;
    public int source;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UserInfoVo(Context context) {
        //初始化用户信息
        this.context = context;
        initUserInfo();
    }

    public static UserInfoVo getInstance(Context context) {
        if (userInfoVo == null) {
            userInfoVo = new UserInfoVo(context);
        }
        return userInfoVo;
    }

    public static UserInfoVo getUserInfo() {
        return userInfoVo;
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {

        isLogged = Utils.getPreferencesBoolean( context , "is_logged");
        deviceId = Utils.getPreferencesString(context, "deviceId");
        account = Utils.getPreferencesString(context, "account");
        password = Utils.getPreferencesString(context, "password");
        type = Utils.getPreferencesString(context, "type");
        userPid = Utils.getPreferencesString( context, "userPid");
        companyHead = Utils.getPreferencesString( context, "companyHead");
        companyImg = Utils.getPreferencesString( context, "companyImg");
        companyName = Utils.getPreferencesString( context, "companyName");
        userHead = Utils.getPreferencesString( context, "userHead");
        userImg = Utils.getPreferencesString( context, "userImg");
        inviteCode = Utils.getPreferencesString( context, "inviteCode");
        // These in-memory fields start fresh on each process start. noticeAfterTag and source are
        // not set here and keep their default of 0.
        isExit = false;
        isRefresh = false;
        myRefresh = false;
        infoNumber = "";
        expandPosition = -1;
        approveState = 0;

        // Bitmaps come from ACache rather than preferences. clearUserInfo nulls only these
        // in-memory references and does not touch the cache entries.
        ACache acache = ACache.get(context);
        headBitMap = acache.getAsBitmap("headBitMap");
        userBitMap = acache.getAsBitmap("userBitMap");
        comBgBitMap = acache.getAsBitmap("comBgBitMap");
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String deviceId, String account,
            String password, String type, String userPid, String companyHead,
            String companyImg, String companyName, String userHead,
            String userImg,String inviteCode) {

        this.deviceId = deviceId;
        this.account = account;
        this.password = password;
        this.type = type;
        this.userPid = userPid;
        this.companyHead = companyHead;
        this.companyImg = companyImg;
        this.companyName = companyName;
        this.userHead = userHead;
        this.userImg = userImg;
        this.inviteCode = inviteCode;

        saveUserInfo();
    }

    /**
     * Persists only the eleven strings. isLogged is stored through setLoginState, and the bitmaps
     * and transient flags are not saved here.
     */
    public void saveUserInfo() {

        Utils.saveSetting( context, "deviceId", deviceId);
        Utils.saveSetting( context, "account", account);
        Utils.saveSetting( context, "password", password);
        Utils.saveSetting( context, "type", type);
        Utils.saveSetting( context, "userPid", userPid);
        Utils.saveSetting( context, "companyHead", companyHead);
        Utils.saveSetting( context, "companyImg", companyImg);
        Utils.saveSetting( context, "companyName", companyName);
        Utils.saveSetting( context, "userHead", userHead);
        Utils.saveSetting( context, "userImg", userImg);
        Utils.saveSetting( context, "inviteCode", inviteCode);

    }

    /**
     * 设置登录状态
     */
    public void setLoginState(boolean state) {
        isLogged =state;
        Utils.saveSetting( context, "is_logged", state);
    }

    /**
     * 退出登录，清除用户信息
     */
    public void clearUserInfo() {
        // Passing nulls through setUserInfo clears the fields and writes nulls to preferences in
        // one step.
        setUserInfo(null, null, null, null, null, null,
                null, null, null, null,null);

        headBitMap = null;
        userBitMap = null;
        comBgBitMap = null;
        setLoginState(false);
    }
}
