// Stand-in of the Firebase Realtime Database SDK for this build (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseError {
}
