/*
 * Collects the string constants for order tracking: parameter names, event names, and the values
 * for page names and button types. Key entries serve as JSON parameter names and Value entries as
 * their values, such as a page_name or button_type. As compile-time constants they are inlined
 * wherever used, for example in OrderHitPoint.noticePopupClick.
 */
package com.bytedance.edu.pony.order.statistics

object Conf {

    /**
     * These are the same strings that OrderHitPoint.pageStayTime and clickPayStatus write as
     * literals, so a rename here must be matched there.
     */
    object Key {
        const val STATUS = "status"
        const val STAY_TIME = "stay_time"
        const val ORDER_ID = "order_id"
        const val DISCOUNT_ID = "discount_id"
        const val PRODUCT_NUM = "product_num"
        const val SOURCE = "source"
        const val FROM_PAGE = "from_page"
        const val COUPON_ID = "coupon_id"
    }

    /**
     * Event names passed to OrderHitPoint.onEvent; CLICK_PAGE_STATUS carries the string
     * click_pay_status.
     */
    object Event {
        const val PLATE_SHOW = "plate_show"
        const val NOTICE_POP_CLICK = "notice_popup_click"
        const val PAGE_STAY_TIME = "page_stay_time"
        const val CLICK_PAGE_STATUS = "click_pay_status"
    }

    /**
     * Some strings repeat across groups, e.g. PAGE_DISCOUNT and BUTTON_DISCOUNT are both discount,
     * told apart only by being sent under page_name or button_type.
     */
    object Value {

        const val PAGE_PAYMENT = "payment_page"
        const val PAGE_ORDER_LIST = "order_list"
        const val PAGE_ADDRESS = "address"
        const val PAGE_SCHOOL_HOUR = "class"
        const val PAGE_DISCOUNT = "discount"
        const val PAGE_COMBINATION_COUPON = "package"
        const val PAGE_VERIFY = "verify"
        const val PAGE_COUPON_LIST = "coupon_list"
        const val PAGE_RESULT = "result"
        const val PAGE_MINE_TAB = "mine_tab"


        const val BUTTON_OPEN_DETAIL = "open_detail"
        const val BUTTON_CLOSE_DETAIL = "close_detail"
        const val BUTTON_BUY = "buy"
        const val BUTTON_COURSE_DETAIL = "course_detail"
        const val BUTTON_CATALOGUE = "catalogue"

        const val BUTTON_PACKAGE = "package"
        const val BUTTON_DISCOUNT = "discount"

        const val BUTTON_ADDRESS = "address"
        const val BUTTON_SAVE = "save"

        const val BUTTON_COUPONS = "coupon"
        const val BUTTON_FINISH = "pay_finish"

        const val BUTTON_PAY = "pay"

        const val BUTTON_AFFIRM = "affirm"
        const val BUTTON_CANCEL = "cancel"

        const val BUTTON_ORDERS = "orders"
        const val BUTTON_SETTINGS = "settings"
        const val BUTTON_RETURN = "return"
        const val BUTTON_OTHER = "other"

        const val BUTTON_RULE = "rule"

        const val BUTTON_TAB_NOT_USE = "not_use_tab"
        const val BUTTON_TAB_USED = "used"
        const val BUTTON_TAB_OVERDUE = "overdue"

        const val MY_TAB = "my_tab"

    }
}
