/*
 * Empty class whose only information is its type, with no fields to read.
 */
package com.ralvevex.app13283.model.eventbus.shop

class GoToSubCategoriesEvent
