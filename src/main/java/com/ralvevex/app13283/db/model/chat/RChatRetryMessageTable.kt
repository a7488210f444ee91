/*
 * Holds the failed messages of each conversation as a row keyed by conversationId, with the
 * messages kept in order as links to RChatMessage rows in a RealmList. Because conversationId is
 * the primary key, Realm keeps at most one row per conversation.
 */
package com.ralvevex.app13283.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.com_ralvevex_app13283_db_model_chat_RChatRetryMessageTableRealmProxyInterface

/**
 * The messages of one conversation that failed to send.
 */
open class RChatRetryMessageTable : RealmObject(),
    com_ralvevex_app13283_db_model_chat_RChatRetryMessageTableRealmProxyInterface {

    @field:PrimaryKey
    var conversationId: String? = null
    /**
     * Starts as an empty unmanaged list; after the row is managed, messages added here are stored
     * as links.
     */
    var retryMessages: RealmList<RChatMessage> = RealmList()

    override fun `realmGet$conversationId`(): String? = conversationId

    override fun `realmSet$conversationId`(conversationId: String?) {
        this.conversationId = conversationId
    }

    override fun `realmGet$retryMessages`(): RealmList<RChatMessage> = retryMessages

    override fun `realmSet$retryMessages`(retryMessages: RealmList<RChatMessage>) {
        this.retryMessages = retryMessages
    }
}
