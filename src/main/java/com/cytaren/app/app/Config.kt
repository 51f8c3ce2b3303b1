package com.cytaren.app.app

import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.UserInfoBean

import io.rong.imlib.model.Group
import io.rong.imlib.model.UserInfo

import java.util.TreeSet

/**
 * Process-wide mutable state shared by every screen. It lives only in memory, so every var returns
 * to the default shown here when the process restarts.
 */
object Config {

    var  is_conversation_finish:Boolean = false
    val LIVE_HT_EDIT = 100021
    var chat_Pack_id:String?=null
    var chat_Name:String?=null
    var COMMENT_TEXT = ""
    val INSTALL_FIRST_RULE_DIALOG = "INSTALL_FIRST_RULE_DIALOG"
    val LOGIN_USER_XIEYI = "LOGIN_USER_XIEYI"
    var PAY_SOURCE:String?=null
    var user_AccountBean:AccountBean?=null
    var LAWYER_GOODS_COUNT: Int = 1

    val requestCode = 10000
    /**注册跳转来源*/
    var FROM_TYPE:String=""
    /**登录后跳转至哪个界面*/
    var SHOW_FROM_TYPE:String =""

    /**
     * Differs from requestCode (10000) by one, so the two codes must not be swapped.
     */
    val resultCode_OK = 10001

    /**用于存储获取的python服务详情品类 例如:债权债务,合同纠纷等*/
    var CASEBEANLIST: MutableList<CaseBean>? = null
    /**用于显示订单状态*/
    var orderStatus:Boolean = false
    /**用于显示付款后是否变为进行中到Im页面*/
    var IM_ORDER_STATE:Boolean = false
    /**用于展示聊天页面 订单ID*/
    var chat_Order_Id:String? = null
    /**用于展示聊天页面 订单类型*/
    var chat_Order_Type:String? = null

    /**聊天页面对方律师ID*/
    var CHAT_LAWYER_ID :String? = null
    /**存储礼品金额*/
    var coupons:UserInfoBean.Coupons?=null

    var chat_Uid :Int =0

    /**货币符号*/
    val symbol ='¥'

    /**大厅下单的状态 将订单信息暂存*/
    /**打包律师ID*/
    var LAWYER_SHOP_ID:Int = 0
    /**打包支付方ID*/
    var LVSHI_ID:Int = 0
    /**ORDERTYPE*/
    var PAY_ORDER_TYPE:Int = 0
    /**OrderID*/
    var details_Order_Id:Int= 0
    /**来自会话类型*/
    var FROM_CONVERSATION_TYPE:Int = 0 //1:我的咨询 2:律师案件
    var CONSULT_NUMBER =0
    /**
     * A TreeSet keeps its strings sorted and unique, so adding a string already present leaves the
     * set unchanged.
     */
    var set: TreeSet<String> = TreeSet()
    var CONVERSATION_LAWYER_ID:Int = 0
    val USER_NAME = "USERNAME"
    var USER_TYPE = "USERTYPE"
    val USER_AVATAR = "USER_AVATAR"
    /**用户ID*/
    var USER_UID = "UID"
    var LAWYER_ID = "lawerId"
    /**是否绑定微信 y 绑定 n 未绑定*/
    var IS_BIND_WECHAT = "isBindWechat"
    var USER_OPENID = "wechaOpenId"
    /**保持地址*/
    var USER_ADDRESS = "Address_list"
    var RONG_TOKEN = "loginToken"
    /**首次安装*/
    var INSTALL_FIRST = "installFirst"
    var INSTALL_SUCESS = "installSucess"
    /**设备ID*/
    var UUID = "deviceID"
    var CHANNEL_NAME = "tianlv"
    /**  用户活跃最新时间*/
    var USER_ACTIVITY_DATE = "userActivitydate"
    /**  登录手机最新时间*/
    var USER_MOBILE_DATE = "userMobileDate"

   //跳转来源
    var assistant = "0"
    var caseId = ""
    /**记录更新版本*/
    var UPDATE_VERSION_CODE = "updataVersionCode"
    var UPDATE_SYSTEM_TIME = "updataSystemTime"

    /**用户作为发案的案件数*/
    var USER_CASE_NUM = "userCaseNum"
    /**用户作为发案待付款的案件数*/
    var DAIFUKUAN_NUM = "daiFuKuan"
    /**用户作为律师端的案件数*/
    var LAWYER_CASE_NUM = "lawyerCaseNum"
    /**用户作为发案待验收的案件数*/
    var DAIYANSHOU_NUM = "daiYanShou"
    /**用户作为发案待评价的案件数*/
    var DAIPINGJIA_NUM = "daiPingJia"

    /**消息数*/
    var MESSAGE_NUM = "messageNumber"
    /**咨询数*/
    var CONSULT_NUM = "consultNumber"
    /**案件消息数*/
    var LAWYER_CASE_MESSAGE_NUM = "lawyer_case_message"
    /**系统消息*/
    var SYSTEM_NUM = "systemNum"
    /**服务消息*/
    var FUWU_NUM = "fuwuNum"

    var SYSTEM_INFO = "systemInfo"
    var NOTIFI_INFO = "notifyInfo"
    /**马甲包*/
    var marktPkg = ""
    /**是否显示马甲*/
    var IS_SHOW_MARK = "isShowMark"
    var M_SHOW = "mShow"

    var IS_OPEN_WECHAT = "isOpenWechat"
    /**系统助手UID*/
    val SYSTEM_ASSITANT_UID = "systemAssistantUID"
    val HAVE_COUPONS = "have_couponse"
    /**判断客户端登录用户的情况  c 普通用户  y 律师  l 律所  g 机构*/
    var LOGIN_USER_TYPES = ""
    /**用户的性别  0 女  1 男  -1代表小于18岁*/
    var LOGIN_USER_SEX = -1

    var autoTipsKey = ""

    val SENDLANGUAGEL = -1000010//发送自动语音包
    /**本次咨询是那个的类型  c  或  l*/
    val RECEPTION_TYPE = "reception_type"

    var AUTO_EVENT_ID =14

    /**
     * Keyed by id. Putting an id that is already present replaces the earlier UserInfo.
     */
    val userIdSet = HashMap<String, UserInfo>()
    /**
     * Keyed by id. Putting an id that is already present replaces the earlier Group.
     */
    val groupIdSet = HashMap<String, Group>()

    /**存储电话号码*/
    val USER_MOBILE = "USER_MOBILE"
    /**存储性别*/
    val USER_SEX ="USER_SEX"
    /**判断是否注册号码*/
    val USER_IS_REGISTER = "USER_IS_REGISTER"

    /**判断客户端跳转聊天*/
    val QA_TOKEN ="QA_TOKEN"

    /**我的咨询页面*/
    var MAIN_MESSAGE = 0
    /**用户的案件消息*/
    var USER_CASE_MESSAGE = 0
    /**律师端案件信息*/
    var LAWYER_USER_CASE_MESSAGE = 0
}
