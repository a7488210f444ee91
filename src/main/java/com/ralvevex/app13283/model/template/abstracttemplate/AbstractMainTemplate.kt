/*
 * Declares the app-wide factory methods that a concrete main template must implement. They cover
 * fragments for events, account screens, chat, addons, purchase and appointment history, profiles
 * and about-us. They also cover layout and drawable resource IDs, RecyclerView view holders and
 * item decorations, and methods that style widgets handed in by the caller. Every member is
 * abstract, so the class holds no state and a subclass must implement all of them. Callers get a
 * screen or resource by calling the matching method with the ids or data it needs.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13283.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13283.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13283.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13283.fragment.addon.BaseAddonFragment
import com.ralvevex.app13283.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13283.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13283.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13283.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13283.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13283.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13283.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13283.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app13283.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app13283.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app13283.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {
    abstract fun createEventsFragment(): BaseEventsFragment
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment
    /**
     * This holder factory takes the MenuController before the parent ViewGroup. Argument order
     * differs across this class, so follow each signature rather than a common pattern.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController,
                                                  parent: ViewGroup): BaseEventCalendarItemViewHolder

    /**
     * Events are identified by a Long id, while addons, purchases, appointments, users and the
     * about-us app use Int ids.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment
    /**
     * The sign-up listener is non-null, as it is for getWebSocialLoginFragment, unlike the
     * nullable listener taken by AbstractLoginTemplate.getSignInFragment.
     */
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment
    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment
    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment
    abstract fun createChatSearchFragment(): BaseChatSearchFragment
    /**
     * The chat room is built from a whole ChatConversationData rather than from an id.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment
    /**
     * The user name and phone popup is created with no arguments and typed as
     * BaseUserDataInputDialog.
     */
    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog
    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment
    /**
     * focusTab defaults to 0. In Kotlin an override inherits this default and may not declare its
     * own, so every call that omits the argument passes 0.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment
    abstract fun createEditProfileFragment(): BaseEditProfileFragment
    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    @LayoutRes
    abstract fun getAppDataLayoutId(): Int
    @DrawableRes
    abstract fun getPlaceholderImage(): Int
    abstract fun getChatSearchConversationItemLayoutId(): Int
    abstract fun getChatSearchDelimiterLayoutId(): Int
    abstract fun getChatSearchUserItemLayoutId(): Int
    @LayoutRes
    abstract fun getChatRoomDateLayoutId(): Int
    @LayoutRes
    abstract fun getChatRoomSomebodyMessageLayoutId(): Int
    /**
     * Each My chat holder factory (image, file, audio, video, location) takes a
     * MessagesActionCallback for message clicks. Each Somebody counterpart takes only the
     * MenuController and the parent.
     */
    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder
    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder
    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController,
                                                   parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder
    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
                                                         parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder
    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder
    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder
    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController,
                                              parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder
    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
                                                    parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController,
                                                 parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    /**
     * Gets the isMineMsg flag and a nullable userPhoto card and returns nothing, so an
     * implementation must handle a null card.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    /**
     * The plain-text My holder also gets the callback. For the other side's plain messages this
     * class offers only getChatRoomSomebodyMessageLayoutId, a layout ID rather than a holder
     * factory.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController,
                                                parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    /**
     * There are eight background drawables, four for Mine and four for Other, each named Top,
     * Middle, Bottom or Single; a subclass must return a drawable for every one.
     */
    @DrawableRes
    abstract fun getChatRoomMineBottomBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomMineMiddleBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomMineTopBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomMineSingleBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherBottomBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherMiddleBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherTopBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherSingleBgDrawable(): Int

    /**
     * Unlike the drawable getters above, it receives the MenuController and returns an unannotated
     * Int.
     */
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    @LayoutRes
    abstract fun getItemMultiSelectionLayoutId(): Int
    @LayoutRes
    abstract fun getItemTextLinkLayoutId(): Int
    /**
     * The wish list decoration may be null, so callers must check before adding it, while the feed
     * list decoration is declared non-null.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration
    @LayoutRes
    abstract fun getMyFeedListFragmentLayoutId(): Int
    @LayoutRes
    abstract fun getMyPurchaseListFragmentLayoutId(): Int
    @LayoutRes
    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int
    @LayoutRes
    abstract fun getMyAppointmentsListFragmentLayoutId(): Int
    @LayoutRes
    abstract fun getMyWishListFragmentLayoutId(): Int
    /**
     * These four list holder factories take the parent first, and only the purchase list holder
     * gets no MenuController.
     */
    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup,
                                                                    menuController: MenuController): BaseMyAppointmentListViewHolder
    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup,
                                                              menuController: MenuController): BaseMyPurchaseInfoProductViewHolder
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup,
                                                   menuController: MenuController): BaseMyWishListViewHolder
    @LayoutRes
    abstract fun getConversationItemLayoutId(): Int
    @DrawableRes
    abstract fun getChatRoomAttachmentIcon(): Int
    /**
     * The schedule layout and the two appointment info item layouts are plain layout IDs; the
     * appointment info fragment itself comes from createMyAppointmentInfoFragment.
     */
    @LayoutRes
    abstract fun getScheduleLayoutId(): Int
    @LayoutRes
    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int
    @LayoutRes
    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int
    /**
     * This factory takes the MenuController first, like the chat holder factories.
     */
    abstract fun getItemSinglePageViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): BaseItemSinglePageViewHolder
    @DrawableRes
    abstract fun getChatRoomMicroIcon(): Int
    @DrawableRes
    abstract fun getChatRoomMessageEditTextBackground(): Int

    /**
     * The init and load methods, like setUserPhotoVisibility, return nothing: they act on a widget
     * the caller already created and passes in.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float
    /**
     * Returns an icon for an Int categoryType; the signature fixes no set of valid types, so each
     * implementation decides what any value yields.
     */
    abstract fun getTabIcon(categoryType: Int): Int
    /**
     * initStrokeButton and initButton have identical signatures, so each receives the
     * MenuController along with the button to style.
     */
    abstract fun initStrokeButton(button: Button, menuController: MenuController)
    abstract fun initButton(button: Button, menuController: MenuController)

    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment
    @LayoutRes
    abstract fun getTabLayoutId(): Int
    /**
     * The login popup factory takes no listener, unlike the sign-up and web social login fragment
     * factories here.
     */
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment
    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment
}
