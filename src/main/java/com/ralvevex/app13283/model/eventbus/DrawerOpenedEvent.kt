/*
 * Has no fields, so only its type carries meaning, and instances compare by identity.
 */
package com.ralvevex.app13283.model.eventbus

class DrawerOpenedEvent
