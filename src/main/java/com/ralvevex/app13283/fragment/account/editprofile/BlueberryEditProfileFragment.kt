/*
 * Drives one layout of the profile-editing screen. It looks up its views lazily, builds one
 * validator for the profile fields and one for the password change, and copies account data from
 * the base class into the cover photo, the birthday spinners and the gender buttons. On save,
 * updateAccountObject turns the three spinner positions into a birthday. When the account is
 * saved, onAccountSaved either requests a password change or finishes through
 * onSaveAccountSuccess, and onPasswordChanged finishes the same way after clearing the password
 * fields. The birthday spinners need both the account and the presenter's lists, so
 * onAccountReceived and onListsFilledSuccess each check that the other input is present before
 * selecting.
 */
package com.ralvevex.app13283.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.account.acountmodel.Gender
import com.ralvevex.app13283.model.account.acountmodel.birthdayDate
import com.ralvevex.app13283.model.account.acountmodel.setBirthday
import com.ralvevex.app13283.util.initCollapsingToolbar
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.showSuccessToast
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.roundCheckbox
import com.ralvevex.app13283.util.validation.AddressContainerValidator
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.CellPhoneValidator
import com.ralvevex.app13283.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13283.util.validation.EmptyEditTextValidator
import com.ralvevex.app13283.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13283.util.validation.PasswordValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Adds to the base fragment a collapsing app bar with a cover photo, a profile photo that shrinks
 * away as the bar collapses, birthday spinners, and a password section that appears when a
 * checkbox is ticked.
 */
