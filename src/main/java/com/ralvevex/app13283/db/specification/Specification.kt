/*
 * Marker interface with no members that groups query specifications under one type.
 */
package com.ralvevex.app13283.db.specification

interface Specification
