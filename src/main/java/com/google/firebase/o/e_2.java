package com.google.firebase.o;

/** Marks a consumer of heartbeat information; d_2 is given the set of them by its container. */
public interface e_2 {}
