// Stand-in for the crash reporter's report holder (not served): the report's id and its file.
package com.google.firebase.crashlytics.internal.common

import java.io.File

class CrashReport(@JvmField val b: String, val file: File)
