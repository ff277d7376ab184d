// Stand-in for a Material carousel keyline (material 1.2.1 has no carousel package): its position.
package com.google.android.material.carousel

class Keyline(@JvmField val a: Float)
