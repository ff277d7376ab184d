package com.oblalin.aurora.commons.utils

/** The attachment actions of the screen that owns the attachments. */
interface CallBackDialogUtil {
    fun startCameraIntent()
    fun startCameraVideoIntent()
    fun selectFromPhotos()
    fun selectPhotosVideo()
    fun addAudio()
}
