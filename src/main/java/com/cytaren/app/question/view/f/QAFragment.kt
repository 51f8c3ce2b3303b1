/*
 * Shows two question lists in a swipeable pager under a custom two-tab header, and opens the ask,
 * message and invite screens from three header buttons. initView builds the adapter and keeps
 * contentPage, the pager position and the tab styling in step for both swipes and tab taps. Every
 * path restyles the same way: changeTextViewColor greys all tabs, then changeSelectedTabState
 * highlights the tab at contentPage.
 */
package com.cytaren.app.question.view.f

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.question.view.a.CreateQuestionActivity
import com.cytaren.app.question.view.a.QAInviteMessageActivity
import com.cytaren.app.question.view.a.QAMessageActivity

class QAFragment : BaseFragment<BaseIView, BasePresenter<BaseIView>>(), BaseIView {
    /**
     * Page list in pager order: index 0 holds getInstance(1) and index 1 holds getInstance(2), so
     * each position is one less than the argument passed.
     */
    private val mFragment by lazy { arrayListOf<Fragment>() }

    /**
     * Index of the selected page, written by swipes and tab taps; starting at 1 makes the second
     * page and its tab the initial selection.
     */
    private var contentPage = 1


    override fun getLayoutId(): Int = R.layout.fragment_qa

    override fun createPresenter(): BasePresenter<BaseIView> = BasePresenter()

    override fun onFault(error: String) {

    }

    override fun onSuccess(result: Any?) {

    }
    override fun onOtherFault(other: Any?) {
        super.onOtherFault(other)
    }

    override fun initView() {
        // Clearing first keeps exactly two pages if initView runs again, because the lazy list
        // lives as long as the fragment instance, not its view.
        mFragment.clear()
        mFragment.add(QuestionFragment.getInstance(1))
        mFragment.add(QuestionFragment.getInstance(2))

        val contentPAdapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return mFragment[position]
            }

            override fun getCount(): Int {
                return mFragment.size
            }

            // FragmentPagerAdapter tags and looks up fragments it already added by this id, so the
            // id follows each fragment instance rather than its position.
            override fun getItemId(position: Int): Long {
                return mFragment[position].hashCode().toLong()
            }
        }
        contentPAdapter.notifyDataSetChanged()

        val viewPager = requireView().findViewById<ViewPager>(R.id.v_page_qa)

        viewPager.adapter = contentPAdapter
        // With only two pages, a limit of 2 keeps both lists created while the user swipes between
        // them.
        viewPager.offscreenPageLimit = 2
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                contentPage = position //按手势滑动

                // The reset must come before the highlight; in the other order the grey reset
                // would undo the selected tab's styling.
                changeTextViewColor()
                changeSelectedTabState(contentPage)
            }
        })
        contentPAdapter.notifyDataSetChanged()
        // The tabs are restyled directly after setting the page, so they are correct even when the
        // pager reports no page change.
        requireView().findViewById<ViewPager>(R.id.v_page_qa).currentItem = contentPage; //手动赋值
        changeTextViewColor()
        changeSelectedTabState(contentPage)


        requireView().findViewById<ConstraintLayout>(R.id.cl_tab_title_1).setOnClickListener {
            contentPage = 0 //点击事件
            requireView().findViewById<ViewPager>(R.id.v_page_qa).currentItem = contentPage; //手动赋值
            changeTextViewColor()
            changeSelectedTabState(contentPage)
        }

        requireView().findViewById<View>(R.id.tv_qa_ask).setOnClickListener { startActivity(Intent(context, CreateQuestionActivity::class.java)) }
        requireView().findViewById<View>(R.id.tv_qa_message).setOnClickListener { startActivity(Intent(context, QAMessageActivity::class.java)) }
        requireView().findViewById<View>(R.id.tv_qa_invite).setOnClickListener { startActivity(Intent(context, QAInviteMessageActivity::class.java)) }

        requireView().findViewById<ConstraintLayout>(R.id.cl_tab_title_2).setOnClickListener{
            contentPage = 1 //点击事件
            requireView().findViewById<ViewPager>(R.id.v_page_qa).currentItem = contentPage; //手动赋值
            changeTextViewColor()
            changeSelectedTabState(contentPage)
        }

    }

    /**
     * Any position other than 0 or 1 matches no branch, so every tab stays in the grey state set
     * just before.
     */
    private fun changeSelectedTabState(position: Int){
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_tab_title_1).setTextColor(resources.getColor(R.color.ff333333))
                requireView().findViewById<TextView>(R.id.tv_tab_title_1).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<ImageView>(R.id.iv_tab_title_1).visibility = View.VISIBLE
            }
            1 -> {

                requireView().findViewById<TextView>(R.id.tv_tab_title_2).setTextColor(resources.getColor(R.color.ff333333))
                requireView().findViewById<TextView>(R.id.tv_tab_title_2).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<ImageView>(R.id.iv_tab_title_2).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Also hides both indicator images, so exactly one indicator shows once changeSelectedTabState
     * follows with 0 or 1.
     */
    private fun changeTextViewColor(){
        //所有的tab默认为666666 默认字体
        requireView().findViewById<TextView>(R.id.tv_tab_title_1).setTextColor(resources.getColor(R.color.ff666666))
        requireView().findViewById<TextView>(R.id.tv_tab_title_2).setTextColor(resources.getColor(R.color.ff666666))
        requireView().findViewById<TextView>(R.id.tv_tab_title_1).typeface = Typeface.DEFAULT
        requireView().findViewById<TextView>(R.id.tv_tab_title_2).typeface = Typeface.DEFAULT
        requireView().findViewById<ImageView>(R.id.iv_tab_title_1).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_tab_title_2).visibility = View.GONE

    }
}
