/*
 * Builds a User from a profile: id, joined full name, image, isClient true.
 */
package com.ralvevex.app13283.model.account.usermodel

import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13283.model.account.userprofilemodel.fullName

fun UserProfile.fromUserProfile() = User(id, fullName(), imageName, true)
