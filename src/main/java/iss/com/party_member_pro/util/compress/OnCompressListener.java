/*
 * Callbacks for Luban: onStart comes before the work begins, followed by exactly one of onSuccess
 * or onError.
 */
package iss.com.party_member_pro.util.compress;

import java.io.File;

/**
 * 压缩回调，均在主线程调用
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
