// Stand-in for Play services' received cloud message: the broadcast intent it came in.
package com.google.android.gms.cloudmessaging

import android.content.Intent

class CloudMessage(@JvmField val intent: Intent)
