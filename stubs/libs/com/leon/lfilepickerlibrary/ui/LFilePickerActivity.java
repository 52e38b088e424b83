// Stand-in for LFilePicker's picker screen: hands over to the system's content picker and returns the
// chosen file's local path as the "paths" string-list extra.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LFilePickerActivity extends Activity {

    public static final String EXTRA_FILTER = "filter";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        // The library shows its own browser over the file system; this stub uses the system's
        // content picker instead, so it returns one file at most, and a pick with no readable file
        // path comes back as a copy in the cache folder.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            startActivityForResult(intent, PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的文件管理器", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = toPath(this, data.getData());
            if (path != null && accepted(path, getIntent().getStringArrayExtra(EXTRA_FILTER))) paths.add(path);
        }
        setResult(resultCode, new Intent().putStringArrayListExtra("paths", paths));
        finish();
    }

    private static boolean accepted(String path, String[] filter) {
        if (filter == null || filter.length == 0) return true;
        for (String end : filter) {
            if (path.toLowerCase().endsWith(end.toLowerCase())) return true;
        }
        return false;
    }

    /** File uris give their path; content uris their MediaStore path, else a copy (under the display name) in the cache folder. */
    private static String toPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = String.valueOf(uri.getLastPathSegment()).replace('/', '_');
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int data = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && c.getString(data) != null && new File(c.getString(data)).canRead()) {
                    return c.getString(data);
                }
                int display = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && c.getString(display) != null) name = c.getString(display).replace('/', '_');
            }
        } catch (Exception ignored) {
            // unreadable metadata: copy under the uri's own name
        }
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
