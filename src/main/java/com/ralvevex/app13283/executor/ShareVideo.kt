/*
 * Plain holder for a video name and share text, without data-class equality or toString.
 */
package com.ralvevex.app13283.executor

class ShareVideo(val videoName: String, val shareText: String)
