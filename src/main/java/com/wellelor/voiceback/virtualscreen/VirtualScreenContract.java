package com.wellelor.voiceback.virtualscreen;

import android.content.Context;

import java.util.List;

/**
 * 虚拟屏幕的界面与识别逻辑之间的约定
 */
public interface VirtualScreenContract {

    interface ScreenView {
        void showLoading(boolean show);

        void onRecognizeFailed(String msg);

        /** A price of 0 shows only the message; otherwise the price is confirmed first. */
        void showPaymentConfirm(String msg, float price);

        void showMessage(String msg);

        void onNodesLoaded(List<VirtualNode> list);

        Context getViewContext();
    }

    interface Presenter {
        /** Asks the server what the recognition costs. */
        void start();

        /** Runs the recognition once the cost is accepted. */
        void proceed();

        void release();
    }
}
