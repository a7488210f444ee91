/*
 * Blueberry variant of the confirm-service row that adds nothing to the shared main-styles
 * binding.
 */
package com.ralvevex.app13283.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController

class BlueberryBookingConfirmServiceViewHolder(
    root: View,
    menuController: MenuController
) : MainStylesBookingConfirmServiceViewHolder(root, menuController)
