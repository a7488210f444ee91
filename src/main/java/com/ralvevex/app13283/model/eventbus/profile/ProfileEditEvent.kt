/*
 * Stateless marker class whose instances carry no data beyond their type.
 */
package com.ralvevex.app13283.model.eventbus.profile

class ProfileEditEvent
