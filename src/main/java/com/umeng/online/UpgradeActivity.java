/*
 * Shows the upgrade screen, whose button tries to open a fixed activity in another package and
 * then closes this screen whether or not the launch worked. The activity also finishes itself
 * whenever it is paused, so it never stays behind once the user leaves it.
 */
package com.umeng.online;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellelor.voiceback.R;

public class UpgradeActivity extends Activity {
    private Button intentMarketButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_onlineconfig);
        intentMarketButton = findViewById(R.id.intent_market);
        intentMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentBoyMarketOrUmeng(UpgradeActivity.this);
            }
        });
    }

    public void intentBoyMarketOrUmeng(Context context) {

        try {
            Intent intent = new Intent();
            // The target is an explicit component; if that package is not installed, startActivity
            // throws and the exception is ignored.
            intent.setComponent(new ComponentName("com.wellelor.shop",
                    "com.wellelor.shop.BaoYiShopActivity"));
            intent.setAction(Intent.ACTION_MAIN);
            context.startActivity(intent);
        } catch (Exception e) {
            // 启动失败时直接结束
        } finally {
            // Runs on success and on failure, so the button always closes this screen.
            finish();
        }

    }

    @Override
    protected void onPause() {
        // finish is requested before super.onPause.
        finish();
        super.onPause();
    }
}
