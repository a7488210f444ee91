/*
 * Immutable data class that pairs a checked flag with a section id and compares them by value.
 */
package com.ralvevex.app13283.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
