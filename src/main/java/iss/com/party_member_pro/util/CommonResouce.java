package iss.com.party_member_pro.util;

import android.Manifest;

/**
 * 公共常量
 */
public class CommonResouce {

    /** 拍照、选图所需权限 */
    public static final String[] pictruePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
