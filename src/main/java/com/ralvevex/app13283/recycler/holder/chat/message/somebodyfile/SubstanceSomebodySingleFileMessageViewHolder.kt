package com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController

/**
 * Substance theme: the bubble takes the brand colour in the base bind, and the layout draws the
 * file name and icon in white on it.
 */
class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController)
