package com.google.firebase.r;

/** Publishes the user-agent string built from the registered library versions. */
public interface i_2 {

  String a();
}
