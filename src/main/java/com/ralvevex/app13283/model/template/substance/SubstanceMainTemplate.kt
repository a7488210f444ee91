/*
 * Supplies the Substance look for screens built through AbstractMainTemplate. Callers ask it for
 * fragments, RecyclerView view holders, layout and drawable resource ids, and button or background
 * styling. Fragments come from each class's newInstance with the caller's id or listener passed
 * through unchanged. View holders are built by inflating a Substance layout under the given parent
 * and handing over the MenuController, plus the message callback for the user's own chat messages.
 * The class keeps no fields, so each method depends only on its arguments and resources, and calls
 * can come in any order.
 */
package com.ralvevex.app13283.model.template.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13283.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app13283.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13283.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app13283.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app13283.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13283.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app13283.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app13283.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app13283.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app13283.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app13283.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app13283.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app13283.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app13283.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app13283.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13283.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app13283.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app13283.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app13283.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app13283.util.extension.android.inflate
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg

class SubstanceMainTemplate : AbstractMainTemplate() {
    /**
     * Sets only the background, built from the brand gradient. Unlike initStrokeButton, it leaves
     * the text color as the layout set it.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = button.resources.substanceButtonBg(menuController.brandGradient)
    }

    /**
     * Outlined variant: the stroke background comes from the same brand gradient. The text color
     * is then set explicitly, since this background does not supply one.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = button.resources.substanceButtonStrokeBg(menuController.brandGradient)
        // ContextCompat.getColor resolves the color against the button's own context, so
        // theme-dependent color resources follow that context rather than a global one.
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Each call returns a fresh fragment; itemId is passed through untouched so the addon screen
     * knows which item it belongs to.
     */
    override fun createAddonFragment(itemId: Int): SubstanceAddonFragment {
        return SubstanceAddonFragment.newInstance(itemId)
    }

    /**
     * The holder gets the inflated Substance single-page section layout plus the MenuController,
     * which it can use for brand styling.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder {
        return SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)
    }

    /**
     * The int overload positions are left, top, right and bottom, so the share selector is placed
     * on the right side whatever the layout direction. The zeros clear any drawable in the other
     * three slots. menuController is not read here.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val drawableEnd = R.drawable.selector_share_button
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0)
    }

    override fun createEventsFragment(): SubstanceEventsFragment {
        return SubstanceEventsFragment.newInstance()
    }

    /**
     * eventId is forwarded as a Long to the details fragment factory without validation.
     */
    override fun createEventDetailsFragment(eventId: Long): SubstanceEventDetailsFragment {
        return SubstanceEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment {
        return SubstanceEventCalendarFragment.newInstance()
    }

    /**
     * Used by the calendar list adapter to create one row holder per view, inflating the Substance
     * calendar item layout.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        return SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)
    }

    override fun createEditProfileFragment(): SubstanceEditProfileFragment {
        return SubstanceEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment {
        return SubstanceChatHistoryFragment.newInstance()
    }

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so conversation rows look
     * identical in history and in search.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun createChatSearchFragment(): SubstanceChatSearchFragment {
        return SubstanceChatSearchFragment.newInstance()
    }

    /**
     * The conversation data object is handed to the room fragment factory as given; the template
     * does not inspect it.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment {
        return SubstanceChatRoomFragment.newInstance(conversationData)
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_substance
    }

    /**
     * Returns a resolved color int taken from the MenuController, not a resource id, so callers
     * must apply it directly rather than look it up again.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return menuController.brandColor
    }

    /**
     * Shows the photo for both the user's own messages and others' messages, since isMineMsg is
     * not consulted. When userPhoto is null, the safe call does nothing.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(true)
    }

    /**
     * Factories for the user's own messages take a MessagesActionCallback and pass it to the
     * holder; the matching "somebody" factories below take none. So only own-message holders
     * receive the action callback from this template.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        return SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * Resources.getDimension returns the value already converted to pixels as a float. For
     * example, a 12dp dimension on a density-2.0 screen yields 24f, despite the Dp in the method
     * name.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    /**
     * Own image message: inflates the Substance layout for own images and wires the click
     * callback, like every other "My" factory here.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        return SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * Image message from someone else: no callback is passed, only the layout and MenuController.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        return SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance), menuController)
    }

    /**
     * Audio pair: the own-message holder gets the callback, and the other party's holder below
     * does not.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        return SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        return SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)
    }

    /**
     * Location message holders follow the same own/other split as text, image and audio.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        return SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        return SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)
    }

    /**
     * Video holders use single-video layouts for both sides; only the own side is wired to the
     * callback.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        return SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        return SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)
    }

    /**
     * File message holders complete the set of own/other pairs: text, image, audio, location,
     * video and file.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        return SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        return SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)
    }

    /**
     * appId is forwarded to the About Us fragment so it can show data for that application.
     */
    override fun createAboutUsFragment(appId: Int): SubstanceAboutUsFragment {
        return SubstanceAboutUsFragment.newInstance(appId)
    }

    /**
     * Returns a new dialog instance on every call; showing and dismissing it is left to the
     * caller.
     */
    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog {
        return SubstanceUserDataInputDialog.newInstance()
    }

    /**
     * The listener is given to the sign-up fragment so it can report a finished login back to
     * whoever requested sign-up.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignUpFragment {
        return SubstanceSignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): SubstanceForgotPasswordFragment {
        return SubstanceForgotPasswordFragment.newInstance()
    }

    /**
     * Unlike the other account screens, this returns the shared WebSocialLoginFragment rather than
     * a Substance-specific subclass.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * Takes the brand gradient from BaseContract rather than MenuController, so it can be used
     * where only the base contract is available. The gradient runs from top-left to bottom-right,
     * and the social-login drawable resource is passed to the same helper that styles buttons.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = view.resources.substanceButtonBg(baseContract.brandGradient,
                GradientDrawable.Orientation.TL_BR, R.drawable.background_social_login)
    }

    /**
     * focusTab is passed through so the profile fragment can open on the requested tab.
     */
    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment {
        return SubstanceMyProfileFragment.newInstance(focusTab)
    }

    /**
     * userId selects whose profile the fragment loads; the template does no checking of it.
     */
    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment {
        return SubstanceUserProfileFragment.newInstance(userId)
    }

    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_substance
    }

