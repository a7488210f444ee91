/*
 * The app's public details. Name, email, locations, phone numbers, social links, schedules and the
 * hour offset are always present. Description, image names, cover photo and terms of use may be
 * null.
 */
package com.ralvevex.app13283.model.about.appdetailsmodel

import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.about.DailySchedule
import com.ralvevex.app13283.model.about.PhoneNumber
import com.ralvevex.app13283.model.about.SocialLink
import com.ralvevex.app13283.model.about.TermsOfUse

data class AppDetailsModel(
        val name: String,
        val description: String?,
        val imageIconName: String?,
        val imageName: String?,
        val coverPhoto: String?,
        val email: String,
        val locations: List<Location>,
        val phoneNumbers: List<PhoneNumber>,
        val socialLinks: List<SocialLink>,
        val dailySchedules: List<DailySchedule>,
        val timeOffsetInHours: Int,
        val termsOfUse: TermsOfUse?)

/**
 * Null when there are no terms or the terms have no text.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text
