/*
 * Lets the user enter a remark and pick up to nine files, shows them in a three-column grid, and
 * sends them in two steps: a batch file upload, then a post of the remark with the URLs the server
 * returned. imgList is the state that the adapter, the delete and add listeners and
 * onActivityResult all share. It always ends with the "drawable/upload_icon.png" placeholder while
 * there is room for more files, and that placeholder is never sent. The base-class hooks must run
 * in order: initView finds the views, initData builds the list and adapter, and doBusiness
 * attaches that adapter to rv_file.
 */
package iss.com.party_member_pro.activity.party_member.take_pic

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zhihu.matisse.Matisse

import iss.com.party_member_pro.R
import iss.com.party_member_pro.adapter.manager.CreateServiceImgAdapter
import iss.com.party_member_pro.base.BaseResp
import iss.com.party_member_pro.base.CustomClickListener
import iss.com.party_member_pro.base.MyBaseActivity
import iss.com.party_member_pro.http.NetCallBack
import iss.com.party_member_pro.http.OkHttpUtil
import iss.com.party_member_pro.http.Param
import iss.com.party_member_pro.http.ProgressListener
import iss.com.party_member_pro.listener.OnRecyclerItemListener
import iss.com.party_member_pro.ui.CustomTitleBar
import iss.com.party_member_pro.util.CameraOprateUtils
import iss.com.party_member_pro.util.FileChoiceUploadUtil
import iss.com.party_member_pro.util.LogUtils
import iss.com.party_member_pro.util.SizeUtils
import iss.com.party_member_pro.util.ToastUtils
import iss.com.party_member_pro.view.DividerGridItemDecoration
import iss.com.party_member_pro.view.LodingDialog

import java.io.File

import org.json.JSONArray
import org.json.JSONException

class UpLoadEventActivity : MyBaseActivity() {

    private var rv_file: RecyclerView? = null
    private var et_content: TextView? = null
    private var btSubmit: Button? = null
    private var adapter: CreateServiceImgAdapter? = null
    /**
     * File paths in grid order, with the placeholder as the last entry whenever fewer than nine
     * files are chosen.
     */
    private var imgList: ArrayList<String>? = null
    private val TAG: String = UpLoadEventActivity::class.java.getSimpleName()
    var lodingDialog: LodingDialog? = null
    /**
     * Set by addListener; the 272 branch of onActivityResult reads its path, so addListener must
     * have run first.
     */
    private var choiceFile: FileChoiceUploadUtil? = null

    override fun initView() {
        setContentView(R.layout.activity_upload_event)
        rv_file = findViewById(R.id.rv_file)
        et_content = findViewById(R.id.et_content)
        btSubmit = findViewById(R.id.bt_submit)
    }

