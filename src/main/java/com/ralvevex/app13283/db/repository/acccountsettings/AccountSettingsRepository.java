/*
 * Keeps account settings in the default Realm. That Realm is opened when the repository is built
 * and stays held until close is called. remove is a no-op.
 */
package com.ralvevex.app13283.db.repository.acccountsettings;

import com.ralvevex.app13283.db.RealmUtils;
import com.ralvevex.app13283.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app13283.db.repository.Repository;
import com.ralvevex.app13283.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm;

    public AccountSettingsRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(AccountSettings entity) {
        // Clears every stored RAccountSettings first, so first() returns the new settings rather
        // than an older row. The clear and the add run as two separate transactions.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, entity, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings entity) {
        // NOT SUPPORT
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
