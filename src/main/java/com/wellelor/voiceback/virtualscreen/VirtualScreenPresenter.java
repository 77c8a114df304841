/*
 * Drives a two-step recognition of a saved screenshot. start asks the server's RecognitionCharge
 * method for a price and a message. proceed, called once the user accepts, uploads the image file
 * to Recognize and turns the answer into VirtualNode objects. Both network calls run on a new
 * background thread and report through deliver, which moves to the main thread, hides the loading
 * indicator and calls the view unless release has been called. Each request carries the current
 * user's id as a query parameter.
 */
package com.wellelor.voiceback.virtualscreen;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.voiceback.request.RequestManager;
import com.wellelor.voiceback.user.UserSettings;
import com.wellelor.voiceback.user.bean.UserInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟屏幕识别：先向服务器询问本次识别的费用，用户确认后上传截图，
 * 服务器返回识别出的元素
 */
public class VirtualScreenPresenter implements VirtualScreenContract.Presenter {

    /** Answer of "RecognitionCharge". */
    static class Charge {
        /**
         * Field names match the JSON keys, because Gson maps them by name.
         */
        float Price;
        String Message;
    }

    /** Answer of "Recognize". */
    static class Recognition {
        List<Element> Nodes;
    }

    static class Element {
        String Text;
        /**
         * Left, top, right and bottom, in the order rect reads them.
         */
        int[] Bounds;
        /**
         * One such four-int array per word.
         */
        List<int[]> Words;
    }

    private final String imagePath;
    private final VirtualScreenContract.ScreenView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Once set it is never cleared, so a released presenter delivers no further results; volatile
     * makes the write visible across threads.
     */
    private volatile boolean released;

    public VirtualScreenPresenter(String imagePath, VirtualScreenContract.ScreenView view) {
        this.imagePath = imagePath;
        this.view = view;
    }

    @Override
    public void start() {
        view.showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends an empty text body and parses the answer straight into Charge.
                    final Charge charge = new Gson().fromJson(post("RecognitionCharge", new byte[0], "text/plain"), Charge.class);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            view.showPaymentConfirm(charge.Message, charge.Price);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, whether network or parsing, ends in onRecognizeFailed;
                    // String.valueOf turns a null message into "null".
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            view.onRecognizeFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void proceed() {
        view.showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole file is read into memory before the upload.
                    byte[] image = read(new File(imagePath));
                    Recognition recognition = new Gson().fromJson(post("Recognize", image, "image/png"), Recognition.class);
                    final List<VirtualNode> nodes = new ArrayList<>();
                    // Each element becomes one node, and each of its Words arrays becomes one
                    // segment, in the order the server sent them.
                    for (Element element : recognition.Nodes) {
                        VirtualNode node = new VirtualNode(element.Text, rect(element.Bounds));
                        for (int[] word : element.Words) {
                            node.getSegments().add(rect(word));
                        }
                        nodes.add(node);
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            view.onNodesLoaded(nodes);
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            view.onRecognizeFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void release() {
        released = true;
        // Hides the loading indicator here, because deliver no longer does so after release.
        view.showLoading(false);
    }

    /** Runs on the main thread, after the loading dialog closes, unless released meanwhile. */
    private void deliver(final Runnable result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    // The loading indicator is hidden before the result runs, so a dialog the
                    // result opens is not covered or closed by it.
                    view.showLoading(false);
                    result.run();
                }
            }
        });
    }

    private static Rect rect(int[] ltrb) {
        return new Rect(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
    }

    private static JsonObject post(String method, byte[] body, String type) throws Exception {
        UserInfoBean user = UserSettings.userInfo;
        // With no user or no id, an empty UserId is sent; the id is URL-encoded, so "a b" goes out
        // as "a+b".
        String userId = user == null || user.getUserId() == null ? "" : user.getUserId();
        // For example, RecognitionCharge becomes baseUrl followed by "/RecognitionCharge?UserId="
        // and the encoded id.
        return RequestManager.post(ServerSettings.baseUrl + "/" + method + "?UserId=" + URLEncoder.encode(userId, "UTF-8"),
                body, type, 30000);
    }

    private static byte[] read(File file) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
