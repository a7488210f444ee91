/*
 * Lists what menu helpers and presenters need from the hosting screen beyond BaseContract:
 * navigation, popups, toolbar setup, permission requests, the activity itself and device-token
 * registration hooks.
 */
package com.ralvevex.app13283.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.ralvevex.app13283.util.popup.PopupService

interface MenuController : BaseContract {

    val navigationController: NavigationController
    val popupService: PopupService
    fun initActionBar(toolbar: Toolbar)
    fun requestPermission(permissionHelper: PermissionHelper)
    val activity: AppCompatActivity
    fun onRegisterDeviceToken()
    fun onUnregisterDeviceToken()
}
