package com.baidu.voicesearchsdk.view.api;

/**
 * Choices made in MicPermissionDialog. EmptyActivity takes the first three, MicPermissionActivity
 * the other five; the dialog calls all that fit a choice, and what a host does not take is
 * ignored.
 */
public interface PermissionCallback {

    default void onPermissionDialogCancel() {
    }

    default void onPermissionDialogDismiss() {
    }

    default void onMicSettingPressed() {
    }

    default void onGoToSettings() {
    }

    default void onCancel() {
    }

    default void onConfirm() {
    }

    default void onDialogDismiss() {
    }

    default void onNotifyResult() {
    }
}
