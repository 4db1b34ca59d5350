/*
 * Plain holder for a profile's extension fields: contact strings such as email, phone, website and
 * department, plus numeric organisation, account and template ids and a scope. With no
 * serialization annotations, a name-based mapper such as Gson matches JSON keys to these exact
 * field names, so renaming a field changes which key is read or written.
 */
package com.vellazo.bean;

public class ExtentionInfoBean {
    /**
     * Every String field starts as null until set, so code that displays or compares these values
     * must handle null.
     */
    private String kzEmail;
    /**
     * The int fields start at 0, which reading code cannot tell apart from a genuine 0 sent by the
     * server.
     */
    private int orgId;
    private int scope;
    private String kzProFe;
    private String kzWebsite;
    private int accountId;
    private String kzHygieneAddr;
    private int tempId;
    private String kzDepartment;
    private String kzFygieneFirm;
    private String kzPhone;
    private String kzWechat;

    public String getKzEmail() {
        return kzEmail;
    }

    public void setKzEmail(String kzEmail) {
        this.kzEmail = kzEmail;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getKzProFe() {
        return kzProFe;
    }

    public void setKzProFe(String kzProFe) {
        this.kzProFe = kzProFe;
    }

    public String getKzWebsite() {
        return kzWebsite;
    }

    public void setKzWebsite(String kzWebsite) {
        this.kzWebsite = kzWebsite;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getKzHygieneAddr() {
        return kzHygieneAddr;
    }

    public void setKzHygieneAddr(String kzHygieneAddr) {
        this.kzHygieneAddr = kzHygieneAddr;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public String getKzDepartment() {
        return kzDepartment;
    }

    public void setKzDepartment(String kzDepartment) {
        this.kzDepartment = kzDepartment;
    }

    public String getKzFygieneFirm() {
        return kzFygieneFirm;
    }

    public void setKzFygieneFirm(String kzFygieneFirm) {
        this.kzFygieneFirm = kzFygieneFirm;
    }

    public String getKzPhone() {
        return kzPhone;
    }

    public void setKzPhone(String kzPhone) {
        this.kzPhone = kzPhone;
    }

    public String getKzWechat() {
        return kzWechat;
    }

    public void setKzWechat(String kzWechat) {
        this.kzWechat = kzWechat;
    }
}
