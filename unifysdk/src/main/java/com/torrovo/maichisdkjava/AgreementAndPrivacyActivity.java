/*
 * A full-screen page that loads into a WebView the URL held in the string resource "userAgreement"
 * when the intent extra "name" is "Agreement", and the one in "privacyPolicy" otherwise, with a
 * matching title. Layout, views and strings are found by name through ResourceUtil.
 */
package com.torrovo.maichisdkjava;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallaria.support.utils.ResourceUtil;

public class AgreementAndPrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings must come before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.findLayoutIdByName(this,"activity_agreement_and_privacy"));
        WebView mWebView = (WebView) findViewById(ResourceUtil.findViewIdByName(this,"web"));
        TextView mTextView = (TextView) findViewById(ResourceUtil.findViewIdByName(this,"mc_tv_title"));
        String mName = getIntent().getStringExtra("name");
        String agreement = ResourceUtil.findStringByName(this,"userAgreement");
        String privacy = ResourceUtil.findStringByName(this,"privacyPolicy");
        // A missing extra, as sent by SplashActivity.onClickPrivacy, is null here and so shows the
        // privacy policy.
        if ("Agreement".equals(mName)) {
            mWebView.loadUrl(agreement);
            mTextView.setText("服务协议");
        } else {
            mWebView.loadUrl(privacy);
            mTextView.setText("隐私政策");
        }
    }

    /**
     * The public method taking a View fits an android:onClick binding.
     */
    public void back(View view) {
        finish();
    }
}
