/*
 * Concrete list view holder that adds nothing to BaseViewHolder.
 */
package com.cytaren.app.base

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class BaseQuickViewHolder(view: View) : BaseViewHolder(view)
