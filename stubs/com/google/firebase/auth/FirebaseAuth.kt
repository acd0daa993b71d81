// Stand-in for the sign-in service's entry point, which no registry here serves.
package com.google.firebase.auth

/**
 * Empty here, unlike the Firebase class, which offers getInstance and sign-in methods.
 */
class FirebaseAuth
