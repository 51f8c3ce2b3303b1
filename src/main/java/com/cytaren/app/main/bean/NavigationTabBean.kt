/*
 * Data class pairing an icon resource id with tab text.
 */
package com.cytaren.app.main.bean

data class NavigationTabBean(val iconResID:Int,val textStr:String)
