/*
 * Splash screen that fades in over 2.5 seconds and then either shows a three-page guide pager or
 * tries an automatic login. The guide is shown only when the stored version code differs from the
 * installed one, which means on first install or after an update. Auto-login sends the stored
 * account and password with the push registration ID; on success it refreshes devices and opens
 * Main, and otherwise it opens Login. The guide's last page has a start button that also opens
 * Login.
 */
package com.km.hm_cn_hm.acty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.ViewPagerAdapter;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class guide_activity extends BaseActy {
    ViewPager mViewPager;
    private View view1, view2, view3;
    private List<View> viewList;//view数组
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_guide);
        initView();
        // Both versions are read before the new one is stored, and the final locals let the
        // animation listener compare them later.
        final PackageInfo packageInfo = Utility.getVersion();
        final int curVersion = packageInfo.versionCode;
        final int preVersion = App.sharedUtility.getVersion();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(2500);
        rl.setAnimation(alphaAnimation);
        rl.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pager gets its adapter only here, so the guide pages appear after the fade
                // rather than at once.
                if (curVersion != preVersion) {
                    mViewPager.setAdapter(new ViewPagerAdapter(viewList));
                } else {
                    autoLogin();
                }
            }
        });

        // Runs right away, not at the end of the animation, so the next launch sees the versions
        // as equal and skips the guide even if this one is left early.
        App.sharedUtility.setVersion(curVersion);
    }

    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.before_login);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        //初始化引导页视图列表
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the pager adapter attaches them itself.
        view1 = inflater.inflate(R.layout.loding_one, null);
        view2 = inflater.inflate(R.layout.loding_two, null);
        view3 = inflater.inflate(R.layout.loding_three, null);
        //初始化按钮事件
        View startBtn = view3.findViewById(R.id.start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(guide_activity.this, Login.class));
            }
        });
        viewList = new ArrayList<>();// 将要分页显示的View装入数组中
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
    }

    private void autoLogin() {
        // With no stored account or password, no request is made and Login opens directly.
        if (Utility.emptyString(App.sharedUtility.getAccount())
                || Utility.emptyString(App.sharedUtility.getPassword())) {
            startActivity(new Intent(this, Login.class));
            return;
        }
        try {
            // Account and password are URL-encoded because they are sent as GET parameters.
            new NetGetMethod(this, NetUrl.GET_LOGIN, App.cachedThreadPool,
                    URLEncoder.encode(App.sharedUtility.getAccount(), "utf-8"),
                    URLEncoder.encode(App.sharedUtility.getPassword(), "utf-8"),
                    JPushInterface.getRegistrationID(getApplicationContext())) {
                @Override
                public void runSuccsess(Result r) {
                    // Main opens only after the device refresh reports success through dosth.
                    new App.RefreshDevice(guide_activity.this, new App.RefreshDevice.Success() {
                        @Override
                        public void dosth() {
                            startActivity(new Intent(guide_activity.this, Main.class));
                        }
                    });
                }

                @Override
                public void serverfail() {
                    startActivity(new Intent(guide_activity.this, Login.class));
                }

                @Override
                public void runfail(Context ctx, int ecode) {
                    startActivity(new Intent(guide_activity.this, Login.class));
                }
            };

        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and no screen opens, so the splash stays
            // visible.
            e.printStackTrace();
        }
    }
}
