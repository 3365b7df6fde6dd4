/*
 * Stand-in for the vendor's recognition server, run in-process. It cannot read text, so an ID card
 * request is answered as not implemented ("-5"). A face compare is answered from the two images:
 * "-101" when either is flat (no face, as the face SDK stand-in judges it), otherwise a confidence
 * from how alike their grey thumbnails are, and a result 0-3 from it.
 */
package com.android.snetjob;

import com.face.bsdk.FVSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class JobServer {
    private static final int THUMB = 16;

    public static JobResponse handle(JobRequest request) {
        if (RequestBuilder.API_FACE_COMPARE.equals(request.getApi())) {
            return compare(request.getImages().get(0), request.getImages().get(1));
        }
        return new JobResponse("-5", "not implemented: " + request.getApi(), null);
    }

    private static JobResponse compare(byte[] image1, byte[] image2) {
        double[] a = thumbnail(image1), b = thumbnail(image2);
        if (a == null || b == null) {
            return new JobResponse("-2", "image unreadable", null);
        }
        if (std(a) < FVSdk.FLAT_STD || std(b) < FVSdk.FLAT_STD) {
            return new JobResponse("-101", "no face", null);
        }
        double ma = mean(a), mb = mean(b), cov = 0;
        for (int i = 0; i < a.length; i++) {
            cov += (a[i] - ma) * (b[i] - mb);
        }
        double confidence = Math.max(0, cov / a.length / (std(a) * std(b)));
        int result = confidence >= 0.95 ? 3 : confidence >= 0.85 ? 2 : confidence >= 0.7 ? 1 : 0;
        try {
            JSONObject data = new JSONObject();
            data.put("result", result);
            data.put("confidence", confidence);
            return new JobResponse("0", "", data);
        } catch (JSONException e) {
            return new JobResponse("-1", e.toString(), null);
        }
    }

    /** The image's luma averaged into THUMB x THUMB cells, or null when it does not decode. */
    private static double[] thumbnail(byte[] image) {
        BufferedImage img;
        try {
            img = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) {
            return null;
        }
        double[] cells = new double[THUMB * THUMB];
        int[] counts = new int[cells.length];
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                int cell = (y * THUMB / img.getHeight()) * THUMB + x * THUMB / img.getWidth();
                cells[cell] += 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                counts[cell]++;
            }
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= Math.max(1, counts[i]);
        }
        return cells;
    }

    private static double mean(double[] v) {
        double s = 0;
        for (double x : v) {
            s += x;
        }
        return s / v.length;
    }

    private static double std(double[] v) {
        double m = mean(v), s = 0;
        for (double x : v) {
            s += (x - m) * (x - m);
        }
        return Math.sqrt(s / v.length);
    }
}
