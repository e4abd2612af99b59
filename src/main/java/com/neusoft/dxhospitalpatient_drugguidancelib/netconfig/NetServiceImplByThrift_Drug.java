/*
 * Wraps each drug-guidance remote call in a typed method on one shared instance. Every method
 * stamps the request with a header from createReqHeader, sends it through the inherited
 * requestService or requestSslService under a method-name string, and casts the result to the
 * matching response type. signIn and getPatients take the requestSslService path, and all the
 * other calls use requestService. Callers get the instance through getInstance(Context), which
 * also refreshes the static context cxt that signIn uses for preferences and its broadcast.
 * getInstance must therefore have run with a non-null context before signIn.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.netconfig;

import android.content.Context;
import android.content.Intent;

import com.niox.api1.tf.base.RespHeader;
import com.niox.api1.tf.req.AddPharmacyPlanReq;
import com.niox.api1.tf.req.DelPharmacyPlanReq;
import com.niox.api1.tf.req.GetNewsReq;
import com.niox.api1.tf.req.GetPatientsReq;
import com.niox.api1.tf.req.GetPharmacyNoticeReq;
import com.niox.api1.tf.req.GetPharmacyPlanRecordsReq;
import com.niox.api1.tf.req.GetPharmacyPlanReq;
import com.niox.api1.tf.req.GetPharmacyPlansReq;
import com.niox.api1.tf.req.GetRecentlyPharmacyReq;
import com.niox.api1.tf.req.SignInReq;
import com.niox.api1.tf.req.UpdPharmacyNoticeReq;
import com.niox.api1.tf.req.UpdPharmacyPlanReq;
import com.niox.api1.tf.req.UpdPharmacyStatusReq;
import com.niox.api1.tf.resp.AddPharmacyPlanResp;
import com.niox.api1.tf.resp.DelPharmacyPlanResp;
import com.niox.api1.tf.resp.GetNewsResp;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.api1.tf.resp.GetPharmacyNoticeResp;
import com.niox.api1.tf.resp.GetPharmacyPlanRecordsResp;
import com.niox.api1.tf.resp.GetPharmacyPlanResp;
import com.niox.api1.tf.resp.GetPharmacyPlansResp;
import com.niox.api1.tf.resp.GetRecentlyPharmacyResp;
import com.niox.api1.tf.resp.SignInResp;
import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.api1.tf.resp.UpdPharmacyPlanResp;
import com.niox.api1.tf.resp.UpdPharmacyStatusResp;
import com.niox.db.utils.cache.NXThriftPrefUtils;
import com.niox.logic.net.NetServiceImplByThrift;
import com.niox.logic.utils.NXThriftUtils;

public class NetServiceImplByThrift_Drug extends NetServiceImplByThrift {
    /**
     * Single shared instance, created on the first getInstance call and reused by every presenter
     * afterwards.
     */
    static  NetServiceImplByThrift_Drug   instance;
    public static NetServiceImplByThrift_Drug getInstance(Context context) {
        if(instance==null){
            instance =new NetServiceImplByThrift_Drug();
        }
        // A null context keeps whatever context an earlier call stored in cxt, so cxt only changes
        // when a caller supplies one.
        if(context!=null){
            cxt=context;
        }
        return instance;
    }

    /**
     * 登录
     */
    public SignInResp signIn(SignInReq req, boolean needToken) {
        // The header must be set before sending; needToken is passed to createReqHeader to choose
        // whether the stored token goes with the request.
        req.setHeader(createReqHeader(needToken));
        SignInResp resp = (SignInResp) requestSslService(req, "signIn");
        // Only a non-null header with status 0 counts as a successful sign-in; on any other
        // status, or a missing header, nothing is stored or broadcast and the response is simply
        // returned for the caller to inspect.
        RespHeader respHeader = resp.getHeader();
        // 登录成功后
        if (respHeader != null && respHeader.getStatus() == 0) {
            // 保存token,phoneNo,accountName
            updatePref(resp.getToken(), resp.getSigningKey(), resp.getUserId(), resp.getPhoneNo(), resp.getAccountName(), resp.getPatientId(), resp.getPatientHead(), resp.getGender());
            // These two values are read back from preferences after updatePref rather than taken
            // from the response, and they travel in the broadcast as userId and user_sig.
            String userId = NXThriftPrefUtils.getTImId(cxt);
            String token = NXThriftPrefUtils.getTImToken(cxt);
            Intent intentCustom = new Intent("com.neusoft.dxhospital.patient.INITIALIZE");
            // Setting the package limits delivery of the broadcast to receivers inside this app.
            intentCustom.setPackage(cxt.getPackageName());
            intentCustom.putExtra("userId", userId);
            intentCustom.putExtra("user_sig", token);
            cxt.sendBroadcast(intentCustom);

            // patientHead is read with "" as the default passed to getTypedValue, then stored on
            // its own as the head image.
            String headImg = NXThriftUtils.getTypedValue(resp, "patientHead", "");
            NXThriftPrefUtils.putHeadImg(cxt, headImg);
        }
        return resp;
    }

    /**
     * The plan calls below follow the same three steps: set the header, call requestService with
     * the method name, cast. Each name string stays paired with its own request and response
     * types.
     */
    public AddPharmacyPlanResp addPharmacyPlan(AddPharmacyPlanReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (AddPharmacyPlanResp) requestService(req, "addPharmacyPlan");
    }

    public GetPharmacyPlansResp getPharmacyPlans(GetPharmacyPlansReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (GetPharmacyPlansResp) requestService(req, "getPharmacyPlans");
    }

    public DelPharmacyPlanResp delPharmacyPlan(DelPharmacyPlanReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (DelPharmacyPlanResp) requestService(req, "delPharmacyPlan");
    }

    public GetPharmacyPlanResp getPharmacyPlan(GetPharmacyPlanReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (GetPharmacyPlanResp) requestService(req, "getPharmacyPlan");
    }

    public UpdPharmacyPlanResp updPharmacyPlan(UpdPharmacyPlanReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (UpdPharmacyPlanResp) requestService(req, "updPharmacyPlan");
    }

    public GetPharmacyNoticeResp getPharmacyNotice(GetPharmacyNoticeReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (GetPharmacyNoticeResp) requestService(req, "getPharmacyNotice");
    }

    public UpdPharmacyNoticeResp updPharmacyNotice(UpdPharmacyNoticeReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (UpdPharmacyNoticeResp) requestService(req, "updPharmacyNotice");
    }

    public GetPatientsResp getPatients(GetPatientsReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        // Unlike the plan calls, patient lookup goes through requestSslService, the same path
        // signIn uses.
        return (GetPatientsResp) requestSslService(req, "getPatients");
    }


    public GetNewsResp getNews(GetNewsReq req, boolean needToken) {
        // The header is built with false regardless of the needToken argument, so news requests
        // never carry a token from this method.
        req.setHeader(createReqHeader(false));
        return (GetNewsResp) requestService(req, "getNews");
    }

    public GetRecentlyPharmacyResp getRecentlyPharmacy(GetRecentlyPharmacyReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (GetRecentlyPharmacyResp) requestService(req, "getRecentlyPharmacy");
    }

    public GetPharmacyPlanRecordsResp getPharmacyPlanRecords(GetPharmacyPlanRecordsReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (GetPharmacyPlanRecordsResp) requestService(req, "getPharmacyPlanRecords");
    }

    public UpdPharmacyStatusResp updPharmacyStatus(UpdPharmacyStatusReq req, boolean needToken) {
        req.setHeader(createReqHeader(needToken));
        return (UpdPharmacyStatusResp) requestService(req, "updPharmacyStatus");
    }

}
