/*
 * The kinds of contact data a section can hold: location, phone or email.
 */
package com.ralvevex.app13283.model.about.appdata

enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL
}
