// Stand-in for the ipaynow plugin's pay answer (com.ipaynow.plugin), called members only.
package com.ipaynow.plugin.manager.route.dto;

/**
 * respCode: 00 paid, 01 failed (errorCode, respMsg say why), 02 cancelled, 03 unknown.
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
