/*
 * Pairs the notification screen with its presenter: the presenter is asked to request the list,
 * and the view receives the resulting notifications.
 */
package com.ralvevex.app13283.fragment.history.mynotification

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {

        fun onNotificationReceived(notifications: List<MyNotificationModel>)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyNotificationList()

    }

}
