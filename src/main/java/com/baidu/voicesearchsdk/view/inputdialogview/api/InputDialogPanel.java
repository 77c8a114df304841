package com.baidu.voicesearchsdk.view.inputdialogview.api;

/**
 * A panel laid over the input dialog (the mic-forbidden panel).
 */
public interface InputDialogPanel {

    void showPanel(boolean enforce);

    void refreshPanel();

    void hidePanel();
}
