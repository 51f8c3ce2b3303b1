/*
 * Title and value pair; select starts at 0, meaning not selected.
 */
package com.cytaren.app.main.bean

class Item(var title: String, var value: Int) {
    //0为不选择    1,2,3代表优先级1,2,3
    var select = 0
}
