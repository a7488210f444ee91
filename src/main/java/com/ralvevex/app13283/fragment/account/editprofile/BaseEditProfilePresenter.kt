/*
 * Connects the edit-profile view to the account and file repositories, and owns the birthday pick
 * lists. Loading, saving, image upload and password change each pass a success and an error
 * callback, and the results return to the view through those callbacks. The pick lists are handed
 * to the view from init, so the view must be able to take initBirthAdapters while the presenter is
 * still being constructed. After that, the position methods map between list indices and day,
 * month and year values.
 */
package com.ralvevex.app13283.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.db.model.feed.REditOwnerModel
import com.ralvevex.app13283.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13283.model.account.acountmodel.Account
import org.joda.time.DateTime
import org.joda.time.LocalDate
import timber.log.Timber

class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               menuController: MenuController) : BaseEditProfileContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val fileRepository = menuController.fileRepository
    private val accountManager = menuController.accountManager

    /**
     * The day list runs 1 to 31 whatever the month, so position p is always day p + 1.
     */
    private val days = (1..31).toList()
    private val months = (1..12).toList()
    // The current year first, back YEARS_COUNT years.
    private val years = DateTime.now().year.let { (it downTo it - YEARS_COUNT + 1).toList() }
    private var listsFilled = false

    /**
     * The lists are built eagerly, so listsFilled is already true once construction ends.
     */
    init {
        view.initBirthAdapters(getDayList(), getMonthList(), getYearList())
        listsFilled = true
    }

    override fun requestGetAccount() {
        Timber.d("requestGetAccount")
        myAccountRepository.getAccount(coroutineContext, {
            view.onAccountReceived(it)
            // The account is delivered before onListsFilledSuccess, so the view has the birthday
            // to select when the lists are ready.
            view.onListsFilledSuccess()
        }, view::showErrorToast)
    }

    /**
     * The saved account, as the server returns it, replaces the stored one.
     */
    override fun requestSaveAccount(account: Account) {
        Timber.d("requestSaveAccount")
        myAccountRepository.saveAccount(account, coroutineContext, {
            // The account is stored before the view is told, so anything reading the account
            // manager from onAccountSaved sees the saved values.
            accountManager.storeAccount(it)
            view.onAccountSaved(it)
        }, view::showErrorToast)
    }

    override fun requestChangeImage(isProfilePhoto: Boolean, imageUri: Uri) {
        Timber.d("requestChangeImage, isProfilePhoto $isProfilePhoto")
        fileRepository.uploadImage(imageUri, coroutineContext, { files ->
            val imageName = files.firstOrNull()?.fileName
            when {
                imageName == null -> view.showErrorToast(R.string.ERROR_AN_INTERNAL_SERVER_ERROR, null)
                isProfilePhoto -> view.onProfileImageChanged(imageName)
                else -> view.onCoverImageChanged(imageName)
            }
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                view::onPasswordChanged, view::showErrorToast)
    }

    override fun addEditedOwnerModel(model: REditOwnerModel) {
        // Each call makes a new repository and registers it with addCloseable rather than closing
        // it here.
        val repository = EditOwnerRepository()
        addCloseable(repository)
        repository.add(model)
    }

    override fun isListsFilled() = listsFilled

    override fun getDayList(): List<CharSequence> = days.map { it.toString() }

    /**
     * A fixed year and day 1 give a valid date for every month; asShortText uses the default
     * locale, for example month 1 as "Jan" in English.
     */
    override fun getMonthList(): List<CharSequence> = months.map { LocalDate(2000, it, 1).monthOfYear().asShortText }

    override fun getYearList(): List<CharSequence> = years.map { it.toString() }

    /**
     * indexOf returns -1 for a value not in the list, such as a birth year older than the year
     * list reaches.
     */
    override fun getPositionByDay(date: DateTime) = days.indexOf(date.dayOfMonth)

    override fun getPositionByMonth(date: DateTime) = months.indexOf(date.monthOfYear)

    override fun getPositionByYear(date: DateTime) = years.indexOf(date.year)

    /**
     * The position must lie inside the list, or an IndexOutOfBoundsException is thrown; month
     * position 11 gives 12.
     */
    override fun getDayByPosition(position: Int) = days[position]

    override fun getMonthByPosition(position: Int) = months[position]

    override fun getYearByPosition(position: Int) = years[position]

    companion object {
        private const val YEARS_COUNT = 100
    }
}
