/*
 * Shows the case categories returned by the presenter, lets the user pick one and opens
 * SelectServerModeActivity with that choice. onCreate binds views and calls presenter.loadCase(),
 * and the loaded list arrives in onSuccess. caseAdapter is lateinit, so initView must create it
 * before onSuccess runs. onSuccess moves the last category to the front under a new name and shows
 * at most nine categories. A footer expands the list to show every category.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.ServerTypeAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.presenter.MatchLawyerPresenter

class SelectServerTypeActivity : BaseActivity<BaseIView, MatchLawyerPresenter<BaseIView>>(), BaseIView {
    private lateinit var caseAdapter: ServerTypeAdapter

    override fun onOtherFault(o: Any?) {
        super<BaseIView>.onOtherFault(o)
    }

    override fun initView() {
        caseAdapter = ServerTypeAdapter(R.layout.server_type_item, ArrayList())
        findViewById<RecyclerView>(R.id.rc_select_server_type).adapter = caseAdapter
        findViewById<TextView>(R.id.server_process_1).setTextColor(Color.parseColor("#FF333333"))
        findViewById<TextView>(R.id.server_process_1).textSize = 15F

        findViewById<TextView>(R.id.title_top_text).text = "匹配律师专业"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)

        presenter.loadCase()
    }

    @OnClick(R.id.title_left_back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.title_left_back -> finish()
        }
    }

    /**
     * The result is cast without a check and must be a non-empty mutable list, because
     * data[data.size - 1] throws on an empty one. For example, with 12 categories A..L, L is
     * renamed and moved to index 0, giving [L', A..K], and the adapter shows L' through H.
     */
    override fun onSuccess(result: Any?) {
        val data = result as MutableList<CaseBean>
        val foot = data[data.size - 1]
        data.remove(foot)
        foot.name = "综合咨询"
        data.add(0, foot)
        // Only the first nine items are shown until the footer is tapped.
        caseAdapter.setNewData(data.subList(0, minOf(9, data.size)))

        // A footer is added only in the collapsed view. The inflate call passes no parent view.
        val footView = LayoutInflater.from(this).inflate(R.layout.server_type_item_foot, null)
        caseAdapter.addFooterView(footView)

        // Tapping the footer swaps in the full list and drops the footer. The nine-item view comes
        // back only when onSuccess runs again.
        footView.setOnClickListener {
            caseAdapter.setNewData(data)
            caseAdapter.removeAllFooterView()
        }

        // The position indexes caseAdapter.data, which is whichever list is currently shown, the
        // first nine or the full list, so it always matches the tapped row.
        caseAdapter.setOnItemClickListener { adapter, view, position ->
            val caseBean = caseAdapter.data[position]
            val intent = Intent(this, SelectServerModeActivity::class.java)
            intent.putExtra("SEARCHBEAN", caseBean)
            startActivity(intent)
        }
    }

    override fun onFault(error: String) {
    }

    override fun createPresenter(): MatchLawyerPresenter<BaseIView> {
        return MatchLawyerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_server_type
    }
}
