/*
 * Validates and saves the name, phone and email entered for the account. attemptSetInfo first asks
 * the view which blocks are enabled and visible, checks the fields, then builds a
 * ClientContactInfo and sends it through the account repository. The success callback copies the
 * sent values into the account manager before the view is told.
 */
package com.ralvevex.app13283.fragment.account.personalinfosetter;

import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.component.AccountManager;
import com.ralvevex.app13283.component.network.repository.MyAccountRepository;
import com.ralvevex.app13283.model.account.ClientContactInfo;
import com.ralvevex.app13283.model.account.acountmodel.Account;
import com.ralvevex.app13283.util.validation.ValidationUtilsKt;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Checks only the values of the visible blocks; hidden blocks send the stored values unchanged.
 * On success the stored account takes the new values.
 */
class PersonalInfoSetterPresenter extends PersonalInfoSetterContract.Presenter {

    private final PersonalInfoSetterContract.View mView;
    private final MyAccountRepository mMyAccountRepository;
    private final AccountManager mAccountManager;

    PersonalInfoSetterPresenter(PersonalInfoSetterContract.View view, MenuController menuController) {
        mView = view;
        mMyAccountRepository = menuController.getMyAccountRepository();
        mAccountManager = menuController.getAccountManager();
    }

    @Override
    void attemptSetInfo(final String firstName, final String lastName, final String phone, final String email) {
        Timber.d("attemptSetInfo");
        // With contact info disabled nothing is validated or sent, and the dialog simply closes.
        if (!mView.isContactInfoEnabled()) {
            mView.closeDialog();
            return;
        }
        boolean nameVisible = mView.isUserNameVisible();
        boolean phoneVisible = mView.isPhoneVisible();
        boolean emailVisible = mView.isEmailVisible();
        // No check returns early, so every invalid visible field is marked in a single pass before
        // the method stops.
        boolean isValid = true;
        if (nameVisible && firstName.isEmpty()) {
            mView.showFirstNameInvalid();
            isValid = false;
        }
        if (nameVisible && lastName.isEmpty()) {
            mView.showLastNameInvalid();
            isValid = false;
        }
        if (phoneVisible && !ValidationUtilsKt.isValidCellPhone(phone)) {
            mView.showPhoneInvalid();
            isValid = false;
        }
        if (emailVisible && !ValidationUtilsKt.isValidEmail(email)) {
            mView.showEmailInvalid();
            isValid = false;
        }
        if (!isValid) return;

        Account account = mAccountManager.restoreAccount();
        // Without a stored account the passed value is used even for a hidden field.
        final String newFirstName = nameVisible || account == null ? firstName : account.getFirstName();
        final String newLastName = nameVisible || account == null ? lastName : account.getLastName();
        final String newPhone = phoneVisible || account == null ? phone : account.getPhoneNumber();
        final String newEmail = emailVisible || account == null ? email : account.getEmail();
        ClientContactInfo info = new ClientContactInfo(newFirstName, newLastName, newPhone, newEmail);
        mMyAccountRepository.changeContactInfo(info, getCoroutineContext(), () -> {
            // The values written here are the ones that were sent, not values returned by the
            // server.
            mAccountManager.setAccountUserName(newFirstName, newLastName);
            mAccountManager.setAccountPhoneNumber(newPhone);
            mAccountManager.setAccountEmail(newEmail);
            mView.onChangeContactInfoSuccess();
            return Unit.INSTANCE;
        }, (errorId, errorMsg) -> {
            // On failure the stored account is left unchanged.
            mView.showErrorMessage(errorId, errorMsg);
            return Unit.INSTANCE;
        });
    }
}
