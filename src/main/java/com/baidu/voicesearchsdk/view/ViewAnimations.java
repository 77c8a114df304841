package com.baidu.voicesearchsdk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animations of a layer over the page: its background fades in while its content rises,
 * and the other way round on exit. Both return null when a view is missing.
 */
public class ViewAnimations {

    private static final long DURATION_MS = 200;

    public static AnimatorSet createEntryAnimation(View background, View content) {
        if (background == null || content == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(background, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, content.getHeight(), 0f));
        set.setDuration(DURATION_MS);
        return set;
    }

    public static AnimatorSet createExitAnimation(View background, View content) {
        if (background == null || content == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(background, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, 0f, content.getHeight()));
        set.setDuration(DURATION_MS);
        return set;
    }
}
