package com.ralvevex.app13283.model.account

/**
 * The signed-in client's own profile page, with the counters of its tabs.
 */
data class AppProfile(
        val id: Int,
        val firstName: String?,
        val lastName: String?,
        val imageName: String?,
        val backgroundImage: String?,
        val address: AccountAddress?,
        val amountOfFeeds: Int = 0,
        val amountOfPurchases: Int = 0,
        val amountOfBookings: Int = 0,
        val amountOfWishes: Int = 0
) {
    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