    override fun initListeners() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        titleBar.setTitle(getString(R.string.snap), this)
        btSubmit?.setOnClickListener(onClickListener)


    }

    /**
     * Handles both the title-bar back image and the submit button through CustomClickListener's
     * onNoDoubleClick.
     */
    internal var onClickListener: CustomClickListener = object : CustomClickListener() {

        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.titlebar_img_left -> finish()
                R.id.bt_submit -> checkInput()
            }
        }
    }

    override fun initData() {
        imgList = ArrayList<String>()
        imgList?.add("drawable/upload_icon.png")
        adapter = CreateServiceImgAdapter(this, imgList)
        adapter?.setOnDeleteListener(onDeleteListener)
        adapter?.setOnAddListener(addListener)

        // Adds a 5dp white divider between grid cells; rv_file must already be found by initView.
        val decoration = DividerGridItemDecoration(this, SizeUtils.dp2px(this, 5f), getResources().getColor(R.color.white))
        rv_file?.addItemDecoration(decoration)

    }

    override fun doBusiness() {

        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rv_file?.setLayoutManager(gridLayoutManager)
        rv_file?.setAdapter(adapter)
    }

    /**
     * Removes the tapped entry and tells the adapter which range shifted. If the list was full
     * (nine files and no placeholder), the new last entry is a real path, so the placeholder is
     * appended again.
     */
    internal var onDeleteListener: OnRecyclerItemListener = object : OnRecyclerItemListener {
        override fun onItemClick(view: View?, position: Int) {

            if (imgList != null) {
                imgList!!.removeAt(position)
            }
            adapter?.notifyItemRemoved(position)
            // Rebinds every item from the removed position to the end so that positions stay
            // correct for later clicks.
            adapter?.notifyItemRangeChanged(position, imgList!!.size - position)
            val last: String = imgList!!.last()
            if (!last.contains("drawable")) {
                imgList?.add("drawable/upload_icon.png")
            }
        }
    }

    internal var addListener: OnRecyclerItemListener = object : OnRecyclerItemListener {
        override fun onItemClick(view: View?, position: Int) {
            choiceFile = FileChoiceUploadUtil(this@UpLoadEventActivity, false)
        }
    }

    /**
     * Each branch inserts new paths in front of the trailing placeholder, then hands the whole
     * list to the adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                272 -> {
                    // A full list here means nine entries, so the last one is dropped to keep room
                    // before the new path is inserted at size - 1.
                    if (imgList!!.size == 9) {
                        imgList!!.removeAt(imgList!!.lastIndex)
                    }
                    if (imgList != null) {
                        imgList!!.add(imgList!!.size - 1, choiceFile!!.path)
                    }
                    adapter?.updateList(imgList)
                }
                273 -> {
                    val photoList: List<Uri> = Matisse.obtainResult(data)
                    // If the selection would reach ten entries, the placeholder is dropped first.
                    // Example: [p1..p7, icon] with three picks gives 11, so the icon goes, and the
                    // loop then adds two paths and stops at nine with a toast.
                    if (photoList.size + imgList!!.size >= 10) {
                        imgList!!.removeAt(imgList!!.lastIndex)
                    }
                    for (uri in photoList) {
                        if (imgList!!.size >= 9) {
                            ToastUtils.showToast("最多提交9张材料")
                            break
                        }
                        // With only the placeholder present (size 1), the path goes to index 0,
                        // ahead of the placeholder. Example: [icon] plus a, b becomes [a, icon]
                        // and then [a, b, icon].
                        var index: Int = 0
                        if (imgList!!.size > 1)
                            index = imgList!!.size - 1
                        if (imgList != null)
                            imgList!!.add(index, CameraOprateUtils.getRealFilePath(this, uri))
                    }
                    adapter?.updateList(imgList)
                }
                274 -> {
                    // Reads the string list extra "paths" and applies the same nine-entry cap and
                    // insert-before-last rule as the branch above.
                    val selectList: MutableList<String> = data?.getStringArrayListExtra("paths")!!

                    if (selectList.size + imgList!!.size >= 10) {
                        imgList!!.removeAt(imgList!!.lastIndex)
                    }
                    for (select in selectList) {
                        if (imgList!!.size >= 9) {
                            ToastUtils.showToast("最多提交9张材料")
                            break
                        }
                        var index: Int = 0
                        if (imgList!!.size > 1)
                            index = imgList!!.size - 1
                        imgList!!.add(index, select)
                    }
                    adapter?.updateList(imgList)
                }
                else -> LogUtils.E("", "");
            }
        }
    }


    /**
     * Stops if the remark is empty. A size under 2 means the list holds only the placeholder, so
     * no file has been chosen.
     */
    fun checkInput() {
        if (TextUtils.isEmpty(et_content?.text)) {
            ToastUtils.showToast("备注内容不能为空")
            return
        }
        if (imgList!!.size < 2) {
            ToastUtils.showToast("材料文件不能为空")
            return
        }
        uploadImg()
    }

    private fun uploadImg() {
        if (currentUser == null) return
        // Leaves out the trailing placeholder so that only real paths become File objects. With
        // [a, b, icon], size is 2.
        val hasAddIcon = imgList!!.last().contains("drawable")
        val size = if (hasAddIcon) imgList!!.size - 1 else imgList!!.size
        val files: Array<File> = Array(size){
            File(imgList?.get(it))
        }
        // Every file is sent under the same form key "file", in a parallel array with the same
        // length as files.
        val keys: Array<String> = Array(size) {
            "file"
        }
        showDialog("材料上传中...")
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:8082//file/batch/upload", TAG, files,
                keys, currentUser!!.token, uploadCallBack, progressListener);
    }

    /**
     * 上传文件的回调
     */
    internal var uploadCallBack: NetCallBack = object : NetCallBack {
        // Expects resp.data to be a JSON array of strings, one per uploaded file. These are copied
        // into imgs and passed to uploadContent; a parse error only prints the stack trace and
        // leaves no dialog showing.
        override fun OnSuccess(resp: BaseResp) {

            dismissDialog()
            try {
                val jsonArray = JSONArray(resp.data as String)

                val imgs = Array(jsonArray.length(), { "" })
                for (i in 0 until jsonArray.length()) {
                    imgs[i] = jsonArray.getString(i)
                }

                // Replaces the upload dialog, which was dismissed above, with a second one that
                // stays up until the callBack below closes it.
                showDialog("随手拍创建中...")
                uploadContent(imgs)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        override fun OnFailed(e: String, code: Int) {
            dismissDialog()
            ToastUtils.showToast(this@UpLoadEventActivity, "图片上传失败$e")
        }

    }

    /**
     * 上传材料的监听，主要返回进度,暂时不做
     */
    internal var progressListener: ProgressListener = object : ProgressListener {
        override fun onProgress(currentLength: Long, totalLength: Long, isDone: Boolean) {
        }
    }

    /**
     * 随手拍
     */
    fun uploadContent(img: Array<String>) {
        if (currentUser == null) return
        val params = ArrayList<Param>()
        // Trims leading and trailing characters up to and including space, which covers control
        // characters as well as blanks.
        params.add(Param("content", et_content?.text.toString().trim { it <= ' ' }))
        for (i in img.indices) {
            // Indexed form keys fileList[0].url, fileList[1].url, and so on, one per URL, in the
            // order the server returned them.
            params.add(Param("fileList[$i].url", img[i]))
        }
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/instashot/save", TAG,
                callBack, currentUser!!.token, params)
    }

    /**
     * 发布随手拍的回调
     */
    internal var callBack: NetCallBack = object : NetCallBack {
        // Shows a success toast and closes the screen, then dismisses the dialog opened after the
        // file upload.
        override fun OnSuccess(resp: BaseResp) {
            ToastUtils.showToast(this@UpLoadEventActivity, "发布成功")
            finish()
            dismissDialog()
        }

        override fun OnFailed(e: String, code: Int) {
            dismissDialog()
            ToastUtils.showToast(this@UpLoadEventActivity, e)
        }
    }

    /**
     * 显示等待dialog
     */
    private fun showDialog(data: String) {
        // An empty message falls back to LodingDialog's default instance. Each call overwrites
        // lodingDialog, so dismissDialog closes only the most recent one.
        if (!TextUtils.isEmpty(data)) {
            lodingDialog = LodingDialog.getInstance(data)
        } else {
            lodingDialog = LodingDialog.getInstance()
        }
        if (lodingDialog != null) {
            lodingDialog!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * 关闭等待dialog
     */
    private fun dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog!!.dismiss()
        }
    }


}
