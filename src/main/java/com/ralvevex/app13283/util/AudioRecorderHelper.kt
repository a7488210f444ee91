/*
 * Records microphone audio to an MPEG-4/AAC file through MediaRecorder. Callers chain the setters,
 * call startRecording, then call stopRecording. The output path must be set before starting. The
 * recorder field holds the only live MediaRecorder: it is created on start and released and
 * cleared on stop or when prepare fails.
 */
package com.ralvevex.app13283.util

import android.media.MediaRecorder

import java.io.File
import java.io.IOException

import timber.log.Timber

class AudioRecorderHelper {

    private var outputFilePath: String? = null
    /**
     * -1 means no limit, so setMaxDuration is not called on the recorder.
     */
    private var maxDurationMs = -1
    private var recorder: MediaRecorder? = null

    fun setOutputFilePath(filePath: String): AudioRecorderHelper {
        outputFilePath = filePath
        return this
    }

    fun setMaxDuration(maxDuration: Int): AudioRecorderHelper {
        maxDurationMs = maxDuration
        return this
    }

    fun startRecording() {
        if (outputFilePath == null) {
            throw IllegalStateException("Please call setOutputFilePath(String filePath)")
        }

        // Each start makes a new MediaRecorder, and the field then refers only to that one.
        recorder = MediaRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputFilePath)
            if (maxDurationMs != -1) {
                setMaxDuration(maxDurationMs)
            }
            try {
                prepare()
            } catch (e: IOException) {
                Timber.e(e, "prepare() failed")
                release()
                recorder = null
                throw e
            }
            start()
        }
    }

    fun stopRecording() {
        recorder?.apply {
            try {
                stop()
            } catch (e: RuntimeException) {
                File(outputFilePath!!).delete()
            } finally {
                // Runs whether stop succeeded or not, so the recorder is always freed and the
                // helper can start again.
                release()
                recorder = null
            }
        }
    }

}
