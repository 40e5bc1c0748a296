/*
 * Shows a blocking consent dialog over a given activity and keeps two yes/no flags in the "data"
 * preferences file. startDialog stores the activity and dialog in static fields, and enterApp
 * later reads both. Agreeing records consent, opens GuideActivity and finishes the host.
 * Cancelling only finishes the host, so the dialog appears again on the next launch. The getters
 * read the same file that the setters write.
 */
package com.example.dibage.accountb.jierudata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.dibage.accountb.R;
import com.example.dibage.accountb.activitys.GuideActivity;

public class PrivacyDialog {
    /**
     * Static state shared by startDialog and enterApp; enterApp dereferences both, so startDialog
     * must have run first in the process.
     */
    public static AlertDialog dialog;
    public static Activity mActivity;

    /**
     * Builds and shows the dialog, then fills its window with the custom layout, wires the two
     * buttons and turns both bracketed titles in the notice into links.
     */
    public static void startDialog(final Activity mContext) {
        mActivity = mContext;
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // Back press and outside touches cannot dismiss the dialog, so the only ways out are the
        // two buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The custom layout replaces the window content only after show(), so the views below
            // are looked up in this layout.
            window.setContentView(R.layout.privicity_dialog_layout);// 设置弹出框加载的布局
            window.setGravity(Gravity.CENTER);  //可设置dialog的位置
            window.setWindowAnimations(R.style.Dialogs); // 添加动画
            //去掉四个角的黑色。
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            // Plain assignment replaces every existing window flag with the dim flag alone, and
            // dimAmount 0.5 then darkens the screen behind by half.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;// 透明度
            window.setAttributes(layoutParams);

            TextView tv_1 = window.findViewById(R.id.tv_1);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);

            // Cancel stores nothing, so getPricity stays false and the caller shows this dialog
            // again on the next launch.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterApp();
                }
            });

            String content1 = "感谢您选择" + (mContext.getString(R.string.app_name)) + "APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或发邮件至support@contact.example与我们联系。您点击\"同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意”，开始使用我们的产品和服务!";
            // The plain text set here is replaced at the end by the spanned copy of the same
            // string.
            tv_1.setText((content1));
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append((content1));
            //设置部分文字点击事件
            int indexStart1 = content1.indexOf("《");
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PrivacyActivity.startPrivacyActivity(mContext, "隐私政策","file:///android_asset/zhengce.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Context.getColor exists only from API 23, so older devices keep the default
                    // link colour that super.updateDrawState applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ds.setColor(mContext.getColor(R.color.colorPrimaryDark));
                    }
                    ds.setUnderlineText(false);
                }
            };
            style.setSpan(clickableSpan1, indexStart1, indexStart1 + 6, 0);

            int indexStart2 = content1.lastIndexOf("《");
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PrivacyActivity.startPrivacyActivity(mContext, "用户协议", "file:///android_asset/xieyi.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Resources.getColor works on every API level, so this span needs no version
                    // check.
                    ds.setColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                    ds.setUnderlineText(false);
                }
            };
            style.setSpan(clickableSpan2, indexStart2, indexStart2 + 6, 0);

            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
            tv_1.setMovementMethod(LinkMovementMethod.getInstance());
            tv_1.setText(style, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs only after startDialog has set the static dialog and activity; it stores consent before
     * starting GuideActivity and finishing the host.
     */
    public static void enterApp() {
        dialog.cancel();
        PrivacyDialog.putPricity(PrivacyDialog.mActivity, true);
        Intent intent = new Intent(mActivity, GuideActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    private void startFinish() {
        dialog.cancel();
    }

    /**
     * 保存是否同意隐私政策，true表示已经同意，false表示未同意
     */
    public static void putPricity(Activity mactivity, boolean isAgree) {
        // Both flags live in the private "data" file under separate keys.
        SharedPreferences sp = mactivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isAgree", isAgree);
        // commit writes synchronously, so the flag is on disk before the next activity starts and
        // may call getPricity.
        editor.commit();
    }

    /**
     * Returns false until putPricity has stored true, so a fresh install always gets the dialog.
     */
    public static boolean getPricity(Activity mactivity) {
        SharedPreferences sp = mactivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp.getBoolean("isAgree", false);
    }

    /**
     * Stores a flag that is read back only through getIsFourceWebSp, with the same synchronous
     * commit.
     */
    public static void putIsFourceWebSp(Activity mactivity,boolean isFourceWebSp) {
        SharedPreferences sp = mactivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFourceWebSp", isFourceWebSp);
        editor.commit();
    }

    /**
     * 判断是否强制打开内置浏览器
     */
    public static boolean getIsFourceWebSp(Activity mactivity){
        SharedPreferences sp = mactivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp.getBoolean("isFourceWebSp",false);//没有，默认这个值是 false;
    }
}
