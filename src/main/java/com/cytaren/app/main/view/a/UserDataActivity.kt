/*
 * Shows and edits the signed-in user's profile: avatar, name, mobile number and sex. The profile
 * comes from a serialized UserInfoBean in the launching intent. When that extra is absent, the
 * presenter's loadUser is called, and its result re-enters initData through onSuccess. The chosen
 * sex and any picked avatar file are kept in mSex and files until submit. Submit either uploads
 * the file or calls loadUserEdit with the existing avatar id, while showFile sends the same edit
 * with a string it receives as the avatar argument. Any success that is not a profile posts a
 * refresh event, shows a toast, and closes the screen if it followed a submit.
 */
package com.cytaren.app.main.view.a

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.presenter.UserDataPresenter
import com.cytaren.app.main.view.v.UserDataIView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils

import java.io.File

import org.greenrobot.eventbus.EventBus

class UserDataActivity : BaseActivity<UserDataIView, UserDataPresenter<UserDataIView>>(), UserDataIView {
    override fun createPresenter(): UserDataPresenter<UserDataIView> = UserDataPresenter()
    /**
     * Null until it is filled from the intent or from a loadUser result; onSuccess, showFile and
     * the submit branch dereference it with !!, so they assume it is set by then.
     */
    private var userInfoBean: UserInfoBean? = null
    public override fun initView() {
        initImmersionBar()
        // This extra is optional; when it is missing, initData falls back to loading the profile
        // by the stored user id.
        val serializableExtra = intent.getSerializableExtra("UserInfo")
        if (serializableExtra != null) {
            userInfoBean = serializableExtra as UserInfoBean
        }
    }

