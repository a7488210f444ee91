/*
 * Loads the user's account through the presenter, fills an edit form with it, lets the user pick
 * and crop new profile and cover photos, and saves the result. onViewCreated builds the presenter
 * and either restores the bundle or asks for the account, whose callback onAccountReceived records
 * the original name and image names before filling the views. A photo goes from attemptMakingPhoto
 * to the permission check, the picker, the crop screen and compression into a Configuration path.
 * On save, pending images upload first, and their callbacks save the account once every pending
 * upload has reported back. Success and error follow-ups run through a delayed executor that
 * pausing cancels and resuming re-runs, while subclasses supply the layout, toolbar, gender
 * buttons, cover display and request-state UI.
 */
package com.ralvevex.app13283.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.Configuration
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.ImageCropActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.db.model.feed.REditOwnerModel
import com.ralvevex.app13283.model.account.AccountAddress
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.account.acountmodel.Gender
import com.ralvevex.app13283.model.account.acountmodel.userName
import com.ralvevex.app13283.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.getCountryName
import com.ralvevex.app13283.util.getPhotoCameraFileUri
import com.ralvevex.app13283.util.extension.toUri
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.isNetworkAvailable
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.showSuccessToast
import com.ralvevex.app13283.util.extension.android.trimmedText
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.view.destroy
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.ralvevex.app13283.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app13283.util.picker.getPickImageIntent
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.view.deliveryaddress.BaseAddressContainer
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File

/**
 * Implements the view side of BaseEditProfileContract, so the presenter reports results back
 * through the overridden callbacks below.
 */
abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    /**
     * Runs the success and error follow-ups; it is built with 1100, onPause cancels it, and
     * onResume hands it the stored runnable again.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Holds the follow-up most recently scheduled; each runnable sets it back to null as its last
     * step, so a non-null value means it has not run yet and onResume must re-run it.
     */
    private var pendingRunnable: (() -> Unit)? = null

    /**
     * Assigned in onViewCreated; getPresenter and presenter throw if read before that.
     */
    private lateinit var presenterInstance: BaseEditProfileContract.Presenter

    override fun getPresenter(): BaseEditProfileContract.Presenter = presenterInstance

    // The subclasses read it as a property; the JVM name keeps its getter apart from getPresenter.
    protected val presenter: BaseEditProfileContract.Presenter
        @JvmName("presenter") get() = presenterInstance

    /**
     * Original image names taken in onAccountReceived; checkFieldsForUpdate compares the saved
     * account against them.
     */
    private var coverPhotoUrl: String? = null
    private var photoUrl: String? = null

    /**
     * Reset at the start of every save and set by the matching upload callback, so the other
     * callback can tell whether both uploads are done.
     */
    private var isProfilePhotoSaved = false
    private var isCoverPhotoSaved = false

    /**
     * Replaced on every attemptMakingPhoto call, so a permission result is routed to the helper of
     * the latest request.
     */
    private lateinit var permissionHelper: PermissionHelper

    /**
     * Full name of the loaded account, compared in checkFieldsForUpdate against "first last" of
     * the saved account.
     */
    private lateinit var userName: String

    /**
     * Tells the picker, cancel and crop handlers whether the result they get belongs to the
     * profile photo (true) or the cover photo (false).
     */
    private var isLastChangedProfilePhoto = false

    private val contentContainer: View by view(R.id.content_container)

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)

    protected val photoIv: ImageView by view(R.id.photo)
    private val removePhotoBtn: ImageView by view(R.id.photo_button_remove)

    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)

    protected val firstNameEt: EditText by view(R.id.first_name)
    protected val lastNameEt: EditText by view(R.id.last_name)
    protected val emailEt: EditText by view(R.id.email)
    protected val phoneNumberEt: EditText by view(R.id.phone_number)

    protected val maleBtn: View by view(R.id.male_button)
    protected val femaleBtn: View by view(R.id.female_button)

    private val photoHolderView: View by view(R.id.photo_holder)

    protected val saveAccountBtn: View by view(R.id.save_account)

    /**
     * The host activity, cast in onAttach; a host that does not implement MenuController fails
     * there with ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Not assigned in this class; saveChanges reads it, so it has to be set before the save button
     * can be pressed.
     */
    protected lateinit var userInfoValidator: BaseValidator

    /**
     * updateAccountObject copies this value into the account on save.
     */
    protected var selectedGender: Gender = Gender.MALE

    /**
     * Set by onAccountReceived or by restoreState; onSaveInstanceState tolerates it being unset.
     */
    protected lateinit var account: Account

    /**
     * A non-null value means a new photo was chosen and not yet uploaded; openImagePicker first
     * sets it to the camera file URI, and a cancel, the remove button or the upload callback
     * clears it.
     */
    protected var pendingCoverPhoto: Uri? = null
    private var pendingProfilePhoto: Uri? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()
        // Created before the refresh listener and the restore/fetch branch at the end, both of
        // which need it.
        presenterInstance = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            presenterInstance.requestGetAccount()
        }

        maleBtn.setOnClickListener {
            setGender(Gender.MALE)
        }

        femaleBtn.setOnClickListener {
            setGender(Gender.FEMALE)
        }

        // The remove listener is only attached when the network is available at the moment the
        // view is created.
        if (removePhotoBtn.context.isNetworkAvailable()) {
            removePhotoBtn.setOnClickListener {
                // Clearing the image name and the pending profile URI means the next save uploads
                // nothing and sends the account without a profile image.
                account.imageName = null
                pendingProfilePhoto = null
                showPhotoPlaceholder()
            }
        }

        colorizeDrawable(removePhotoBtn.background, menuController.brandColor)

        photoHolderView.setOnClickListener {
            attemptMakingPhoto(true)
        }

        saveAccountBtn.setOnClickListener {
            saveChanges()
        }

        // Restores a recreated fragment from the bundle instead of fetching the account again.
        if (savedInstanceState != null) restoreState(savedInstanceState)
        else presenterInstance.requestGetAccount()
    }

    abstract fun initToolbar()

    private fun restoreState(savedInstanceState: Bundle) {
        // The key is missing when the account had not loaded before the state was saved; see
        // onSaveInstanceState.
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) return

        val account = savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)
        if (account != null) {
            this.account = account
            // Goes through onAccountReceived, so the original name and image names are captured
            // again from the restored account.
            onAccountReceived(account)
        }

        val pendingPhotoUri = savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)
        if (pendingPhotoUri != null) {
            // The pending URI is kept even when the compressed file no longer exists; the preview
            // is only shown when it does.
            pendingProfilePhoto = pendingPhotoUri

            val savedPickedFilePath = Configuration.PICKED_USER_PIC_PATH
            if (!savedPickedFilePath.isNullOrEmpty() && File(savedPickedFilePath).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(savedPickedFilePath))
                showProfilePhoto()
            }
        }

        val pendingCoverPhotoUri = savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)
        if (pendingCoverPhotoUri != null) {
            // Same as for the profile photo: the URI stays pending, and setCoverPhoto is only
            // called when the compressed cover file exists.
            pendingCoverPhoto = pendingCoverPhotoUri

            val savedCoverPath = Configuration.PICKED_USER_COVER_PATH
            if (!savedCoverPath.isNullOrEmpty() && File(savedCoverPath).exists()) {
                setCoverPhoto(BitmapFactory.decodeFile(savedCoverPath))
            }
        }
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        super.initBirthAdapters(days, months, years)
    }

    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, " + serverAccount)

        // The three snapshot fields below are later compared against the server's saved account to
        // find which owner fields changed.
        this.account = serverAccount

        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName

        initViews()
    }

    private fun initViews() {
        // Stops the refresh spinner and switches the flipper to CONTENT_CHILD, which is index 1.
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.setVisible(true)

        if (!account.imageName.isNullOrEmpty()) {
            // The non-empty check above is what the !! relies on; R.drawable.image_placeholder is
            // passed to the downloader alongside the image name.
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, account.imageName!!, R.drawable.image_placeholder)
            showProfilePhoto()
        } else {
            showPhotoPlaceholder()
        }

        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)
        // updateAccountObject writes an empty email whenever emailEt is not visible.
        if (!account.email.isNullOrEmpty()) emailEt.setText(account.email)
        else hideEmailLayout()
        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)

        account.accountAddress?.let {
            // The address stores a country value that getCountryName turns into the name shown in
            // the container.
            addressContainer.country = getCountryName(it.country)
            addressContainer.city = it.city
            addressContainer.address = it.address
            addressContainer.zipCode = it.zipCode
        }
    }

    abstract fun hideEmailLayout()

    override fun isDrawerEnabled() = false

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        // Re-runs a follow-up that onPause cancelled before it could run.
        if (pendingRunnable != null) afterMorphingExecutor.runPending(pendingRunnable!!)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Only cancels when something is scheduled; pendingRunnable keeps the runnable so onResume
        // can re-run it.
        if (pendingRunnable != null) afterMorphingExecutor.cancel()
        refreshLayout.destroy()
        activity?.hideKeyboard()
    }

    abstract fun setGender(gender: Gender)

    @CallSuper
    protected open fun showProfilePhoto() {
        removePhotoBtn.setVisible(true)
    }

    @CallSuper
    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.setVisible(false)
    }

    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        val pickImageIntent: Intent?
        if (isProfilePhoto) {
            // The camera output file URI is created before the picker starts, so a camera shot
            // lands in this file and the non-null value marks a photo change in progress.
            pendingProfilePhoto = getPhotoCameraFileUri()
            pickImageIntent = getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            pickImageIntent = getPickImageIntent(context!!, pendingCoverPhoto!!)
        }
        // Without an intent nothing is started.
        if (pickImageIntent != null) startActivityForResult(pickImageIntent, REQUEST_IMAGE_PICKER)
    }

    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        // Camera and storage are requested together; the picker opens only after the listener
        // reports that the permissions were granted.
        val requestedPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)

        permissionHelper = PermissionHelper(requestedPermissions, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                openImagePicker(isProfilePhoto)
            }
        }, PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK))

        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // Only the request code and grant results are passed on, and only when a helper was
        // created by attemptMakingPhoto.
        if (::permissionHelper.isInitialized) permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Reading an account that never loaded throws UninitializedPropertyAccessException; it is
        // swallowed, so the bundle gets no account key and restoreState returns early.
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
        }

        // Null URIs are stored as well; on restore getParcelable then returns null and nothing is
        // marked as pending.
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
    }

    @CallSuper
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        // Names and phone are trimmed, while the email takes the raw field text.
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        account.email = if (emailEt.isVisible()) emailEt.text.toString() else ""
        account.phoneNumber = phoneNumberEt.trimmedText()
        account.gender = selectedGender

        // A new AccountAddress built from the container replaces whatever address the account had.
        val address = AccountAddress()
        address.country = addressContainer.country
        address.city = addressContainer.city
        address.address = addressContainer.address
        address.zipCode = addressContainer.zipCode
        account.accountAddress = address

        updateAccountSettings()
    }

    private fun updateAccountSettings() {
        val accountSettings = account.accountSettings
        val availableCurrencies = menuController.appConfigStorage.availableCurrencies
        // A currency id not found among the available ones is replaced by the first available one;
        // example: available ids 3 and 7, account id 5, result 3. With null settings nothing is
        // assigned, and an empty list with non-null settings throws IndexOutOfBoundsException.
        if (availableCurrencies.none { it.id == accountSettings?.currencyId }) {
            accountSettings?.currencyId = availableCurrencies[0].id
            account.accountSettings = accountSettings
        }
    }

    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        // The form is copied into the account before the presenter sends it.
        updateAccountObject()
        presenterInstance.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage(): Boolean {
        return pendingProfilePhoto != null
    }

    private fun shouldChangeCoverImage(): Boolean {
        return pendingCoverPhoto != null
    }

    @CallSuper
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        // An invalid form leaves this method without starting any request.
        if (userInfoValidator.isValid()) {
            startRequestAction()
            // Reset per save attempt, so flags from an earlier attempt cannot trigger an early
            // account save.
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false
            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                val savedPickedFilePath = Configuration.PICKED_USER_PIC_PATH
                // The upload reads the compressed file at the configured path; the pending URI
                // only signals that a change exists.
                presenterInstance.requestChangeImage(true, savedPickedFilePath.toUri())
            }
            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                val savedCoverPath = Configuration.PICKED_USER_COVER_PATH
                presenterInstance.requestChangeImage(false, savedCoverPath.toUri())
            }
            // With no image to upload the account is saved right away; otherwise the upload
            // callbacks save it.
            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Deletes the local compressed file after upload. The account is saved only if no cover upload
     * is pending or that upload already finished. Example: both pending and the profile upload
     * ends first, so it waits. The cover callback then finds no profile upload pending and saves once.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        val pickedImage = File(Configuration.PICKED_USER_PIC_PATH)
        if (pickedImage.exists()) pickedImage.delete()
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        if (shouldChangeCoverImage()) {
            if (isCoverPhotoSaved) {
                requestSaveAccount()
            }
        } else {
            requestSaveAccount()
        }
    }

    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        val pickedImage = File(Configuration.PICKED_USER_COVER_PATH)
        if (pickedImage.exists()) pickedImage.delete()
        isCoverPhotoSaved = true
        // Example: only a cover was pending, so shouldChangeProfileImage is false and the account
        // is saved at once.
        pendingCoverPhoto = null
        account.coverImageName = imageName
        if (shouldChangeProfileImage()) {
            if (isProfilePhotoSaved) {
                requestSaveAccount()
            }
        } else {
            requestSaveAccount()
        }
    }

    @CallSuper
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")

        // Changed owner fields are reported only when the server returned an account.
        account?.let {
            checkFieldsForUpdate(it)
        }
        // Shows the toast, posts ProfileEditEvent, navigates back and clears itself; running it
        // through the executor lets onPause cancel it and onResume run it again.
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
        // Called right away, before the delayed runnable runs.
        successRequestAction()
    }

    private fun checkFieldsForUpdate(updatedAccount: Account) {
        val name = updatedAccount.firstName + " " + updatedAccount.lastName
        // Example: stored "Ann Lee", saved first "Ann" and last "Lea" give nameUpdate "Ann Lea"; a
        // null field in the model means that value did not change.
        val nameUpdate = if (userName == name) null else name
        val photoUpdate = if (photoUrl == updatedAccount.imageName) null else updatedAccount.imageName
        val coverPhotoUpdate = if (coverPhotoUrl == updatedAccount.coverImageName) null else updatedAccount.coverImageName
        // When nothing changed, no owner model is recorded.
        if (nameUpdate == null && photoUpdate == null && coverPhotoUpdate == null) return

        val model = REditOwnerModel(updatedAccount.id, nameUpdate, photoUpdate, coverPhotoUpdate)
        presenterInstance.addEditedOwnerModel(model)
    }

    abstract fun startRequestAction()

    abstract fun successRequestAction()

    abstract fun setCoverPhoto(bitmap: Bitmap)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")

        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) onRequestImagePickerFailed()
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        var photoUri: Uri?
        // Without returned data the image was taken by the camera into the prepared file
        if ((pendingProfilePhoto == null && pendingCoverPhoto == null) || (data != null && data.data != null)) {
            photoUri = data!!.data
        } else {
            if (isLastChangedProfilePhoto)
                photoUri = pendingProfilePhoto!!.path!!.toUri()
            else
                photoUri = pendingCoverPhoto!!.path!!.toUri()
        }
        ImageCropActivity.startForResult(this, photoUri!!, REQUEST_IMAGE_CROP)
    }

    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto)
            pendingProfilePhoto = null
        else
            pendingCoverPhoto = null
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        // The cropped file is compressed into the configured path that saveChanges later uploads;
        // the profile photo is limited to USER_LOGO_SIZE, while the cover gets no size.
        val croppedImageFilePath = ImageCropActivity.getResult(data!!).croppedImage
        if (isLastChangedProfilePhoto) {
            val pickedImage = getCompressedImageFromResultEditProfile(context!!, croppedImageFilePath,
                    Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)
            // The preview is updated only when compression produced a file that exists.
            if (!pickedImage.isNullOrEmpty()
                    && File(pickedImage).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(pickedImage))
                showProfilePhoto()
            }
        } else {
            val coverImage = getCompressedImageFromResultEditProfile(context!!, croppedImageFilePath,
                    Configuration.PICKED_USER_COVER_PATH, null)
            if (!coverImage.isNullOrEmpty()
                    && File(coverImage).exists()) {
                setCoverPhoto(BitmapFactory.decodeFile(coverImage))
            }
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Switches back to the form at once, then defers the error UI through the same
        // cancel-and-resume mechanism as the success path.
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
    }

    abstract fun errorRequestAction()

    companion object {
        val TAG = BaseEditProfileFragment::class.java.simpleName

        // Bundle keys shared by onSaveInstanceState and restoreState.
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"

        // Target size passed when compressing the profile photo only.
        protected val USER_LOGO_SIZE = Point(400, 400)

        // These codes separate picker and crop results in onActivityResult. A cancelled pick or
        // crop clears the pending photo.
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        // Index of the form child in viewFlipper.
        protected const val CONTENT_CHILD = 1
    }

    override fun onPasswordChanged() {
        super.onPasswordChanged()
    }
}
