/*
 * Wraps one UserProfile in a data class, which gives value-based equality, copy and toString.
 */
package com.ralvevex.app13283.model.eventbus.profile

import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
