package com.neusoft.dxhospital.patient.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import com.neusoft.dxhospital.patient.main.cloudconsultroom.chat.DoctorCardMessage;
import com.neusoft.dxhospital.patient.main.cloudconsultroom.chat.DoctorCardMessageItemProvider;
import com.neusoft.dxhospital.patient.main.cloudconsultroom.chat.PatientCardMessageItemProvider;
import com.neusoft.dxhospital.patient.main.cloudconsultroom.chat.PatitentCardMessage;
import com.neusoft.dxhospital.patient.main.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.main.member.NXFamilyMemberActivity;
import com.neusoft.dxhospital.patient.main.member.NXPersonalInfoActivity;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import io.rong.imkit.RongIM;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class NioxApplication extends Application {

    /**
     * The app's hospital id.
     */
    public static final String HOSPITAL_ID = "1";

    /**
     * Sent by sign-in once the token is stored, with the extras userId and user_sig.
     */
    public static final String ACTION_INITIALIZE = "com.neusoft.dxhospital.patient.INITIALIZE";

    private final BroadcastReceiver initializeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 登录后连接聊天用户
            String userSig = intent.getStringExtra("user_sig");
            if (!TextUtils.isEmpty(userSig)) {
                RongIM.connect(userSig);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        initRongIM();
        registerInitializeReceiver();
    }

    /**
     * 初始化路由. ARouter finds its route tables by scanning the app's dex files and caches the
     * class names it found; the app has no generated tables of its own, so the cache is seeded with
     * ARouter's own two, as a scan leaves it, and the app's screens are added as one group.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                addRoute(atlas, "/main/login", NXLoginActivity.class);
                addRoute(atlas, "/main/nxfamilymemberactivity", NXFamilyMemberActivity.class);
                addRoute(atlas, "/main/NXPersonalInfoActivity", NXPersonalInfoActivity.class);
            }
        });
    }

    private static void addRoute(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, "main", -1, Integer.MIN_VALUE));
    }

    /**
     * 初始化聊天: the card message types and the providers that draw them, then the chat user of a
     * stored sign-in.
     */
    private void initRongIM() {
        RongIM.init(this);
        RongIM.registerMessageType(DoctorCardMessage.class);
        RongIM.registerMessageType(PatitentCardMessage.class);
        RongIM.getInstance().registerMessageTemplate(new DoctorCardMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new PatientCardMessageItemProvider());

        String token = NXThriftPrefUtils.getTImToken(this);
        if (!TextUtils.isEmpty(token)) {
            RongIM.connect(token);
        }
    }

    private void registerInitializeReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_INITIALIZE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(initializeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(initializeReceiver, filter);
        }
    }
}
