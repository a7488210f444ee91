package com.ralvevex.app13283.util

import com.ralvevex.app13283.Configuration

/*
 * Files uploaded to the backend are named by the server; these give their download URLs
 * (null for no name).
 */

fun imageUrl(imageName: String?): String? = imageName?.let { Configuration.SERVER_IMAGE_CATEGORY + it }

fun videoUrl(videoName: String?): String? = videoName?.let { Configuration.SERVER_VIDEO_CATEGORY + it }

fun audioUrl(audioName: String?): String? = audioName?.let { Configuration.SERVER_SOUND_CATEGORY + it }

fun fileUrl(fileName: String?): String? = fileName?.let { Configuration.SERVER_FILES_CATEGORY + it }

@JvmName("imageUrlOf")
fun String?.imageUrl(): String? = imageUrl(this)

@JvmName("audioUrlOf")
fun String?.audioUrl(): String? = audioUrl(this)

@JvmName("fileUrlOf")
fun String?.fileUrl(): String? = fileUrl(this)
