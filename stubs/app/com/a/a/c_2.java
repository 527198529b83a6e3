/*
 * Stand-in (stubs/) for the animator set of an outside animation library that no registry
 * serves under this name; it hands on to android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public final class c_2 {

    private final AnimatorSet set = new AnimatorSet();

    public void a(j... animators) {
        final Animator[] items = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].animator;
        }
        set.playTogether(items);
    }

    public void a(long startDelay) {
        set.setStartDelay(startDelay);
    }

    public void a() {
        set.start();
    }

    /** Cancels the set. */
    public void b() {
        set.cancel();
    }
}
