/*
 * Gates app start on a stored consent flag: onCreate reads the boolean "privacy" from the "global"
 * preferences and either opens AppActivity at once or shows a consent dialog first. The dialog
 * text comes from getStr, with two clickable links that each open PrivacyActivity. Confirming
 * stores the flag and moves on to AppActivity. Declining just closes this activity, so the
 * question comes back on the next launch.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hm.gyswz.aligames.R;

public class QuickSplashActivity extends Activity {

    /**
     * Assigned in onCreate before showDialog runs; the confirm handler writes through it, so it
     * must already be set when the dialog appears.
     */
    SharedPreferences sp = null;

    /**
     * Builds the dialog text as plain text, a link, joining text, a second link, and closing text.
     * Each link's spans run from 0 to its own length, so once appended they cover exactly that
     * link's characters.
     */
    private SpannableStringBuilder getStr() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  关于“隐私条款”和“用户协议”，请您务必审核阅读，充分理解“隐私条款”和“用户协议”各条款项，包括但不限于：为了向您提供即时通讯，内容分享等服务，我们需要收集您的设备信息，操作日志等个人信息，您可以在“设置”中查看、变更、删除个人信息并管理您的授权。请您先阅读");
        SpannableString spannableString1 = new SpannableString("《隐私条款》");
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuickSplashActivity.this, PrivacyActivity.class);
                // The "type" extra is the only thing that differs between the two links, so
                // PrivacyActivity gets it to tell them apart.
                intent.putExtra("type", "yinsi");
                startActivity(intent);
            }
        }, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#D1894A")), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString1);
        ssb.append("和读");
        SpannableString spannableString2 = new SpannableString("《用户协议》");
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuickSplashActivity.this, PrivacyActivity.class);
                intent.putExtra("type", "yonghu");
                startActivity(intent);
            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#D1894A")), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString2);
        ssb.append("了解更详细的信息。如果您同意，请点击“同意”按钮开始接受我们提供的服务。");
        return ssb;
    }

    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A non-cancelable dialog can't be closed with back or by tapping outside it, so the user
        // must press one of the two buttons.
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog, null);
        TextView content = dialogView.findViewById(R.id.content);
        Button confirm = dialogView.findViewById(R.id.confirm);
        Button cancel = dialogView.findViewById(R.id.cancel);
        // Without LinkMovementMethod, taps on the ClickableSpans in this TextView would not reach
        // their onClick handlers.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(getStr());
        builder.setView(dialogView);
        // The dialog is created before the listeners are set, so both handlers can capture it and
        // dismiss it.
        AlertDialog dialog = builder.create();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("privacy", true);
                // The stored flag sends later launches straight to goAppActivity from onCreate.
                edit.apply();
                //执行要跳的activity
                goAppActivity();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining saves nothing, so the flag stays false and the dialog shows again on
                // the next launch.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 跳入Cocos2dx运行
     **/
    public void goAppActivity() {
        // Finishing this activity before starting AppActivity takes it off the back stack, so
        // pressing back in AppActivity won't return here.
        finish();
        Intent intent = new Intent();
        intent.setClass(this, AppActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the instance at the task root goes on; any other instance finishes here without
        // reading the flag, leaving sp null.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        sp = getSharedPreferences("global",MODE_PRIVATE);
        // A missing key reads as false, so the first launch always shows the dialog.
        boolean privacy = sp.getBoolean("privacy", false);
        if(!privacy){
            showDialog(this);
        }else{
            goAppActivity();
        }
    }
}
