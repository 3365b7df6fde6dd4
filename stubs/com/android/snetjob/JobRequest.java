/*
 * Stand-in for the recognition server's client: one request, its API, its images and its listener.
 */
package com.android.snetjob;

import java.util.Arrays;
import java.util.List;

public class JobRequest {
    private final String api;
    private final int type;
    private final List<byte[]> images;
    private final IJobListener listener;

    public JobRequest(String api, int type, IJobListener listener, byte[]... images) {
        this.api = api;
        this.type = type;
        this.listener = listener;
        this.images = Arrays.asList(images);
    }

    public String getApi() {
        return api;
    }

    public int getType() {
        return type;
    }

    public List<byte[]> getImages() {
        return images;
    }

    public IJobListener getListener() {
        return listener;
    }
}
