/*
 * Stand-in for the vendor's face SDK (no registry serves it). Every answer about a frame is
 * computed from the NV21 frame the camera delivers: a face is found where the luma is not flat,
 * and its box is the box of the pixels far from the mean. Its licence check refuses every appInfo.
 */
package com.face.bsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;

import com.android.snetjob.JobRequest;
import com.android.snetjob.JobServer;
import com.hotvision.FaceEyesFeature;
import com.hotvision.utility.Edges;
import com.hotvision.utility.Size;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FVSdk {

    public enum FVSafeMode { FVSafeHighMode, FVSafeMediumMode, FVSafeLowMode }

    public enum FVLivingMode { FVLivingFastMode, FVLivingBaseMode, FVLivingStandardMode, FVLivingAdvancedMode, FVLivingCustomedMode }

    public enum FVLivingType { FVLivingBlink, FVLivingSmile, FVLivingFaceToLeft, FVLivingFaceToRight, FVLivingShake }

    public enum FVLivingResult { FVLivingSucceed, FVLivingFailed, FVLivingException, FVLivingNoPermission }

    public enum FVExtract2Mode { FVOnlyMaxScore, FVOnlyBigFace, FVOnlyCenterFace }

    public enum FVExtract2Assist { FVIntegrateFaceData }

    public interface FVLivingCallback {
        void onBacklightingBC(FVSdk sdk, int faceCount, Rect faceRect);

        void onBacklighting(FVSdk sdk, boolean isBacklight);

        void onFaceLocation(FVSdk sdk, Rect faceRect, Point leftEye, Point rightEye);

        void onBeginLiving(FVSdk sdk, FVLivingType type, boolean isRepeat);

        void onEndLiving(FVSdk sdk, FVLivingType type, FVLivingType nextType, boolean success, byte[] data);

        void onFinishLiving(FVSdk sdk, FVLivingResult result, byte[] data);
    }

    public interface FVExtract2Callback {
        /** Faces scoring below this are not tracked. */
        float onTrackFaceScore();

        void onFaceLocation(FVSdk sdk, int len, FaceEyesFeature[] faces);

        /** null while no result is due. */
        void onFaceResult(FVSdk sdk, List<FaceEyesFeature> faces);
    }

    public interface FVIdCardCallback {
        void onFaceLocation(FVSdk sdk, Rect faceRect, Point leftEye, Point rightEye);

        /** true when the card is too blurred to take. */
        boolean onIdCardBlurScore(FVSdk sdk, float score);

        void onIdCardRectChanged(FVSdk sdk, Edges edges);

        void onIdCardFinish(FVSdk sdk, Bitmap ocr, Bitmap portrait, boolean back);
    }

    /** Below this standard deviation of luma a frame or picture is flat: no face. */
    public static final double FLAT_STD = 8;
    /** A face's score is its luma spread over this, at most 1. */
    private static final double SCORE_STD = 32;
    /** How far a face box must move, relative to its width, to pass an action. */
    private static final float MOVE = 0.15f;
    /** How far the luma must step across a card guide's side to count as an edge. */
    private static final int EDGE_STEP = 25;

    private static FVSdk instance;

    public static synchronized FVSdk getDefault() {
        if (instance == null) {
            instance = new FVSdk();
        }
        return instance;
    }

    public static synchronized void destory() {
        instance = null;
    }

    /** The licence check. This stand-in knows no licence, so it refuses every appInfo. */
    public boolean init(Context context, String appInfo) {
        return false;
    }

    /** Hands the request to the recognition server on a worker thread; the answer goes to its listener. */
    public void sendRequest(final JobRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.getListener().onResponse(JobServer.handle(request));
            }
        }).start();
    }

    /*------------------------------- living -------------------------------*/

    private FVLivingCallback livingCallback;
    private List<FVLivingType> actions = new ArrayList<>();
    private List<Long> timeouts = new ArrayList<>();
    private List<Long> delays = new ArrayList<>();
    private int step;
    private boolean active;
    private boolean finished;
    private long stepStart;
    private long nextAt;
    private Rect stepBox;

    public void setLivingCallback(FVLivingCallback callback) {
        livingCallback = callback;
    }

    public void setLivingParams(FVSafeMode safeMode, long timeout, long delay, FVLivingMode mode) {
        FVLivingType[] list;
        switch (mode) {
            case FVLivingFastMode:
                list = new FVLivingType[] {FVLivingType.FVLivingBlink};
                break;
            case FVLivingStandardMode:
                list = new FVLivingType[] {FVLivingType.FVLivingBlink, FVLivingType.FVLivingFaceToLeft, FVLivingType.FVLivingFaceToRight};
                break;
            case FVLivingAdvancedMode:
                list = FVLivingType.values();
                break;
            default:
                list = new FVLivingType[] {FVLivingType.FVLivingBlink, FVLivingType.FVLivingFaceToLeft};
                break;
        }
        actions = new ArrayList<>(Arrays.asList(list));
        timeouts = new ArrayList<>(Collections.nCopies(list.length, timeout));
        delays = new ArrayList<>(Collections.nCopies(list.length, delay));
        resetLiving();
    }

    public void setLivingTypeCustomize(List<FVLivingType> types, List<Long> timeoutList, List<Long> delayList) {
        actions = new ArrayList<>(types);
        timeouts = new ArrayList<>(timeoutList);
        delays = new ArrayList<>(delayList);
        resetLiving();
    }

    private void resetLiving() {
        step = -1;
        active = false;
        finished = false;
    }

    /** Whether the frame shows a face; the living run starts afresh with the next detectLiving. */
    public boolean detectLivingFaceData(byte[] data, Size size, int orientation) {
        resetLiving();
        return valid(data, size) && findFace(data, size) != null;
    }

    /**
     * Runs the action list over the frames: an action passes when the face box moves from where it
     * was when the action began, and fails when its timeout passes first.
     */
    public void detectLiving(byte[] data, Size size, int orientation, boolean mirror) {
        if (finished || livingCallback == null) {
            return;
        }
        if (!valid(data, size)) {
            finishLiving(FVLivingResult.FVLivingException, null);
            return;
        }
        long now = SystemClock.uptimeMillis();
        FaceEyesFeature face = findFace(data, size);
        if (face != null) {
            livingCallback.onFaceLocation(this, face.rect, face.leftEye, face.rightEye);
            livingCallback.onBacklightingBC(this, 1, face.rect);
            livingCallback.onBacklighting(this, backlit(data, size, face.rect));
        } else {
            livingCallback.onBacklightingBC(this, 0, null);
        }
        if (!active) {
            if (step >= 0 && now < nextAt) {
                return;
            }
            step++;
            active = true;
            stepStart = now;
            stepBox = face == null ? null : face.rect;
            livingCallback.onBeginLiving(this, actions.get(step), false);
            return;
        }
        FVLivingType type = actions.get(step);
        FVLivingType next = step + 1 < actions.size() ? actions.get(step + 1) : null;
        if (face != null && stepBox == null) {
            stepBox = face.rect;
        } else if (face != null && moved(stepBox, face.rect)) {
            active = false;
            byte[] jpeg = jpeg(toBitmap(data, size, new Rect(0, 0, size.width, size.height)));
            livingCallback.onEndLiving(this, type, next, true, jpeg);
            if (next == null) {
                finishLiving(FVLivingResult.FVLivingSucceed, jpeg);
            } else {
                nextAt = now + delays.get(step + 1);
            }
        } else if (now - stepStart >= timeouts.get(step)) {
            active = false;
            livingCallback.onEndLiving(this, type, next, false, null);
            finishLiving(FVLivingResult.FVLivingFailed, null);
        }
    }

    private void finishLiving(FVLivingResult result, byte[] jpeg) {
        finished = true;
        livingCallback.onFinishLiving(this, result, jpeg);
    }

    private static boolean moved(Rect from, Rect to) {
        float limit = MOVE * from.width();
        return Math.abs(from.centerX() - to.centerX()) > limit || Math.abs(from.centerY() - to.centerY()) > limit
                || Math.abs(from.width() - to.width()) > limit;
    }

    /** Backlit when the light around the face is much brighter than the face. */
    private static boolean backlit(byte[] data, Size size, Rect face) {
        long in = 0, out = 0;
        int nIn = 0, nOut = 0;
        for (int y = 0; y < size.height; y += 4) {
            for (int x = 0; x < size.width; x += 4) {
                int v = data[y * size.width + x] & 0xff;
                if (face.contains(x, y)) {
                    in += v;
                    nIn++;
                } else {
                    out += v;
                    nOut++;
                }
            }
        }
        return nIn > 0 && nOut > 0 && out / nOut - in / nIn > 60;
    }

    /*------------------------------- extraction -------------------------------*/

    private FVExtract2Callback extractCallback;
    private FVExtract2Mode extractMode;
    private int maxFace;
    private int outputSpace;
    private long windowStart;
    private final List<FaceEyesFeature> candidates = new ArrayList<>();
    private final List<byte[]> candidateFrames = new ArrayList<>();

    public void setExtract2Callback(FVExtract2Callback callback) {
        extractCallback = callback;
    }

    public void setExtract2Params(FVExtract2Mode mode, FVExtract2Assist assist, int maxFaceCount, int outputSpaceMs) {
        extractMode = mode;
        maxFace = maxFaceCount;
        outputSpace = outputSpaceMs;
        windowStart = -1;
        candidates.clear();
        candidateFrames.clear();
    }

    /**
     * Reports the faces of each frame; once the output interval has passed since the first frame,
     * hands over up to the maximum number of faces seen (0: all), best first by the mode, each as
     * a JPEG.
     */
    public void extractPortrait2(int frameID, byte[] data, final Size size, int orientation, boolean mirror) {
        if (extractCallback == null || !valid(data, size)) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (windowStart < 0) {
            windowStart = now;
        }
        FaceEyesFeature face = findFace(data, size);
        FaceEyesFeature[] found = face != null && face.score >= extractCallback.onTrackFaceScore()
                ? new FaceEyesFeature[] {face} : new FaceEyesFeature[0];
        extractCallback.onFaceLocation(this, found.length, found);
        if (found.length > 0) {
            candidates.add(face);
            candidateFrames.add(data.clone());
        }
        if (now - windowStart < outputSpace || candidates.isEmpty()) {
            extractCallback.onFaceResult(this, null);
            return;
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < candidates.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(rank(candidates.get(a), size), rank(candidates.get(b), size));
            }
        });
        List<FaceEyesFeature> result = new ArrayList<>();
        int count = maxFace > 0 ? Math.min(maxFace, order.size()) : order.size();
        for (int i = 0; i < count; i++) {
            FaceEyesFeature f = candidates.get(order.get(i));
            f.image = jpeg(toBitmap(candidateFrames.get(order.get(i)), size, f.rect));
            result.add(f);
        }
        candidates.clear();
        candidateFrames.clear();
        windowStart = now;
        extractCallback.onFaceResult(this, result);
    }

    /** Lower ranks first. */
    private double rank(FaceEyesFeature f, Size size) {
        switch (extractMode) {
            case FVOnlyBigFace:
                return -(double) f.rect.width() * f.rect.height();
            case FVOnlyCenterFace:
                return Math.hypot(f.rect.centerX() - size.width / 2.0, f.rect.centerY() - size.height / 2.0);
            default:
                return -f.score;
        }
    }

    /*------------------------------- ID card -------------------------------*/

    private FVIdCardCallback idCardCallback;
    private Rect cardRect;

    public void setIdCardCallback(FVIdCardCallback callback) {
        idCardCallback = callback;
    }

    /** Sets where the card is expected in the frame; null centres a card-shaped guide in it. */
    public Rect applyCardRect(Size size, int orientation, Rect rect) {
        if (rect == null) {
            int w = size.width * 8 / 10;
            int h = Math.min((int) (w / 1.58f), size.height * 8 / 10);
            w = Math.min(w, (int) (h * 1.58f));
            rect = new Rect((size.width - w) / 2, (size.height - h) / 2, (size.width + w) / 2, (size.height + h) / 2);
        }
        cardRect = new Rect(rect);
        return cardRect;
    }

    /**
     * Reports which guide sides the luma steps across; with all four, a blur score from the mean
     * gradient, and when the card is sharp enough, the card and (front side) portrait bitmaps.
     */
    public void detectIdCard(byte[] data, Size size, int orientation, boolean back, boolean mirror, boolean debug) {
        if (idCardCallback == null || cardRect == null || !valid(data, size)) {
            return;
        }
        Rect r = cardRect;
        int b = Math.max(2, Math.min(r.width(), r.height()) / 20);
        Edges edges = new Edges();
        edges.left = step(data, size, new Rect(r.left, r.top, r.left + b, r.bottom), new Rect(r.left - b, r.top, r.left, r.bottom));
        edges.right = step(data, size, new Rect(r.right - b, r.top, r.right, r.bottom), new Rect(r.right, r.top, r.right + b, r.bottom));
        edges.top = step(data, size, new Rect(r.left, r.top, r.right, r.top + b), new Rect(r.left, r.top - b, r.right, r.top));
        edges.bottom = step(data, size, new Rect(r.left, r.bottom - b, r.right, r.bottom), new Rect(r.left, r.bottom, r.right, r.bottom + b));
        idCardCallback.onIdCardRectChanged(this, edges);
        if (!edges.all() || idCardCallback.onIdCardBlurScore(this, blurScore(data, size, r))) {
            return;
        }
        Bitmap card = toBitmap(data, size, r);
        Bitmap portrait = back ? null : toBitmap(data, size, new Rect(r.left + r.width() * 62 / 100,
                r.top + r.height() / 10, r.left + r.width() * 94 / 100, r.top + r.height() * 3 / 4));
        idCardCallback.onIdCardFinish(this, card, portrait, back);
    }

    private static boolean step(byte[] data, Size size, Rect inside, Rect outside) {
        Rect frame = new Rect(0, 0, size.width, size.height);
        if (!frame.contains(outside)) {
            return false;
        }
        return Math.abs(meanLuma(data, size, inside) - meanLuma(data, size, outside)) > EDGE_STEP;
    }

    private static double meanLuma(byte[] data, Size size, Rect r) {
        long sum = 0;
        int n = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                sum += data[y * size.width + x] & 0xff;
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    /** The mean luma gradient inside the card: the sharper the print, the higher. */
    private static float blurScore(byte[] data, Size size, Rect r) {
        long sum = 0;
        int n = 0;
        for (int y = r.top; y < r.bottom - 1; y += 2) {
            for (int x = r.left; x < r.right - 1; x += 2) {
                int v = data[y * size.width + x] & 0xff;
                sum += Math.abs(v - (data[y * size.width + x + 1] & 0xff)) + Math.abs(v - (data[(y + 1) * size.width + x] & 0xff));
                n++;
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }

    /*------------------------------- frames -------------------------------*/

    private static boolean valid(byte[] data, Size size) {
        return data != null && data.length >= size.width * size.height * 3 / 2;
    }

    /**
     * The face in an NV21 frame, or null when its luma is flat: the box of the pixels more than one
     * standard deviation from the mean, 5% trimmed on each side; the eyes at fixed fractions of it.
     */
    static FaceEyesFeature findFace(byte[] data, Size size) {
        final int s = 4;
        int cols = (size.width + s - 1) / s, rows = (size.height + s - 1) / s;
        long sum = 0, sq = 0;
        for (int y = 0; y < size.height; y += s) {
            for (int x = 0; x < size.width; x += s) {
                int v = data[y * size.width + x] & 0xff;
                sum += v;
                sq += v * v;
            }
        }
        int n = cols * rows;
        double mean = (double) sum / n;
        double std = Math.sqrt(Math.max(0, (double) sq / n - mean * mean));
        if (std < FLAT_STD) {
            return null;
        }
        int[] colCount = new int[cols], rowCount = new int[rows];
        int far = 0;
        for (int y = 0; y < size.height; y += s) {
            for (int x = 0; x < size.width; x += s) {
                if (Math.abs((data[y * size.width + x] & 0xff) - mean) > std) {
                    colCount[x / s]++;
                    rowCount[y / s]++;
                    far++;
                }
            }
        }
        FaceEyesFeature face = new FaceEyesFeature();
        face.rect = new Rect(percentile(colCount, far, 0.05f) * s, percentile(rowCount, far, 0.05f) * s,
                Math.min(size.width, (percentile(colCount, far, 0.95f) + 1) * s),
                Math.min(size.height, (percentile(rowCount, far, 0.95f) + 1) * s));
        Rect r = face.rect;
        face.leftEye = new Point(r.left + r.width() * 3 / 10, r.top + r.height() * 2 / 5);
        face.rightEye = new Point(r.left + r.width() * 7 / 10, r.top + r.height() * 2 / 5);
        face.score = (float) Math.min(1, std / SCORE_STD);
        return face;
    }

    private static int percentile(int[] counts, int total, float p) {
        int acc = 0;
        for (int i = 0; i < counts.length; i++) {
            acc += counts[i];
            if (acc > total * p) {
                return i;
            }
        }
        return counts.length - 1;
    }

    /** The part r of an NV21 frame as a bitmap, built from the frame's own pixels. */
    static Bitmap toBitmap(byte[] data, Size size, Rect r) {
        int w = size.width, frame = size.width * size.height;
        int[] px = new int[r.width() * r.height()];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int lum = data[y * w + x] & 0xff;
                int uv = frame + (y / 2) * w + (x & ~1);
                int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                px[(y - r.top) * r.width() + x - r.left] = 0xff000000 | clamp(lum + 1.402 * v) << 16
                        | clamp(lum - 0.344 * u - 0.714 * v) << 8 | clamp(lum + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double c) {
        return (int) Math.max(0, Math.min(255, c));
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
