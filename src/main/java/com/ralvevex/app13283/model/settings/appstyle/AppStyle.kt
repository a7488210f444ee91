/*
 * Groups the template chosen for each screen area with the private login layout and the clock
 * format.
 */
package com.ralvevex.app13283.model.settings.appstyle

data class AppStyle(
        val mainTemplateType: TemplateType,
        val feedTemplateType: TemplateType,
        val shopTemplateType: TemplateType,
        val galleryTemplateType: TemplateType,
        val bookingTemplateType: TemplateType,
        val loginTemplateType: PrivateLoginTemplateType,
        val timeFormat: TimeFormat)
