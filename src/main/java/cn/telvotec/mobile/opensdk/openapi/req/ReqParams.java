/*
 * Carries a request's options as a fluent builder where each setter returns this so calls chain.
 * Unset fields keep their defaults: CH_NONE for the policy, empty strings for mobile number and
 * service id, and false for createNow.
 */
package cn.telvotec.mobile.opensdk.openapi.req;

public class ReqParams {
    private TeIDChannelSelectPolicy eIDChannelSelectPolicy = TeIDChannelSelectPolicy.CH_NONE;
    private String mobileNo = "";
    private String serviceId = "";
    private boolean createNow = false;

    /**
     * The policy is stored as given, so passing null makes the getter return null rather than
     * CH_NONE.
     */
    public ReqParams seteIDChannelSelectPolicy(TeIDChannelSelectPolicy policy) {
        this.eIDChannelSelectPolicy = policy;
        return this;
    }

    public TeIDChannelSelectPolicy geteIDChannelSelectPolicy() {
        return eIDChannelSelectPolicy;
    }

    public ReqParams setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
        return this;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public ReqParams setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ReqParams setCreateNow(boolean createNow) {
        this.createNow = createNow;
        return this;
    }

    public boolean isCreateNow() {
        return createNow;
    }
}
