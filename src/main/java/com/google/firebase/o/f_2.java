package com.google.firebase.o;

/** Gives the heartbeat state for an SDK as one of the codes below. */
public interface f_2 {

  /**
   * Always returns one of the four codes below for the given input.
   */
  a a(String input);

  /** The heartbeat codes with their integer values. */
  enum a {
    NONE(0),

    /**
     * The codes act as bit flags: SDK 1 | GLOBAL 2 = COMBINED 3.
     */
    SDK(1),

    GLOBAL(2),

    COMBINED(3);

    private final int e;

    a(final int e) {
      this.e = e;
    }

    public int d() {
      return e;
    }
  }
}
