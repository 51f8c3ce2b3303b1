/*
 * Search view contract that receives the list of search keyword strings.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView

interface SearchIView : BaseIView{

    fun onLoadSearchKeys(keys: List<String>)
}
