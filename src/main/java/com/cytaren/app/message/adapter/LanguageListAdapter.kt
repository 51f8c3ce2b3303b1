/*
 * Shows LanguageBean rows as plain text. When str equals "Compile", each row also shows its delete
 * and edit icons; in any other mode they are hidden. Taps on either icon go to the host's child
 * click listener.
 */
package com.cytaren.app.message.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.message.bean.LanguageBean

class LanguageListAdapter(layoutResId: Int, data: List<LanguageBean>?, str: String,childFragmentManager: FragmentManager) :
        BaseQuickAdapter<LanguageBean, BaseViewHolder>(layoutResId, data as MutableList<LanguageBean>) {
    private val str = str
    private val childFragmentManager = childFragmentManager
    override fun convert(helper: BaseViewHolder, item: LanguageBean) {
        helper.setText(R.id.language_item,item.content)
        val imageView = helper.getView<ImageView>(R.id.language_delete)
        val alter = helper.getView<ImageView>(R.id.language_alter)
        // The mode string is compared exactly, so any other value, including different letter
        // case, hides both icons.
        if (str.equals("Compile")){
            imageView.visibility = View.VISIBLE
            alter.visibility = View.VISIBLE
        }else{
            imageView.visibility = View.GONE
            alter.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.language_delete)
                .addOnClickListener(R.id.language_alter)
    }
}
