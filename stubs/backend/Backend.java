// Stands in for the app's backend (CommonUrl's https://miniprogram.app-backend.example/): accounts, certificates, verification, cards, messages, operator content and eID signing, in memory; and for the my-prizes page (CommonUrl.BASE_MyPrice).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every endpoint answers HTTP 200 with the envelope BaseModel reads: result "SUCCESS" or "ERROR",
 * resultDetail, errorCode, msg, resultTime and data. An Authorization header that names no live
 * token is answered with errorCode 0201050006.
 */
public class Backend {
    static final String TOKEN_ERR = "0201050006", SENT_ERR = "0201050017";
    static final String U = "organizationLogin/mobile/user/", EID = "organizationLogin/bgevoke/anonyidentify/async/",
            WALLET = "organizationLogin/uiam/verify/wallet/", API = "certificate/apiCert/", APP = "certificate/appCert/",
            ADDR = "organizationLogin/user/address/";
    /** Endpoints whose last path segments carry values (phone, code, page id). */
    static final String[] SEGMENTED = {U + "getLoginSmsCode/", U + "getAppRegisterSmsCode/", U + "getRegisterSmsCode/",
            U + "release/password/getResetSmsCode/", U + "password/getUpdateSmsCode/", U + "validateAppRegisterSmsCode/",
            U + "release/password/validateResetPwdSmsCode/", U + "password/validateUpdatePwdSmsCode/",
            "organizationLogin/logOff/userLogOff/", "organizationLogin/landingPage/page/getPageInfoById/"};
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static Backend running;

