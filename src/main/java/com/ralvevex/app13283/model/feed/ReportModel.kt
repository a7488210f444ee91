package com.ralvevex.app13283.model.feed

/**
 * reportType is the index of the chosen report option.
 */
data class ReportModel(val feedId: Int, val reportType: Int)
