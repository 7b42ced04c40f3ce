// Stand-in for the second SDK's com.dordavex7.pay.SjyxPaymentInfo: the order a game gives its pay
// (the fusion layer also carries its channel flag in it).
package com.dordavex7.pay;

public class SjyxPaymentInfo {
    private int appId;
    private String appKey;
    private String agent;
    private String serverId;
    private String billNo;
    private String amount;
    private String oritation;
    private String subject;
    private String extraInfo;
    private String uid;
    private String isTest;
    private String gameMoney;
    private int multiple;
    private String ifOpenSelf;
    private String level;
    private String rolename;

    public int getAppId() { return appId; }
    public void setAppId(int appId) { this.appId = appId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAgent() { return agent; }
    public void setAgent(String agent) { this.agent = agent; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getBillNo() { return billNo; }
    public void setBillNo(String billNo) { this.billNo = billNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getOritation() { return oritation; }
    public void setOritation(String oritation) { this.oritation = oritation; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getIsTest() { return isTest; }
    public void setIsTest(String isTest) { this.isTest = isTest; }
    public String getGameMoney() { return gameMoney; }
    public void setGameMoney(String gameMoney) { this.gameMoney = gameMoney; }
    public int getMultiple() { return multiple; }
    public void setMultiple(int multiple) { this.multiple = multiple; }
    public String getIfOpenSelf() { return ifOpenSelf; }
    public void setIfOpenSelf(String ifOpenSelf) { this.ifOpenSelf = ifOpenSelf; }
    public String getLevel() { return level; }
    public String getRolename() { return rolename; }
}
