/*
 * Pairs a product id with a list of variants. The list is stored and returned as the same object,
 * and it stays null until a caller sets it.
 */
package com.qualaro.model;

import java.util.ArrayList;

public class FirebaseProduct {
    private String id;
    private ArrayList<FirebaseVariant> firebaseVariants;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<FirebaseVariant> getFirebaseVariants() {
        return firebaseVariants;
    }

    public void setFirebaseVariants(ArrayList<FirebaseVariant> firebaseVariants) {
        this.firebaseVariants = firebaseVariants;
    }
}
