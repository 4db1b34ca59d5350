/*
 * Builds the backend endpoint URLs for the app as public static strings, all computed once when
 * the class is initialized. BASE_WEB and BASE_MyPrice come from the JVM system properties
 * "backend" and "myprice", falling back to built-in defaults. The other derived URLs are chained
 * from BASE_WEB: BASE_URL1 appends "api/", baselogin and baselogin1 append login path prefixes,
 * and each endpoint field appends its own path to one of these. Static fields are initialized in
 * declaration order, so every base must be declared above the fields that use it; moving one below
 * would make the code stop compiling with an illegal forward reference. A system property only
 * takes effect if it is set before the class is first touched, through a -D option or
 * System.setProperty.
 */
package com.vellazo.http;

/**
 * Every field is public static and all but rigestUrl are non-final, so callers can reassign them.
 * Each derived string is concatenated only once, at class initialization, so assigning a new
 * BASE_WEB or BASE_URL1 later leaves the dependent URLs unchanged. To switch hosts, set the
 * property before the class loads. Worked example with "backend" unset: loginUrl = default
 * BASE_WEB + "api/" + "organizationLogin/mobile/user/" + "appLogin". With -Dbackend=X it becomes X
 * + "api/organizationLogin/mobile/user/appLogin", so X must end with "/" or the segments run
 * together.
 */
public class CommonUrl {
    //服务器地址
    public static String BASE_WEB =
            System.getProperty("backend", "https://miniprogram.app-backend.example/");

    //基地址
    public static String BASE_URL = "http://app-backend.example";
    //注册baseurl，新服务需要的基础路径,实时login的url也用这个
    public static String BASE_URL1 =
            BASE_WEB + "api/";

    /**
     * Read independently of BASE_WEB from the "myprice" property with its own default, and no
     * other field in this class is built from it. Like BASE_WEB it is fixed when the class
     * initializes, so setting the property afterwards changes nothing. Reassigning the field
     * itself is possible because it is not final.
     */
    public static String BASE_MyPrice =
            System.getProperty("myprice", "https://act3.app-backend.example/");


    //注册baseurl，新服务需要的基础路径
    public static String baselogin = BASE_URL1 + "organizationLogin/mobile/user/";
    //客户端生成签名baseurl
    public static String baselogin1 = BASE_URL1 + "organizationLogin/uiam/verify/wallet/";
    //登录
    public static String loginUrl = baselogin + "appLogin";
    //eid数字签名
    public static String eid_signUrl = baselogin1 + "sign2";
    //eid验证数字签名
    public static String eid_verifysignUrl = baselogin1 + "verifysign3";
    //获取验证码
    public static String getPhoneCode = baselogin + "getLoginSmsCode/";
    /**
     * Registration SMS-code endpoint under baselogin, next to getPhoneCode (login) and
     * getPhoneCode_logoff (log-off). These differ only in the final path segment, so choosing the
     * wrong field sends the request to another flow's endpoint. Like them it ends with "/", so the
     * caller must append a further path segment rather than send it as is.
     */
    public static String getPhoneCode1 = baselogin + "getAppRegisterSmsCode/";
    //注销验证码获取
    public static String getPhoneCode_logoff = baselogin + "getRegisterSmsCode/";

    /**
     * Ends with "/" like the SMS-code getters above, so the caller appends a path segment before
     * sending the request. It depends on baselogin already holding its value, which declaration
     * order guarantees because baselogin is declared above it.
     */
    public static String validateAppRegisterSmsCode = baselogin + "validateAppRegisterSmsCode/";

    //忘记密码获取验证码
    public static String getPhoneCode2 = baselogin + "release/password/getResetSmsCode/";
    //忘记密码-手机号和验证码验证
    public static String validateResetPwdSmsCode = baselogin + "release/password/validateResetPwdSmsCode/";
    //修改密码获取验证码
    public static String getPhoneCode3 = baselogin + "password/getUpdateSmsCode/";

    //注册
    public static final String rigestUrl = baselogin + "register";
    //修改密码
    public static String forgetPW = baselogin + "release/password/reset";
    //修改密码-手机号和验证码验证接口
    public static String UpdateSmsCode = baselogin + "password/validateUpdatePwdSmsCode/";
    //修改密码-提交修改密码接口
    public static String updatePW = baselogin + "password/update";
    //查询用户信息
    public static String getuserinfo = baselogin + "realName/getUserInfo";

    //用户注销
    public static String user_logoff = BASE_URL1 + "organizationLogin/logOff/userLogOff/";

    //home首页
    public static String home_banner = BASE_URL1 + "organizationLogin/mobile/banner/banners";


    //证书三种不同状态首页信息展示数量接口
    public static String certificate_homemsg = BASE_URL1 + "certificate/apiCert/queryHomeMsg";
    //获取最新一条消息
    public static String certificate_msg = BASE_URL1 + "certificate/apiCert/queryMessage";
    //查询消息列表
    public static String certificate_msglist = BASE_URL1 + "certificate/apiCert/queryMessagesChild";
    //根据CertIds来查询最新的审核信息
    public static String certificate_msgAudit = BASE_URL1 + "certificate/apiCert/queryMessageAudit";


    //查询证书库证书信息
    public static String certificate_info = BASE_URL1 + "certificate/apiCert/queryCertificateDetails";

