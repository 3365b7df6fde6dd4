/*
 * Stand-in for the recognition server's client: builds the requests the project sends.
 */
package com.android.snetjob;

public class RequestBuilder {
    public static final String API_IDCARD_OCR = "2.2.18";
    public static final String API_FACE_COMPARE = "2.2.19";

    /** Reads an ID card image; type 1 is the front, 2 the back. */
    public static JobRequest api_2_2_18(int type, byte[] image, IJobListener listener) {
        return new JobRequest(API_IDCARD_OCR, type, listener, image);
    }

    /** Compares the faces of two images. */
    public static JobRequest api_2_2_19(byte[] image1, byte[] image2, IJobListener listener) {
        return new JobRequest(API_FACE_COMPARE, 0, listener, image1, image2);
    }
}
