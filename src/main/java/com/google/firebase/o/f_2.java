package com.google.firebase.o;

/** Gives the heartbeat state for an SDK as one of the codes below. */
public interface f_2 {

  /**
   * Always returns one of the four codes below for the given input.
   */
  HeartBeat getHeartBeatCode(String input);

  /** The heartbeat codes with their integer values. */
  enum HeartBeat {
    NONE(0),

    /**
     * The codes act as bit flags: SDK 1 | GLOBAL 2 = COMBINED 3.
     */
    SDK(1),

    GLOBAL(2),

    COMBINED(3);

    private final int code;

    HeartBeat(final int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
