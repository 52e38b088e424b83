/*
 * Runs the flow for picking a file to upload. Constructing an instance immediately shows a
 * three-item dialog. The choice starts the camera, the Matisse gallery picker or the LFilePicker
 * file browser, each with its own request code. Results arrive in the host activity's
 * onActivityResult. For a camera capture the image path comes from getPath, so the activity must
 * keep the instance that launched the capture.
 */
package iss.com.party_member_pro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;

/**
 * 上传前选择文件：弹出“拍照 / 相册 / 文件”选择框，结果回到 activity 的 onActivityResult：
 * 272 拍照（路径由 getPath() 取得），273 相册（Matisse.obtainResult），274 文件（"paths" 列表）。
 * isFile 为 true 时文件选择器可选任意文件，否则只列出图片。
 */
public class FileChoiceUploadUtil {

    private static final int REQUEST_CAMERA = 272;
    private static final int REQUEST_GALLERY = 273;
    private static final int REQUEST_FILE = 274;
    private static final int MAX_SELECT = 9;

    private Activity activity;
    private boolean isFile;
    private String path;

    /**
     * The dialog is shown at once, so both fields are set before it.
     */
    public FileChoiceUploadUtil(Activity activity, boolean isFile) {
        this.activity = activity;
        this.isFile = isFile;
        showChoiceDialog();
    }

    /**
     * 拍照得到的图片路径
     */
    public String getPath() {
        return path;
    }

    private void showChoiceDialog() {
        // The third item only changes its label; both cases lead to chooseFile.
        String[] items = {"拍照", "相册", isFile ? "文件" : "本地图片"};
        new AlertDialog.Builder(activity)
                .setTitle("选择上传方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the index of the tapped entry in items.
                        if (which == 0) {
                            takeCamera();
                        } else if (which == 1) {
                            chooseGallery();
                        } else {
                            chooseFile();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void takeCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app startActivityForResult would throw, so the user is told and nothing
        // is launched.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast(activity, "未找到可用的相机");
            return;
        }
        File photoFile;
        try {
            photoFile = CameraOprateUtils.createImgFile();
        } catch (IOException e) {
            ToastUtils.showToast(activity, "无法创建图片文件");
            return;
        }
        Uri photoUri;
        // Below API 24 a file Uri is passed directly. From 24 on, a file Uri in an intent raises
        // FileUriExposedException, so a FileProvider content Uri is used instead. Its authority
        // must match a provider declared in the manifest, and the camera app is granted write
        // access to it.
        if (Build.VERSION.SDK_INT < 24) {
            photoUri = Uri.fromFile(photoFile);
        } else {
            photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Stored before launching, because the camera writes into this file and returns no path of
        // its own.
        path = photoFile.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void chooseGallery() {
        // Any media type, up to nine items with numbered selection, and no capture button inside
        // the picker.
        Matisse.from(activity)
                .choose(MimeType.allOf())
                .countable(true)
                .capture(false)
                .maxSelectable(MAX_SELECT)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_GALLERY);
    }

    private void chooseFile() {
        LFilePicker picker = new LFilePicker()
                .withActivity(activity)
                .withRequestCode(REQUEST_FILE);
        // The file list is limited to the extensions in FileUtils.imgFilter only when isFile is
        // false.
        if (!isFile) {
            picker = picker.withFileFilter(FileUtils.imgFilter);
        }
        picker.start();
    }
}
