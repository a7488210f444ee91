package com.ralvevex.app13283.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<itemClass>, for reading a JSON array with Gson.
 */
class ListParameterizedType(private val itemClass: Class<*>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(itemClass)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
