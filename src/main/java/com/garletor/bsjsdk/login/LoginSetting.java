/*
 * Persists login details (mobile, verify code, password) through the SdkLogger stores. The setup
 * store keeps the local mobile plus the registered, login-type and clear-password flags. The
 * global store holds the mobile and, keyed by mobile number, the secrets. saveLoginInfo writes
 * both stores, loadLoginInfo and getVerifyCodeByMobile read them back, and getMaskedMobile is
 * built on loadLoginInfo.
 */
package com.garletor.bsjsdk.login;

import com.garletor.bsjsdk.profile.SdkLogger;

public final class LoginSetting {

    /**
     * Plain holder passed to saveLoginInfo and returned by loadLoginInfo, which access its fields
     * directly.
     */
    public static final class LoginInfo2 {
        private String mobile;

        public final String getMobile() {
			return mobile;
		}

		public final void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public final String getVerifyCode() {
			return verifyCode;
		}

		public final void setVerifyCode(String verifyCode) {
			this.verifyCode = verifyCode;
		}

		public final String getPassword() {
			return password;
		}

		public final void setPassword(String password) {
			this.password = password;
		}

		private String verifyCode;
        private String password;
    }

    /**
     * Null input is treated as an empty holder, which still writes the null mobile and sets the
     * clear-password flag. When both a code and a password are present, both branches run and the
     * login type ends as 2.
     */
    public static void saveLoginInfo(LoginInfo2 loginInfo) {
        try {
            if (loginInfo == null) {
                loginInfo = new LoginInfo2();
            }


            SdkLogger.log("setMobileAndVerifyCode mobile:" + loginInfo.mobile + " verifyCode:" + (loginInfo.verifyCode != null ? "***" : null) );
            SdkLogger.getSetup().put("loginsetting_mobile",loginInfo.mobile);

            // This flag is what stops loadLoginInfo from returning a shared verify code after a
            // save that had none.
            if (loginInfo.verifyCode != null && loginInfo.verifyCode.length() > 0)
               SdkLogger.getSetup().remove("loginsetting_cleanPassword");  
            else
            	SdkLogger.getSetup().put("loginsetting_cleanPassword",true);

            if (loginInfo.mobile != null && loginInfo.mobile.length() >0 && loginInfo.verifyCode != null && loginInfo.verifyCode.length() > 0) {
                if (!SdkLogger.getSetup().getBoolean("loginsetting_alreadyRegisted")) {
                	SdkLogger.getSetup().put("loginsetting_alreadyRegisted", true);
                }
                SdkLogger.getSetup().put("loginsetting_loginType", 1);                
                SdkLogger.getGlobal().put("loginsetting_mobile", loginInfo.mobile);
                // The code key ends in "_" while the password key below does not, and the readers
                // must build exactly these keys.
                SdkLogger.getGlobal().put("loginsetting_mobileshared_" + loginInfo.mobile, loginInfo.verifyCode);
            }
            if (loginInfo.mobile != null && loginInfo.mobile.length() >0 && loginInfo.password != null && loginInfo.password.length() > 0) {
                if (!SdkLogger.getSetup().getBoolean("loginsetting_alreadyRegisted")) {
                	SdkLogger.getSetup().put("loginsetting_alreadyRegisted", true);
                }
                SdkLogger.getSetup().put("loginsetting_loginType", 2);                
                SdkLogger.getGlobal().put("loginsetting_mobile", loginInfo.mobile);
                SdkLogger.getGlobal().put("loginsetting_pwdshared" + loginInfo.mobile, loginInfo.password);
            }

        } catch (Exception ex) {
            SdkLogger.log("loginSetting.setMobileAndVerifyCode exception: " + ex.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
	public static LoginInfo2 loadLoginInfo() {
        LoginInfo2 loginAccount = new LoginInfo2();

        try {
        	loginAccount.mobile = SdkLogger.getSetup().getString("loginsetting_mobile", null);
        	//当local没有时，才去查share
        	if (loginAccount.mobile == null) {
        		loginAccount.mobile = SdkLogger.getGlobal().getString("loginsetting_mobile", null);
        	}      	
            if (loginAccount.mobile != null && loginAccount.mobile.length() > 0 && !SdkLogger.getSetup().getBoolean("loginsetting_cleanPassword")) {
            	loginAccount.verifyCode = SdkLogger.getGlobal().getString("loginsetting_mobileshared_" + loginAccount.mobile, null);
            }
            if (loginAccount.mobile != null && loginAccount.mobile.length() > 0) {
                loginAccount.password = SdkLogger.getGlobal().getString("loginsetting_pwdshared" + loginAccount.mobile, null);
            }
        } catch (Exception ex) {
            SdkLogger.log("loginSetting.getMobileAndVerifyCode exception: " + ex.getMessage());
        }

        SdkLogger.log("getMobileAndVerifyCode mobile:" + loginAccount.mobile + " verifyCode:" + (loginAccount.verifyCode != null ? "***" : null) );

        return loginAccount;
    }

    @SuppressWarnings("deprecation")
	public static String getVerifyCodeByMobile(String mobile) {
        String verifyCode = null;
        try {
            if (mobile != null && mobile.length() > 0) {
                verifyCode = SdkLogger.getGlobal().getString("loginsetting_mobileshared_" + mobile, null);
            }
        } catch (Exception ex) {
            SdkLogger.log("loginSetting.getMobileVerifyCode exception: " + ex.getMessage());
        }

        SdkLogger.log("getMobileVerifyCode mobile:" + mobile + " verifyCode:" + (verifyCode != null ? "***" : null) );

        return verifyCode;
    }

    @SuppressWarnings("deprecation")
	public static Boolean isAlreadyRegistered() {
        Boolean isRegistedUser = false;
        try {
        	isRegistedUser = SdkLogger.getSetup().getBoolean("loginsetting_alreadyRegisted", false);
        } catch (Exception ex) {
        	SdkLogger.log("loginSetting.isAlreadyRegistedUser exception: " + ex.getMessage());
        }

        return isRegistedUser;
    }
    
    /**
     * Numbers longer than 8 characters keep all but the last 8, then four asterisks, then the last
     * 4, so "12345678901" becomes "123****8901". Numbers of 8 characters or fewer are returned
     * unmasked.
     */
    public static String getMaskedMobile() {
        String mobile = loadLoginInfo().mobile;
        if (mobile == null)
            return null;
        if (mobile.length() > 8)
            return mobile.substring(0, mobile.length() - 8) + "****" + mobile.substring(mobile.length() - 4);
        return mobile;
    }
}
