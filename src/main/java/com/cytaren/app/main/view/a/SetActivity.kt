/*
 * A settings screen that routes each row tap to another screen or action and logs most taps
 * through UserActiveUtils with a numeric code. initView shows the bind-account row only for user
 * type 1, and shows the set_tj_switch row depending on the channel name. Clearing the cache and
 * logging out both go through a confirmation DialogFragment. onSuccess handles a version result
 * from AboutPresenter by comparing it with the installed version code.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.UpdateVersionBean
import com.cytaren.app.main.presenter.AboutPresenter
import com.cytaren.app.order.view.a.WithdrawActivity
import com.cytaren.app.utils.AppUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.aspectjx.SingleClick
import com.cytaren.app.widget.dialog.DialogFragment

import io.rong.imkit.RongIM

class SetActivity : BaseActivity<BaseIView, AboutPresenter<BaseIView>>(), BaseIView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //绑定view
        ButterKnife.bind(this)
    }

    override fun onOtherFault(errText: Any?) {
        super<BaseIView>.onOtherFault(errText)
    }

    override fun initView() {
        // Despite its name, initImmersionBar only sets the title and the toolbar's back action.
        initImmersionBar()
        //用户类型为1时显示绑定账户
        if (PreferencesUtil.getInt(Config.USER_TYPE) == 1) {
            this.findViewById<LinearLayout>(R.id.ll_bind_account).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.set_bind).setOnClickListener {
                val intent = Intent(this, WithdrawActivity::class.java)
                // The account shown in WithdrawActivity comes from Config.user_AccountBean, not
                // from this screen's intent.
                intent.putExtra("AccountBean", Config.user_AccountBean)
                startActivity(intent)
            }
        } else
            this.findViewById<LinearLayout>(R.id.ll_bind_account).visibility = View.GONE
        // The channel check is a substring match on the channel name returned by AppUtils.
        if (AppUtils.getChannelName().contains("huawei")) {
            this.findViewById<LinearLayout>(R.id.set_tj_switch).visibility = View.VISIBLE
        } else {
            this.findViewById<LinearLayout>(R.id.set_tj_switch).visibility = View.GONE
        }
    }

    internal fun initImmersionBar() {
        this.findViewById<TextView>(R.id.title_top_text).text = "设置"
        this.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // The back arrow logs its own code before closing, separately from the row taps.
            UserActiveUtils.instant.addActiveBean(3306)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    /**
     * 方法描述：点击事件
     */
    @SingleClick
    @OnClick(R.id.recommend, R.id.equity, R.id.set_root, R.id.user_data, R.id.set_zhuxiao, R.id.set_feed, R.id.set_clear, R.id.set_about, R.id.set_sign, R.id.set_out)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.recommend ->{
                startActivity(UserRecommendedActivity::class.java)
            }

            R.id.user_data ->{
                UserActiveUtils.instant.addActiveBean(3300)
                val intent = Intent(BaseActivity.Companion.activity, UserDataActivity::class.java)
                // The UserInfo extra this screen was opened with is passed on unchanged.
                intent.putExtra("UserInfo", this.intent.getSerializableExtra("UserInfo"))
                startActivity(intent)
            }
            R.id.set_root -> {
                UserActiveUtils.instant.addActiveBean(3301)
                PermissionUtils.launchAppDetailsSettings()
            }
            R.id.set_feed ->{
                // This reuses and modifies this activity's own intent, so every extra it was
                // opened with (such as UserInfo) goes along too. The "from" value stays set on it
                // until the other ConsultActivity row overwrites it.
                this.intent.setClass(this, ConsultActivity::class.java)
                this.intent.putExtra("from", "2")
                startActivity(this.intent)
            }

            R.id.set_zhuxiao ->{
                this.intent.setClass(this, ConsultActivity::class.java)
                // This uses the same ConsultActivity as feedback; only the "from" value differs.
                this.intent.putExtra("from", "3")
                startActivity(this.intent)
            }
            R.id.set_clear ->{
                UserActiveUtils.instant.addActiveBean(3303)
                val fragment = DialogFragment()
                fragment.show(supportFragmentManager, DialogFragment::class.java.simpleName)
                fragment.setData("提示", "请确定要清除所有缓存!", "确定", "取消")
                fragment.setOnDialogClickListener(object : DialogFragment.OnDialogClickListener {
                    override fun onOkClick() {
                        // The cache is cleared only after the user confirms; cancelling does
                        // nothing.
                        CleanUtils.cleanInternalCache()
                    }

                    override fun onCancelClick() {}
                })
            }
            R.id.set_out ->{
                UserActiveUtils.instant.addActiveBean(3305)
                val fragment = DialogFragment()
                fragment.show(supportFragmentManager, DialogFragment::class.java.simpleName)
                fragment.setData("提示", "请确定要退出登录", "确定", "取消")
                fragment.setOnDialogClickListener(object : DialogFragment.OnDialogClickListener {
                    override fun onOkClick() {
                        // The chat connection, shared-preference files and PreferencesUtil are
                        // cleared before the activity stack is finished, so the login screen
                        // starts with no stored session.
                        RongIM.getInstance().disconnect()
                        CleanUtils.cleanInternalSp()
                        PreferencesUtil.clear()
                        // Every activity is finished before LoginActivity starts, so Back from the
                        // login screen cannot return to a logged-in screen.
                        ActivityUtils.finishAllActivities()
                        val intent = Intent(this@SetActivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    override fun onCancelClick() {

                    }
                })
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // The cast assumes this presenter's success result is always an UpdateVersionBean.
        result as UpdateVersionBean
        val ver = com.blankj.utilcode.util.AppUtils.getAppVersionCode()
        // A toast appears only when the installed code is at least the server's. A higher server
        // code shows nothing here.
        if (ver >= result.versionCode)
            ToastUtils.showShort("已经是最新版本!")
    }

    /**
     * Presenter failures are ignored, so nothing changes on screen.
     */
    override fun onFault(error: String) {
    }

    override fun createPresenter(): AboutPresenter<BaseIView> {
        return AboutPresenter()
    }

}
