/*
 * Edits the user's profile in a styled layout, building on a base edit-profile fragment that
 * supplies the shared fields, presenter, account object and save button. The birthday's month, day
 * and year fields are filled by tapping them. Each tap records which field is active and opens one
 * shared bottom panel listing the presenter's values. The chosen list position is stored and its
 * value written into that field. When the account is rebuilt for saving, those stored positions
 * are turned back into values through the presenter and applied to the existing birthday, or to
 * the current date. Choosing a gender recolours two radio views, and the save button's
 * clickability follows the save request.
 */
package com.ralvevex.app13283.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.account.acountmodel.Gender
import com.ralvevex.app13283.model.account.acountmodel.birthdayDate
import com.ralvevex.app13283.model.account.acountmodel.setBirthday
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.validation.AddressContainerValidator
import com.ralvevex.app13283.util.validation.CellPhoneValidator
import com.ralvevex.app13283.util.validation.EmptyEditTextValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime
import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {
    private val substanceTb: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emailTv: TextView by view(R.id.email_label)
    private val monthEt: EditText by view(R.id.month)
    private val dayEt: EditText by view(R.id.day)
    private val yearEt: EditText by view(R.id.year)
    private val maleRadio: View by view(R.id.male_radio)
    private val femaleRadio: View by view(R.id.female_radio)
    private val changePasswordTv: View by view(R.id.change_password_label)

    /**
     * A single panel, created in onViewCreated, serves all three birthday fields, so it must exist
     * before any field is tapped.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel

    /**
     * Tells onPanelItemClick which field a selection belongs to; each click handler sets it before
     * the panel opens, and while it is null selections are ignored.
     */
    private var panelEntity: PanelEntity? = null
    /**
     * The year, month and day positions stay null until the user picks from the panel; a null
     * position leaves that part of the birthday unchanged when saving.
     */
    private var lastYearPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null

    private enum class PanelEntity {MONTH, DAY, YEAR}

    override fun getLayoutRes() = R.layout.fragment_edit_profile_substance

    companion object {
        fun newInstance() = SubstanceEditProfileFragment()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // All five text fields must be non-empty, and the phone and address container get their
        // own checks; the birthday fields count only as filled or empty here.
        userInfoValidator = (ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer)))

        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        bottomPanel.setOnPanelItemClickListener { onPanelItemClick(it) }

        changePasswordTv.setOnClickListener { onChangePasswordClicked(it) }
        dayEt.setOnClickListener { onDayEditClicked(it) }
        monthEt.setOnClickListener { onMonthEditClicked(it) }
        yearEt.setOnClickListener { onYearEditClicked(it) }
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.DAY
        // Setting the entity before opening the panel routes the next selected position to the day
        // field.
        showDialog(presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.getYearList())
    }

    /**
     * When the fragment has no fragment manager, nothing is shown and the list is not passed on;
     * otherwise the data is set right after show is requested.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        val fm = fragmentManager
        if (fm != null) {
            bottomPanel.show(fm, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.title = title
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * Both views are first reset to a transparent fill and stroke so that the previous choice's
     * colouring does not linger; then the selected view gets the brand gradient and the other a
     * grey outline.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender

        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)

        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)

        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
        }
    }

    override fun setCoverPhoto(bitmap: Bitmap) {

    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailEt.setVisible(false)
        emailTv.setVisible(false)
    }

    /**
     * Fills the birthday fields from the account's stored date, with the month as a short name; if
     * the account has no birthday, the fields keep whatever they held.
     */
    override fun onListsFilledSuccess() {
        account.birthdayDate()?.let {
            monthEt.setText(it.monthOfYear().asShortText)
            dayEt.setText(it.dayOfMonth().asText)
            yearEt.setText(it.year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is written only when all three fields hold text, and it is built from the
        // stored positions rather than from the field text.
        if (monthEt.text.isNotEmpty() && dayEt.text.isNotEmpty() && yearEt.text.isNotEmpty()) {
            var updateValue = account.birthdayDate() ?: DateTime.now()
            // Year, then month, then day: the day is clamped last so that the month length
            // reflects the chosen year and month. Example: the base is 31 Jan 2001, month 4 is
            // picked, then day 31; April's maximum is 30, so the result is 30 Apr 2001.
            lastYearPosition?.let { it ->
                updateValue = updateValue.withYear(presenter.getYearByPosition(it))
            }
            lastMonthPosition?.let { it ->
                updateValue = updateValue.withMonthOfYear(presenter.getMonthByPosition(it))
            }
            lastDayPosition?.let { it ->
                var dayOfMonth  = presenter.getDayByPosition(it)
                // This is the length of the month already set on updateValue, which is 28 for
                // February in a non-leap year.
                val maxDaysInMonth = updateValue.dayOfMonth().maximumValue
                if (dayOfMonth > maxDaysInMonth) {
                    dayOfMonth = maxDaysInMonth
                }
                updateValue = updateValue.withDayOfMonth(dayOfMonth)
            }
            account.setBirthday(updateValue)
        }
    }

    private fun onPanelItemClick(position: Int) {
        panelEntity?.let {
            when(it) {
                PanelEntity.YEAR -> {
                    lastYearPosition = position
                    yearEt.setText(presenter.getYearByPosition(position).toString())
                }
                PanelEntity.MONTH -> {
                    lastMonthPosition = position
                    val monthByPosition = presenter.getMonthByPosition(position)
                    // The current date only serves to format the chosen month as its short name;
                    // its year and day play no part.
                    monthEt.setText(DateTime.now().withMonthOfYear(monthByPosition).monthOfYear().asShortText)
                }
                PanelEntity.DAY -> {
                    lastDayPosition = position
                    dayEt.setText(presenter.getDayByPosition(position).toString())
                }
            }
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    /**
     * Blocking clicks while a save is running prevents duplicate requests.
     */
    override fun startRequestAction() {
        saveAccountBtn.isClickable = false
    }

    override fun successRequestAction() {
        with(saveAccountBtn) {
            // After a successful save, the button becomes clickable again only after 2000 ms; an
            // error re-enables it at once.
            postDelayed(Runnable { isClickable = true }, 2000)
        }
    }

    override fun errorRequestAction() {
        saveAccountBtn.isClickable = true
    }
}
