/*
 * Receives progress reports as a progress value, total and done flag.
 */
package iss.com.party_member_pro.http;

public interface ProgressListener {
    public void onProgress(long progress, long total, boolean done);

}
