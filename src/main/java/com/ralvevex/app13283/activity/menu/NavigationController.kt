/*
 * Declares the screen transitions available from the menu, mostly one go method per destination,
 * so callers such as PaymentCompletionHelper move between screens through this interface instead
 * of building them.
 */
package com.ralvevex.app13283.activity.menu

import android.widget.ImageView

import com.ralvevex.app13283.model.account.usermodel.User
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

interface NavigationController {

    fun goHomePage()
    /**
     * Returns the navigation as a Runnable instead of running it, so the caller chooses when the
     * drawer item's transition happens, and addToBackStack is passed along with the menu type and
     * item id.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goBack()
    fun goChatSearch()
    fun goNewPost()
    fun goEditPost(feed: FeedModel)
    fun goExistedChatRoom(conversation: ChatConversationModel)
    /**
     * Overloaded with the User variant below, and the argument type selects which entry point into
     * a new chat is used.
     */
    fun goInitialChatRoom(user: NewUserConversationModel)
    fun goInitialChatRoom(user: User)
    fun goAdminChatRoom()
    /**
     * Accepts a null initial message, while the no-argument overload above takes none.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)
    fun goEventsCalendar()
    fun goMyCart()
    fun goEditProfile()
    fun goEditProfileAfterLogin()
    fun goMySettings()
    fun goMySettingsAfterLogin()
    fun goShopCategory(category: ShopCategoryModel)
    fun goShopCategory()
    fun goSubProducts(product: ProductModel)
    fun goProductDetails(id: Int)
    fun goAboutProduct(aboutProductModelList: List<Description>)
    fun goFinalize()
    fun goWebPayment(url: String, fromShop: Boolean)
    fun goWebPaymentApproved(fromShop: Boolean)
    fun goLogOut()
    fun goLoginSignIn()
    fun goGalleryAlbum(album: Album)
    /**
     * sharedImage is a non-null ImageView here and in the other full-screen methods, except
     * goFullScreenGallery, which accepts null.
     */
    fun goGalleryItem(sharedImage: ImageView, items: MutableList<AlbumFile>, position: Int)
    fun goComments(galleryItem: AlbumFile)
    fun goComments(feedModel: FeedModel)
    fun goFeedLikes(feedId: Int)
    fun goFeedReport(feedId: Int)
    fun goProfile(profileId: Int)
    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)
    fun goImageFullScreen(sharedImage: ImageView, imageName: String)
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)
    fun goBookingServices(categoryId: Int, categoryName: String)
    fun goBookingAdditionalServices(bookingService: BookingService)
    /**
     * description is optional while additionalServiceIds is required, though it may be an empty
     * list.
     */
    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>)
    fun goChangePassword()
    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)
    fun goAppointmentInfo(id: Int)
    fun goPurchaseInfo(id: Int)
    fun goPdfView(pdfFileName: String, title: String)
    fun attemptShowRateDialog()
    /**
     * Takes a nullable event id, unlike the Int ids of the other detail screens.
     */
    fun goEventDetails(eventId: Long?)
}
