/*
 * Forwards each a(key, value) call unchanged to a static accessor, passing along the host object
 * it was constructed with.
 */
package com.iflytek.thirdparty;

final class aI implements aD {
    final aF a;

    aI(aF host) {
        this.a = host;
    }

    @Override
    public final void a(String key, int value) {
        aF.access$900(this.a, key, value);
    }
}
