/*
 * Empty class; a receiver can learn nothing from it except its type.
 */
package com.ralvevex.app13283.model.eventbus.profile

class UserLoggedOutEvent
