/*
 * Each constant carries one code, set by the constructor and read through getCode. The codes keep
 * the property names' camel case, for example MICROMESSAGE has code "microMessage", so they differ
 * from the constant names.
 */
package com.calleto.androidcssrdp.entity;

/**
 * Fields of the current user that a form condition can compare with. The codes are the user
 * property names (as the person info screen names them).
 */
public enum UserFieldEnum {
    USERNAME("userName"), // 用户名称
    PHONE("phone"), // 手机号
    EMAIL("email"), // 邮箱
    QQ("qq"), // QQ
    MICROMESSAGE("microMessage"), // 微信
    NAILNO("nailNo"), // 钉钉号
    ACCOUNT("account"), // 银行账号
    RECIPIENTPARTY("recipientParty"), // 收款方
    BANKOFDEPOSIT("bankOfDeposit"), // 开户行
    WORKNO("workNo"), // 工号
    DEPARTMENT("department"), // 部门
    POSITION("position"), // 职位
    COMPANY("company"); // 公司

    private String code;

    UserFieldEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