    /**
     * Holds "0" for women and "1" for man, matching UserInfoBean.sex 0 versus any other value; it
     * is set by initData or by the sex rows and must be non-null when an edit is sent.
     */
    private var mSex: String? = null
    override fun initData() {
        // Runs both at startup and again from onSuccess after loadUser returns, so on the fallback
        // path this branch is the second pass.
        if (userInfoBean != null) {
            ImageLoaderUtils.displayCircleImageView(this, findViewById<ImageView>(R.id.user_img), userInfoBean!!.avatar)
            findViewById<EditText>(R.id.user_name)!!.setText(userInfoBean!!.name)
            findViewById<TextView>(R.id.user_number)!!.text = userInfoBean!!.mobile
            // Only sex == 0 selects women; any other value shows man as selected.
            if (userInfoBean!!.sex == 0) {
                findViewById<ImageView>(R.id.iv_women)!!.setBackgroundResource(R.drawable.radio_btn_presse)
                findViewById<ImageView>(R.id.iv_man)!!.setBackgroundResource(R.drawable.radiobtn_unchecked_style)
                mSex = "0"
            } else {
                findViewById<ImageView>(R.id.iv_women)!!.setBackgroundResource(R.drawable.radiobtn_unchecked_style)
                findViewById<ImageView>(R.id.iv_man)!!.setBackgroundResource(R.drawable.radio_btn_presse)
                mSex = "1"
            }

            // Type 1 unlocks the sex rows and the name field and moves the cursor to the end of
            // the name; every other type makes the rows ignore taps and stops the name field from
            // taking focus.
            if (userInfoBean!!.type == 1) {
                findViewById<LinearLayout>(R.id.ll_man)!!.isClickable = true
                findViewById<LinearLayout>(R.id.ll_women)!!.isClickable = true
                findViewById<EditText>(R.id.user_name)!!.setSelection(findViewById<EditText>(R.id.user_name)!!.text.length)
            } else {
                findViewById<LinearLayout>(R.id.ll_man)!!.isClickable = false
                findViewById<LinearLayout>(R.id.ll_women)!!.isClickable = false
                findViewById<EditText>(R.id.user_name)!!.isFocusable = false
                findViewById<EditText>(R.id.user_name)!!.isFocusableInTouchMode = false
            }
        } else {
            // Uses 0 when no user id has been stored; the loaded bean comes back through
            // onSuccess.
            val userID = PreferencesUtil.getInt(Config.USER_UID, 0)
            presenter.loadUser(userID)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_data
    protected fun initImmersionBar() {
        findViewById<TextView>(R.id.title_top_text).text = "个人中心"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            UserActiveUtils.instant.addActiveBean(3405)
            this@UserDataActivity.finish()
        }
    }

    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    /**
     * Set true by submit and reset by picking a new avatar, so only a success that follows a
     * submit closes the screen.
     */
    private var ActivityClose = false
    /**
     * A UserInfoBean result is a loaded profile; any other result is handled as a finished edit.
     */
    override fun onSuccess(result: Any?) {
        if (result is UserInfoBean) {
            userInfoBean = result
            initData()
        } else {
            EventBus.getDefault().post(MessageEvent("refreshUserData"))
            // For type 2 the edit awaits review, so the name is not stored locally; other types
            // save the new name to preferences at once.
            if (userInfoBean!!.type == 2) {
                ToastUtils.showShort("提交成功，请等待审核")
            } else {
                PreferencesUtil.saveValue(Config.USER_NAME, findViewById<EditText>(R.id.user_name).text.toString())
                ToastUtils.showShort("修改成功")
            }
            if (ActivityClose) {
                finish()
            }
        }

    }

    override fun onFault(error: String) {

    }

    @OnClick(R.id.user_img, R.id.ll_women, R.id.ll_man, R.id.user_submit, R.id.user_cancel)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.user_img -> {
                UserActiveUtils.instant.addActiveBean(3400)
                PictureUtils.showPictureSelect(1, ArrayList(), object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // Only the first selected item is used, and the selector is opened with 1
                        // as its first argument.
                        val path = result!![0].realPath
                        // Clearing first keeps at most one pending avatar file, so choosing again
                        // replaces the earlier pick.
                        files.clear()
                        files.add(File(path));
                        ActivityClose = false
                        ImageLoaderUtils.displayCircleImageView(this@UserDataActivity, findViewById(R.id.user_img), path)
                    }

                    override fun onCancel() {}
                });
            }
            R.id.user_cancel -> {
                UserActiveUtils.instant.addActiveBean(3401)
            }
            R.id.user_submit -> {
                UserActiveUtils.instant.addActiveBean(3404)
                ActivityClose = true
                // Example: after picking one photo, files has size 1 and the upload call runs
                // instead of the edit; with no photo, the edit is sent with the current avatar_id.
                if (files.size > 0) {
                    presenter.loadUpLoadFile("user", "1", files)
                } else {
                    // The role string is "lawyer" for type 2 and "user" otherwise, the same rule
                    // showFile applies.
                    presenter.loadUserEdit(findViewById<EditText>(R.id.user_name).text.toString(), userInfoBean!!.avatar_id.toString(), mSex!!, if (userInfoBean!!.type == 2) "lawyer" else "user")

                }
            }
            R.id.ll_man -> {
                findViewById<ImageView>(R.id.iv_women)!!.setBackgroundResource(R.drawable.radiobtn_unchecked_style)
                findViewById<ImageView>(R.id.iv_man)!!.setBackgroundResource(R.drawable.radio_btn_presse)
                mSex = "1"
            }
            R.id.ll_women -> {
                mSex = "0"
                findViewById<ImageView>(R.id.iv_women)!!.setBackgroundResource(R.drawable.radio_btn_presse)
                findViewById<ImageView>(R.id.iv_man)!!.setBackgroundResource(R.drawable.radiobtn_unchecked_style)
            }
        }
    }

    /**
     * Sends the edit with the received string in place of the avatar id, keeping the current name
     * and sex.
     */
    override fun showFile(data: String) {
        val name = findViewById<EditText>(R.id.user_name).text.toString()
        if (userInfoBean!!.type == 2) {
            presenter.loadUserEdit(name, data, mSex!!, "lawyer")
        } else {
            presenter.loadUserEdit(name, data, mSex!!, "user")
        }
    }

    /**
     * Holds the picked avatar file that has not been uploaded yet; its size decides which call
     * submit makes.
     */
    private val files = ArrayList<File>()
}
