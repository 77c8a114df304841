/*
 * Connects AboutActivity's views to its fields and click handlers through Butter Knife helpers,
 * and undoes all of it in unbind. The three clickable views are also kept in this object's own
 * fields, so unbind can remove their listeners after the activity's fields are cleared. Clicks go
 * through DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession.
 */
package com.wellelor.voiceback.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

/**
 * 关于界面
 */

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null to detect a second call.
   */
  private AboutActivity target;

  private View viewAboutContent;

  private View viewAppDetails;

  private View viewSendLog;

  /**
   * Each required lookup throws if the layout lacks that id or the view has the wrong type, so the
   * layout must define all seven.
   */
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.baoyiapp_about_content, "field 'mAboutTextView' and method 'onAboutTextViewClick'");
    target.mAboutTextView = Utils.castView(view, R.id.baoyiapp_about_content, "field 'mAboutTextView'", TextView.class);
    viewAboutContent = view;
    // Listeners capture the final target parameter rather than this.target, so they keep
    // forwarding for as long as the view holds them; unbind removes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutTextViewClick(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_about_phone, "field 'mTvPhone'", TextView.class);
    target.mTvFilingNum = Utils.findRequiredViewAsType(source, R.id.tv_filing_num, "field 'mTvFilingNum'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_about_privacy, "field 'mTvPrivacy'", TextView.class);
    target.mTvOfficial = Utils.findRequiredViewAsType(source, R.id.tv_about_official, "field 'mTvOfficial'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_details, "field 'mBtAppSetting' and method 'onSendLogButtonClick'");
    target.mBtAppSetting = Utils.castView(view, R.id.app_details, "field 'mBtAppSetting'", Button.class);
    viewAppDetails = view;
    // This button and send_log both call onSendLogButtonClick with the clicked view, so any
    // difference in behavior has to come from the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendLogButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_log, "field 'mSendLogButton' and method 'onSendLogButtonClick'");
    target.mSendLogButton = Utils.castView(view, R.id.send_log, "field 'mSendLogButton'", Button.class);
    viewSendLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendLogButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because target is nulled just below, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutTextView = null;
    target.mTvPhone = null;
    target.mTvFilingNum = null;
    target.mTvPrivacy = null;
    target.mTvOfficial = null;
    target.mBtAppSetting = null;
    target.mSendLogButton = null;

    // Detaching the listeners releases the anonymous classes, which hold the activity.
    viewAboutContent.setOnClickListener(null);
    viewAboutContent = null;
    viewAppDetails.setOnClickListener(null);
    viewAppDetails = null;
    viewSendLog.setOnClickListener(null);
    viewSendLog = null;
  }
}
