// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): starts the picker screen for a result that
// carries the chosen file's local path in the "paths" string-list extra.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity activity;
    private Fragment fragment;
    private int requestCode;
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** The result goes to this fragment's onActivityResult. */
    public LFilePicker withSupportFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Endings (e.g. ".jpg") a chosen file must have; other files are left out of "paths". */
    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public void start() {
        Activity from = fragment != null ? fragment.getActivity() : activity;
        Intent intent = new Intent(from, LFilePickerActivity.class);
        // The library's browser lists only files with these endings; here every file can be
        // picked, and a non-matching pick gives an empty "paths".
        intent.putExtra(LFilePickerActivity.EXTRA_FILTER, fileFilter);
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
