// Stand-in for the Play Install Referrer library: the referrer answer.
package com.android.installreferrer.api

class ReferrerDetails internal constructor(val installReferrer: String)