    public final String base;
    public State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + b.base);
    }

    /** Starts the stand-in once per JVM on a free port and sets the properties "backend" and "myprice" CommonUrl reads. */
    public static synchronized Backend start() throws IOException {
        if (running == null) running = new Backend(0);
        System.setProperty("backend", running.base);
        System.setProperty("myprice", running.base + "myprice/");
        return running;
    }

    Backend(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Drops every account and record and reloads the operator content from seed.json. */
    public synchronized void reset() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            Seed seed = gson.fromJson(new String(in.readAllBytes(), UTF_8).replace("{base}", base), Seed.class);
            state = new State(seed);
            seed.issued.forEach(this::seal);
        }
    }

    /** The last SMS code sent to phone for purpose: login, register, reset, update or logoff. */
    public synchronized String sms(String phone, String purpose) {
        return state.outbox.get(phone + "/" + purpose);
    }

    public static class Seed {
        public long requestTtlSeconds;
        public List<Group> groups;
        public List<Cert> issued;
        public Lucky lucky;
        public JsonArray banners, landingPages;
        public JsonObject activityBanners, faceAgreement, pages;
    }

    public static class Group {
        public int groupId, userCert, official;
        public String groupName, groupIcon, templateDic, typeCode, orgName;
    }

    public static class Lucky {
        public int id, codesPerWinner;
        public String startTime, endTime, runTime, deadTime, url;
        public List<String> codes;
    }

    public static class User {
        public int userId, isSyncCert;
        public String phone, password, name = "", idNum = "", realnameStatus = "0", nickName = "", icon = "",
                facePhoto = "", eidSerial = "";
        public long oldPhoneCheckedAt;
        public List<String> luckyCodes;
        public final List<Map<String, Object>> addresses = new ArrayList<>();
        public final List<Card> holder = new ArrayList<>();
        public final LinkedList<String> recent = new LinkedList<>();
    }

    /** A business card in a user's card holder. */
    public static class Card {
        public String certId, userName;
        public int isPrecedence;
        public long added;
    }

    /** A certificate, business card (scope 3) or coupon (scope 5); issued ones carry the holder's phone. */
    public static class Cert {
        public String certId, desCertId, phone = "", certificateName = "", orgName = "", certificateIssuingAuthorityName = "",
                certificateHolderName = "", certificateNumber = "", certificateIssuedDate = "", certificateExpiringDate = "",
                certImgUrl = "", thumbImgUrl = "", certificateTypeCode = "", certificatePhoneNumber = "", orgAC = "0",
                transactionDate = "", transactionHash = "", certDataHash = "", certFileHash = "";
        public int ownerId, groupId, scope = 2;
        public boolean upload;
        public JsonArray extInfo = new JsonArray();
        public JsonObject ext = new JsonObject();
    }

    /** A verification (type "1") or more-info (type "2") request; status 4 waiting, 1 agreed, 2 refused, 3 expired. */
    public static class Check {
        public int requesterId, ownerId, status = 4;
        public Cert cert;
        public String authCode, type, keys, photo = "";
        public long created;
    }

    /** msgType "1": a request to the user (check set); "2": a system message. */
    public static class Msg {
        public int msgId, userId;
        public String msgType, content;
        public long created, updated;
        public boolean open;
        public Check check;
    }

    /** A sign command handed out for an eID carrier, waiting for its signed packet. */
    static class Sign {
        ECPublicKeyParameters key;
        String serial, name, idnum;
        byte[] data;
    }

    public static class State {
        public final Seed seed;
        public final Map<Integer, User> users = new LinkedHashMap<>();
        public final Map<String, Integer> tokens = new HashMap<>();
        public final Map<String, String> outbox = new HashMap<>();
        public final Map<String, Long> smsSent = new HashMap<>();
        public final List<Cert> certs = new ArrayList<>();
        public final List<Check> checks = new ArrayList<>();
        public final List<Msg> messages = new ArrayList<>();
        public final List<Map<String, Object>> cooperations = new ArrayList<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Deque<String> prizeCodes;
        final Map<String, Sign> signs = new HashMap<>();
        int seq = 1000;

        State(Seed seed) {
            this.seed = seed;
            certs.addAll(seed.issued);
            prizeCodes = new ArrayDeque<>(seed.lucky.codes);
        }

        public User user(String phone) {
            return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String detail) {
            this("9999", detail);
        }

        Fail(String code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: query, form, JSON or multipart parameters, uploaded files and the caller. */
    class Q {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String fileName = "", detail = "成功";
        String[] seg = {};
        User user;

        Q(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, UTF_8).trim();
            if (type.startsWith("multipart/")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (text.startsWith("{")) {
                JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                form(text);
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            if (token != null && !token.isEmpty()) {
                Integer id = state.tokens.get(token);
                if (id == null) throw new Fail(TOKEN_ERR, "登录已失效，请重新登录");
                user = state.users.get(id);
            }
        }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }

        void multipart(byte[] body, String boundary) {
            Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(part);
                if (head < 0 || !n.find() || n.start() > head) continue;
                String value = part.substring(head + 4);
                byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value).getBytes(ISO_8859_1);
                Matcher f = file.matcher(part.substring(0, head));
                if (f.find()) {
                    files.putIfAbsent(n.group(1), bytes);
                    fileName = f.group(1);
                } else {
                    p.put(n.group(1), new String(bytes, UTF_8));
                }
            }
        }

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            if (p(k).isEmpty()) throw new Fail("缺少参数 " + k);
            return p(k);
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        String seg(int i) {
            return i < seg.length ? seg[i] : "";
        }

        User user() {
            if (user == null) throw new Fail(TOKEN_ERR, "请先登录");
            return user;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Raw raw;
        synchronized (this) {
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Q q = new Q(ex);
                Object data = route(q);
                if (data instanceof Raw) {
                    raw = (Raw) data;
                } else {
                    env.putAll(m("result", "SUCCESS", "resultDetail", q.detail, "errorCode", "0000", "msg", q.detail, "data", data));
                    raw = null;
                }
            } catch (Fail f) {
                env.putAll(m("result", "ERROR", "resultDetail", f.getMessage(), "errorCode", f.code, "msg", f.getMessage()));
                raw = null;
            } catch (Exception e) {
                env.putAll(m("result", "ERROR", "resultDetail", "服务器错误: " + e, "errorCode", "9999", "msg", String.valueOf(e)));
                raw = null;
            }
            if (raw == null) {
                env.put("resultTime", now());
                raw = new Raw(200, "application/json; charset=utf-8", gson.toJson(env).getBytes(UTF_8));
            }
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length);
        ex.getResponseBody().write(raw.body);
        ex.close();
    }

    private Object route(Q q) throws IOException {
        if (q.path.equals("/myprice/")) return myPrizes(q);
        if (!q.path.startsWith("/api/")) return web(q.path.substring(1));
        String key = q.path.substring(5);
        for (String s : SEGMENTED) {
            if (key.startsWith(s)) {
                q.seg = key.substring(s.length()).split("/");
                key = s;
                break;
            }
        }
        switch (key) {
            // accounts
            case U + "getLoginSmsCode/": return sendSms(q, "login");
            case U + "getAppRegisterSmsCode/": return sendSms(q, "register");
            case U + "getRegisterSmsCode/": return sendSms(q, "logoff");
            case U + "release/password/getResetSmsCode/": return sendSms(q, "reset");
            case U + "password/getUpdateSmsCode/": return sendSms(q, "update");
            case U + "validateAppRegisterSmsCode/": return checkSms(q.seg(0), "register", q.seg(1), false);
            case U + "release/password/validateResetPwdSmsCode/": return checkSms(q.seg(0), "reset", q.seg(1), false);
            case U + "password/validateUpdatePwdSmsCode/": return checkSms(own(q, q.seg(0)).phone, "update", q.seg(1), false);
            case U + "appLogin": {
                User u = state.user(q.need("phone"));
                if (u == null) throw new Fail("该手机号未注册");
                if (!q.p("smsCode").isEmpty()) checkSms(u.phone, "login", q.p("smsCode"), true);
                else if (!sha(q.need("password")).equals(u.password)) throw new Fail("手机号或密码错误");
                return login(u);
            }
            case U + "register": {
                String phone = q.need("phone"), password = q.need("password");
                if (state.user(phone) != null) throw new Fail("该手机号已注册");
                checkSms(phone, "register", q.p("smscode"), true);
                User u = new User();
                u.userId = ++state.seq;
                u.phone = phone;
                u.password = sha(password);
                state.users.put(u.userId, u);
                for (Cert c : state.certs) if (c.ownerId == 0 && phone.equals(c.phone)) c.ownerId = u.userId;
                return login(u);
            }
            case U + "release/password/reset": {
                User u = state.user(q.p("phone"));
                if (u == null) throw new Fail("该手机号未注册");
                String password = q.need("password");
                checkSms(u.phone, "reset", q.p("smscode"), true);
                u.password = sha(password);
                q.detail = "密码已重置";
                return null;
            }
            case U + "password/update": {
                User u = own(q, q.p("phone"));
                if (!q.need("password").equals(q.p("confirmPassword"))) throw new Fail("两次输入的密码不一致");
                checkSms(u.phone, "update", q.p("smscode"), true);
                u.password = sha(q.p("password"));
                q.detail = "密码已修改";
                return null;
            }
            case U + "realName/getUserInfo": {
                User u = q.user();
                return m("name", u.name, "userId", u.userId, "icon", u.icon, "idNum", u.idNum, "phoneNum", u.phone,
                        "realnameStatus", u.realnameStatus, "appEidCode", u.eidSerial, "nickName", u.nickName,
                        "sex", u.idNum.length() == 18 && (u.idNum.charAt(16) - '0') % 2 == 0 ? 1 : 0);
            }
            case "organizationLogin/logOff/userLogOff/": {
                User u = own(q, q.seg(0));
                checkSms(u.phone, "logoff", q.seg(1), true);
                state.users.remove(u.userId);
                state.tokens.values().removeIf(id -> id == u.userId);
                state.certs.removeIf(c -> c.ownerId == u.userId && c.upload);
                state.certs.forEach(c -> c.ownerId = c.ownerId == u.userId ? 0 : c.ownerId);
                state.messages.removeIf(msg -> msg.userId == u.userId);
                q.detail = "账号已注销";
                return null;
            }
            case U + "realName/validateOldPhone": {
                User u = own(q, q.p("phoneNo"));
                checkSms(u.phone, "login", q.p("smsCode"), true);
                u.oldPhoneCheckedAt = now();
                return null;
            }
            case U + "realName/resetPhoneNo": {
                User u = q.user();
                String phone = q.need("newPhoneNo");
                if (now() - u.oldPhoneCheckedAt > 600_000) throw new Fail("请先验证原手机号");
                if (state.user(phone) != null) throw new Fail("该手机号已注册");
                checkSms(phone, "register", q.p("smsCode"), true);
                u.phone = phone;
                u.oldPhoneCheckedAt = 0;
                q.detail = "手机号已更换";
                return null;
            }
            case U + "realName/updateUserNickName":
                q.user().nickName = q.need("nickName");
                q.detail = "昵称已修改";
                return null;
            case U + "realName/querySyncConf": return m("isSyncCert", q.user().isSyncCert);
            case U + "realName/isSyncOtherCert":
                q.user().isSyncCert = q.i("isSyncCert", 0);
                return null;
            case U + "realName/uploadHeadPortrait": {
                User u = q.user();
                u.icon = store(q, true);
                q.detail = "头像已更新";
                return u.icon;
            }
            case U + "realName/identification": {
                User u = q.user();
                String name = q.need("realName"), idNum = q.need("idNum");
                u.facePhoto = store(q, true);
                u.name = name;
                u.idNum = idNum;
                u.realnameStatus = "1";
                q.detail = "实名认证成功";
                return null;
            }
            case U + "realName/userVerification": {
                User u = q.user();
                return answer(q, u, store(q, "1".equals(q.p("status"))));
            }
            case ADDR + "getUserReceivingAddress": return q.user().addresses;
            case ADDR + "addOrUpdateUserAddress": {
                User u = q.user();
                int id = q.i("id", 0);
                Map<String, Object> a = u.addresses.stream().filter(x -> x.get("id").equals(id)).findFirst().orElse(null);
                if (id != 0 && a == null) throw new Fail("地址不存在");
                if (a != null && "1".equals(q.p("status"))) {
                    u.addresses.remove(a);
                    q.detail = "地址已删除";
                    return null;
                }
                if (a == null) u.addresses.add(a = m("id", ++state.seq));
                for (String f : new String[]{"name", "phone", "province", "city", "area", "detailedAddress", "postalCode"}) a.put(f, q.p(f));
                q.detail = "地址已保存";
                return null;
            }
            // operator content
            case "organizationLogin/mobile/banner/banners": return state.seed.banners;
            case "award/activity/selectBannerData": {
                JsonElement e = state.seed.activityBanners.get(q.p("activeCode"));
                return e == null ? new JsonArray() : e;
            }
            case "organizationLogin/face/message": {
                JsonElement e = state.seed.faceAgreement.get(q.p("collectMode"));
                if (e == null) throw new Fail("未知的采集方式");
                return e;
            }
            case "organizationLogin/landingPage/page/getPageInfoById/":
                for (JsonElement e : state.seed.landingPages) {
                    if (e.getAsJsonObject().get("landingPageId").getAsString().equals(q.seg(0))) return e;
                }
                throw new Fail("页面不存在");
            case "organization/V1/organizationApplyEnter": {
                Map<String, Object> a = m("orgName", q.need("orgName"), "name", q.need("name"), "phoneNumber", q.need("phoneNumber"),
                        "orgEmail", q.p("orgEmail"), "postscript", q.p("postscript"), "created", time(now()));
                if (state.cooperations.stream().anyMatch(c -> c.get("phoneNumber").equals(a.get("phoneNumber")))) {
                    throw new Fail("您的申请正在审核中");
                }
                state.cooperations.add(a);
                q.detail = "申请已提交";
                return null;
            }
            case "lucky/user": return m("isEvent", luckyOpen(), "id", state.seed.lucky.id, "status", q.user().luckyCodes == null ? 0 : 1);
            case "lucky/cdkeysTongdun": {
                User u = q.user();
                Lucky l = state.seed.lucky;
                if (u.luckyCodes == null) {
                    if (!luckyOpen()) throw new Fail("活动未开始或已结束");
                    u.luckyCodes = new ArrayList<>();
                    if (state.prizeCodes.size() >= l.codesPerWinner) {
                        for (int i = 0; i < l.codesPerWinner; i++) u.luckyCodes.add(state.prizeCodes.poll());
                    }
                }
                return m("status", u.luckyCodes.isEmpty() ? 2 : 1, "code", u.luckyCodes.stream().map(c -> m("code", c)).collect(Collectors.toList()),
                        "startTime", l.startTime, "endTime", l.endTime, "runTime", l.runTime, "deadTime", l.deadTime, "url", l.url);
            }
            case "getPointAccount": return m("userId", q.user().userId, "point", 0);
            // certificates
            case API + "queryCertificateGroup": {
                User u = q.user();
                List<Object> out = new ArrayList<>();
                for (Group g : state.seed.groups) {
                    List<Cert> mine = owned(u, c -> c.groupId == g.groupId && c.scope != 3);
                    out.add(m("groupId", g.groupId, "groupName", g.groupName, "groupIcon", g.groupIcon, "templateDic", g.templateDic,
                            "certificateName", g.groupName, "userCert", g.userCert, "official", g.official, "certCount", mine.size(),
                            "userMoreCert", mine.size() > 1 ? 1 : 0, "certId", mine.isEmpty() ? "" : mine.get(0).certId));
                }
                return out;
            }
            case "certificate/userUpload/fileUpload":
                q.user();
                q.detail = "上传成功";
                return m("url", store(q, true));
            /*
             * Params (for CertifiPerfectInfoActivity): certType = the group id (a group with userCert 1),
             * pic1, pic2 = URLs from fileUpload (pic2 may be empty), certificateHolderName,
             * certificateNumber, certificateIssuedDate, certificateExpiringDate (yyyy-MM-dd), and
             * extInfo = JSON array of {"title","val"} for the form's other fields.
             */
            case "certificate/userUpload/createUserUpload": {
                User u = q.user();
                int groupId = q.i("certType", 0);
                Group g = state.seed.groups.stream().filter(x -> x.groupId == groupId && x.userCert == 1).findFirst()
                        .orElseThrow(() -> new Fail("不支持的证件类型"));
                Cert c = new Cert();
                c.ownerId = u.userId;
                c.phone = u.phone;
                c.upload = true;
                c.groupId = groupId;
                c.certificateName = g.groupName;
                c.orgName = c.certificateIssuingAuthorityName = g.orgName;
                c.certificateTypeCode = g.typeCode;
                c.thumbImgUrl = q.need("pic1");
                c.certImgUrl = q.p("pic2").isEmpty() ? c.thumbImgUrl : c.thumbImgUrl + "," + q.p("pic2");
                c.certificateHolderName = q.p("certificateHolderName");
                c.certificateNumber = q.p("certificateNumber");
                c.certificateIssuedDate = q.p("certificateIssuedDate");
                c.certificateExpiringDate = q.p("certificateExpiringDate");
                if (!q.p("extInfo").isEmpty()) c.extInfo = JsonParser.parseString(q.p("extInfo")).getAsJsonArray();
                seal(c);
                state.certs.add(c);
                q.detail = "证件已添加";
                return m("certId", c.certId, "desCertId", c.desCertId);
            }
            case API + "queryCertificateLists": {
                int type = q.i("certType", 0);
                return page(q, owned(q.user(), c -> c.scope != 3 && (type == 0 || c.groupId == type) && matches(c, q.p("text"))), this::view);
            }
            case API + "queryCertificateDetails":
            case APP + "queryCertBaseInfo":
            case API + "queryCardDetail": {
                Cert c = cert(q.p("certId"));
                used(q.user(), c);
                return view(c);
            }
            case "certificate/userUpload/deleteUserUpload":
            case API + "delCertificateByCertId": {
                Cert c = cert(q.p("id").isEmpty() ? q.p("certId") : q.p("id"));
                if (c.ownerId != q.user().userId || !c.upload) throw new Fail("只能删除自己上传的证件");
                state.certs.remove(c);
                q.detail = "删除成功";
                return null;
            }
            case APP + "queryChainInfo": {
                Cert c = cert(q.p("certId"));
                String html = "<html><head><meta charset=\"utf-8\"><title>区块链存证信息</title></head><body><h3>《" + c.certificateName
                        + "》</h3><p>凭证标识：" + c.transactionHash + "</p><p>存储时间：" + c.transactionDate + "</p><p>数据哈希："
                        + c.certDataHash + "</p><p>文件哈希：" + c.certFileHash + "</p></body></html>";
                return new Raw(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            }
            case API + "queryRecentlyUsed":
                return q.user().recent.stream().map(this::find).filter(c -> c != null).map(this::view).collect(Collectors.toList());
            // verification between two users
            case APP + "sendCheckReq": {
                User u = q.user();
                Cert c = cert(q.need("certId"));
                User owner = state.users.get(c.ownerId);
                if (owner == null) throw new Fail("证书持有人尚未注册");
                Check k = new Check();
                k.cert = c;
                k.requesterId = u.userId;
                k.ownerId = owner.userId;
                k.authCode = q.need("authCode");
                k.type = "2".equals(q.p("type")) ? "2" : "1";
                k.keys = q.p("keys");
                k.created = now();
                if (k.type.equals("2") && k.keys.isEmpty()) throw new Fail("请选择要查看的信息");
                state.checks.add(k);
                used(u, c);
                String who = u.phone.substring(0, 3) + "****" + u.phone.substring(7);
                message(owner.userId, "1", who + (k.type.equals("1") ? " 申请核验您的《" + c.certificateName + "》"
                        : " 申请查看您《" + c.certificateName + "》的" + k.keys.replace("phone", "手机号")
                        .replace("idCard", "身份证号").replace("phote", "照片").replace("photo", "照片")), k);
                q.detail = "申请已发送";
                return null;
            }
            case APP + "queryCertCheckResult": return m("checkResult", result(latest(q, "1")));
            case APP + "queyrCertMoreStatus": {
                Check k = latest(q, "2");
                return m("isSend", k != null && status(k) == 4 ? "false" : "true", "keys", k == null ? "" : k.keys);
            }
            case APP + "queyrCertMoreInfo": {
                Check k = latest(q, "2");
                Map<String, Object> out = m("checkResult", result(k), "certificatePhoneNumber", "", "certificateHolderInfo", "", "photo", "");
                User o = k == null || k.status != 1 ? null : state.users.get(k.ownerId);
                if (o != null) {
                    if (k.keys.contains("phone")) out.put("certificatePhoneNumber", o.phone);
                    if (k.keys.contains("idCard")) out.put("certificateHolderInfo", o.idNum);
                    if (k.keys.contains("phot")) out.put("photo", !k.photo.isEmpty() ? k.photo : !o.facePhoto.isEmpty() ? o.facePhoto : o.icon);
                }
                return out;
            }
            // messages
            case API + "queryHomeMsg": {
                List<Msg> l = mine(q.user(), null);
                long unread = l.stream().filter(x -> !x.open).count();
                return m("count", unread == 0 ? "" : String.valueOf(unread), "msg", l.isEmpty() ? "" : l.get(0).content,
                        "timeMsg", l.isEmpty() ? "" : time(l.get(0).created));
            }
            case API + "queryMessage": {
                List<Object> out = new ArrayList<>();
                for (String t : new String[]{"1", "2"}) {
                    List<Msg> l = mine(q.user(), t);
                    out.add(m("msgType", t, "msgTime", l.isEmpty() ? "" : time(l.get(0).created), "msgContext", l.isEmpty() ? "" : l.get(0).content,
                            "msgNum", (int) l.stream().filter(x -> !x.open).count()));
                }
                return out;
            }
            case API + "queryMessagesChild": return messages(q, mine(q.user(), q.p("msgType")));
            case API + "queryMessageAudit":
                return messages(q, mine(q.user(), "1").stream().filter(x -> status(x.check) != 4).collect(Collectors.toList()));
            // business cards and the card holder
            case API + "queryBusinessCardList": return page(q, owned(q.user(), c -> c.scope == 3 && matches(c, q.p("text"))), this::view);
            case API + "queryCardList": {
                List<Object> out = new ArrayList<>();
                q.user().holder.stream().sorted(Comparator.comparingInt((Card h) -> -h.isPrecedence).thenComparingLong(h -> -h.added)).forEach(h -> {
                    Cert c = find(h.certId);
                    if (c != null && (h.userName + "|" + c.certificateHolderName).contains(q.p("cardName"))) {
                        Map<String, Object> v = view(c);
                        v.put("isPrecedence", h.isPrecedence);
                        out.add(v);
                    }
                });
                return page(q, out, x -> x);
            }
            case "card/insertUserCard": {
                User u = q.user();
                Cert c = cert(q.need("cardId"));
                if (c.scope != 3) throw new Fail("该凭证不是名片");
                if (u.holder.stream().noneMatch(h -> h.certId.equals(c.certId))) {
                    Card h = new Card();
                    h.certId = c.certId;
                    h.userName = q.p("cardUserName");
                    h.added = now();
                    u.holder.add(h);
                }
                q.detail = "已保存到名片夹";
                return null;
            }
            case "card/updateUserCardPrecedence": {
                Card h = held(q);
                h.isPrecedence = "1".equals(q.p("isPrecedence")) ? 1 : 0;
                q.detail = h.isPrecedence == 1 ? "已置顶" : "已取消置顶";
                return null;
            }
            case "card/cancelCardCollect":
                q.user().holder.remove(held(q));
                q.detail = "已移出名片夹";
                return null;
            // eID
            case WALLET + "sign2":
            case EID + "signSdk": return signCommand(q);
            case WALLET + "verifysign3": {
                Sign s = verify(q);
                return login(state.users.values().stream().filter(x -> x.eidSerial.equals(s.serial)).findFirst()
                        .orElseThrow(() -> new Fail("该eID尚未绑定账号，请先登录并完成实名认证")));
            }
            case EID + "eidAuthSdkSnSign": {
                User u = q.user();
                String name = q.need("name"), idnum = q.need("idnum");
                Sign s = verify(q);
                if (!s.name.isEmpty() && !(s.name + "|" + s.idnum).equals(name + "|" + idnum)) throw new Fail("身份信息与签名请求不一致");
                if (state.users.values().stream().anyMatch(x -> x != u && x.eidSerial.equals(s.serial))) throw new Fail("该eID已绑定其他账号");
                u.name = name;
                u.idNum = idnum;
                u.realnameStatus = "1";
                u.eidSerial = s.serial;
                q.detail = "实名认证成功";
                return null;
            }
            case EID + "eidAuthMsgSnSign": {
                User u = q.user();
                verify(q);
                return answer(q, u, "");
            }
            default:
                throw new Fail("404", "接口不存在：" + key);
        }
    }

    private Object sendSms(Q q, String purpose) {
        String phone = q.seg(0), key = phone + "/" + purpose;
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        User u = state.user(phone);
        if (purpose.equals("register") && u != null) throw new Fail("该手机号已注册");
        if (!purpose.equals("register") && u == null) throw new Fail("该手机号未注册");
        if (purpose.equals("update") || purpose.equals("logoff")) own(q, phone);
        Long sent = state.smsSent.get(key);
        if (sent != null && now() - sent < 60_000) throw new Fail(SENT_ERR, "验证码已发送，请稍后再试");
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.outbox.put(key, code);
        state.smsSent.put(key, now());
        System.out.println("[backend] SMS to " + phone + " (" + purpose + "): " + code);
        q.detail = "验证码已发送";
        return null;
    }

    private Object checkSms(String phone, String purpose, String code, boolean consume) {
        String key = phone + "/" + purpose;
        Long sent = state.smsSent.get(key);
        if (sent == null || now() - sent > 600_000 || !code.equals(state.outbox.get(key))) throw new Fail("验证码错误或已失效");
        if (consume) state.smsSent.remove(key);
        return null;
    }

    private String login(User u) {
        String token = Hex.toHexString(bytes(16));
        state.tokens.put(token, u.userId);
        return token;
    }

    private User own(Q q, String phone) {
        if (!q.user().phone.equals(phone)) throw new Fail("手机号与当前账号不符");
        return q.user;
    }

    /** Keeps the uploaded "file" and returns the URL it is served back at, or "" when none is needed. */
    private String store(Q q, boolean required) {
        byte[] f = q.files.getOrDefault("file", new byte[0]);
        if (f.length == 0) {
            if (required) throw new Fail("请上传文件");
            return "";
        }
        String key = Hex.toHexString(bytes(8)) + (q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.')) : ".jpg");
        state.files.put(key, f);
        return base + "files/" + key;
    }

    /** Gives a certificate its ids, chain date and hashes. */
    private void seal(Cert c) {
        c.certId = String.valueOf(++state.seq);
        c.desCertId = Hex.toHexString(bytes(16));
        c.transactionDate = time(now());
        ByteArrayOutputStream img = new ByteArrayOutputStream();
        for (String url : c.certImgUrl.split(",")) {
            byte[] f = state.files.get(url.replace(base + "files/", ""));
            img.writeBytes(f != null ? f : url.getBytes(UTF_8));
        }
        c.certFileHash = sha(img.toByteArray());
        c.certDataHash = sha(String.join("|", c.certificateName, c.certificateHolderName, c.certificateNumber,
                c.certificateIssuedDate, c.certificateExpiringDate, c.extInfo.toString(), c.ext.toString()).getBytes(UTF_8));
        c.transactionHash = sha((c.certId + c.certDataHash + c.certFileHash).getBytes(UTF_8));
    }

    private Map<String, Object> view(Cert c) {
        User o = state.users.get(c.ownerId);
        boolean real = o != null && "1".equals(o.realnameStatus);
        String icon = state.seed.groups.stream().filter(g -> g.groupId == c.groupId).map(g -> g.groupIcon).findFirst().orElse(c.certImgUrl);
        return m("certId", c.certId, "desCertId", c.desCertId, "certificateName", c.certificateName, "certName", c.certificateName,
                "orgName", c.orgName, "orgLogo", icon, "certCateGoryUrl", icon, "certificateIssuingAuthorityName", c.certificateIssuingAuthorityName,
                "certificateHolderName", c.certificateHolderName, "certificateNumber", c.certificateNumber,
                "certificateIssuedDate", c.certificateIssuedDate, "certificateIssueDate", c.certificateIssuedDate,
                "certificateExpiringDate", c.certificateExpiringDate, "limitTime", c.certificateExpiringDate,
                "certImgUrl", c.certImgUrl, "thumbImgUrl", c.thumbImgUrl.isEmpty() ? c.certImgUrl.split(",")[0] : c.thumbImgUrl,
                "certificateTypeCode", c.certificateTypeCode, "scope", c.scope, "level", real && c.scope != 5 ? 2 : 1, "groupId", c.groupId,
                "qrcode", c.upload ? "" : base + "cert?certid=" + c.desCertId + "&scope=" + c.scope, "transactionHash", c.transactionHash,
                "hash", c.transactionHash, "certDataHash", c.certDataHash, "certFileHash", c.certFileHash,
                "transactionDate", c.transactionDate, "createTime", c.transactionDate, "extInfo", c.extInfo, "extentionInfo", c.ext.toString(),
                "certificatePhoneNumber", c.certificatePhoneNumber, "orgAC", c.orgAC, "holderRealName", real ? "1" : "0",
                "receiveIcon", o == null ? "" : o.icon, "userId", String.valueOf(c.ownerId), "receiveId", String.valueOf(c.ownerId));
    }

    /** A certificate by its certId or desCertId (what QR codes carry), or null. */
    private Cert find(String id) {
        return state.certs.stream().filter(c -> c.certId.equals(id) || c.desCertId.equals(id)).findFirst().orElse(null);
    }

    private Cert cert(String id) {
        Cert c = find(id);
        if (c == null) throw new Fail("证书不存在");
        return c;
    }

    /** The user's certificates that pass the filter, newest first. */
    private List<Cert> owned(User u, Predicate<Cert> filter) {
        List<Cert> out = new ArrayList<>();
        for (Cert c : state.certs) if (c.ownerId == u.userId && filter.test(c)) out.add(0, c);
        return out;
    }

    private boolean matches(Cert c, String text) {
        return (c.certificateName + "|" + c.orgName + "|" + c.certificateHolderName + "|" + c.certificateNumber).contains(text);
    }

    private void used(User u, Cert c) {
        u.recent.remove(c.certId);
        u.recent.addFirst(c.certId);
        if (u.recent.size() > 10) u.recent.removeLast();
    }

    /** One page ("page" from 1, "rows" per page) as {list, total}, each item shown through view. */
    private <T> Map<String, Object> page(Q q, List<T> all, Function<T, Object> view) {
        int rows = Math.max(1, q.i("rows", 10)), from = Math.min(all.size(), (Math.max(1, q.i("page", 1)) - 1) * rows);
        List<Object> list = all.subList(from, Math.min(all.size(), from + rows)).stream().map(view).collect(Collectors.toList());
        return m("list", list, "total", all.size());
    }

    private Card held(Q q) {
        Cert c = find(q.p("cardId"));
        String id = c == null ? q.p("cardId") : c.certId;
        return q.user().holder.stream().filter(h -> h.certId.equals(id)).findFirst().orElseThrow(() -> new Fail("名片不在名片夹中"));
    }

    private void message(int userId, String type, String content, Check check) {
        Msg msg = new Msg();
        msg.msgId = ++state.seq;
        msg.userId = userId;
        msg.msgType = type;
        msg.content = content;
        msg.created = msg.updated = now();
        msg.check = check;
        state.messages.add(msg);
    }

    /** The user's messages of a type (all when null), newest first. */
    private List<Msg> mine(User u, String type) {
        List<Msg> out = new ArrayList<>();
        for (Msg msg : state.messages) if (msg.userId == u.userId && (type == null || msg.msgType.equals(type))) out.add(0, msg);
        return out;
    }

    /** One page of messages; the page's messages count as read from then on. */
    private Map<String, Object> messages(Q q, List<Msg> all) {
        return page(q, all, msg -> {
            int status = msg.check == null ? 0 : status(msg.check);
            Map<String, Object> v = m("msgId", String.valueOf(msg.msgId), "msgType", msg.msgType, "status", status, "statusMsg", statusMsg(status),
                    "isOpen", msg.open ? "1" : "0", "msgContent", msg.content, "updatedDate", time(msg.updated), "createdDate", time(msg.created));
            msg.open = true;
            return v;
        });
    }

    private String statusMsg(int status) {
        return status == 1 ? "已同意" : status == 2 ? "已拒绝" : status == 3 ? "已过期" : status == 4 ? "待处理" : "";
    }

    /** The request's status, turning a waiting request older than requestTtlSeconds into expired. */
    private int status(Check k) {
        if (k.status == 4 && now() - k.created > state.seed.requestTtlSeconds * 1000) k.status = 3;
        return k.status;
    }

    private String result(Check k) {
        if (k == null) return "false";
        int s = status(k);
        return s == 4 ? "wait" : s == 1 ? "success" : s == 2 ? "refuse" : "expire";
    }

    /** The caller's latest request of this type for the certificate from the device authCode. */
    private Check latest(Q q, String type) {
        User u = q.user();
        Cert c = find(q.p("certId"));
        for (int i = state.checks.size() - 1; i >= 0; i--) {
            Check k = state.checks.get(i);
            if (k.cert == c && k.requesterId == u.userId && k.authCode.equals(q.p("authCode")) && k.type.equals(type)) return k;
        }
        return null;
    }

    /** The owner agrees ("1") or refuses ("2") the request behind message msgId; the requester gets a system message. */
    private Object answer(Q q, User u, String photo) {
        String status = q.p("status");
        Msg msg = state.messages.stream().filter(x -> String.valueOf(x.msgId).equals(q.p("msgId")) && x.userId == u.userId && x.check != null)
                .findFirst().orElseThrow(() -> new Fail("消息不存在"));
        Check k = msg.check;
        if (status(k) == 3) throw new Fail("该申请已过期");
        if (k.status != 4) throw new Fail("该申请已处理");
        if (!status.equals("1") && !status.equals("2")) throw new Fail("无效的处理结果");
        k.status = Integer.parseInt(status);
        k.photo = photo;
        msg.updated = now();
        message(k.requesterId, "2", "您对《" + k.cert.certificateName + "》的" + (k.type.equals("1") ? "核验" : "信息查看") + "申请"
                + statusMsg(k.status), null);
        q.detail = statusMsg(k.status);
        return null;
    }

    /** The my-prizes page: the lucky draw's prize codes of the real-named user with ID number user_idNum. */
    private Raw myPrizes(Q q) {
        User u = state.users.values().stream().filter(x -> "1".equals(x.realnameStatus) && x.idNum.equals(q.p("user_idNum")))
                .findFirst().orElse(null);
        String lines = u == null ? "请先完成实名认证" : u.luckyCodes == null || u.luckyCodes.isEmpty() ? "暂无奖品"
                : u.luckyCodes.stream().map(c -> "奖品码：" + c).collect(Collectors.joining("</p><p>"));
        String html = "<html><head><meta charset=\"utf-8\"><title>我的奖品</title></head><body><p>" + lines + "</p></body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private boolean luckyOpen() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return today.compareTo(state.seed.lucky.startTime) >= 0 && today.compareTo(state.seed.lucky.deadTime) <= 0;
    }

    /** Answers a packet (README "eID packets and sign commands") with a sign command and remembers its relation. */
    private String signCommand(Q q) {
        Sign s = new Sign();
        try {
            JsonObject packet = JsonParser.parseString(new String(Base64.getDecoder().decode(q.need("packet")), UTF_8)).getAsJsonObject();
            JsonObject info = JsonParser.parseString(new String(Base64.getDecoder().decode(packet.get("data").getAsString()), UTF_8)).getAsJsonObject();
            s.serial = info.get("serial").getAsString();
            s.key = new ECPublicKeyParameters(SM2.getCurve().decodePoint(Hex.decode(info.get("publicKey").getAsString())), SM2_DOMAIN);
        } catch (RuntimeException e) {
            throw new Fail("无效的eID数据包");
        }
        s.data = bytes(32);
        s.name = q.p("name");
        s.idnum = q.p("idnum");
        String relation = Hex.toHexString(bytes(16));
        state.signs.put(relation, s);
        JsonObject cmd = new JsonObject();
        cmd.addProperty("relation", relation);
        cmd.addProperty("dataToSign", Base64.getEncoder().encodeToString(s.data));
        cmd.addProperty("apdu", String.format("80F00000%02X", s.data.length) + Hex.toHexString(s.data).toUpperCase());
        return Base64.getEncoder().encodeToString(cmd.toString().getBytes(UTF_8));
    }

    /** Checks a signed packet: SM3withSM2 (user ID 1234567812345678) over its relation's dataToSign. */
    private Sign verify(Q q) {
        JsonObject p;
        byte[] signature;
        try {
            p = JsonParser.parseString(new String(Base64.getDecoder().decode(q.need("eid_sign_packet")), UTF_8)).getAsJsonObject();
            signature = Base64.getDecoder().decode(p.get("signData").getAsString());
        } catch (RuntimeException e) {
            throw new Fail("无效的eID签名数据包");
        }
        Sign s = state.signs.remove(p.has("relation") ? p.get("relation").getAsString() : "");
        if (s == null) throw new Fail("签名请求不存在或已使用");
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(false, new ParametersWithID(s.key, "1234567812345678".getBytes(UTF_8)));
        signer.update(s.data, 0, s.data.length);
        if (!signer.verifySignature(signature)) throw new Fail("eID签名验证失败");
        return s;
    }

    /** Pages of seed.json, uploaded files, and solid placeholder images img/RRGGBB.png for the seed's pictures. */
    private Raw web(String path) throws IOException {
        byte[] f = state.files.get(path.replace("files/", ""));
        if (path.startsWith("files/") && f != null) {
            return new Raw(200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream"), f);
        }
        if (path.matches("img/[0-9A-Fa-f]{6}\\.png")) {
            BufferedImage im = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[320 * 200];
            Arrays.fill(pixels, Integer.parseInt(path.substring(4, 10), 16));
            im.setRGB(0, 0, 320, 200, pixels, 0, 320);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return new Raw(200, "image/png", out.toByteArray());
        }
        JsonElement page = state.seed.pages.get(path);
        if (page != null) {
            return new Raw(200, (path.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8", page.getAsString().getBytes(UTF_8));
        }
        return new Raw(404, "text/plain", "Not found".getBytes(UTF_8));
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String sha(String s) {
        return sha(s.getBytes(UTF_8));
    }

    private static String sha(byte[] b) {
        try {
            return Hex.toHexString(MessageDigest.getInstance("SHA-256").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
