package com.ralvevex.app13283.model.eventbus

/**
 * Data class that holds a bitmap URI as a plain String, with no parsing done here.
 */
data class ShareQRCodeEvent(val sharedBitmapUri: String)
