package com.ralvevex.app13283.fragment.account.editprofile

import android.net.Uri
import androidx.annotation.StringRes
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.db.model.feed.REditOwnerModel
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.account.acountmodel.Account
import org.joda.time.DateTime

interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {

        fun onAccountReceived(serverAccount: Account)

        fun onAccountSaved(account: Account)

        fun onProfileImageChanged(imageName: String)

        fun onCoverImageChanged(imageName: String)

        /**
         * The day, month and year pick lists, given once when the presenter is created. Styles
         * that pick the birthday from a panel instead of spinners leave this empty.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        /**
         * Called after each account delivery, once the pick lists exist, so the birthday can be
         * shown in them.
         */
        fun onListsFilledSuccess()

        fun onPasswordChanged() {}

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestGetAccount()

        abstract fun requestSaveAccount(account: Account)

        /**
         * Uploads the picked image; the server name comes back through onProfileImageChanged or
         * onCoverImageChanged.
         */
        abstract fun requestChangeImage(isProfilePhoto: Boolean, imageUri: Uri)

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)

        /**
         * Keeps the owner's changed name and pictures, so feed items already loaded can show them.
         */
        abstract fun addEditedOwnerModel(model: REditOwnerModel)

        abstract fun isListsFilled(): Boolean

        abstract fun getDayList(): List<CharSequence>
        abstract fun getMonthList(): List<CharSequence>
        abstract fun getYearList(): List<CharSequence>

        /**
         * Positions in the pick lists, and back.
         */
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
    }
}
