/*
 * Gson-mapped response envelope: a result string, detail text, error code and timestamp around a
 * list of group entries, each a DataDTO with flat fields. Gson fills the private fields through
 * their @SerializedName keys, so the getters and setters serve only application code that reads or
 * builds the object.
 */
package com.vellazo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Certifigroup {
    /**
     * Left null, not an empty list, when the JSON has no "data" key, because the field has no
     * initializer and Gson only sets keys it finds.
     */
    @SerializedName("data")
    private List<DataDTO> data;
    @SerializedName("result")
    private String result;
    @SerializedName("resultDetail")
    private String resultDetail;
    @SerializedName("errorCode")
    private String errorCode;
    /**
     * A primitive long, so a missing or null "resultTime" leaves it at 0 rather than null; Gson
     * skips null values for primitive fields.
     */
    @SerializedName("resultTime")
    private long resultTime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public long getResultTime() {
        return resultTime;
    }

    public void setResultTime(long resultTime) {
        this.resultTime = resultTime;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One group entry; mapping follows the annotation strings, so renaming a Java field alone
     * keeps the same JSON key, while editing an annotation changes which key is read.
     */
    public static class DataDTO {
        /**
         * The int fields (groupId, userCert, userMoreCert, certCount, official) stay 0 when their
         * keys are absent, so a real 0 cannot be told apart from a missing value.
         */
        @SerializedName("groupId")
        private int groupId;
        @SerializedName("groupName")
        private String groupName;
        @SerializedName("groupIcon")
        private String groupIcon;
        @SerializedName("templateDic")
        private String templateDic;
        @SerializedName("userCert")
        private int userCert;
        @SerializedName("certificateName")
        private String certificateName;
        @SerializedName("userMoreCert")
        private int userMoreCert;
        @SerializedName("certCount")
        private int certCount;
        /**
         * Declared as String, so Gson accepts either a JSON string or a JSON number here and
         * stores the number's text, for example 42 becomes "42".
         */
        @SerializedName("certId")
        private String certId;
        @SerializedName("official")
        private int official;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupIcon() {
            return groupIcon;
        }

        public void setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
        }

        public String getTemplateDic() {
            return templateDic;
        }

        public void setTemplateDic(String templateDic) {
            this.templateDic = templateDic;
        }

        public int getUserCert() {
            return userCert;
        }

        public void setUserCert(int userCert) {
            this.userCert = userCert;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public int getUserMoreCert() {
            return userMoreCert;
        }

        public void setUserMoreCert(int userMoreCert) {
            this.userMoreCert = userMoreCert;
        }

        public int getCertCount() {
            return certCount;
        }

        public void setCertCount(int certCount) {
            this.certCount = certCount;
        }

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }
    }
}
