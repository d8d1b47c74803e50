// Stand-in for firebase-common-ktx's Firebase object (the receiver of the ktx extensions), kept with the other
// Firebase stand-ins so that no FirebaseApp (Google services configuration) is needed.
package com.google.firebase.ktx

object Firebase
