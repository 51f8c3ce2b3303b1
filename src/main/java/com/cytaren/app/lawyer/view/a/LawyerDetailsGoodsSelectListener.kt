/*
 * Applies a type and duration chosen in the bottom goods dialog to the details activity's state.
 * The selective flag moves from the stored positions to the new ones, and the positions are
 * updated. Then both adapters and the goods display are refreshed. mGoods, its lists and both
 * adapters must be non-null, and t and d must be valid indices, or the !! and index calls throw.
 */
package com.cytaren.app.lawyer.view.a

import com.cytaren.app.widget.dialog.BottomDialogFragment

class LawyerDetailsGoodsSelectListener(private val detailsActivity: LawyerDetailsActivity) : BottomDialogFragment.onGoodsSelectListener {
    override fun onGoodsSelect(t: Int, d: Int) {
        //先重制旧的position 和mGoods数据
        detailsActivity.mGoods!!.types!![detailsActivity.typePosition].selective = 0
        detailsActivity.mGoods!!.types!![detailsActivity.typePosition].goods!![detailsActivity.durationPosition].selective = 0
        //重制新的position和mGoods数据，和交互数据
        detailsActivity.mGoods!!.types!![t].selective = 1
        detailsActivity.mGoods!!.types!![t].goods!![d].selective = 1
        detailsActivity.typePosition = t
        detailsActivity.durationPosition = d
        // The adapters receive the same lists that were just changed, so they show the new flags.
        // The duration adapter is fed the goods of the newly chosen type.
        detailsActivity.mGoodsTypesAdapter!!.setNewData(detailsActivity.mGoods!!.types)
        detailsActivity.mGoodsDurationAdapter!!.setNewData(detailsActivity.mGoods!!.types!![detailsActivity.typePosition].goods)
        detailsActivity.setGoods(detailsActivity.mGoods!!.types!![detailsActivity.typePosition], detailsActivity.mGoods!!.types!![detailsActivity.typePosition].goods!![detailsActivity.durationPosition])
    }
}
