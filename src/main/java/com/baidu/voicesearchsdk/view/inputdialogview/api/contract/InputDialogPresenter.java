package com.baidu.voicesearchsdk.view.inputdialogview.api.contract;

import com.baidu.voicesearchsdk.view.inputdialogview.api.InputDialogContract;

/**
 * The presenter of the voice-input panel under the name InputDialogView uses.
 */
public interface InputDialogPresenter extends InputDialogContract.InputDialogPresenter {
}
