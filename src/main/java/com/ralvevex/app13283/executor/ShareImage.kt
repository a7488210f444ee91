/*
 * Input for an image share: remote name, share text and an optional logo file.
 */
package com.ralvevex.app13283.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