    /**
     * Returns -1 whatever categoryType is given, so this template supplies no per-category
     * drawable resource id.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return -1
    }

    /**
     * Layout for the user's own feed list; its rows are separated by the divider from
     * createMyFeedListItemDecoration.
     */
    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_profile_feed_layout_substance
    }

    /**
     * ContextCompat.getDrawable loads the feed divider using the given context's theme, and the
     * result is wrapped in LineDividerItemDecorator.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        val divider = ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider)
        return LineDividerItemDecorator(divider)
    }

    /**
     * Shares its layout with getMyAppointmentsListFragmentLayoutId, so purchase and appointment
     * histories use the same recycler screen.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * The purchase list holder is built from the inflated layout alone; it receives no
     * MenuController, unlike most holders here.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder {
        return SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))
    }

    /**
     * purchaseId picks which purchase the detail fragment shows.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
        return SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Layout for ingredient rows inside a purchased product entry on the purchase details screen.
     */
    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_substance
    }

    /**
     * Product rows in the purchase details get the MenuController together with the Substance
     * product layout.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(
            parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder {
        return SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)
    }

    /**
     * Same fragment layout as the purchase history list.
     */
    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * Appointment rows are inflated from the Substance appointment item layout and get the
     * MenuController.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder {
        return SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)
    }

    /**
     * appointmentId is forwarded to choose which appointment's details are loaded.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
        return SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    /**
     * Row layouts for the service and staff entries on the appointment details screen.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_substance
    }

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_substance
    }

    /**
     * Declared nullable by the abstract type, but this template always returns a decorator. It
     * uses the profile divider drawable, not the feed divider from createMyFeedListItemDecoration.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        val profileDivider = ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider)
        return LineDividerItemDecorator(profileDivider)
    }

    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_my_wish_substance
    }

    /**
     * Wish list rows get the MenuController alongside the Substance wish item layout.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder {
        return SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)
    }

    /**
     * Layout ids for the about-data row and the multi-section and text-link page sections in the
     * Substance style.
     */
    override fun getAppDataLayoutId(): Int {
        return R.layout.item_substance_about_data
    }

    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_substance
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_substance
    }

    /**
     * Layout for the separator rows that split chat search results into groups.
     */
    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_substance
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_substance
    }

    /**
     * Microphone icon for the chat input; like the attachment icon further down, it is a drawable
     * resource id the caller resolves.
     */
    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_microphone_substance
    }

    /**
     * All four positions of the user's own messages (single, top, middle and bottom of a run)
     * return the same drawable. Grouped messages therefore get no distinct corner shapes in this
     * template.
     */
    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    /**
     * All four positions of other users' messages likewise return one shared drawable, the
     * counterpart of the own-message background.
     */
    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_attachment_subsance
    }

    /**
     * Drawable resource shown where an image is not yet loaded or is missing.
     */
    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_substance_placeholder
    }

    /**
     * The chat message input borrows the edit-profile text field background, so both inputs look
     * alike.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return R.drawable.background_profile_edit_edittext_substance
    }

    /**
     * Layout for the date header rows in the chat room list.
     */
    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_substance
    }

    /**
     * Layout id for schedule rows in the Substance style.
     */
    override fun getScheduleLayoutId(): Int {
        return R.layout.item_substance_schedule
    }
}
