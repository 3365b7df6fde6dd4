/*
 * Stand-in for the recognition server's client: who receives a request's answer.
 */
package com.android.snetjob;

public interface IJobListener {
    void onResponse(JobResponse response);
}
