/*
 * Holds one case as seen from the lawyer side, made of an assignment record (CaseAfter), the case
 * details (CaseInfoBean), evaluations reusing CaseSourceBean types and an order. Most fields are
 * public vars that default to 0 or null. In CaseInfoBean, the prices and timestamps are private
 * and sit behind getter and setter pairs whose types differ. Prices go in as Int and come out as
 * the String from Utils.mathMoney. Timestamps go in as Int and are widened to Long, which the
 * getters return unchanged.
 */
package com.cytaren.app.source.bean

import com.cytaren.app.utils.Utils

class LawyerCaseSourceBean {
    /**
     * Stays null until assigned, so readers must handle a missing assignment record.
     */
    var caseAfter: CaseAfter? = null

    /**
     * Declared inner, so every CaseAfter holds a reference to an enclosing LawyerCaseSourceBean
     * and can only be built through one, unlike the nested CaseInfoBean.
     */
    inner class CaseAfter {
        var id: Int = 0
        var assistant_uid: String? = null
        var lawyer_uid: String? = null
        /**
         * A String here, while CaseInfoBean.amount is an Int, so the two amounts cannot be
         * compared without conversion.
         */
        var amount: String? =null
        var refuse: String? = null
        var reason: String? = null
        var no: String? = null
        /**
         * The numeric code defaults to 0, and status_name carries the text form separately;
         * nothing here keeps the two in sync.
         */
        var status: Int = 0
        var status_name: String? = null
        var create_time: String? = null
        var update_time: String? = null
        var delete_time: String? = null
    }

    /**
     * 案件信息
     */
    var case_info: CaseInfoBean? = null

    /**
     * 评价信息
     */
    var case_evaluate: List<CaseSourceBean.CaseEvaluateBean>? = null
    /**
     * Nested rather than inner, so it can be created without an outer instance.
     */
    class CaseInfoBean {
        /**
         * 案件id
         */
        var id: Int = 0
        /**
         * 用户id
         */
        var uid: Int = 0
        /**
         * 渠道id
         */
        var assistant_id: Int = 0
        /**
         * 订单id
         */
        var order_id: Int = 0
        /**
         * 律所id
         */
        var lawyer_id: Int = 0
        /**
         * 律师的用户id
         */
        var lawyer_uid: Int = 0
        /**
         * 用户性别
         */
        var user_sex: Int = 0
        /**
         * 用户名称
         */
        var user_name: String? = null
        /**
         * 用户手机号
         */
        var user_mobile: String? = null
        /**
         * 用户所在的省ID
         */
        var user_province_id: Int = 0
        /**
         * 用户所在的省
         */
        var user_province_name: String? = null
        /**
         * 用户所在的市ID
         */
        var user_city_id: Int = 0
        /**
         * 用户所在的市
         */
        var user_city_name: String? = null
        /**
         * 用户所在的区ID
         */
        var user_area_id: Int = 0
        /**
         * 用户所在的区
         */
        var user_area_name: String? = null
        /**
         * 案件省id
         */
        var case_province_id: Int = 0
        /**
         * 案件省名称
         */
        var case_province_name: String? = null
        /**
         * 案件市id
         */
        var case_city_id: Int = 0
        /**
         * 案件市名称
         */
        var case_city_name: String? = null
        /**
         * 案件区id
         */
        var case_area_id: Int = 0
        /**
         * 案件区名称
         */
        var case_area_name: String? = null
        /**
         * 律所所在的省ID
         */
        var lawyer_province_id: Int = 0
        /**
         * 律所所在的省
         */
        var lawyer_province_name: String? = null
        /**
         * 律所所在的市ID
         */
        var lawyer_city_id: Int = 0
        /**
         * 律所所在的市
         */
        var lawyer_city_name: String? = null
        /**
         * 律所所在的区ID
         */
        var lawyer_area_id: Int = 0
        /**
         * 律所所在的区
         */
        var lawyer_area_name: String? = null
        /**
         * 分类id
         */
        var category_id: Int = 0
        /**
         * 分类名称
         */
        var category_name: String? = null
        /**
         * 案件情况
         */
        var situation: String? = null
        /**
         * 上诉情况
         */
        var appeal: String? = null
        /**
         * 上次接受面谈
         */
        var interview: Int = 0
        /**
         * 案件状态
         */
        var status: Int = 0
        /**
         * 评价收到诉讼金额
         */
        var amount: Int = 0
        /**
         * 需要代理的金额 区间id
         */
        var price_rand_name: String? = null
        var try_num: Int = 0
        var acceptance_num: Int = 0
        var see_num: Int = 0

        /**
         * Private, so the raw Int can only be written; reading it goes through getMax_price, which
         * returns a String.
         */
        private var max_price: Int = 0

         /**
          * The Int goes into Utils.mathMoney on every read, so setMax_price(5000) followed by this
          * getter yields whatever mathMoney(5000) produces, not 5000.
          */
         fun getMax_price(): String {
            return Utils.mathMoney(max_price)
        }

        fun setMax_price(max_price: Int) {
            this.max_price = max_price
        }

        private var min_price: Int = 0

         /**
          * Follows the same Int-in, String-out pattern as getMax_price.
          */
         fun getMin_price(): String {
            return Utils.mathMoney(min_price)
        }

        fun setMin_price(min_price: Int) {
            this.min_price = min_price
        }
        /**
         * 创建时间
         */
        private var create_time: Long = 0

         /**
          * Returns the stored Long without formatting, unlike the list bean's getter of the same
          * name, which returns a formatted String.
          */
         fun getCreate_time(): Long {
            return create_time
        }


        /**
         * 更新时间
         */
        private var update_time: Long = 0
         fun getUpdate_time(): Long {
            return update_time
        }

        /**
         * 删除时间
         */
        private var delete_time: Long = 0
         fun getDelete_time(): Long {
            return delete_time
        }

        /**
         * 参与抢单时间
         */
        private var issue_time: Long = 0
         fun getIssue_time(): Long {
            return issue_time
        }

        /**
         * 结束时间
         */
        private var end_time: Long = 0

         fun getEnd_time(): Long {
            return end_time
        }

        /**
         * 图片
         */
        private var img_list: List<CaseSourceBean.ImgBean>? = null

        /**
         * Returns null until setImg_list is called. The setter only takes a non-null list, so once
         * set the value cannot be put back to null.
         */
        fun getImg_list(): List<CaseSourceBean.ImgBean>? {
            return img_list
        }

        fun setImg_list(img_list: List<CaseSourceBean.ImgBean>) {
            this.img_list = img_list
        }

        /**
         * Each time setter takes an Int and widens it with toLong, so a stored value never exceeds
         * the Int range; 1234567890 is stored as 1234567890L.
         */
        fun setCreate_time(create_time: Int) {
            this.create_time = create_time.toLong()
        }

        fun setUpdate_time(update_time: Int) {
            this.update_time = update_time.toLong()
        }

        fun setDelete_time(delete_time: Int) {
            this.delete_time = delete_time.toLong()
        }

        fun setIssue_time(issue_time: Int) {
            this.issue_time = issue_time.toLong()
        }

        fun setEnd_time(end_time: Int) {
            this.end_time = end_time.toLong()
        }
    }



    /**
     * 抢案订单
     */
    var case_order: LawyerCaseOrderBean? = null
}
