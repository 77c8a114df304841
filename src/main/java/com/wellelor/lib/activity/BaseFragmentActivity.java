/*
 * Base activity that wraps each subclass screen in a shared frame. onCreate drops the window
 * title, inflates base_activity, finds its containers and adds a TitleBar view to the top title
 * area. Both setContentView overloads are redirected so that a subclass's layout goes into the
 * base_content LinearLayout instead of replacing the frame, and setTitle goes to the TitleBar.
 * onResume and onPause report the activity to ActivityTracker.
 */
package com.wellelor.lib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellelor.voiceback.R;
import com.wellelor.lib.helper.ActivityTracker;
import com.wellelor.lib.view.TitleBar;

public class BaseFragmentActivity extends FragmentActivity {

    protected LayoutInflater inflater;

    private BaseFragmentActivity activity;

    private LinearLayout contentLayout;

    private LinearLayout titleTop;

    private LinearLayout titleInterior;

    private View titleLine;
    private RelativeLayout upLayout;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class's own setContentView adds into
        // contentLayout, which is still null at this point.
        super.setContentView(R.layout.base_activity);
        // Must follow the inflation of base_activity, or findViewById cannot find the containers.
        initViews();
        showTitle();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.base_content);
        titleTop = findViewById(R.id.base_title_top);
        titleInterior = findViewById(R.id.base_title_interior);
        titleLine = findViewById(R.id.base_title_line);
        upLayout = findViewById(R.id.base_up);

        activity = this;
        inflater = LayoutInflater.from(this);
        titleBar = new TitleBar(this);
    }

    public void showTitle() {
        showTitleTop();
    }

    public void showTitleTop() {
        titleInterior.setVisibility(View.GONE);
        titleTop.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        // The title bar view can sit in only one parent, so a second call would make addView
        // throw.
        titleTop.addView(titleBar.getView());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the XML root's layout params, and the View overload
        // below replaces them with MATCH_PARENT.
        setContentView(inflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(view);
    }

    public void setContentViewScorll(View view) {

    }

    @Override
    public void setTitle(CharSequence title) {
        titleBar.setTitle(title);

    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource id to a string, so both overloads reach the TitleBar the same way.
        setTitle(getString(titleId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(activity);
    }

}
