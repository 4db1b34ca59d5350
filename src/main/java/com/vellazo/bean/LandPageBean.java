/*
 * Response envelope for one landing page: status fields wrap a single DataBean describing the
 * page's title block, colours, image URLs, jump target and bottom-button styling. Everything is
 * stored as given: colours, heights and URLs stay strings, so turning them into colour ints, sizes
 * or links is up to the caller. With no serialization annotations, a name-based mapper matches
 * JSON keys to the exact field names.
 */
package com.vellazo.bean;

public class LandPageBean {
    private String result;
    private String resultDetail;
    private String errorCode;
    /**
     * Boxed Long, so a missing timestamp stays null, and unboxing it into a long without a check
     * throws NullPointerException.
     */
    private Long resultTime;
    /**
     * A single object rather than a list; it is null when the response carries no page.
     */
    private DataBean data;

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

    public Long getResultTime() {
        return resultTime;
    }

    public void setResultTime(Long resultTime) {
        this.resultTime = resultTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Also boxed, so the same null check applies before unboxing landingPageId into an int.
         */
        private Integer landingPageId;
        private String landingPageType;
        private String titleBlockText;
        private String titleBlockColor;
        private String titleBlockButtonColor;
        private String pageBackgroundColor;
        /**
         * Image URLs are kept as raw text; nothing here checks that they are well-formed or
         * non-empty.
         */
        private String pageImageUrl;
        private String bottomButtonImageUrl;
        /**
         * jumpPath and jumpPathUrl are separate strings that this class does not relate, so any
         * choice between them happens in the code that reads the bean.
         */
        private String jumpPath;
        private String jumpPathUrl;
        /**
         * Style and height both stay strings; a height must be parsed to a number before use, so a
         * non-numeric value fails at that point rather than during mapping.
         */
        private String buttomButtonBackgroundStyle;
        private String buttomButtonBackgroundHeight;
        /**
         * Typed Object, so Gson would fill extend and status with whatever the JSON holds: a Map
         * for objects, a List for arrays, a Double for numbers, or a String or Boolean; callers
         * must check the type before casting.
         */
        private Object extend;
        private Object status;

        public Integer getLandingPageId() {
            return landingPageId;
        }

        public void setLandingPageId(Integer landingPageId) {
            this.landingPageId = landingPageId;
        }

        public String getTitleBlockText() {
            return titleBlockText;
        }

        public void setTitleBlockText(String titleBlockText) {
            this.titleBlockText = titleBlockText;
        }

        public String getTitleBlockColor() {
            return titleBlockColor;
        }

        public void setTitleBlockColor(String titleBlockColor) {
            this.titleBlockColor = titleBlockColor;
        }

        public String getTitleBlockButtonColor() {
            return titleBlockButtonColor;
        }

        public void setTitleBlockButtonColor(String titleBlockButtonColor) {
            this.titleBlockButtonColor = titleBlockButtonColor;
        }

        public String getPageBackgroundColor() {
            return pageBackgroundColor;
        }

        public void setPageBackgroundColor(String pageBackgroundColor) {
            this.pageBackgroundColor = pageBackgroundColor;
        }

        public String getPageImageUrl() {
            return pageImageUrl;
        }

        public void setPageImageUrl(String pageImageUrl) {
            this.pageImageUrl = pageImageUrl;
        }

        public String getBottomButtonImageUrl() {
            return bottomButtonImageUrl;
        }

        public void setBottomButtonImageUrl(String bottomButtonImageUrl) {
            this.bottomButtonImageUrl = bottomButtonImageUrl;
        }

        public String getButtomButtonBackgroundStyle() {
            return buttomButtonBackgroundStyle;
        }

        public void setButtomButtonBackgroundStyle(String buttomButtonBackgroundStyle) {
            this.buttomButtonBackgroundStyle = buttomButtonBackgroundStyle;
        }

        public String getButtomButtonBackgroundHeight() {
            return buttomButtonBackgroundHeight;
        }

        public void setButtomButtonBackgroundHeight(String buttomButtonBackgroundHeight) {
            this.buttomButtonBackgroundHeight = buttomButtonBackgroundHeight;
        }

        public String getLandingPageType() {
            return landingPageType;
        }

        public void setLandingPageType(String landingPageType) {
            this.landingPageType = landingPageType;
        }

        public String getJumpPath() {
            return jumpPath;
        }

        public void setJumpPath(String jumpPath) {
            this.jumpPath = jumpPath;
        }

        public String getJumpPathUrl() {
            return jumpPathUrl;
        }

        public void setJumpPathUrl(String jumpPathUrl) {
            this.jumpPathUrl = jumpPathUrl;
        }

        public Object getExtend() {
            return extend;
        }

        public void setExtend(Object extend) {
            this.extend = extend;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }
    }
}
