/*
 * Notice screen whose button launches the shop app's activity. On creation it also reads the
 * "MinVersion" online config parameter and stores it as an int under "version" in the private
 * "userVersionInfo" preferences. The activity finishes after any launch attempt and whenever it
 * pauses.
 */
package com.wellelor.lib.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellelor.voiceback.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class UpgradeActivity extends BaseActivity {

    private Button intentMarketButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.umeng_onlineconfig);
        setTitle("温馨提示");
        intentMarketButton = this.findViewById(R.id.intent_market);
        intentMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShop(UpgradeActivity.this);
            }
        });
        OnlineConfigAgent agent = OnlineConfigAgent.getInstance();
        String minVersion = agent.getConfigParams(getContext(), "MinVersion");
        // Integer.valueOf throws NumberFormatException when the parameter is null or not numeric;
        // that is caught, and then nothing is stored. commit writes synchronously.
        try {
            this.getSharedPreferences("userVersionInfo", MODE_PRIVATE).edit()
                    .putInt("version", Integer.valueOf(minVersion)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startShop(Context context) {
        try
        {
            Intent shopIntent = new Intent();
            // Explicit component: if that package or activity is not installed, startActivity
            // throws, and the empty catch ignores it.
            ComponentName componentName = new ComponentName(
                    "com.wellelor.shop",
                    "com.wellelor.shop.BaoYiShopActivity");
            shopIntent.setComponent(componentName);
            shopIntent.setAction("android.intent.action.MAIN");
            context.startActivity(shopIntent);
        } catch (Exception e){
        } finally {
            // Closes this screen whether or not the launch succeeded.
            this.finish();
        }
        return;
    }

    @Override
    protected void onPause() {
        // Finishing on pause means the screen does not stay in the back stack once the user leaves
        // it.
        finish();
        super.onPause();
    }

}
