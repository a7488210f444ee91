package com.ralvevex.app13283.model.eventbus.chat

/**
 * Empty class that carries nothing beyond its type, with the default identity-based equals and
 * hashCode.
 */
class UpdateMenuAdapterEvent
