/*
 * A consent screen shown before the main activity. When the "isFirst" flag in "mc.db" is true, the
 * main activity starts at once; otherwise the dialog layout is shown. The first tap on agree only
 * swaps the dialog's images and hides the agreement and privacy buttons. After that, either agree
 * or disagree saves the flag and moves on. A disagree before that sends the user home and ends the
 * process. The isAgree step lives only in this instance and is not saved.
 */
package com.torrovo.maichisdkjava;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.SharedPreferencesUtil;

public class SplashActivity extends Activity {
    private RelativeLayout rl_dialog;
    private Button btn_agreement;
    private ImageView iv_content;
    private Button btn_privacy;
    private Button btn_agree;
    private Button btn_disagree;
    /**
     * False until the first tap on agree. After that it makes both buttons record consent.
     */
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A stored true skips the dialog entirely, so the view fields below stay null; the click
        // handlers are reachable only through this layout.
        boolean status = SharedPreferencesUtil.getSimpleBoolean(this,"mc.db","isFirst");
        if (status){
            startAct();
        } else {
            setContentView(ResourceUtil.findLayoutIdByName(this,"activity_splash"));
            rl_dialog = (RelativeLayout) findViewById(ResourceUtil.findViewIdByName(this,"rl_dialog"));
            btn_agreement = (Button) findViewById(ResourceUtil.findViewIdByName(this,"btn_agreement"));
            iv_content = (ImageView) findViewById(ResourceUtil.findViewIdByName(this,"iv_content"));
            btn_privacy = (Button) findViewById(ResourceUtil.findViewIdByName(this,"btn_privacy"));
            btn_agree = (Button) findViewById(ResourceUtil.findViewIdByName(this,"btn_agree"));
            btn_disagree = (Button) findViewById(ResourceUtil.findViewIdByName(this,"btn_disagree"));
        }

    }
    public void onClickAgree(View view) {
        if (isAgree){
            SharedPreferencesUtil.saveSimpleInfo(this,"mc.db","isFirst",true);
            rl_dialog.setVisibility(View.GONE);
            startAct();
        } else {
            // Drawables are looked up by name at click time, and each one replaces the first-step
            // artwork.
            int qxtsDrawable = ResourceUtil.findDrawableIdByName(this,"qxts");
            int wzqxtsMipmap = ResourceUtil.findDrawableIdByName(this,"wz_qxts");
            int btn_yxMinmap = ResourceUtil.findDrawableIdByName(this,"btn_yx");
            int btn_jzDrawable = ResourceUtil.findDrawableIdByName(this,"btn_jz");
            rl_dialog.setBackground(getResources().getDrawable(qxtsDrawable));
            iv_content.setImageDrawable(getResources().getDrawable(wzqxtsMipmap));
            btn_agree.setBackground(getResources().getDrawable(btn_yxMinmap));
            btn_disagree.setBackground(getResources().getDrawable(btn_jzDrawable));
            btn_agreement.setVisibility(View.GONE);
            btn_privacy.setVisibility(View.GONE);
            isAgree = true;
        }
    }
    /**
     * No "name" extra is set, so AgreementAndPrivacyActivity falls back to the privacy policy.
     */
    public void onClickPrivacy(View view){
        Intent intent = new Intent(this,AgreementAndPrivacyActivity.class);
        startActivity(intent);
    }

    public void onClickAgreement(View view){
        Intent intent = new Intent(this,AgreementAndPrivacyActivity.class);
        intent.putExtra("name","Agreement");
        startActivity(intent);
    }

    /**
     * 使用Action启动主界面
     */
    private void startAct() {

        Intent intent=new Intent();
        // The package name is joined to "com.entry.MainActivity" with no separator: package "a.b"
        // gives "a.bcom.entry.MainActivity". An activity must declare exactly that action, or
        // startActivity cannot resolve it.
        intent.setAction(getPackageName()+"com.entry.MainActivity");
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from the main screen does not return
        // here.
        finish();
    }


    /**
     * Once isAgree is set, this does the same as onClickAgree.
     */
    public void onClickDisagree(View view) {
        if (isAgree){
            SharedPreferencesUtil.saveSimpleInfo(this,"mc.db","isFirst",true);
            rl_dialog.setVisibility(View.GONE);
            startAct();
        } else {
            //1.模拟Home键操作
            Intent backHome = new Intent(Intent.ACTION_MAIN);
            backHome.addCategory(Intent.CATEGORY_HOME);
            backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(backHome);
            //2.杀掉应用进程
            System.exit(0);
        }

    }

    /**
     * Only forwards to super; nothing in this activity requests permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
