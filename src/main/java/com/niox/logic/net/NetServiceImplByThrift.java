package com.niox.logic.net;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.dxhospital.patient.R;
import com.niox.api1.tf.NioxApi;
import com.niox.api1.tf.base.ReqHeader;
import com.niox.api1.tf.req.AddPatientReq;
import com.niox.api1.tf.req.GetPatientsReq;
import com.niox.api1.tf.resp.AddPatientResp;
import com.niox.api1.tf.resp.GetPatientsResp;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

import java.lang.reflect.InvocationTargetException;

/**
 * The app's Thrift client of the hospital API. Each call opens a THttpClient to the address
 * set in the app's resources (requestService, or requestSslService for sign-in and patients) and
 * calls the service method of the same name. A transport failure is thrown, so that the
 * presenters' Rx chains report it through onError.
 */
public class NetServiceImplByThrift {

    /**
     * The context of the last caller; it reads the address settings and the stored token.
     */
    protected static Context cxt;

    public NetServiceImplByThrift() {
    }

    public NetServiceImplByThrift(Context context) {
        cxt = context;
    }

    /**
     * A header carrying the stored token when the call needs one.
     */
    protected ReqHeader createReqHeader(boolean needToken) {
        ReqHeader header = new ReqHeader();
        if (needToken) {
            String token = NXThriftPrefUtils.getToken(cxt, "");
            if (!TextUtils.isEmpty(token)) {
                header.setToken(token);
            }
        }
        return header;
    }

    protected Object requestService(Object req, String method) {
        return request(cxt.getString(R.string.requestService), req, method);
    }

    protected Object requestSslService(Object req, String method) {
        return request(cxt.getString(R.string.requestSslService), req, method);
    }

    private Object request(String url, Object req, String method) {
        THttpClient transport = null;
        try {
            transport = new THttpClient(url);
            transport.open();
            NioxApi.Client client = new NioxApi.Client(new TBinaryProtocol(transport));
            return NioxApi.Client.class.getMethod(method, req.getClass()).invoke(client, req);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(method + " failed", e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(method + " failed", e);
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * Stores what sign-in answered: the token and profile, and the account's patient as the
     * current one. The patient's picture is stored by the sign-in call itself (putHeadImg).
     */
    protected void updatePref(String token, String signingKey, long userId, String phoneNo, String accountName,
                              String patientId, String patientHead, String gender) {
        NXThriftPrefUtils.putSignIn(cxt, token, signingKey, String.valueOf(userId), phoneNo, accountName, gender);
        NXThriftPrefUtils.putPatientId(cxt, patientId);
    }

    /**
     * The account's patients matching the given criteria; unset ones (-1, empty) filter nothing.
     */
    public GetPatientsResp queryPatients(long patientId, String name, String phoneNo, int hospId) {
        GetPatientsReq req = new GetPatientsReq();
        if (0 < patientId)
            req.setPatientId(patientId);
        if (!TextUtils.isEmpty(name))
            req.setName(name);
        if (!TextUtils.isEmpty(phoneNo))
            req.setPhoneNo(phoneNo);
        if (hospId > 0) {
            req.setHospId(hospId);
        }
        req.setHeader(createReqHeader(true));
        return (GetPatientsResp) requestSslService(req, "getPatients");
    }

    /**
     * Adds a patient to the signed-in account; bornDate is yyyy-MM-dd, gender "0" female, "1" male.
     */
    public AddPatientResp addPatient(String name, String gender, String bornDate, String cardNo, int relationId) {
        AddPatientReq req = new AddPatientReq();
        req.setName(name);
        req.setGender(gender);
        req.setBornDate(bornDate);
        req.setCardNo(cardNo);
        req.setRelationId(relationId);
        req.setHeader(createReqHeader(true));
        return (AddPatientResp) requestSslService(req, "addPatient");
    }
}