class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    private val appBar by view<AppBarLayout>(R.id.appbar)
    private val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val photoFl by view<FrameLayout>(R.id.photo_holder)
    private val photoBtn by view<ImageView>(R.id.photo_button)
    private val coverPhotoIv by view<ImageView>(R.id.cover_photo)
    private val coverCancelIv by view<ImageView>(R.id.cover_cancel)
    private val captureCoverIv by view<ImageView>(R.id.capture_cover)

    private val firstNameTi by view<TextInputLayout>(R.id.first_name_layout)
    private val lastNameTi by view<TextInputLayout>(R.id.last_name_layout)
    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val phoneTi by view<TextInputLayout>(R.id.phone_layout)

    private val monthSpn by view<AppCompatSpinner>(R.id.month_spinner)
    private val daySpn by view<AppCompatSpinner>(R.id.day_spinner)
    private val yearSpn by view<AppCompatSpinner>(R.id.year_spinner)

    private val changePasswordChk by view<AppCompatCheckBox>(R.id.change_password_check)
    private val currentPasswordTi by view<TextInputLayout>(R.id.current_password_layout)
    private val newPasswordTi by view<TextInputLayout>(R.id.new_password_layout)
    private val confirmNewPasswordTi by view<TextInputLayout>(R.id.confirm_new_password_layout)
    private val changePasswordContainer by view<View>(R.id.change_password_container)

    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val confirmNewPasswordEt by view<EditText>(R.id.confirm_new_password)

    /**
     * Checks the three password fields, including that the confirmation matches the new password.
     * It is assigned in onViewCreated, so reading it before then throws.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    /**
     * Records whether the profile photo is scaled to zero, so the offset listener starts an
     * animation only when the state changes and not on every scroll callback.
     */
    private var isPhotoHidden = false

    /**
     * Set by casting saveAccountBtn in onViewCreated. The cast throws a ClassCastException if the
     * layout's save button is not a CircularProgressButton.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun getLayoutRes() = R.layout.fragment_edit_profile_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The required profile fields are the first and last name, all three birthday spinners,
        // the phone number and the address container. The email field is not part of this
        // validator.
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(firstNameTi, firstNameEt,
                R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameTi, lastNameEt,
                R.string.WRONG_LAST_NAME_VALIDATION))
            .add(NothingSelectedSpinnerValidator(monthSpn,
                R.string.WRONG_MONTH_VALIDATION))
            .add(NothingSelectedSpinnerValidator(daySpn,
                R.string.WRONG_DAY_VALIDATION))
            .add(NothingSelectedSpinnerValidator(yearSpn,
                R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(phoneTi, phoneNumberEt))
            .add(AddressContainerValidator(addressContainer))

        changePasswordValidationHelper = ValidationHelper()
            .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
            .add(PasswordValidator(newPasswordEt, newPasswordTi))
            .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
            .add(ConfirmPasswordValidator(confirmNewPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Removing the cover clears both the saved cover name and any cover picked but not yet
        // uploaded, so neither is kept on the next save.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }

        captureCoverIv.setOnClickListener {
            attemptMakingPhoto(false)
        }

        // Tints the checkbox drawable with the brand colour. Its listener shows or hides the
        // password container, including when onPasswordChanged unchecks it in code.
        changePasswordChk.buttonDrawable =
                changePasswordChk.context.roundCheckbox(menuController.brandColor)
        changePasswordChk.setOnCheckedChangeListener { _, isChecked ->
            toggleChangePasswordInputs(isChecked)
        }

        photoBtn.background.colorizeDrawable(menuController.brandColor)

        // The indeterminate mode lets startRequestAction show a spinner with no progress value.
        // The success and error actions later switch the button to their final states.
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)

        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)

        // Runs after the views are bound, since the password fields get their font directly here.
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Clears the flag when the fragment starts again, so the next offset callback below the
        // threshold hides the photo again.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        // Hides the soft keyboard before the password fields appear or disappear.
        activity?.hideKeyboard()
        changePasswordContainer.setVisible(isVisible)
    }

    private fun initPasswordsFields() {
        // If the fragment is detached, context is null and all six views get a null typeface.
        val montserratRegularFont = context?.let {
                ResourcesCompat.getFont(it, R.font.montserrat_regular)
            }
        currentPasswordEt.typeface = montserratRegularFont
        newPasswordEt.typeface = montserratRegularFont
        confirmNewPasswordEt.typeface = montserratRegularFont

        currentPasswordTi.typeface = montserratRegularFont
        newPasswordTi.typeface = montserratRegularFont
        confirmNewPasswordTi.typeface = montserratRegularFont
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        // Only the current and new passwords go to the presenter. The confirmation field is used
        // only by the validator.
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // The offset is 0 when the bar is fully expanded and gets more negative as it collapses,
        // so pull-to-refresh works only when fully expanded. With the threshold of -100, an offset
        // of -150 hides the photo and a later offset of -50 restores it.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            refreshLayout.isEnabled = i == 0
            // Shrink the profile photo once the app bar is collapsed past the offset, restore it when expanded back
            if(i < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0.0f).scaleY(0.0f).start()
                isPhotoHidden = true
            } else if(i >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1.0f).scaleY(1.0f).start()
                isPhotoHidden = false
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>,
                                   years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        // Each adapter can be null when the fragment has no context, which leaves the spinner
        // without an adapter.
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    private fun createSpinnerAdapter(
            data: List<CharSequence>, @StringRes nothingItemStringId: Int): NothingSelectedSpinnerAdapter? {
        return context?.let {
            // Wraps the plain list adapter so that position 0 shows the hint text (day, month or
            // year) and the real items begin at position 1.
            val listAdapter = ArrayAdapter(it, android.R.layout.simple_list_item_1, data)
                .apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
            val nothingSelected = getString(nothingItemStringId)
            NothingSelectedSpinnerAdapter(listAdapter,
                R.layout.country_spinner_item, it, nothingSelected)
        }
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        // A null or empty cover name shows the placeholder. Otherwise the name is known to be
        // non-null, which makes the assertion hold.
        if(serverAccount.coverImageName.isNullOrEmpty()) {
            showCoverPlaceholder()
        } else {
            menuController.imageDownloader
                .downloadArtyGeekImage(coverPhotoIv, serverAccount.coverImageName!!,
                    R.drawable.image_placeholder)
            showCoverPhoto()
        }

        // Selects the birthday here only if the presenter's lists are already filled. Otherwise
        // onListsFilledSuccess does it once they arrive.
        if(presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    // Spinner position 0 is the "nothing selected" item, hence the +1
    private fun selectSpinnerItems(account: Account) {
        // If the account has no birthday date, the spinners keep their current selection.
        account.birthdayDate()?.let {
            monthSpn.setSelection(presenter.getPositionByMonth(it)+1)
            daySpn.setSelection(presenter.getPositionByDay(it)+1)
            yearSpn.setSelection(presenter.getPositionByYear(it)+1)
        }
    }

    override fun onListsFilledSuccess() {
        if(account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi.setVisible(false)
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.setVisible(true)
        coverCancelIv.setVisible(false)
    }

    private fun showCoverPhoto() {
        captureCoverIv.setVisible(false)
        coverCancelIv.setVisible(true)
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // A birthday is built only when all three spinners are off their hint at position 0.
        // Otherwise the account's birthday is left unchanged. Each position is reduced by one to
        // index the presenter's lists.
        if (monthSpn.selectedItemPosition != 0 &&
                daySpn.selectedItemPosition != 0 &&
                yearSpn.selectedItemPosition != 0) {
            // The year is set before the month, so the month's length is measured in the chosen
            // year. For example, February has 29 days in 2020 but 28 in 2021. The current time
            // supplies the remaining fields.
            val time = DateTime.now()
                .withYear(presenter.getYearByPosition(yearSpn.selectedItemPosition - 1))
                .withMonthOfYear(presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1))
            // Clamp the selected day to the length of the selected month
            val maxDaysCount = time.dayOfMonth().maximumValue
            var selectedDay = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)
            // Example: choosing day 31 with April gives a maximum of 30, so the stored birthday
            // falls on April 30.
            if(selectedDay > maxDaysCount) {
                selectedDay = maxDaysCount
            }
            val birthday = time.withDayOfMonth(selectedDay)
            account.setBirthday(birthday)
        }
    }

    override fun setGender(gender: Gender) {
        selectedGender = gender
        // Any other gender value leaves both button alphas unchanged, while selectedGender is
        // still updated.
        when(gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1.0f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1.0f
            }
            else -> {}
        }
    }

    private fun shouldChangePassword() = changePasswordChk.isChecked

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn.setVisible(false)
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.setVisible(true)
        // Shows the placeholder image and the photo button together. showProfilePhoto hides the
        // button again once a real photo is shown.
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        // Only switches the cover controls to the "photo present" state. It does not change the
        // account's cover name.
        showCoverPhoto()
    }

    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        if(!userInfoValidator.isValid()) {
            if(shouldChangePassword()) {
                if (!changePasswordValidationHelper.isValid()) {
                    return
                }
            }
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Clears all three password fields and unchecks the box. The checkbox listener then hides
        // the password section and the keyboard. The save then finishes with a null account.
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // The password is changed only after the account itself has saved. If the box is ticked
        // but the password validator fails, saving finishes without a password request.
        if(shouldChangePassword()) {
            if (changePasswordValidationHelper.isValid()) {
                requestChangePassword()
                return
            }
        }
        onSaveAccountSuccess(account)
    }

    companion object {
        /**
         * Offset in pixels, compared with the app bar's vertical offset. It is negative because
         * collapsing moves the offset below zero.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(): BlueberryEditProfileFragment {
            return BlueberryEditProfileFragment()
        }
    }
}
