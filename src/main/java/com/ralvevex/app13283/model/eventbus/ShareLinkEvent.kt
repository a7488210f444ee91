/*
 * Carries no data, so receivers can tell it apart only by its type.
 */
package com.ralvevex.app13283.model.eventbus

class ShareLinkEvent
