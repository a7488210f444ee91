/*
 * Converts a chat message to and from one flat Realm record. toRealmObject creates a managed
 * record and copies the plain fields, the enum names, the owner's fields and the location; the
 * coordinates become a linked RCoordinates made by its own adapter in the same realm, and the
 * member ids and attachments become JSON text through RealmJson. fromRealm reverses each step,
 * parsing the enum names with valueOf and the JSON back into typed lists. RChatRetryMessageTable
 * keeps these records in a list per conversation.
 */
package com.ralvevex.app13283.db.model.chat

import com.ralvevex.app13283.db.model.RealmConvertAdapter
import com.ralvevex.app13283.db.model.RealmJson
import com.ralvevex.app13283.db.model.store.RCoordinates
import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatmember.ChatMember
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import io.realm.Realm
import io.realm.RealmObject
import io.realm.com_ralvevex_app13283_db_model_chat_RChatMessageRealmProxyInterface

/**
 * A chat message kept for a retry. Enums are stored by name, the owner flattened, and the member
 * ids and attachments as JSON.
 */
open class RChatMessage : RealmObject(), RealmConvertAdapter<ChatMessage>,
    com_ralvevex_app13283_db_model_chat_RChatMessageRealmProxyInterface {

    private var id: Int = 0
    private var randomId: String? = null
    private var conversationId: String? = null
    private var body: String? = null
    private var createdOn: Long = 0
    private var isRead: Boolean = false
    private var isOwn: Boolean = false
    private var status: String? = null
    private var messageType: String? = null
    private var ownerId: Int = 0
    private var ownerFirstName: String? = null
    private var ownerLastName: String? = null
    private var ownerImageName: String? = null
    private var ownerMemberType: String? = null
    private var locationAddress: String? = null
    private var locationCoordinates: RCoordinates? = null
    private var membersJson: String? = null
    private var attachmentsJson: String? = null

    /**
     * Creates a managed object, so it must run inside a write transaction; null maps to null.
     */
    override fun toRealmObject(realm: Realm, message: ChatMessage?): RealmObject? = message?.let {
        // createObject adds the row immediately, so each call stores a new record even for a
        // message already saved.
        realm.createObject(RChatMessage::class.java).apply {
            `realmSet$id`(message.id)
            `realmSet$randomId`(message.randomId)
            `realmSet$conversationId`(message.conversationId)
            `realmSet$body`(message.body)
            `realmSet$createdOn`(message.createdOn)
            `realmSet$isRead`(message.isRead)
            `realmSet$isOwn`(message.isOwn)
            // Only the constant's name is stored. If a constant is renamed, its valueOf in
            // fromRealm throws for records saved earlier.
            `realmSet$status`(message.status?.name)
            `realmSet$messageType`(message.messageType?.name)
            // With no owner, the owner columns keep 0 and null.
            message.owner?.let { owner ->
                `realmSet$ownerId`(owner.id)
                `realmSet$ownerFirstName`(owner.firstName)
                `realmSet$ownerLastName`(owner.lastName)
                `realmSet$ownerImageName`(owner.imageName)
                `realmSet$ownerMemberType`(owner.memberType?.name)
            }
            message.location?.let { location ->
                `realmSet$locationAddress`(location.address)
                // The coordinates row is created in the same realm and transaction. The adapter
                // returns RealmObject?, hence the cast; no coordinates leaves the link null.
                `realmSet$locationCoordinates`(RCoordinates().toRealmObject(realm, location.coordinates) as RCoordinates?)
            }
            // A null list is stored as null text and reads back as null, not as an empty list.
            `realmSet$membersJson`(RealmJson.toJson(message.members))
            `realmSet$attachmentsJson`(RealmJson.toJson(message.attachments))
        }
    }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? = (realmObject as? RChatMessage)?.let {
        ChatMessage().apply {
            id = it.`realmGet$id`()
            randomId = it.`realmGet$randomId`()
            conversationId = it.`realmGet$conversationId`()
            body = it.`realmGet$body`()
            createdOn = it.`realmGet$createdOn`()
            isRead = it.`realmGet$isRead`()
            isOwn = it.`realmGet$isOwn`()
            // valueOf throws IllegalArgumentException for a stored name the enum no longer has.
            status = it.`realmGet$status`()?.let(MessageStatus::valueOf)
            messageType = it.`realmGet$messageType`()?.let(MessageType::valueOf)
            // A ChatMember is built even when no owner was saved, so a message read back has an
            // owner with id 0 and null fields rather than a null owner.
            owner = ChatMember().apply {
                id = it.`realmGet$ownerId`()
                firstName = it.`realmGet$ownerFirstName`()
                lastName = it.`realmGet$ownerLastName`()
                imageName = it.`realmGet$ownerImageName`()
                memberType = it.`realmGet$ownerMemberType`()?.let(MemberType::valueOf)
            }
            val coordinates = RCoordinates().fromRealm(it.`realmGet$locationCoordinates`())
            // A location comes back only when coordinates were stored; a null address then becomes
            // empty text.
            location = coordinates?.let { c -> Location(it.`realmGet$locationAddress`().orEmpty(), c) }
            // RealmJson.fromJson is reified, so its TypeToken keeps List<Int>, and the ids come
            // back as Int rather than as Gson's default numbers.
            members = RealmJson.fromJson<List<Int>>(it.`realmGet$membersJson`())
            // Any LocalDateTime inside an attachment goes through the serializer registered on
            // RealmJson's Gson, in both directions.
            attachments = RealmJson.fromJson<List<ServerAttachment>>(it.`realmGet$attachmentsJson`())
        }
    }

    override fun `realmGet$id`(): Int = id

    override fun `realmSet$id`(id: Int) {
        this.id = id
    }

    override fun `realmGet$randomId`(): String? = randomId

    override fun `realmSet$randomId`(randomId: String?) {
        this.randomId = randomId
    }

    override fun `realmGet$conversationId`(): String? = conversationId

    override fun `realmSet$conversationId`(conversationId: String?) {
        this.conversationId = conversationId
    }

    override fun `realmGet$body`(): String? = body

    override fun `realmSet$body`(body: String?) {
        this.body = body
    }

    override fun `realmGet$createdOn`(): Long = createdOn

    override fun `realmSet$createdOn`(createdOn: Long) {
        this.createdOn = createdOn
    }

    override fun `realmGet$isRead`(): Boolean = isRead

    override fun `realmSet$isRead`(isRead: Boolean) {
        this.isRead = isRead
    }

    override fun `realmGet$isOwn`(): Boolean = isOwn

    override fun `realmSet$isOwn`(isOwn: Boolean) {
        this.isOwn = isOwn
    }

    override fun `realmGet$status`(): String? = status

    override fun `realmSet$status`(status: String?) {
        this.status = status
    }

    override fun `realmGet$messageType`(): String? = messageType

    override fun `realmSet$messageType`(messageType: String?) {
        this.messageType = messageType
    }

    override fun `realmGet$ownerId`(): Int = ownerId

    override fun `realmSet$ownerId`(ownerId: Int) {
        this.ownerId = ownerId
    }

    override fun `realmGet$ownerFirstName`(): String? = ownerFirstName

    override fun `realmSet$ownerFirstName`(ownerFirstName: String?) {
        this.ownerFirstName = ownerFirstName
    }

    override fun `realmGet$ownerLastName`(): String? = ownerLastName

    override fun `realmSet$ownerLastName`(ownerLastName: String?) {
        this.ownerLastName = ownerLastName
    }

    override fun `realmGet$ownerImageName`(): String? = ownerImageName

    override fun `realmSet$ownerImageName`(ownerImageName: String?) {
        this.ownerImageName = ownerImageName
    }

    override fun `realmGet$ownerMemberType`(): String? = ownerMemberType

    override fun `realmSet$ownerMemberType`(ownerMemberType: String?) {
        this.ownerMemberType = ownerMemberType
    }

    override fun `realmGet$locationAddress`(): String? = locationAddress

    override fun `realmSet$locationAddress`(locationAddress: String?) {
        this.locationAddress = locationAddress
    }

    override fun `realmGet$locationCoordinates`(): RCoordinates? = locationCoordinates

    override fun `realmSet$locationCoordinates`(locationCoordinates: RCoordinates?) {
        this.locationCoordinates = locationCoordinates
    }

    override fun `realmGet$membersJson`(): String? = membersJson

    override fun `realmSet$membersJson`(membersJson: String?) {
        this.membersJson = membersJson
    }

    override fun `realmGet$attachmentsJson`(): String? = attachmentsJson

    override fun `realmSet$attachmentsJson`(attachmentsJson: String?) {
        this.attachmentsJson = attachmentsJson
    }
}
