// Stand-in for the second SDK's com.dordavex7.common.LoginMessageInfo: the login answer
// ("success" or "fail" with the account's uid, token and signs).
package com.dordavex7.common;

public class LoginMessageInfo {
    private String result;
    private String message;
    private String uid;
    private String userName;
    private String token;
    private String timestamp;
    private String sign;
    private String verifySign;
    private int userType;

    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getVerifySign() { return verifySign; }
    public void setVerifySign(String verifySign) { this.verifySign = verifySign; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
}
