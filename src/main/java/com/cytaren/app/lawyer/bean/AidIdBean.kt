/*
 * Holds one assistant_uid integer, which stays 0 until it is set.
 */
package com.cytaren.app.lawyer.bean

class AidIdBean {
    var assistant_uid: Int = 0
}
