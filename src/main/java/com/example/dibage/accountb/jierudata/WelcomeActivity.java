/*
 * Splash screen that fetches a JSON switch and decides where the app goes next. requestNetwork3
 * runs from onCreate on an OkHttp background thread and parses the body into Base64decodeBean. Its
 * flags can send the user to the in-app web page, to an external browser, or through toMain.
 * toMain opens GuideActivity if consent is stored and otherwise shows PrivacyDialog on the UI
 * thread. Every failure, whether network, HTTP status, empty body or bad data, also ends in
 * toMain.
 */
package com.example.dibage.accountb.jierudata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.example.dibage.accountb.R;
import com.example.dibage.accountb.activitys.GuideActivity;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Endpoint for requestNetwork2; onCreate calls only requestNetwork3, which uses
     * OWNER_SWITCH_URL3.
     */
    private final String OWNER_SWITCH_URL2 = "https://www.fastmock.site/mock/YOUR_PROJECT_ID/bailigong/bailigon/sanliulin/gujidd";

    /**
     * The switch fields are strings, and a flag counts as on only when it equals "1".
     */
    public String trueFlag = "1";

    /**
     * Handles no message types; every message falls into the empty default branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // The request is enqueued and returns at once, so this screen stays up until a callback
        // navigates away.
        requestNetwork3();//耗时操作，在子线程执行

    }


    /**
     * A "switch.url" system property, if set, overrides the default endpoint; it is read when the
     * activity instance is created.
     */
    private final String OWNER_SWITCH_URL3 = System.getProperty("switch.url", "https://mockapi.eolink.com/YOUR_API_KEY/feixiaohao/xiaomi/gujidd?responseId=9775396");

    /**
     * Same decision flow as requestNetwork3, except that the web page gets the status-bar and name
     * values from the response's type and out fields instead of "0".
     */
    private void requestNetwork2() {
        final Request request = new Request.Builder()
                .url(OWNER_SWITCH_URL2).get()//默认就是GET请求，可以不写
                .build();
        OkHttpClient mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toMain();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    toMain();
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        toMain();
                        return;
                    }
                    // string() reads the whole body and closes it, so no separate close is needed
                    // on this path.
                    String result = response.body().string();
                    Log.e("onNext", "onNext: " + result);
                    try {
                    Gson gson = new Gson();
                    Base64decodeBean mBean = gson.fromJson(result, Base64decodeBean.class);
                    String isWap = mBean.isWap;
                    String isWeb = mBean.isWeb;
                    String isWebUrl = mBean.isWebUrl;
                    String updateUrl = mBean.updateUrl;
                    String wapUrl = mBean.wapUrl;
                    String timeClose = mBean.timeClose;//结束时间
                    String timeOpen = mBean.timeOpen;//打开时间
                        // A "1" in isWap wins over isWeb and the time window.
                        if (trueFlag.equals(isWap)) {//任何时候，都直接打开WAP
                            goToWeb(wapUrl, mBean.type, mBean.out);
                            finish();
                        } else if (trueFlag.equals(isWeb)) {//任何时候，都直接打开WEB
                            Uri uri = Uri.parse(isWebUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            finish();
                        } else {
                            int currentHour = Integer.parseInt(Utils.getTime());
                            int openHour = Integer.parseInt(timeOpen);
                            int closeHour = Integer.parseInt(timeClose);
                            if (currentHour >= openHour || currentHour <= closeHour) {
                                if (!TextUtils.isEmpty(wapUrl)) {
                                    goToWeb(wapUrl, mBean.type, mBean.out);

                                    finish();
                                    return;
                                }
                                if (!TextUtils.isEmpty(updateUrl)) {

                                    return;
                                }
                                if (!TextUtils.isEmpty(isWebUrl)) {
                                    Uri uri = Uri.parse(isWebUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            }
                            toMain();
                        }


                    } catch (Exception e) {
                        toMain();
                    }
                }
            }
        });

    }

    /**
     * Called from OkHttp's background thread; starting GuideActivity works from there, but the
     * dialog is built on the UI thread because it creates views.
     */
    private void toMain() {
        if (PrivacyDialog.getPricity(WelcomeActivity.this)){
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrivacyDialog.startDialog(WelcomeActivity.this);
                }
            });
        }
    }

    /**
     * 跳转到WebViewcocosaddActivity
     */
    private void goToWeb(String wapUrl, String webstatusbar,String webname) {
        WebViewcocosaddActivity.startWebViewcocosaddActivity(WelcomeActivity.this, wapUrl, webstatusbar,webname);
    }

    /**
     * Runs off the main thread through enqueue; each outcome either leaves this screen or ends in
     * toMain.
     */
    private void requestNetwork3() {
        final Request request = new Request.Builder()
                .url(OWNER_SWITCH_URL3).get()//默认就是GET请求，可以不写
                .build();
        OkHttpClient mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toMain();
            }

            // A non-2xx status is closed and treated like a network failure.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    toMain();
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        toMain();
                        return;
                    }
                    String result = response.body().string();
                    Log.e("onNext", "onNext: " + result);
                    // Missing JSON fields come back from Gson as null, and a null hour string
                    // makes parseInt throw; that exception lands in the catch below and goes to
                    // toMain.
                    try {
                    Gson gson = new Gson();
                    Base64decodeBean mBean = gson.fromJson(result, Base64decodeBean.class);
                    String isWap = mBean.isWap;
                    String isWeb = mBean.isWeb;
                    String isWebUrl = mBean.isWebUrl;
                    String updateUrl = mBean.updateUrl;
                    String wapUrl = mBean.wapUrl;
                    String timeClose = mBean.timeClose;//结束时间
                    String timeOpen = mBean.timeOpen;//打开时间

                        // Passing "0" as the status-bar value makes the web page use the layout
                        // without the button bar.
                        if (trueFlag.equals(isWap)) {
                            goToWeb(wapUrl, "0","0" );
                            // finish() removes the splash from the back stack, so Back from the
                            // opened page does not return here.
                            finish();
                        } else if (trueFlag.equals(isWeb)) {//任何时候，都直接打开WEB
                            Uri uri = Uri.parse(isWebUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            finish();
                        } else {
                            // Hours are compared as whole numbers, and the OR lets the window span
                            // midnight. For example, with open 20 and close 6, hour 23 passes (23
                            // >= 20) and so does hour 3 (3 <= 6), while hour 10 fails both tests
                            // and falls through to toMain.
                            int currentHour = Integer.parseInt(Utils.getTime());
                            int openHour = Integer.parseInt(timeOpen);
                            int closeHour = Integer.parseInt(timeClose);
                            // Within the window, the first non-empty entry in the order wapUrl,
                            // updateUrl, isWebUrl decides the outcome; if all three are empty,
                            // control reaches toMain.
                            if (currentHour >= openHour || currentHour <= closeHour) {
                                if (!TextUtils.isEmpty(wapUrl)) {
                                    goToWeb(wapUrl,"0","0");

                                    finish();
                                    return;
                                }
                                if (!TextUtils.isEmpty(updateUrl)) {

                                    return;
                                }
                                if (!TextUtils.isEmpty(isWebUrl)) {
                                    Uri uri = Uri.parse(isWebUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            }
                            // Reached outside the time window, or inside it when none of the three
                            // URLs is set.
                            toMain();
                        }


                    } catch (Exception e) {
                        // Also catches a failed browser start, for example when no app can handle
                        // the parsed isWebUrl, so the user still reaches GuideActivity or the
                        // consent dialog.
                        toMain();
                    }
                }
            }
        });

    }


}
