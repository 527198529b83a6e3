/*
 * Stand-in (stubs/) for the property animator of an outside animation library that no registry
 * serves under this name; it hands on to android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;

public final class j {

    final ObjectAnimator animator;

    private j(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static j a(Object target, String property, float... values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }

    public void a(long duration) {
        animator.setDuration(duration);
    }

    public void a(int repeatCount) {
        animator.setRepeatCount(repeatCount);
    }
}
