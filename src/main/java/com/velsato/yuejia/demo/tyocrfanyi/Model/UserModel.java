/*
 * A serializable bean for one user account; every field is a String except day, an int that starts
 * at 0. Several accessors are named differently from the field they touch: getId/setId use UserId,
 * getNickName/setNickName use UserName, and getCreateTime/setCreateTime use StartTime.
 */
package com.velsato.yuejia.demo.tyocrfanyi.Model;

import java.io.Serializable;

public class UserModel implements Serializable{

    /**用户到期时间*/
    private String EndTime;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**可用次数*/
    private String UsableCount;


    /**
     * The count is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    public void setUsableCount(String usableCount) {
        UsableCount = usableCount;
    }
    public String getUsableCount() {
        return UsableCount;
    }

    private int day;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }


    /**
     * UserId, UserName and StartTime are reached only through the differently named accessors
     * below, not through getters that match their names.
     */
    private String UserId,UserName,Account,Password,StartTime,State,AppName,User_Img;


    public String getId() {
        return UserId;
    }

    public void setId(String id) {
        this.UserId = id;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * The create time is stored in StartTime, and getCreateTime reads it back.
     */
    public void setCreateTime(String createTime) {
        StartTime = createTime;
    }

    public void setState(String state) {
        State = state;
    }

    public void setNickName(String nickName) {
        UserName = nickName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setUser_Img(String user_Img) {
        User_Img = user_Img;
    }

    public String getAccount() {
        return Account;
    }

    public String getPassword() {
        return Password;
    }

    public String getCreateTime() {
        return StartTime;
    }

    public String getState() {
        return State;
    }


    public String getNickName() {
        return UserName;
    }


    public String getAppName() {
        return AppName;
    }

    public String getUser_Img() {
        return User_Img;
    }

}
