// Stand-in for Matisse's SelectionCreator: collects the pick settings and starts the system picker.
package com.zhihu.matisse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    // Looks of Matisse's own grid screen; the system picker has its own.
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    // Camera capture inside the picker; the app always turns it off.
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    /** More than one lets the picker return several items (as clip data). */
    public SelectionCreator maxSelectable(int max) {
        // No check for values below one, which Matisse rejects.
        maxSelectable = max;
        return this;
    }

    /**
     * Opens the system ACTION_GET_CONTENT picker, not Matisse's own grid activity; with no picker
     * installed it shows a toast.
     */
    public void forResult(int requestCode) {
        boolean imagesOnly = true;
        String[] mimes = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            mimes[i++] = type.mime;
            imagesOnly &= type.mime.startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(imagesOnly ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        // Only allow-multiple reaches the picker, so Matisse's selection limit is not enforced.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            if (matisse.fragment != null) matisse.fragment.startActivityForResult(intent, requestCode);
            else matisse.activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(matisse.activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }
}
