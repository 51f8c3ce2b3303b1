/*
 * Opens the image picker and previewer, and gates permission prompts with a flag kept in
 * preferences. The flag for a key is 0 before the explanation dialog was answered, 1 after OK and
 * 2 after cancel. showPictureSelect and showPermissionFast both branch on it, so clearing a key
 * makes the dialog appear again. Picked images go through Luban compression before reaching the
 * caller's result listener. Dialogs and the picker all attach to the activity on top of the stack
 * at call time.
 */
package com.cytaren.app.utils

import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.dialog.PictureCommonDialog
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.widget.dialog.BottomDialogFragment
import com.cytaren.app.widget.dialog.BottomPermissionDialog
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File

object PictureUtils {

    /**
     * 调起图片选择
     */
    fun showPictureSelect(
        max: Int,
        selectList: ArrayList<LocalMedia>,
        result: OnResultCallbackListener<LocalMedia>,
        content: String = "\"拍摄照片和选择图片\""
    ) {
        // When read-storage permission is already held, the flag is skipped entirely and the
        // picker opens at once.
        if (PermissionUtils.checkPermission(
                ActivityUtils.getTopActivity(),
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {//有权限

            showPicture(max, selectList, result)//打开控件
        } else {
            //判断权限弹窗标识
            val key = "showPictureSelect"
            // Flag 0 shows the explanation dialog, 2 shows a settings hint, and any other value
            // opens the picker.
            val value = PreferencesUtil.getInt(key, 0)
            when (value) {
                0 -> {//未弹过询问弹窗
                    val dialog = BottomPermissionDialog()
                    dialog.setContentInfo("读取文件权限，用于：" + content)
                    dialog.setClickListener(object : BottomPermissionDialog.PermissionClickListener {
                        override fun onOkClick() {//确定
                            // Saving 1 before opening the picker means later calls skip the dialog
                            // and go straight to the picker.
                            PreferencesUtil.saveValue(key, 1)
                            showPicture(max, selectList, result)//打开控件
                        }

                        override fun onCancelClick() {//取消
                            // Saving 2 makes every later call without permission show only the
                            // settings toast until the key is reset.
                            PreferencesUtil.saveValue(key, 2)
                        }
                    })
                    // The top activity must be a FragmentActivity, otherwise this cast throws
                    // before the dialog appears.
                    dialog.show(
                        (ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager, BottomDialogFragment::class.java.simpleName
                    )

                    // The toast is shown right after show returns, alongside the dialog, not after
                    // the user answers.
                    ToastUtils.showLong("权限使用说明：\n" +
                            "用于拍摄照片、选择图片等场景");

                }
                2 -> {//拒绝
                    ToastUtils.showLong("请到手机设置里面给于文件读取权限")
                }
                else -> {//弹过询问弹窗了，已同意
                    showPicture(max, selectList, result)//打开控件
                }
            }
        }
    }


    /**
     * Picks images only, with multiple choice between 1 and max; selectList pre-checks earlier
     * picks, and the chosen items are delivered to result.
     */
    private fun showPicture(max: Int, selectList: ArrayList<LocalMedia>, result: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(ActivityUtils.getTopActivity()).openGallery(
            SelectMimeType.ofImage()
        ) //仅选图片
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMinSelectNum(1)// 设置选择图片数
            .setMaxSelectNum(max)// 设置选择图片数
            .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选
            .setCameraImageFormat(".png") //拍照图片格式
            .isPreviewImage(true)   //是否显示预览
            .isDisplayCamera(false) //是否显示拍照按钮
            .isSelectZoomAnim(true)
            .setSelectedData(selectList)
            // Luban compresses every picture (ignoreBy(0)) into the app's cache, which fills compressPath
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(0).setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(source: String?, compressFile: File?) { call.onCallback(source, compressFile?.absolutePath) }
                    // On compression failure the callback still fires, with null as the compressed
                    // path for that source.
                    override fun onError(source: String?, e: Throwable?) { call.onCallback(source, null) }
                }).launch()
            })
            .forResult(result)
    }

    fun openPreview(position: Int, selectList: ArrayList<LocalMedia>) {
        // An empty list returns early after a toast, so position is only used when there is at
        // least one item.
        if (selectList.isEmpty()) {
            ToastUtils.showLong("没有图片可查看")
            return
        }
        PictureSelector.create(ActivityUtils.getTopActivity())
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                // 预览界面长按事件回调
                override fun onLongPressDownload(c: Context, cmedia: LocalMedia): Boolean {
                    // A long press asks for confirmation, and the image at availablePath is
                    // downloaded only from the dialog's event listener.
                    PictureCommonDialog.showDialog(
                        c,
                        "提示",
                        "是否保存图片至手机？"
                    ).setOnDialogEventListener {
                        ImageLoaderUtils.downloadImg(
                            c,
                            cmedia.availablePath
                        )
                    }

                    return true
                }

                override fun onPreviewDelete(position: Int) {}
            })
            .startActivityPreview(position, false, selectList)
    }


    /**
     * 快速权限申请
     */
    fun showPermissionFast(
        key: String,
        tips: String,
        onSuccess: (Boolean) -> Unit,
        content: String = "\"拍摄照片和选择图片\""
    ) {
        // Uses the same flag scheme as showPictureSelect, but with a caller-chosen key and no
        // check of the actual permission, so onSuccess depends only on the stored answer.
        val value = PreferencesUtil.getInt(key, 0)
        when (value) {
            0 -> {//未弹过询问弹窗
                val dialog = BottomPermissionDialog()
                dialog.setContentInfo(tips + ",用于：" + content)
                dialog.setClickListener(object : BottomPermissionDialog.PermissionClickListener {
                    override fun onOkClick() {//确定
                        PreferencesUtil.saveValue(key, 1)
                        onSuccess(true)
                    }

                    override fun onCancelClick() {//取消
                        PreferencesUtil.saveValue(key, 2)
                        // Cancel reports false once; later calls hit the refused branch, which
                        // only shows a toast and never calls onSuccess.
                        onSuccess(false)
                    }
                })
                dialog.show(
                    (ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager, BottomDialogFragment::class.java.simpleName
                )
                ToastUtils.toast("权限使用说明：" + content, Gravity.TOP)

            }
            2 -> {//拒绝
                ToastUtils.showLong("请到手机设置里面给于" + tips)

            }
            else -> {//弹过询问弹窗了，已同意
                // Any value besides 0 and 2, including 1, is treated as consent and reports true
                // immediately.
                onSuccess(true)
            }
        }
    }

}
