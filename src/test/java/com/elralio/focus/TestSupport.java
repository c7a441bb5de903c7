/*
 * Helpers shared by the tests. waitFor pumps the Robolectric main looper while it polls a
 * condition. write, items and urls lay out a data folder in the shape the local server reads:
 * items/<cate>.json arrays and urls/s<vid>.json objects. item builds one entry whose sid, title
 * and intro all derive from vid, so a test can predict what the app shows. url gives back each
 * address that urls writes.
 */
package com.elralio.focus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Waiting for the app's worker threads, and a data folder for the stand-in server.
 */
public class TestSupport {

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds; fail throws an AssertionError, which is the only way out of
        // the loop besides the condition holding.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Callbacks that worker threads post to the main looper only run here, so idling must
            // come before each check of the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep leaves the worker threads time to finish before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void write(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** An item as the list server sends it; its cover and title follow from vid. */
    public static String item(int cate, int vid, int pid) {
        // Every number is sent as a JSON string, and the cover is always empty. For example,
        // item(2, 101, 50) has sid "s101", cate_id "2" and pid "50".
        return "{\"vid\":\"" + vid + "\",\"pid\":\"" + pid + "\",\"sid\":\"s" + vid + "\",\"cate_id\":\"" + cate
                + "\",\"from\":\"源" + cate + "\",\"count\":\"3\",\"duration\":\"95\",\"video_time\":\"01:35\","
                + "\"update_time\":\"1700000000\",\"title\":\"视频" + vid + "\",\"cover\":\"\",\"intro\":\"简介" + vid + "\"}";
    }

    /** items/cate.json with count items, vids from firstVid up, pids from firstPid down. */
    public static void items(File dir, int cate, int firstVid, int firstPid, int count) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            // For example, items(dir, 3, 100, 20, 3) writes items/3.json with vids 100, 101 and
            // 102 and pids 20, 19 and 18, so pids fall as vids rise.
            sb.append(i > 0 ? "," : "").append(item(cate, firstVid + i, firstPid - i));
        }
        write(dir, "items/" + cate + ".json", sb.append("]").toString());
    }

    /** The play addresses of sid "s" + vid, two per tier: normalUrl(vid, 0) and so on. */
    public static void urls(File dir, int vid) throws IOException {
        // For example, urls(dir, 7) writes urls/s7.json with normal and high arrays of two
        // addresses each, plus an img address ending in 7.png.
        write(dir, "urls/s" + vid + ".json", "{\"normal\":[\"" + url(vid, "normal", 0) + "\",\"" + url(vid, "normal", 1)
                + "\"],\"high\":[\"" + url(vid, "high", 0) + "\",\"" + url(vid, "high", 1)
                + "\"],\"img\":\"http://www.apps.example/img/" + vid + ".png\"}");
    }

    public static String url(int vid, String tier, int index) {
        // The file name joins vid, tier and index with underscores, so url(7, "high", 1) ends in
        // 7_high_1.mp4.
        return "http://www.apps.example/video/" + vid + "_" + tier + "_" + index + ".mp4";
    }
}
