package com.ralvevex.app13283.model.feed

import com.ralvevex.app13283.model.account.usermodel.User

/**
 * One like of a post, given by owner.
 */
data class LikeModel(val owner: User?)
