/*
 * Runtime-permission base for screens that need permissions: a subclass supplies the list with
 * setNeedPermissions, and every onResume checks which entries are not yet granted. Missing ones go
 * out in a single system request. If any is refused, a dialog offers the app's settings page and
 * automatic checks stop until the user goes there. Once all are granted, permissionOk runs a
 * single time for the life of the activity, and the four lifecycle hooks stay empty for
 * subclasses.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import iss.com.party_member_pro.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查基类：每次 onResume 检查子类设置的权限，全部授予后回调一次 permissionOk()
 */
public abstract class CheckPermissionsActivity extends MyBaseActivity implements permissionResultOk {

    /**
     * Only results carrying this request code are handled in onRequestPermissionsResult; others
     * return right after the super call.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x300;
    /**
     * Starts empty, so without a setNeedPermissions call every check finds nothing denied and
     * permissionOk runs on the first onResume.
     */
    private String[] needPermissions = new String[0];
    /** 被拒绝后不再自动申请，避免 onResume 反复弹出申请框 */
    private boolean isNeedCheck = true;
    /**
     * Set when all permissions are granted and never reset, so later resumes do not call
     * permissionOk again.
     */
    private boolean isPermissionOk = false;

    public void setNeedPermissions(String[] permissions) {
        // A null argument is stored as an empty array so checkPermissions can always loop over it.
        needPermissions = permissions == null ? new String[0] : permissions;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings page the dialog opens.
        if (isNeedCheck) {
            checkPermissions();
        }
    }

    private void checkPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : needPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Example: needing CAMERA and ACCESS_FINE_LOCATION with only CAMERA granted requests just
        // ACCESS_FINE_LOCATION.
        if (denied.isEmpty()) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    private void onPermissionGranted() {
        if (!isPermissionOk) {
            isPermissionOk = true;
            permissionOk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // One refused entry is enough to show the dialog; an empty grantResults array passes the
        // loop and reaches onPermissionGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Only the dialog's settings button sets this back to true; choosing cancel leaves
                // automatic checks off for the rest of the activity's life.
                isNeedCheck = false;
                showMissingPermissionDialog();
                return;
            }
        }
        onPermissionGranted();
    }

    private void showMissingPermissionDialog() {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击\"设置\"-\"权限\"打开所需权限")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 从设置页返回时重新检查
                        isNeedCheck = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI points the app-details settings screen at this app.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Does nothing by default; a subclass overrides it to start the work that needs the
     * permissions.
     */
    @Override
    public void permissionOk() {
    }
}
