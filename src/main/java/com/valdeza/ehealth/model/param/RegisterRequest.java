/*
 * Login or register payload. createRegisterReq is the only code that sets equObj, since that field
 * is private with no setter. sysType, accountType and isCheck start with fixed defaults.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.user.Equipment;

/**
 * 注册/登录请求参数
 *
 */
public class RegisterRequest {

    public String account; // 用户账号
    public String key;     // key
    public String code;    // 验证码
    public long sysType = 1003105;
    public long accountType = 1010102;
    public int isCheck = 1;

    private Equipment equObj;

    /**
     * The parameter order puts key before account, while the fields list account first. Swapping
     * the two arguments still compiles but sends the wrong values.
     */
    public static RegisterRequest createRegisterReq(
            String key, String account, String code,
            String equipmentId, String equipmentIme){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.account = account;
        registerRequest.key = key;
        registerRequest.code = code;
        registerRequest.equObj = new Equipment(equipmentId, equipmentIme);
        return registerRequest;
    }

}
