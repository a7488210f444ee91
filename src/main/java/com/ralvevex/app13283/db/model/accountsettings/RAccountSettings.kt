/*
 * Maps account settings between the model and a Realm object. toRealmObject copies the
 * notification flag, the currency id and the language's id and two names into a new managed
 * object; fromRealm reads them back, rebuilding the language only when a short name was stored.
 * The private fields back the realmGet$/realmSet$ accessors of the Realm proxy interface, and both
 * conversions go through those accessors rather than the fields, since createObject returns a
 * Realm proxy.
 */
package com.ralvevex.app13283.db.model.accountsettings

import com.ralvevex.app13283.db.model.RealmConvertAdapter
import com.ralvevex.app13283.model.account.AccountSettings
import com.ralvevex.app13283.model.settings.AccountLanguage
import io.realm.Realm
import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_accountsettings_RAccountSettingsRealmProxyInterface

open class RAccountSettings : RealmObject(), RealmConvertAdapter<AccountSettings>,
    com_ralvevex_app13283_db_model_accountsettings_RAccountSettingsRealmProxyInterface {

    private var showNotifications: Boolean = true
    private var languageId: Int = 0
    private var languageShortName: String? = null
    private var languageFullName: String? = null
    private var currencyId: Int = 0

    /**
     * Creates a managed object, so it must run inside a write transaction; null maps to null.
     */
    override fun toRealmObject(realm: Realm, settings: AccountSettings?): RealmObject? = settings?.let {
        // realm.createObject adds a row at once, so calling this twice stores two settings rows.
        realm.createObject(RAccountSettings::class.java).apply {
            `realmSet$showNotifications`(settings.showNotifications)
            // Without a language, the row gets id 0 and null names.
            `realmSet$languageId`(settings.language?.id ?: 0)
            `realmSet$languageShortName`(settings.language?.languageShortName)
            `realmSet$languageFullName`(settings.language?.languageFullName)
            `realmSet$currencyId`(settings.currencyId)
        }
    }

    override fun fromRealm(realmObject: RealmObject?): AccountSettings? = (realmObject as? RAccountSettings)?.let {
        AccountSettings().apply {
            showNotifications = it.`realmGet$showNotifications`()
            // The language is rebuilt only from a non-null short name. A row saved without a
            // language (id 0, null names) therefore reads back with a null language, not a
            // language with id 0.
            language = it.`realmGet$languageShortName`()?.let { shortName ->
                AccountLanguage(it.`realmGet$languageId`(), shortName, it.`realmGet$languageFullName`())
            }
            currencyId = it.`realmGet$currencyId`()
        }
    }

    override fun `realmGet$showNotifications`(): Boolean = showNotifications

    override fun `realmSet$showNotifications`(showNotifications: Boolean) {
        this.showNotifications = showNotifications
    }

    override fun `realmGet$languageId`(): Int = languageId

    override fun `realmSet$languageId`(languageId: Int) {
        this.languageId = languageId
    }

    override fun `realmGet$languageShortName`(): String? = languageShortName

    override fun `realmSet$languageShortName`(languageShortName: String?) {
        this.languageShortName = languageShortName
    }

    override fun `realmGet$languageFullName`(): String? = languageFullName

    override fun `realmSet$languageFullName`(languageFullName: String?) {
        this.languageFullName = languageFullName
    }

    override fun `realmGet$currencyId`(): Int = currencyId

    override fun `realmSet$currencyId`(currencyId: Int) {
        this.currencyId = currencyId
    }
}