    //查询证书详情
    public static String certificate_baseinfo = BASE_URL1 + "certificate/appCert/queryCertBaseInfo";


    //查询根据certguid查询分组
    public static String certificate_group = BASE_URL1 + "certificate/apiCert/queryCertificateGroup";
    //上传
    public static String certificate_fileUpload = BASE_URL1 + "certificate/userUpload/fileUpload";
    //新增用户上传凭证
    public static String certificate_createUserUpload = BASE_URL1 + "certificate/userUpload/createUserUpload";
    //证书id查询证书、状态和判断状态，查询依据比对报告、详情，唯一码和文档验证
    public static String certificate_certificatelist = BASE_URL1 + "certificate/apiCert/queryCertificateLists";
    //证书删除
    public static String certificate_deleteUserUpload = BASE_URL1 + "certificate/userUpload/deleteUserUpload";


    //证书状态-查询状态查询依据比对报告
    public static String certificate_Verification = BASE_URL1 + "certificate/appCert/queryCertCheckResult";
    //区块链信息
    public static String certificate_ChainInfo = BASE_URL1 + "certificate/appCert/queryChainInfo";
    //多方明细
    public static String certificate_moreStatus = BASE_URL1 + "certificate/appCert/queyrCertMoreStatus";
    //多方核验
    public static String certificate_moreInfo = BASE_URL1 + "certificate/appCert/queyrCertMoreInfo";

    //最近核验状态的信息
    public static String certificate_RecentlyUsed = BASE_URL1 + "certificate/apiCert/queryRecentlyUsed";


    //证书状态-核验
    public static String certificate_sendCheckReq = BASE_URL1 + "certificate/appCert/sendCheckReq";
    //证书状态-核验结果查询
    public static String certificate_Checkresult = BASE_URL1 + "certificate/appCert/queryCertCheckResult";

    //证书删除
    public static String certificate_del = BASE_URL1 + "certificate/apiCert/delCertificateByCertId";

    //获取身份认证协议
    public static String raceagree = BASE_URL1 + "organizationLogin/face/message?collectMode=";
    //实名制填写
    public static String realname = baselogin + "realName/identification";
    //上传头像
    public static String Upload_head = baselogin + "realName/uploadHeadPortrait";
    //消息核验（face）
    public static String msg_verification_face = baselogin + "realName/userVerification";
    //数字签名核验
    public static String msg_verification_eid = BASE_URL1 + "organizationLogin/bgevoke/anonyidentify/async/eidAuthMsgSnSign";
    //erp请求签名
    public static String real_eidAuth = BASE_URL1 + "organizationLogin/bgevoke/anonyidentify/async/signSdk";
    //erp数字核验签名
    public static String real_eidAuth_verification = BASE_URL1 + "organizationLogin/bgevoke/anonyidentify/async/eidAuthSdkSnSign";

    //版本更新地址
    public static String app_upDate_url = BASE_WEB + "pkg/android.txt";

    //修改手机号获取验证码
    public static String validateOldPhone = baselogin + "realName/validateOldPhone";
    //修改手机号接口
    public static String resetPhoneNo = baselogin + "realName/resetPhoneNo";

    //用户协议
    public static String user_agreement = BASE_WEB + "user_agreement.html";

    //隐私政策
    public static String PrivacyPolicy = BASE_WEB + "user_yszc.html";


    //获取证书箱名片列表
    public static String businessCardList = BASE_URL1 + "certificate/apiCert/queryBusinessCardList";
    //获取证书箱列表
    public static String cardBoxList = BASE_URL1 + "certificate/apiCert/queryCardList";
    //置顶收藏名片
    public static String cardBoxTopping = BASE_URL1 + "card/updateUserCardPrecedence";
    //添加名片到名片夹
    public static String insertUserCard = BASE_URL1 + "card/insertUserCard";
    //取消收藏名片
    public static String cancelCardCollect = BASE_URL1 + "card/cancelCardCollect";

    //获取名片详情
    public static String businessCard_info = BASE_URL1 + "certificate/apiCert/queryCardDetail";

    //快速授权同步列表
    public static String querySyncConf = baselogin + "realName/querySyncConf";
    //快速授权同步接口
    public static String isSyncOtherCert = baselogin + "realName/isSyncOtherCert";

    //合作列表
    public static String cooperation = BASE_URL1+ "organization/V1/organizationApplyEnter";

    //领取抽奖福袋
    public static String lucky_bag = BASE_URL1+ "lucky/user";
    //查询是否手机号有效接口
    public static String lucky_cdkeys = BASE_URL1+ "lucky/cdkeysTongdun";

    //获取积分接口
    public static String getPointAccount = BASE_URL1+ "getPointAccount";

    //游戏接口
    public static String selectBannerData = BASE_URL1+ "award/activity/selectBannerData";

    //获取物流信息
    public static String getUserReceivingAddress = BASE_URL1+ "organizationLogin/user/address/getUserReceivingAddress";
    //新增和更新物流信息
    public static String addOrUpdateUserAddress = BASE_URL1+ "organizationLogin/user/address/addOrUpdateUserAddress";
    //修改昵称接口
    public static String updateUserNickName = BASE_URL1+ "organizationLogin/mobile/user/realName/updateUserNickName";
    //营销页面
    public static String landingPage = BASE_URL1+ "organizationLogin/landingPage/page/getPageInfoById/";

}
