// Stand-in for the Firebase KTX entry point: the receiver that the analytics extension hangs on.
package com.google.firebase.ktx

object Firebase
