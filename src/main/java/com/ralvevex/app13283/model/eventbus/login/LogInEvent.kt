/*
 * Empty class with no fields, so an instance signals only through its type.
 */
package com.ralvevex.app13283.model.eventbus.login

class LogInEvent
