/*
 * Stand-in for the screen-recognition service and its billing, which can't be had here.
 * Billing answers unpaid (price 0 with a message) unless a test sets state "recognition.paid".
 * Recognition is a plain stand-in computed from the uploaded image: each horizontal band of
 * pixels that differ from the background (the top-left pixel) is one element, split into words
 * at wide gaps; element i is named "Text i".
 */
package com.wellelor.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

public class RecognitionEndpoints {

    public static final String PAID = "recognition.paid";
    private static final int WORD_GAP = 12;

    public static void install(StandInServer server) {
        server.route("/Api/RecognitionCharge", request -> {
            boolean paid = Boolean.TRUE.equals(server.state.get(PAID));
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("Price", paid ? 0.1f : 0f);
            charge.put("Message", paid ? "This recognition costs 0.10. Go on?"
                    : "Screen recognition is not purchased for this account.");
            return StandInServer.Response.text(new Gson().toJson(charge));
        });
        server.route("/Api/Recognize", request -> {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(request.body));
            if (image == null) {
                throw new IOException("not an image");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Nodes", recognize(image));
            return StandInServer.Response.text(new Gson().toJson(answer));
        });
    }

    static List<Map<String, Object>> recognize(BufferedImage image) {
        int background = image.getRGB(0, 0);
        List<Map<String, Object>> nodes = new ArrayList<>();
        int top = -1;
        for (int y = 0; y <= image.getHeight(); y++) {
            boolean ink = y < image.getHeight() && rowHasInk(image, y, background);
            if (ink && top < 0) {
                top = y;
            } else if (!ink && top >= 0) {
                nodes.add(element(image, top, y, background, nodes.size() + 1));
                top = -1;
            }
        }
        return nodes;
    }

    private static Map<String, Object> element(BufferedImage image, int top, int bottom, int background, int number) {
        List<int[]> words = new ArrayList<>();
        int start = -1;
        int gap = 0;
        for (int x = 0; x <= image.getWidth(); x++) {
            boolean ink = x < image.getWidth() && columnHasInk(image, x, top, bottom, background);
            if (ink) {
                if (start < 0) {
                    start = x;
                }
                gap = 0;
            } else if (start >= 0 && (++gap >= WORD_GAP || x == image.getWidth())) {
                words.add(new int[]{start, top, x - gap + 1, bottom});
                start = -1;
            }
        }
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("Text", "Text " + number);
        node.put("Bounds", new int[]{words.get(0)[0], top, words.get(words.size() - 1)[2], bottom});
        node.put("Words", words);
        return node;
    }

    private static boolean rowHasInk(BufferedImage image, int y, int background) {
        for (int x = 0; x < image.getWidth(); x++) {
            if (image.getRGB(x, y) != background) {
                return true;
            }
        }
        return false;
    }

    private static boolean columnHasInk(BufferedImage image, int x, int top, int bottom, int background) {
        for (int y = top; y < bottom; y++) {
            if (image.getRGB(x, y) != background) {
                return true;
            }
        }
        return false;
    }
}
