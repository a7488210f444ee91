/*
 * Class with no fields, so its instances differ only by identity and carry no payload.
 */
package com.ralvevex.app13283.model.eventbus.profile

class UserLoggedInEvent
